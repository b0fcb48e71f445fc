package com.dynseo.games.presentation.menu;

/**
 * Text size of a section's title or link.
 */
public enum TextSizeComposer {
    DEFAULT_SIZE_TEXT(20),
    SMALL_SIZE_TEXT(16);

    private final int sp;

    TextSizeComposer(int sp) {
        this.sp = sp;
    }

    /**
     * The size in sp.
     */
    public int getSize() {
        return sp;
    }
}
