/*
 * Collects the settings of a Banner around a required drawable resource id for the coach image.
 * The top text, bottom text, custom view and action are optional and stay null until their
 * with-methods set them. build passes all five values to the Banner constructor in a fixed order.
 */
package presentation.main.builders;

import android.view.View;

import androidx.annotation.DrawableRes;

import com.dynseo.games.legacy.common.utils.IAction;

import presentation.main.components.Banner;

public class BannerBuilder {

    private IAction action;
    private String bottomText;
    private View customView;
    private final int coach;
    private String topText;

    /*
     * -------------------------------- Constructor --------------------------------
     */

    public BannerBuilder(int coach) {
        this.coach = coach;
        this.topText = null;
        this.bottomText = null;
        this.customView = null;
        this.action = null;
    }

    /**
     * Static factory so callers can chain the with-methods straight after it.
     */
    public static BannerBuilder create(@DrawableRes int coach) {
        return new BannerBuilder(coach);
    }

    /*
     * -------------------------------- Builder --------------------------------
     */

    public Banner build() {
        // Argument order must match the Banner constructor: coach, top text, bottom text, custom
        // view, action.
        return new Banner(coach, topText, bottomText, customView, action);
    }

    /*
     * -------------------------------- Builder Methods --------------------------------
     */

    public BannerBuilder withAction(IAction action) {
        this.action = action;
        return this;
    }

    public BannerBuilder withBottomText(String bottomText) {
        this.bottomText = bottomText;
        return this;
    }

    public BannerBuilder withCustomView(View customView) {
        this.customView = customView;
        return this;
    }

    public BannerBuilder withTopText(String topText) {
        this.topText = topText;
        return this;
    }

}
