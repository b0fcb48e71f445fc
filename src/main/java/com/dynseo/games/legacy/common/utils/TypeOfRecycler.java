package com.dynseo.games.legacy.common.utils;

/**
 * How a section's list is laid out (SectionFactory picks the layout manager from it).
 */
public enum TypeOfRecycler {
    HORIZONTAL,
    VERTICAL,
    GRID,
    GRID_FREEMIUM,
    FLEX,
    FLEX_COLUMN,
    CENTER
}
