/*
 * Robolectric tests that start SettingsActivity and drive its rows by visible text. They tap
 * "Information" or "Update" to reach the row groups, then check shown texts, started intents, the
 * clipboard, preferences, alarms and toasts. The very tall screen qualifier gives room for all the
 * rows at once, so lookups by text can find them. Accounts are written to default
 * SharedPreferences before the activity opens. permissionDialogs and checkReminder are static so
 * ReminderRulesTest can run the same reminder checks on its adapters. The sync test runs against a
 * StandInServer and polls preferences until the background work has stored its dates.
 */
package settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.dynseo.games.legacy.common.utils.StimartConnectionConstants;
import com.dynseo.stimart.common.activities.SettingsActivity;
import com.dynseo.stimart.papy.R;
import com.dynseolibrary.account.Account;
import com.dynseolibrary.platform.server.Http;
import com.dynseolibrary.tools.Tools;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import server.StandInServer;
import support.Screens;

/**
 * The settings tab's rows, through SettingsActivity (the settings tab's fragment on its own).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class SettingsTabTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
    /**
     * Set by openSettings. tap reads started intents from this activity.
     */
    private SettingsActivity activity;

    private View openSettings() {
        activity = Screens.start(SettingsActivity.class);
        return activity.findViewById(android.R.id.content);
    }

    /** Taps the row showing text and returns the screen it asked to start. */
    private Intent tap(View root, String text) {
        Screens.click(root, text);
        // Consumes and returns the next started intent, which is null when the row started
        // nothing.
        return shadowOf(activity).getNextStartedActivity();
    }

    private void saveAccount(int userId, String endSubscription) {
        Account account = new Account("ann@example.org", "secret", "Ann", null, true, false, false);
        account.setUserId(userId);
        // The start date is fixed and the end is given. The sync test passes an empty end.
        account.setSubscription(Account.MODE_SUBSCRIPTION, "2026-01-02", endSubscription);
        account.saveAccount(prefs);
    }

    @Test
    public void accountAndTroubleshootingRowsShowTheirDataAndTheSerialNumberIsCopied() {
        // The end is 10 days ahead, so the end row must read "(10 days left)".
        String end = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(System.currentTimeMillis() + 10 * AlarmManager.INTERVAL_DAY));
        saveAccount(7, end);
        prefs.edit().putString("synchroDate", "2026-03-04 05:06:07").commit();
        // The device ID set here is the value the serial number row shows and copies.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        View root = openSettings();
        // Tapping "Information" brings up the rows checked below.
        Screens.click(root, "Information");

        List<String> texts = Screens.texts(root);
        // The full text list is the failure message, so a mismatch shows what was on screen.
        assertTrue(texts.toString(), texts.contains("Institution or username: Ann"));
        assertTrue(texts.contains("E-mail: ann@example.org"));
        assertTrue(texts.contains("Subscription start: " + Tools.formattedAsDate("2026-01-02")));
        assertTrue(texts.contains("Subscription end: " + Tools.formattedAsDate(end) + " (10 days left)"));
        assertTrue(texts.contains("App: " + context.getString(R.string.app_name)));
        assertTrue(texts.contains("Language: en"));
        assertTrue(texts.contains("Version: 1.0 (1)"));
        assertTrue(texts.contains("Android version: 15"));
        assertTrue(texts.contains("Last data sync: " + Tools.formattedAsDateTime("2026-03-04 05:06:07")));

        // Tapping the serial number row puts the ID on the clipboard as the first item of the
        // primary clip.
        Screens.click(root, "Serial number: a1b2c3");
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("a1b2c3", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void helpRowsOpenTheFaqAndMailsAndShowTheContactAddress() {
        View root = openSettings();
        Screens.click(root, "Information");

        // The FAQ link carries the app name as its query value.
        assertEquals("https://example.org/faq?app=" + context.getString(R.string.app_name), tap(root, "FAQ").getDataString());
        // Suggestions go out as an ACTION_SENDTO mail with a fixed subject and body.
        Intent suggestion = tap(root, "Suggest content");
        assertEquals(Intent.ACTION_SENDTO, suggestion.getAction());
        assertEquals("mailto:contact@example.org", suggestion.getDataString());
        assertEquals("Content suggestion", suggestion.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(context.getString(R.string.content_suggestion_message), suggestion.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(context.getString(R.string.contact_us), tap(root, "Contact us").getStringExtra(Intent.EXTRA_TEXT));

        Screens.click(root, "Contact address");
        assertTrue(Screens.texts(root).contains("Postal address\n1 Example Street\n00000 Example Town\n\nE-mail\ncontact@example.org"));
    }

    @Test
    public void discoverSocialAndLegalRowsOpenTheirLinksShareAndTexts() {
        View root = openSettings();
        Screens.click(root, "Information");

        // No row reads "Discover app A", while "Discover app C" opens a store page.
        assertNull(Screens.withText(root, "Discover app A"));
        assertTrue(tap(root, "Discover app C").getDataString().startsWith("market://details?id="));
        Intent chooser = tap(root, "Share the app");
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share with", chooser.getStringExtra(Intent.EXTRA_TITLE));
        // The share row wraps an ACTION_SEND intent inside a chooser titled "Share with".
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        assertEquals("market://details?id=" + context.getPackageName(), tap(root, "Rate the app").getDataString());
        assertEquals("https://example.org/terms", tap(root, "Terms of service").getDataString());
        assertEquals("mailto:privacy@example.org", tap(root, "Delete my data").getDataString());

        Screens.click(root, "Legal notice");
        assertTrue(Screens.texts(root).toString().contains("Example publisher, 1 Example Street"));
    }

    @Test
    public void dailyReminderSwitchShowsTheTimeAndAPickedTimeSetsTheAlarm() {
        // With notifications disabled, opening settings is expected to show exactly one permission
        // dialog.
        shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        View root = openSettings();
        assertEquals("notifications asked for once", 1, permissionDialogs());
        checkReminder(root);
    }

    /** How many notification permission dialogs have been shown. */
    static int permissionDialogs() {
        String message = RuntimeEnvironment.getApplication().getString(R.string.permission_request_message);
        int count = 0;
        // The shown-dialog list builds up during a test. Callers therefore compare counts, and a
        // dialog counts only when its window holds the permission message.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            count += Screens.texts(dialog.getWindow().getDecorView()).contains(message) ? 1 : 0;
        }
        return count;
    }

    /** The reminder row's switch and time, as every row adapter that carries them must behave. */
    static void checkReminder(View root) {
        Context context = root.getContext();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        View reminderSwitch = root.findViewById(R.id.switch1);
        TextView time = root.findViewById(R.id.select_time_text);
        // While the reminder is off, the time is GONE. Switching it on shows the default 10:00 and
        // sets the stored flag.
        assertEquals(View.GONE, time.getVisibility());

        reminderSwitch.performClick();
        assertEquals(View.VISIBLE, time.getVisibility());
        assertEquals("10:00", time.getText().toString());
        assertTrue(prefs.getBoolean("notification_isActivated", false));

        time.performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Picking 14:05 and confirming stores the hour and minute, updates the label and schedules
        // an alarm at that hour and minute. Idling lets the confirm handler run before the checks.
        picker.updateTime(14, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
        assertEquals(14, prefs.getInt("notification_hour", 0));
        assertEquals(5, prefs.getInt("notification_minute", 0));
        assertEquals("14:05", time.getText().toString());
        Calendar alarm = Calendar.getInstance();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        alarm.setTimeInMillis(alarms.getNextScheduledAlarm().triggerAtTime);
        assertEquals(14, alarm.get(Calendar.HOUR_OF_DAY));
        assertEquals(5, alarm.get(Calendar.MINUTE));

        // Switching off clears the flag and hides the time again.
        reminderSwitch.performClick();
        assertFalse(prefs.getBoolean("notification_isActivated", true));
        assertTrue(time.getVisibility() != View.VISIBLE);
    }

    @Test
    public void updateRowsSynchroniseTheAccountButNotInVisitMode() throws Exception {
        View root = openSettings();
        // With no account saved, a sync tap gives only the visit-mode toast.
        Screens.click(root, "Update");
        Screens.click(root, "Sync data");
        assertEquals(context.getString(R.string.no_synchro_in_visit_mode), ShadowToast.getTextOfLatestToast());

        StandInServer server = StandInServer.start();
        try {
            StimartConnectionConstants.setServerUrl(server.getUrl());
            JSONObject created = Http.postJson(server.getUrl() + "account/create",
                    new JSONObject().put("email", "ann@example.org").put("password", "secret").put("pseudo", "Ann"));
            saveAccount(created.getInt("userId"), "");
            Screens.click(root, "Sync data");
            Screens.click(root, "Update content");
            // Sync runs in the background, so the test waits up to 100 rounds of 50 ms (5
            // seconds), idling each time, until both dates are stored.
            for (int i = 0; i < 100 && (prefs.getString("synchroDate", "").isEmpty() || prefs.getString("synchroResDate", "").isEmpty()); i++) {
                Thread.sleep(50);
                Screens.idle();
            }
            assertFalse(prefs.getString("synchroDate", "").isEmpty());
            assertFalse(prefs.getString("synchroResDate", "").isEmpty());
        } finally {
            // The server is stopped in finally, so a failed assertion does not leave it running.
            server.stop();
        }
    }
}
