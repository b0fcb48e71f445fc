/*
 * Starts MenuAppliActivity under Robolectric and works its menu dialog, profile button and
 * subscription dialog. Each test checks which activity a button starts, which dialog or toast
 * appears, or what the databases hold afterwards. State is arranged before the activity starts: an
 * account saved to the default shared preferences by logIn, persons stored by storePerson, results
 * written through ExtractorGames, or waiting games posted to the server from
 * StandInServer.start(). tapInMenu and nextStarted work as a pair: the first opens the menu and
 * taps a button, the second reads the intent Robolectric recorded for that tap.
 */
package legacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dynseo.games.legacy.common.activities.TrophyActivity;
import com.dynseo.games.legacy.common.dao.ExtractorGames;
import com.dynseo.games.legacy.common.fragments.ScoreFragmentTabs;
import com.dynseo.games.legacy.common.models.Result;
import com.dynseo.games.legacy.common.models.Score;
import com.dynseo.games.legacy.common.utils.StimartConnectionConstants;
import com.dynseo.stimart.common.activities.SettingsActivity;
import com.dynseo.stimart.common.dao.Extractor;
import com.dynseo.stimart.common.models.Person;
import com.dynseo.stimart.papy.R;
import com.dynseolibrary.account.Account;
import com.dynseolibrary.account.SubscriptionFragment;
import com.dynseolibrary.platform.server.Http;

import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;
import support.Screens;

/**
 * The legacy menu of the launcher: its menu dialog, waiting-games badge, profiles, trophies,
 * statistics and subscription info button.
 */
@RunWith(RobolectricTestRunner.class)
public class LegacyMenuTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    @After
    public void reset() {
        Person.currentPerson = null;
    }

    /**
     * Saves an account with the given user id and community code to the default shared
     * preferences; tests that skip this run in visit mode, which the statistics toast in the first
     * test relies on.
     */
    private void logIn(int userId, String communityCode) {
        Account account = new Account("ann@example.org", "secret", "ann", null, true, false, false);
        account.setUserId(userId);
        account.setCommunityCode(communityCode);
        account.saveAccount(PreferenceManager.getDefaultSharedPreferences(context));
    }

    /**
     * Stores a person with no icon and no favourites; the server id is what links it to the group
     * id used by the waiting-games posts.
     */
    private Person storePerson(String firstName, String serverId) {
        Person person = new Person(-1, serverId, firstName, null, null);
        Extractor extractor = new Extractor(context);
        extractor.open();
        extractor.insertPerson(person);
        extractor.close();
        return person;
    }

    /** Opens the menu dialog and taps one of its buttons. */
    private void tapInMenu(MenuAppliActivity activity, String button) {
        // After the first click the newest dialog is the menu, so the button is looked up there
        // rather than in the activity.
        Screens.click(activity.getWindow().getDecorView(), "Menu");
        Screens.click(Screens.latestDialog(), button);
    }

    private String nextStarted(MenuAppliActivity activity) {
        // Takes the next recorded started intent; an explicit intent yields its class name, an
        // implicit one such as a web link yields its data string, and no intent at all makes this
        // throw.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getDataString();
    }

    @Test
    public void menuDialogButtonsLeadToTheirScreens() {
        MenuAppliActivity activity = Screens.start(MenuAppliActivity.class);
        // The menu is opened directly here so the Dialog object can be kept and checked with
        // isShowing after Close.
        Screens.click(activity.getWindow().getDecorView(), "Menu");
        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue(menu.isShowing());
        // The Trophies button is visible even with nobody logged in.
        assertEquals(View.VISIBLE, Screens.withText(Screens.latestDialog(), "Trophies").getVisibility());
        Screens.click(Screens.latestDialog(), "Close");
        assertFalse(menu.isShowing());

        tapInMenu(activity, "Settings");
        assertEquals(SettingsActivity.class.getName(), nextStarted(activity));
        tapInMenu(activity, "About");
        assertTrue(Screens.texts(Screens.latestDialog()).contains("About"));
        tapInMenu(activity, "Synchronise");
        assertTrue(Screens.texts(Screens.latestDialog()).contains("Synchronisation"));
        tapInMenu(activity, "Profiles");
        assertTrue(Screens.texts(Screens.latestDialog()).contains("Who is playing?"));
        tapInMenu(activity, "Trophies");
        assertEquals(TrophyActivity.class.getName(), nextStarted(activity));
        // In visit mode Statistics only shows a toast, and the menu dialog is still showing
        // afterwards.
        tapInMenu(activity, "Statistics");
        assertEquals("No statistics in visit mode.", ShadowToast.getTextOfLatestToast());
        assertTrue(menu.isShowing());
    }

    @Test
    public void loggedInMenuOpensStatisticsAndRanking() {
        logIn(7, "C7");
        MenuAppliActivity activity = Screens.start(MenuAppliActivity.class);
        tapInMenu(activity, "Statistics");
        assertEquals(ScoreFragmentTabs.class.getName(), nextStarted(activity));
        // Robolectric records the started intent without launching it, so ScoreFragmentTabs is
        // started on its own; the card list is the second child of the content view's first child.
        ViewGroup statistics = Screens.start(ScoreFragmentTabs.class).findViewById(android.R.id.content);
        RecyclerView cards = (RecyclerView) ((ViewGroup) statistics.getChildAt(0)).getChildAt(1);
        // Forcing a rebind, then idling, checks that binding a card holder again does not stack a
        // second view in it: each card keeps exactly one child.
        cards.getAdapter().notifyDataSetChanged();
        Screens.idle();
        assertEquals("one card a holder once bound again", 1, ((ViewGroup) cards.getChildAt(0)).getChildCount());
        tapInMenu(activity, "Family ranking");
        // The ranking link ends with the logged-in account's community code, C7.
        assertEquals("https://example.org/family-ranking/C7", nextStarted(activity));
    }

    @Test
    public void waitingGamesShowOnTheBadgeAndInTheProfileDialog() throws Exception {
        StandInServer server = StandInServer.start();
        try {
            StimartConnectionConstants.setServerUrl(server.getUrl());
            // Three waiting games are posted: two in group P1 for Ann and one in group P2 for Bob;
            // with user 1 logged in and Ann (server id P1) current, the badge should count Ann's
            // two.
            post(server, "{\"userId\":1,\"groupId\":\"P1\",\"personName\":\"Ann\",\"game\":\"SUDOKU\"}");
            post(server, "{\"userId\":1,\"groupId\":\"P1\",\"personName\":\"Ann\",\"game\":\"QUIZ\"}");
            post(server, "{\"userId\":1,\"groupId\":\"P2\",\"personName\":\"Bob\",\"game\":\"QUIZ\"}");
            logIn(1, "C1");
            Person.currentPerson = storePerson("Ann", "P1");

            MenuAppliActivity activity = Screens.start(MenuAppliActivity.class);
            View profileButton = activity.findViewById(R.id.menu_button_profile);
            TextView badge = null;
            // The waiting games arrive off the main thread, so this polls up to 100 times, 50 ms
            // apart (about five seconds), idling the looper each time until a badge tagged with
            // the profile button's id appears; if none does, badge stays null and the next line
            // fails.
            for (int i = 0; i < 100 && badge == null; i++) {
                Thread.sleep(50);
                Screens.idle();
                badge = activity.findViewById(R.id.menu_relative_layout).findViewWithTag("badge_" + profileButton.getId());
            }
            assertEquals("2", badge.getText().toString());
            // The badge is a separate view in the relative layout, so it needs a greater z than
            // the button to be drawn over it.
            assertTrue("drawn over the button", badge.getZ() > profileButton.getZ());
            tapInMenu(activity, "Profiles");
            // Games for other groups are listed by person name in the profiles dialog rather than
            // counted on the badge.
            assertTrue(Screens.texts(Screens.latestDialog()).contains("Games waiting for other profiles: Bob"));
        } finally {
            server.stop();
        }
    }

    private static void post(StandInServer server, String json) throws Exception {
        // The concatenation relies on getUrl() ending with a slash so the path becomes
        // games/waiting under the server root.
        Http.postJson(server.getUrl() + "games/waiting", new JSONObject(json));
    }

    @Test
    public void addedPersonBecomesCurrentWithItsTrophies() {
        MenuAppliActivity activity = Screens.start(MenuAppliActivity.class);
        // The Profile button opens the profile dialog, where a name typed in profile_new_name is
        // added with the Add button.
        Screens.click(activity.getWindow().getDecorView(), "Profile");
        View dialog = Screens.latestDialog();
        ((EditText) dialog.findViewById(R.id.profile_new_name)).setText("Zoe");
        Screens.click(dialog, "Add");

        // Adding both stores the person, so it can be read back by its id, and makes it current,
        // with its name on the profile button.
        assertEquals("Zoe", Person.currentPerson.getFirstName());
        Extractor extractor = new Extractor(context);
        extractor.open();
        assertEquals("Zoe", extractor.getPersonById(Person.currentPerson.getId()).getFirstName());
        extractor.close();
        assertEquals("Zoe", ((TextView) activity.findViewById(R.id.menu_button_profile)).getText().toString());

        // A person who has just been added has played nothing, so the first-game trophy shows as
        // still to win.
        TrophyActivity trophies = Screens.start(TrophyActivity.class);
        assertTrue(Screens.texts(trophies.getWindow().getDecorView()).contains("First game played: still to win"));
    }

    @Test
    @Config(qualifiers = "land")
    public void statisticsShowTheLastSevenDays() {
        Person.currentPerson = storePerson("Ann", null);
        ExtractorGames games = new ExtractorGames(context);
        games.open();
        long now = System.currentTimeMillis();
        // Results dated today, yesterday and ten days ago; only the first two fall within seven
        // days, so games played is 2, days played is 2 and the average is (40 + 60) / 2 = 50, with
        // the score of 99 left out.
        games.insertResult(new Result(Person.currentPerson.getId(), 2, new Score(40), new Date(now)));
        games.insertResult(new Result(Person.currentPerson.getId(), 5, new Score(60), new Date(now - TimeUnit.DAYS.toMillis(1))));
        games.insertResult(new Result(Person.currentPerson.getId(), 5, new Score(99), new Date(now - TimeUnit.DAYS.toMillis(10))));
        games.close();

        ScoreFragmentTabs stats = Screens.start(ScoreFragmentTabs.class);
        View root = stats.getWindow().getDecorView();
        RecyclerView cards = (RecyclerView) ((android.view.ViewGroup) Screens.withText(root, "Statistics of the last 7 days").getParent()).getChildAt(1);
        // The card list holds three cards.
        assertEquals(3, cards.getAdapter().getItemCount());
        List<String> texts = Screens.texts(root);
        // Each figure is read as the text right after its label in the flattened text list, so
        // these assertions depend on each value following its label in layout order.
        assertEquals("2", texts.get(texts.indexOf("Games played") + 1));
        assertEquals("2", texts.get(texts.indexOf("Days played") + 1));
        assertEquals("50", texts.get(texts.indexOf("Average score") + 1));
    }

    @Test
    public void subscribeDialogGetsAnInfoButton() {
        MenuAppliActivity activity = Screens.start(MenuAppliActivity.class);
        // Idling lets the fragment transaction run, so the subscription fragment can be found by
        // its tag through the platform fragment manager.
        activity.activateSubscription();
        Screens.idle();
        SubscriptionFragment subscription = (SubscriptionFragment) activity.getFragmentManager().findFragmentByTag("subscription");
        // The Information button sits in the subscription dialog's own window and opens a further
        // dialog.
        Screens.click(subscription.getDialog().getWindow().getDecorView(), "Information");
        assertTrue(Screens.texts(Screens.latestDialog()).contains("Subscription information"));
    }
}
