package com.dynseolibrary.tools.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A button showing a text (and an optional compound image) on a coloured background: its
 * background colour while enabled, its disabled colour (grey by default) while disabled.
 */
public class ImageTextButton extends AppCompatTextView {

    private int backgroundColor = Color.DKGRAY;
    private int backgroundDisabledColor = Color.LTGRAY;

    public ImageTextButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        showBackground();
    }

    @Override
    public void setBackgroundColor(int color) {
        backgroundColor = color;
        showBackground();
    }

    public void setBackgroundDisabledColor(int color) {
        backgroundDisabledColor = color;
        showBackground();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        showBackground();
    }

    private void showBackground() {
        super.setBackgroundColor(isEnabled() ? backgroundColor : backgroundDisabledColor);
    }
}
