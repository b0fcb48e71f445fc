package com.dynseolibrary.tools;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import java.text.DateFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import eightbitlab.com.blurview.BlurView;

/**
 * Static helpers of the library: boolean string resources, date texts, font scale,
 * permissions, toasts, device type, form checks and the menu's blurred background.
 */
public class Tools {

    /* ---- Resources ---- */

    /** Tells whether a string resource holding a boolean text says "true". */
    public static boolean isResourceTrue(Context context, int stringResId) {
        return Boolean.parseBoolean(context.getString(stringResId).trim());
    }

    /* ---- Dates ---- */

    /** Turns a server date ("yyyy-MM-dd", maybe followed by a time) into the device's date; other texts stay as they are. */
    public static String formattedAsDate(String date) {
        Date parsed = parse(date, "yyyy-MM-dd");
        return parsed == null ? date : DateFormat.getDateInstance(DateFormat.MEDIUM).format(parsed);
    }

    /** Turns a saved date-time ("yyyy-MM-dd HH:mm:ss") into the device's date and time; other texts stay as they are. */
    public static String formattedAsDateTime(String dateTime) {
        Date parsed = parse(dateTime, "yyyy-MM-dd HH:mm:ss");
        return parsed == null ? dateTime : DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(parsed);
    }

    private static Date parse(String text, String pattern) {
        return text == null ? null : new SimpleDateFormat(pattern, Locale.US).parse(text, new ParsePosition(0));
    }

    /* ---- Display ---- */

    /** Keeps the font scale within 1.3 so that the menu's rows stay readable. */
    public static void adjustFontScale(Context context, Configuration configuration) {
        if (configuration.fontScale > 1.3f) {
            configuration.fontScale = 1.3f;
            context.getResources().updateConfiguration(configuration, context.getResources().getDisplayMetrics());
        }
    }

    /** A tablet is a device whose smallest side is at least 600 dp. */
    public static boolean isDeviceATablet(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /** Shows a short toast, in dark text on white where the system lets the app style it. */
    public static void showToastBackgroundWhite(Context context, String message) {
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        View view = toast.getView();
        if (view != null) {
            view.setBackgroundColor(Color.WHITE);
            ((TextView) view.findViewById(android.R.id.message)).setTextColor(Color.BLACK);
        }
        toast.show();
    }

    /** Veils what lies behind the view (a translucent dark background stands for the blur). */
    public static void blur(Activity activity, BlurView blurView) {
        blurView.setBackgroundColor(Color.argb(200, 0, 0, 0));
    }

    /* ---- Permissions ---- */

    /** Tells whether every given permission is granted. */
    public static boolean hasPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /* ---- Forms ---- */

    /** An address of the form name@domain.tld. */
    public static boolean isEmailValid(String email) {
        return android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /** 3 to 20 letters, digits, dots, dashes or underscores. */
    public static boolean isPseudoValid(String pseudo) {
        return pseudo.matches("[\\p{L}0-9._-]{3,20}");
    }
}
