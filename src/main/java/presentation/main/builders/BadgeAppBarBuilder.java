/*
 * Holds one optional action and builds a BadgeAppBar from it. The type parameter T only carries
 * through to the built BadgeAppBar<T>.
 */
package presentation.main.builders;

import com.dynseo.games.legacy.common.utils.IAction;

import presentation.main.components.BadgeAppBar;

public class BadgeAppBarBuilder<T> {

    /**
     * Stays null unless withAction is called; build then passes null to the badge.
     */
    private IAction action;

    /*
     * -------------------------------- Constructor --------------------------------
     */

    public BadgeAppBarBuilder() {
        this.action = null;
    }

    public static <T> BadgeAppBarBuilder<T> create() {
        // Static factory so callers can chain without new.
        return new BadgeAppBarBuilder<T>();
    }

    /*
     * -------------------------------- Builder --------------------------------
     */

    public BadgeAppBar<T> build() {
        return new BadgeAppBar<>(action);
    }

    /*
     * -------------------------------- Builder Methods --------------------------------
     */

    public BadgeAppBarBuilder<T> withAction(IAction action) {
        this.action = action;
        return this;
    }

}
