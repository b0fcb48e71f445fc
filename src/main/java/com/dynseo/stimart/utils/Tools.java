package com.dynseo.stimart.utils;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.core.app.ActivityCompat;

import com.dynseo.stimart.papy.R;
import com.dynseolibrary.account.Account;

import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * Static helpers of the app: days left between two dates, the permission request dialog, the
 * information dialog and the daily-reminder alarm.
 */
public class Tools {

    private static final int REMINDER_REQUEST_CODE = 1;

    /* ---- Dates ---- */

    /** Whole days from one date to the other, as a number text (negative once the second date is past). */
    public static String getDateDifference(Date from, Date to, Context context) {
        return String.valueOf(daysBetween(from, to));
    }

    /** Whole days from one date to the other, as a text such as "12 days left"; "" when there is no end date. */
    public static String getDateDifferenceWithContext(Date from, Date to, Context context) {
        if (to == null) {
            return "";
        }
        int days = (int) daysBetween(from, to);
        return context.getResources().getQuantityString(R.plurals.settings_days_left, days, days);
    }

    /** Rounded, so that a day of a clock change still counts as one day. */
    private static long daysBetween(Date from, Date to) {
        return Math.round((to.getTime() - from.getTime()) / (double) TimeUnit.DAYS.toMillis(1));
    }

    /* ---- Dialogs ---- */

    /**
     * Explains why the permission is needed and asks for it when the user agrees. A mandatory
     * request cannot be dismissed without answering.
     */
    public static void showRequestPermissionDialog(Context context, boolean mandatory, String permission) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(R.string.permission_request_title)
                .setMessage(R.string.permission_request_message)
                .setCancelable(!mandatory)
                .setPositiveButton(R.string.permission_request_allow, (dialog, which) ->
                        ActivityCompat.requestPermissions((Activity) context, new String[]{permission}, 0));
        if (!mandatory) {
            builder.setNegativeButton(R.string.permission_request_later, null);
        }
        builder.show();
    }

    /** Builds (does not show) the dialog of the account's subscription: its name and dates. */
    public static Dialog showDialogInformation(Activity activity, SharedPreferences preferences) {
        Account account = Account.loadAccount(preferences);
        return new AlertDialog.Builder(activity)
                .setTitle(R.string.information_title)
                .setMessage(activity.getString(R.string.information_message, account.getInstitutionOrPseudo(),
                        com.dynseolibrary.tools.Tools.formattedAsDate(account.getBeginSubscription()),
                        com.dynseolibrary.tools.Tools.formattedAsDate(account.getEndSubscription())))
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }

    /* ---- Daily reminder ---- */

    /** Sets the daily reminder alarm at the saved hour and minute (10:00 when none is saved), from the next such time on. */
    public static void startAlert(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        Calendar time = Calendar.getInstance();
        time.set(Calendar.HOUR_OF_DAY, preferences.getInt("notification_hour", 10));
        time.set(Calendar.MINUTE, preferences.getInt("notification_minute", 0));
        time.set(Calendar.SECOND, 0);
        time.set(Calendar.MILLISECOND, 0);
        if (time.getTimeInMillis() <= System.currentTimeMillis()) {
            time.add(Calendar.DAY_OF_MONTH, 1);
        }
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, time.getTimeInMillis(), AlarmManager.INTERVAL_DAY, reminderIntent(context));
    }

    /** Cancels the daily reminder alarm. */
    public static void stopAlert(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(reminderIntent(context));
    }

    private static PendingIntent reminderIntent(Context context) {
        Intent intent = new Intent(context, ReminderReceiver.class);
        return PendingIntent.getBroadcast(context, REMINDER_REQUEST_CODE, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
