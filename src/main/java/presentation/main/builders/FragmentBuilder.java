/*
 * Assembles a Fragment from a fixed id and an optional app bar, header banner and body, each null
 * unless its with-method was called. It implements ViewBuilder, so generic code can call build and
 * get a Fragment<T> typed by the androidx Fragment subclass T.
 */
package presentation.main.builders;

import presentation.main.components.AppBar;
import presentation.main.components.Banner;
import presentation.main.components.Body;
import presentation.main.components.Fragment;

import utils.ViewBuilder;

public class FragmentBuilder<T extends androidx.fragment.app.Fragment> implements ViewBuilder {

    private AppBar appBar;
    private Banner banner;
    private Body body;
    /**
     * Set once in the constructor and passed unchanged to every built Fragment.
     */
    private final String id;

    /*
     * -------------------------------- Constructor --------------------------------
     */

    public FragmentBuilder(String id) {
        this.id = id;
    }

    /*
     * -------------------------------- Builder --------------------------------
     */

    @Override
    public Fragment<T> build() {
        return new Fragment<>(id, appBar, banner, body);
    }

    /*
     * -------------------------------- Builder Methods --------------------------------
     */

    public FragmentBuilder<T> withAppBar(AppBar appBar) {
        this.appBar = appBar;
        return this;
    }

    public FragmentBuilder<T> withBody(Body body) {
        this.body = body;
        return this;
    }

    /**
     * The header is stored as the banner, which build passes as the Fragment's banner argument.
     */
    public FragmentBuilder<T> withHeader(Banner banner) {
        this.banner = banner;
        return this;
    }

}
