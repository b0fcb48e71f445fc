package com.dynseolibrary.utils;

import android.content.Context;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * A bottom sheet whose content is a layout, set as soon as it is built so that callers can find
 * its views before showing it. rootViewId is the id of the layout's root view.
 */
public class BottomSheetProvider extends BottomSheetDialog {

    public BottomSheetProvider(Context context, int layout, int rootViewId, BottomSheetDisplayType displayType) {
        super(context);
        setContentView(layout);
        if (displayType == BottomSheetDisplayType.DEFAULT_DISPLAYING) {
            getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
            getBehavior().setSkipCollapsed(true);
        }
    }
}
