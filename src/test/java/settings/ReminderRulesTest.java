/*
 * Robolectric tests for the daily reminder. The first checks that ReminderAdapter and
 * SelectMoodAdapter render a two-row section made of the reminder row and a tip row. The others
 * check how Tools.startAlert and stopAlert schedule and cancel the alarm, that ReminderReceiver
 * posts only when the reminder flag is on, and how days left are formatted. State is shared
 * through default SharedPreferences and the shadow AlarmManager and NotificationManager. The
 * adapter test reuses SettingsTabTest's static checks, so both adapters must behave like the
 * settings tab's reminder row.
 */
package settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dynseo.games.legacy.common.utils.DataAdapter;
import com.dynseo.games.legacy.common.utils.IAction;
import com.dynseo.games.legacy.common.utils.TypeOfRecycler;
import com.dynseo.games.presentation.menu.Section;
import com.dynseo.games.presentation.menu.Sliding;
import com.dynseo.games.presentation.menu.TextSizeComposer;
import com.dynseo.stimart.papy.R;
import com.dynseo.stimart.utils.ReminderReceiver;
import com.dynseo.stimart.utils.Tools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import presentation.main.builders.SectionBuilder;
import presentation.menu.adapters.ReminderAdapter;
import presentation.menu.adapters.SelectMoodAdapter;
import support.Screens;
import utils.ComposeView;

/**
 * The row adapters that carry the daily reminder, and the rules the reminder and the account
 * rows rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class ReminderRulesTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));

    /**
     * Collects the touch types passed to the tip row's action, so the long-press check can count
     * them.
     */
    private final List<IAction.TouchType> touches = new ArrayList<>();

    /** Shows the adapter's rows: the reminder row and a row with a bottom text and an action. */
    private View showRows(AppCompatActivity activity, RecyclerView.Adapter<?> adapter) {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // The adapter is attached before setData, so the rows are bound when the data arrives.
        list.setAdapter(adapter);
        ((DataAdapter<?>) adapter).setData(SectionBuilder.create((DataAdapter) adapter).withItemData(
                SectionBuilder.create("Rappel journalier", TextSizeComposer.DEFAULT_SIZE_TEXT)
                        .withRightView(ComposeView.setView(activity, R.layout.reminder_notification)).build(),
                SectionBuilder.create("Tips", TextSizeComposer.DEFAULT_SIZE_TEXT, new IAction() {
                    @Override
                    public void action(TouchType touchType, Section section, Sliding sliding) {
                        touches.add(touchType);
                    }
                }).withBottomText("One tip a day").build()
        ).build(), null, null);
        activity.setContentView(list);
        // Idling lets the RecyclerView lay out its children before the caller looks them up.
        Screens.idle();
        return list;
    }

    @Test
    public void reminderAndSelectMoodAdaptersShowBottomTextsAndTheReminder() {
        // With notifications disabled, showing the rows is expected to raise the permission
        // dialog.
        shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        // Pass 0 checks ReminderAdapter and pass 1 checks SelectMoodAdapter, with identical
        // checks.
        for (int i = 0; i < 2; i++) {
            // Preferences are cleared so the reminder starts off in each pass, which checkReminder
            // expects.
            prefs.edit().clear().commit();
            AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
            Fragment host = new Fragment();
            // A headless fragment is added because both adapters take a host fragment.
            activity.getSupportFragmentManager().beginTransaction().add(host, "host").commitNow();
            RecyclerView.Adapter adapter = i == 0
                    ? new ReminderAdapter(null, host, TypeOfRecycler.VERTICAL)
                    : new SelectMoodAdapter(null, host, TypeOfRecycler.VERTICAL);
            // Dialogs are counted before showing, because the shown-dialog list also holds the
            // first pass's dialog.
            int asked = SettingsTabTest.permissionDialogs();
            RecyclerView root = (RecyclerView) showRows(activity, adapter);
            assertEquals("notifications asked for once", asked + 1, SettingsTabTest.permissionDialogs());

            assertNotNull(Screens.withText(root, "One tip a day"));
            SettingsTabTest.checkReminder(root);

            // A long press runs the row's action alone: no click follows it.
            touches.clear();
            // Child 1 is the tip row. A long press must record exactly one LONG touch.
            assertTrue(root.getChildAt(1).performLongClick());
            assertEquals(Collections.singletonList(IAction.TouchType.LONG), touches);

            // Recycled holders show only what their new row has.
            RecyclerView.ViewHolder reminderRow = root.findViewHolderForAdapterPosition(0);
            RecyclerView.ViewHolder tipsRow = root.findViewHolderForAdapterPosition(1);
            // Swapping positions: the reminder holder now shows row 1, so its right view goes
            // GONE, and the tips holder shows row 0, so its bottom text goes GONE.
            adapter.onBindViewHolder(reminderRow, 1);
            adapter.onBindViewHolder(tipsRow, 0);
            assertEquals(View.GONE, reminderRow.itemView.findViewById(R.id.right_view).getVisibility());
            assertEquals(View.GONE, tipsRow.itemView.findViewById(R.id.bottom_text).getVisibility());
        }
    }

    @Test
    public void alarmIsSetForTomorrowOnceTheTimeIsPastAndStopAlertCancelsIt() {
        Calendar past = Calendar.getInstance();
        // The stored time is two minutes ago, so today's slot has passed. For example, at 10:00
        // the stored time is 09:58, and the alarm must then be tomorrow at 09:58: in the future,
        // less than a day plus a minute after the past time, and repeating daily.
        past.add(Calendar.MINUTE, -2);
        prefs.edit().putInt("notification_hour", past.get(Calendar.HOUR_OF_DAY)).putInt("notification_minute", past.get(Calendar.MINUTE)).commit();

        Tools.startAlert(context);
        long trigger = alarms.peekNextScheduledAlarm().triggerAtTime;
        assertTrue(trigger > System.currentTimeMillis());
        assertTrue(trigger - past.getTimeInMillis() < AlarmManager.INTERVAL_DAY + 60_000);
        assertEquals(AlarmManager.INTERVAL_DAY, alarms.peekNextScheduledAlarm().interval);

        Tools.stopAlert(context);
        // After stopAlert, no alarm is left scheduled.
        assertNull(alarms.peekNextScheduledAlarm());
    }

    @Test
    public void reminderNotificationIsPostedOnlyWhileTheReminderIsOn() {
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // With the flag absent, the receiver posts nothing. Once the flag is set to true, it posts
        // a notification carrying the reminder text.
        new ReminderReceiver().onReceive(context, new Intent());
        assertEquals(0, shadowOf(notifications).size());

        prefs.edit().putBoolean("notification_isActivated", true).commit();
        new ReminderReceiver().onReceive(context, new Intent());
        assertEquals(context.getString(R.string.reminder_notification_text),
                shadowOf(shadowOf(notifications).getAllNotifications().get(0)).getContentText());
    }

    @Test
    public void daysLeftAreRoundedToWholeDaysAndEmptyWithoutAnEndDate() {
        Date today = new Date(0);
        // Counted from time zero, an end 23 hours later still gives "1 day left", so a part day
        // counts as a whole one.
        assertEquals("1 day left", Tools.getDateDifferenceWithContext(today, new Date(AlarmManager.INTERVAL_DAY - 3_600_000), context));
        // A null end date and an empty date-time string both give empty text.
        assertEquals("", Tools.getDateDifferenceWithContext(today, null, context));
        assertEquals("", com.dynseolibrary.tools.Tools.formattedAsDateTime(""));
    }
}
