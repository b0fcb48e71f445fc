package com.dynseo.games.legacy.common.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.dynseolibrary.tools.ui.ImageTextButton;
import com.google.android.material.tabs.TabLayout;

/**
 * Helpers of the game screens.
 */
public class Tools {

    /**
     * Gives a game's colour to every control under root: the buttons' background, the tabs'
     * indicator and selected text.
     */
    public static void colorizeAll(Activity activity, View root, int color) {
        if (root instanceof ImageTextButton) {
            root.setBackgroundColor(color);
        } else if (root instanceof TabLayout) {
            ((TabLayout) root).setSelectedTabIndicatorColor(color);
            ((TabLayout) root).setTabTextColors(Color.DKGRAY, color);
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                colorizeAll(activity, ((ViewGroup) root).getChildAt(i), color);
            }
        }
    }
}
