package presentation.menu.models;

/**
 * The subscription row of the games tab: a text about the account's subscription and its icon.
 */
public class SubscriptionInfo {
    private final String title;
    private final int drawable;

    public SubscriptionInfo(String title, int drawable) {
        this.title = title;
        this.drawable = drawable;
    }

    public String getTitle() {
        return title;
    }

    public int getDrawable() {
        return drawable;
    }
}
