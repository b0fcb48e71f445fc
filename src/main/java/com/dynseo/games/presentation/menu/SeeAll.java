/*
 * Holds a section's see-all link as fixed values, usually made through SeeAllBuilder; nothing can
 * change once it is built.
 */
package com.dynseo.games.presentation.menu;

import com.dynseo.games.legacy.common.utils.IAction;

/**
 * The link under a section's title that opens more (the whole list, or a page).
 */
public class SeeAll {

    private final String label;
    private final TextSizeComposer textSizeComposer;
    private final IAction action;
    private final boolean hidden;

    /**
     * Stores the values as given; the constructor checks none of them, so the label, size or
     * action may be null.
     */
    public SeeAll(String label, TextSizeComposer textSizeComposer, IAction action, boolean hidden) {
        this.label = label;
        this.textSizeComposer = textSizeComposer;
        this.action = action;
        this.hidden = hidden;
    }

    public String getLabel() {
        return label;
    }

    public TextSizeComposer getTextSizeComposer() {
        return textSizeComposer;
    }

    public IAction getAction() {
        return action;
    }

    public boolean isHidden() {
        return hidden;
    }
}
