package com.dynseolibrary.notification;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Shows a count in a red round badge on the top end corner of a view of a RelativeLayout (the
 * target must be a child of that layout). The layout holds one badge per target: a later call for
 * the same target, even from another BadgeView, updates that badge.
 */
public class BadgeView {

    private static final String BADGE_TAG = "badge_";

    private final Context context;
    private final RelativeLayout layout;
    private TextView badge;

    public BadgeView(Context context, RelativeLayout layout) {
        this.context = context;
        this.layout = layout;
    }

    /**
     * Puts count on target's badge, shifted by offsetX/offsetY pixels towards the start and the
     * bottom. A count of 0 hides the badge unless showZero. With animate, a shown badge pulses.
     */
    public void createOrUpdateNumberBadgeOnView(int count, View target, boolean showZero, int offsetX, int offsetY, boolean animate) {
        badge = layout.findViewWithTag(BADGE_TAG + target.getId());
        if (badge == null) {
            badge = createBadge(target);
            layout.addView(badge);
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) badge.getLayoutParams();
        params.setMargins(0, offsetY, offsetX, 0);
        badge.setLayoutParams(params);
        badge.setText(String.valueOf(count));
        badge.setVisibility(count > 0 || showZero ? View.VISIBLE : View.GONE);
        if (animate && badge.getVisibility() == View.VISIBLE) animateBadge();
    }

    /** Makes the badge pulse twice. */
    public void animateBadge() {
        if (badge == null) return;
        ScaleAnimation pulse = new ScaleAnimation(1f, 1.4f, 1f, 1.4f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        pulse.setDuration(300);
        pulse.setRepeatCount(3);
        pulse.setRepeatMode(Animation.REVERSE);
        badge.startAnimation(pulse);
    }

    private TextView createBadge(View target) {
        TextView view = new TextView(context);
        view.setTag(BADGE_TAG + target.getId());
        view.setTextColor(Color.WHITE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        view.setGravity(Gravity.CENTER);
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 22, context.getResources().getDisplayMetrics());
        view.setMinWidth(size);
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(Color.rgb(211, 47, 47));
        view.setBackground(circle);
        // Drawn over its target, even over a raised button lifted by a press (2dp up to 8dp).
        view.setElevation(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics()));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, size);
        params.addRule(RelativeLayout.ALIGN_TOP, target.getId());
        params.addRule(RelativeLayout.ALIGN_END, target.getId());
        view.setLayoutParams(params);
        return view;
    }
}
