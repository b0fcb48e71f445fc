/*
 * Collects a link's label, size and action in create, lets hide choose whether the link shows, and
 * passes all four values to a new SeeAll in build.
 */
package com.dynseo.games.presentation.menu;

import com.dynseo.games.legacy.common.utils.IAction;

/**
 * Fluent builder of a SeeAll link; shown unless hide(true) is called.
 */
public class SeeAllBuilder {

    private final String label;
    private final TextSizeComposer textSizeComposer;
    private final IAction action;
    /**
     * Starts false, the default for a boolean field, so the link shows unless hide(true) is
     * called.
     */
    private boolean hidden;

    private SeeAllBuilder(String label, TextSizeComposer textSizeComposer, IAction action) {
        this.label = label;
        this.textSizeComposer = textSizeComposer;
        this.action = action;
    }

    public static SeeAllBuilder create(String label, TextSizeComposer textSizeComposer, IAction action) {
        return new SeeAllBuilder(label, textSizeComposer, action);
    }

    /**
     * Returns the same builder so that calls can be chained; a later call overrides an earlier
     * one.
     */
    public SeeAllBuilder hide(boolean hidden) {
        this.hidden = hidden;
        return this;
    }

    /**
     * Each call makes a new SeeAll from the current values, so one builder can produce several
     * links.
     */
    public SeeAll build() {
        return new SeeAll(label, textSizeComposer, action, hidden);
    }
}
