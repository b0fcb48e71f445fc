package com.dynseolibrary.utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The text view of the app's screens and sheets.
 */
public class StimartTextView extends AppCompatTextView {

    public StimartTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
