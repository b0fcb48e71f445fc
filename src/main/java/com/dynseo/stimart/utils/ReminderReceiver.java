/*
 * Posts a reminder notification each time the daily alarm broadcast arrives, unless the reminder
 * setting is off. It checks the default SharedPreferences flag first, then on Android 8.0 and
 * later registers the notification channel, then builds a notification that opens the app's launch
 * activity when tapped and closes itself afterwards.
 */
package com.dynseo.stimart.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.preference.PreferenceManager;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.dynseo.stimart.papy.R;

/**
 * Receives the daily-reminder alarm set by Tools.startAlert and, while the reminder is switched
 * on, posts a notification that opens the app.
 */
public class ReminderReceiver extends BroadcastReceiver {

    private static final String CHANNEL_ID = "daily_reminder";
    /**
     * A fixed id, so a new reminder replaces one still shown instead of adding a second.
     */
    private static final int NOTIFICATION_ID = 1;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Defaults to false, so while the setting was never saved the alarm fires but nothing is
        // shown.
        if (!PreferenceManager.getDefaultSharedPreferences(context).getBoolean("notification_isActivated", false)) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels exist only from API 26; creating the same id again on every broadcast keeps
            // the one channel.
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, context.getString(R.string.settings_daily_reminder), NotificationManager.IMPORTANCE_DEFAULT);
            context.getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }
        Intent openApp = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // FLAG_IMMUTABLE is required for a PendingIntent when targeting Android 12 and later.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, openApp, PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_popup_reminder)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(R.string.reminder_notification_text))
                .setContentIntent(contentIntent)
                .setAutoCancel(true);
        NotificationManagerCompat.from(context).notify(NOTIFICATION_ID, builder.build());
    }
}
