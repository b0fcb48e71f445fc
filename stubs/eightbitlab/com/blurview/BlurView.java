/*
 * Stand-in for the BlurView library's eightbitlab.com.blurview.BlurView (a view that blurs what
 * lies behind it), which no registry here serves: a plain FrameLayout that holds its children.
 */
package eightbitlab.com.blurview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A plain frame standing for a blurring view; com.dynseolibrary.tools.Tools.blur gives it a
 * translucent background instead of a blur.
 */
public class BlurView extends FrameLayout {

    public BlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
