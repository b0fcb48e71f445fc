package com.dynseo.games.presentation.menu;

/**
 * Whether a body may show a list and a detail pane side by side (on a landscape tablet).
 */
public enum Sliding {
    SLIDING_ACTIVE,
    SLIDING_INACTIVE
}
