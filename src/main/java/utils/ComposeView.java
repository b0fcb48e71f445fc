/*
 * Builds small Android views for menus and forms. Four factory methods each inflate a fresh
 * generic_custom_icon layout with no parent and differ only in how they dress its icon and frame.
 * The other two act on existing widgets: one switches an EditText between masked and plain text
 * along with its eye icon, the other measures where a field sits inside a NestedScrollView so the
 * form can be scrolled to it.
 */
package utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.core.widget.NestedScrollView;

import com.dynseo.stimart.papy.R;

public class ComposeView {
    private final static String TAG = "ComposeView";

    /**
     * Return the inflated view of the given layout
     *
     * @param layoutRes : the layout ID to inflate
     * @return the inflated layout
     */
    public static View setView(Context context, int layoutRes) {
        // With a null root the view comes back detached, and the layout's root layout parameters
        // take effect only once the caller adds it to a parent.
        return View.inflate(context, layoutRes, null);
    }

    /**
     * @param iconRes         the icon to set in the background
     * @param backgroundColor the color ID to set as color for the background
     */
    @SuppressLint("ResourceType")
    public static View withBackground(Context context, int iconRes, int backgroundColor) {
        View v = View.inflate(context, R.layout.generic_custom_icon, null);
        ImageView iconView = v.findViewById(R.id.icon);
        FrameLayout frameLayout = v.findViewById(R.id.frame_container);
        // backgroundColor is a color resource ID, not a color value; ContextCompat resolves it
        // against the current theme.
        int newBackgroundColor = ContextCompat.getColor(context, backgroundColor);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(newBackgroundColor);
        drawable.setCornerRadius(context.getResources().getDimension(R.dimen.dp500));
        frameLayout.setBackground(drawable);
        iconView.setImageResource(iconRes);
        return v;
    }

    @SuppressLint("ResourceType")
    public static View withRoundedIconBackground(Context context, int iconRes) {
        View v = View.inflate(context, R.layout.generic_custom_icon, null);
        ImageView iconView = v.findViewById(R.id.icon);
        iconView.setImageResource(iconRes);
        // The icon is decoded again as a bitmap so it can be cropped, and the circular drawable
        // below then replaces the image set above.
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), iconRes);
        RoundedBitmapDrawable dr =
                RoundedBitmapDrawableFactory.create(context.getResources(), bitmap);
        dr.setCircular(true);
        iconView.setImageDrawable(dr);
        return v;
    }

    /**
     * Sets an icon into the generic icon layout
     */
    @SuppressLint("ResourceType")
    public static View withBackground(Context context, int iconRes) {
        // Unlike the three-argument overload, the frame keeps whatever background the layout
        // defines.
        View v = View.inflate(context, R.layout.generic_custom_icon, null);
        ImageView iconView = v.findViewById(R.id.icon);
        iconView.setImageResource(iconRes);
        return v;
    }

    public static View set(Context context, int valueRes) {
        View v = View.inflate(context, R.layout.generic_custom_icon, null);
        // Resource ID 0 removes the inflated root's background, so only the icon is drawn.
        v.setBackgroundResource(0);
        ImageView imageView = v.findViewById(R.id.icon);
        imageView.setImageResource(valueRes);
        return v;
    }


    /**
     * Change password visibility
     */

    public static void togglePasswordVisibility(EditText password, ImageView eye) {
        Log.e(TAG, String.valueOf(password.getTransformationMethod()));
        // Identity check against the shared singleton: any other transformation, including null,
        // counts as visible and leads to the hide branch.
        if (password.getTransformationMethod() == PasswordTransformationMethod.getInstance()) {
            Log.e(TAG, "SHOW PASSWORD");
            password.setTransformationMethod(null);
            eye.setImageResource(R.drawable.ic_eye_crossed_out);
        } else {
            Log.e(TAG, "HIDE PASSWORD");
            password.setTransformationMethod(PasswordTransformationMethod.getInstance());
            // Puts the cursor back at the end of the text after the transformation is swapped, so
            // typing continues where it stopped.
            password.setSelection(password.getText().length());
            eye.setImageResource(R.drawable.ic_eye);
        }
    }

    /**
     * The field's top in the scrolled form's content: scrollTo there brings the field to the top.
     */
    public static int topInForm(NestedScrollView scrollView, View field) {
        Rect rect = new Rect();
        field.getDrawingRect(rect);
        // Adds each parent's offset up to scrollView, which must be an ancestor of field or the
        // call throws IllegalArgumentException; a field 40px into a card placed 300px down the
        // form gives 340.
        scrollView.offsetDescendantRectToMyCoords(field, rect);
        return rect.top;
    }
}
