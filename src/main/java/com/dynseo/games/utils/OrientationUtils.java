/*
 * Answers orientation questions from the resources' current configuration, so each answer follows
 * the most recent configuration change.
 */
package com.dynseo.games.utils;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Reads the device's current orientation and size class.
 */
public class OrientationUtils {

    /**
     * Compared with smallestScreenWidthDp, the smaller of the screen's two sides, which does not
     * change when the device rotates.
     */
    private static final int TABLET_SMALLEST_WIDTH_DP = 600;

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isPortrait(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * A phone held in landscape still gives false, because its smallest width is below 600dp.
     */
    public static boolean isTabletInLandscape(Context context) {
        return isLandscape(context) && context.getResources().getConfiguration().smallestScreenWidthDp >= TABLET_SMALLEST_WIDTH_DP;
    }
}
