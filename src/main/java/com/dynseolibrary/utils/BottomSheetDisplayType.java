package com.dynseolibrary.utils;

/**
 * How a BottomSheetProvider opens.
 */
public enum BottomSheetDisplayType {
    /** Opened fully expanded; a swipe down closes it at once. */
    DEFAULT_DISPLAYING
}
