/*
 * Builds the top bar of a menu screen: getView inflates the generic app bar layout, writes the
 * stored title into its title view and, when a badge is set, inflates that badge into the bar's
 * frame so the badge's own click handling lives inside the bar. The setters only change fields, so
 * they affect the next getView call, not a view already returned.
 */
package presentation.main.components;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dynseo.games.legacy.common.utils.IAction;
import com.dynseo.games.legacy.common.utils.IComponent;
import com.dynseo.games.presentation.menu.viewmodel.MenuViewModel;
import com.dynseo.stimart.papy.R;
import com.dynseolibrary.utils.StimartTextView;

public class AppBar implements IComponent {

    private BadgeAppBar badgeAppBar;

    private String title;


    private IAction action;

    /**
     * The action starts out null and changes only through setAction; getView does not attach it to
     * any view.
     */
    public AppBar(String title, BadgeAppBar badgeAppBar) {
        this.title = title;
        this.badgeAppBar = badgeAppBar;
        this.action = null;
    }

    @Override
    public View getView(LayoutInflater inflater, ViewGroup container, MenuViewModel menuViewModel, androidx.fragment.app.Fragment parentFragment) {
        View view =  inflater.inflate(R.layout.generic_app_bar_view, container, false);

        StimartTextView titleTextView = view.findViewById(R.id.title_app_bar);
        FrameLayout frameLayout = view.findViewById(R.id.frame_layout_badge_app_bar);

        titleTextView.setText(getTitle());

        // A null badge leaves the badge frame empty.
        if (badgeAppBar != null){
            frameLayout.addView(badgeAppBar.getView(inflater, frameLayout, menuViewModel, parentFragment));
        }

        return view;
    }

    public IAction getAction() {
        return action;
    }

    public BadgeAppBar getBadgeAppBar() {
        return badgeAppBar;
    }

    public String getTitle() {
        return title;
    }

    public void setAction(IAction action) {
        this.action = action;
    }

    public void setBadgeAppBar(BadgeAppBar badgeAppBar) {
        this.badgeAppBar = badgeAppBar;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
