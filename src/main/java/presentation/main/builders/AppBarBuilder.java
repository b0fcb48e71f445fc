/*
 * Collects a required title, an optional badge and an optional action, then build creates an
 * AppBar from the title and badge and sets the action on it afterwards. Both optional parts are
 * null unless their with-method was called. Each build call returns a new AppBar, but all of them
 * share the same badge and action objects.
 */
package presentation.main.builders;

import com.dynseo.games.legacy.common.utils.IAction;

import presentation.main.components.AppBar;
import presentation.main.components.BadgeAppBar;

public class AppBarBuilder {

    /**
     * Null means the bar is built without a badge.
     */
    private BadgeAppBar badgeAppBar;
    private final String title;
    private IAction action;

    /*
     * -------------------------------- Constructor --------------------------------
     */

    public AppBarBuilder(String title) {
        this.title = title;
        this.badgeAppBar = null;
    }

    public static AppBarBuilder create(String title) {
        return new AppBarBuilder(title);
    }

    /*
     * -------------------------------- Builder --------------------------------
     */

    public AppBar build() {
        AppBar appBar = new AppBar(title, badgeAppBar);
        // Passed even when null, so a bar built without withAction gets a null action.
        appBar.setAction(action);
        return appBar;
    }

    /*
     * -------------------------------- Builder Methods --------------------------------
     */

    public AppBarBuilder withAction(IAction action) {
        this.action = action;
        return this;
    }

    public AppBarBuilder withBadge(BadgeAppBar badgeAppBar) {
        this.badgeAppBar = badgeAppBar;
        return this;
    }

}
