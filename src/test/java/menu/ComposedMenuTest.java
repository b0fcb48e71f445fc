/*
 * Hosts each composed tab fragment, GamesFragment, CoachFragment and SettingsFragment, alone in a
 * plain AppCompatActivity. The tests check which section titles appear, how the settings detail
 * screen opens and closes, what a see-all link shows and how ComposerController changes a composed
 * screen. Each call to host replaces the activity field, so text and the back-press steps use the
 * activity of the latest hosted fragment. A section is judged hidden when its title text cannot be
 * found.
 */
package menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.dynseo.games.presentation.menu.SectionTag;
import com.dynseo.games.presentation.menu.TextSizeComposer;
import com.dynseo.games.presentation.menu.viewmodel.MenuViewModel;
import com.dynseo.stimart.papy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;
import java.util.List;

import presentation.main.builders.SectionBuilder;
import presentation.main.composers.coach.CoachFragment;
import presentation.main.composers.game.GamesFragment;
import presentation.main.composers.settings.SettingsFragment;
import support.Screens;
import utils.ComposerController;
import utils.ComposerUtils;

/**
 * The composed menu: the three tabs, the settings detail screen, see-all lists, and the controller
 * that acts on a composed screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ComposedMenuTest {

    /**
     * Set by each call to host; text and the back-press steps read it, so they act on the most
     * recently built activity.
     */
    private AppCompatActivity activity;

    /** Shows the tab fragment alone in a plain activity; returns its view. */
    private View host(Fragment fragment) {
        // A fresh activity on every call, so fragments hosted earlier in the same test are not
        // part of its content.
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its view exists for requireView;
        // idling first lets posted work such as list layout finish.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        Screens.idle();
        return fragment.requireView();
    }

    private String text(int id) {
        return activity.getString(id);
    }

    /**
     * True when Screens.withText finds a view for the text anywhere under root.
     */
    private static boolean shows(View root, String text) {
        return Screens.withText(root, text) != null;
    }

    @Test
    public void eachTabShowsItsTitleAndTheTitlesOfItsShownSections() {
        View games = host(new GamesFragment());
        assertTrue(shows(games, text(R.string.tab_title_games)));
        assertTrue(shows(games, text(R.string.game_by_categories)));
        assertTrue(shows(games, text(R.string.all_the_games)));
        // No saved game: the games-to-resume section is built hidden.
        assertFalse(shows(games, text(R.string.resume_saved_games)));

        View coach = host(new CoachFragment());
        assertTrue(shows(coach, text(R.string.tab_title_coach)));
        assertTrue(shows(coach, text(R.string.cognitive_functions)));
        assertTrue(shows(coach, text(R.string.good_habit_title)));
        // No person chosen: recommendations are hidden, and so is the test link (a hidden see-all).
        assertFalse(shows(coach, String.format(text(R.string.recommendations), text(R.string.app_name))));
        assertFalse(shows(coach, text(R.string.make_the_test)));

        // SettingsFragment is generic; the diamond leaves its type argument to inference.
        View settings = host(new SettingsFragment<>());
        assertTrue(shows(settings, text(R.string.tab_title_settings)));
        assertTrue(shows(settings, text(R.string.settings_info)));
        assertTrue(shows(settings, text(R.string.settings_account_connection)));
    }

    @Test
    public void settingsInfoShowsItsSubSectionsOnAScreenOfItsOwnAndBackShowsTheListAgain() {
        View settings = host(new SettingsFragment<>());
        // The seven sub-section titles expected on the settings info detail screen.
        int[] subSections = {R.string.settings_account, R.string.settings_troubleshooting_info, R.string.settings_help,
                R.string.settings_discover, R.string.settings_coach_tips, R.string.settings_social, R.string.settings_legal};

        Screens.click(settings, text(R.string.settings_info));
        for (int title : subSections) {
            assertTrue(text(title), shows(settings, text(title)));
        }
        // Back is sent through the activity's back dispatcher, as a system back press would be;
        // afterwards the list shows again and the detail rows are gone.
        activity.getOnBackPressedDispatcher().onBackPressed();
        Screens.idle();
        assertFalse(shows(settings, text(R.string.settings_troubleshooting_info)));
        assertTrue(shows(settings, text(R.string.settings_info)));

        // The on-screen back row has the same effect as the back press.
        Screens.click(settings, text(R.string.settings_info));
        Screens.click(settings, text(R.string.menu_back));
        assertFalse(shows(settings, text(R.string.settings_troubleshooting_info)));
    }

    @Test
    @Config(qualifiers = "w1280dp-h800dp-land")
    public void onALandscapeTabletTheFirstRowsDetailShowsAtOnceBesideTheList() {
        // A 1280 by 800 dp landscape screen takes the two-pane layout, in which detail_container
        // sits beside the list.
        View settings = host(new SettingsFragment<>());
        View pane = settings.findViewById(R.id.detail_container);

        assertTrue(shows(settings, text(R.string.settings_info)));
        assertTrue(shows(pane, text(R.string.settings_troubleshooting_info)));
        // The login row is also first in its list, but the pane keeps the first list's detail.
        assertFalse(shows(pane, text(R.string.settings_account_connection)));
        // A row of the detail that opens more opens a screen of its own, with a way back.
        Screens.click(pane, text(R.string.settings_legal_legal_notice));
        // The back row only exists while that inner screen is shown.
        assertTrue(shows(settings, text(R.string.menu_back)));
        Screens.click(settings, text(R.string.menu_back));
        assertFalse(shows(settings, text(R.string.menu_back)));
    }

    @Test
    public void aSeeAllLinkShowsEveryItemOfItsList() {
        View games = host(new GamesFragment());
        // The first see-all link in the games tab belongs to the categories list.
        Screens.click(games, text(R.string.see_all));
        View dialog = Screens.latestDialog();
        assertTrue(shows(dialog, text(R.string.game_by_categories)));
        RecyclerView list = dialog.findViewById(R.id.section_list);
        assertTrue(list.getAdapter().getItemCount() > 0);
        // Every category gets a laid-out child in the dialog's list, so the child count equals
        // ComposerUtils.getAllCategory().size().
        assertEquals(ComposerUtils.getAllCategory().size(), list.getChildCount());

        // The second form also shows its subtitle.
        View coach = host(new CoachFragment());
        Screens.click(coach, text(R.string.see_all));
        assertTrue(shows(Screens.latestDialog(), text(R.string.good_habit_subtitle)));
    }

    @Test
    public void theControllerHidesShowsAndRefillsSectionsOfTheSettingsScreen() {
        View settings = host(new SettingsFragment<>());
        // The controller works on the given root view and finds sections by their SectionTag.
        ComposerController controller = new ComposerController(settings);

        // Each change is followed by an idle so the recomposed screen is laid out before it is
        // read.
        controller.hideSection(SectionTag.ACCOUNT_CONNEXION);
        Screens.idle();
        assertFalse(shows(settings, text(R.string.settings_account_connection)));
        controller.showSection(SectionTag.ACCOUNT_CONNEXION);
        Screens.idle();
        assertTrue(shows(settings, text(R.string.settings_account_connection)));

        Screens.click(settings, text(R.string.settings_info));
        List<String> before = Screens.texts(settings);
        // One built row replaces the account data rows; the text count drops by three because the
        // old rows' texts go and only the new row's single text is added.
        controller.updateSectionData(SectionTag.ACCOUNT_DATA, Collections.singletonList(
                SectionBuilder.create("Row one", TextSizeComposer.DEFAULT_SIZE_TEXT).build()));
        Screens.idle();
        assertTrue(shows(settings, "Row one"));
        assertEquals(before.size() - 3, Screens.texts(settings).size());
    }

    @Test
    public void theEndOfASynchronisationRefreshesTheAccountRows() {
        // The first host is replaced below, so two SettingsFragment instances exist over the test
        // but only the second is shown.
        host(new SettingsFragment<>());
        // Shown anew, as a tab switch does: only the settings shown now act on the event.
        SettingsFragment<?> again = new SettingsFragment<>();
        activity.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, again).commitNow();
        Screens.idle();
        View settings = again.requireView();
        Screens.click(settings, text(R.string.settings_info));
        // MenuViewModel is scoped to the activity, so any fragment asking for it through the
        // activity gets this same instance and its synchronisation event.
        new ViewModelProvider(activity).get(MenuViewModel.class).onSynchronizationFinished(true);
        Screens.idle();
        int events = 0;
        // Counts the GET EVENT log lines under the SettingsFragment tag; exactly one shows that
        // only the shown fragment handled the event.
        for (ShadowLog.LogItem log : ShadowLog.getLogsForTag("SettingsFragment")) {
            events += log.msg.equals("GET EVENT") ? 1 : 0;
        }
        assertEquals(1, events);
        boolean refreshed = false;
        for (String shown : Screens.texts(settings)) {
            // Any shown text starting with the email label shows that the account rows were
            // rebuilt after the event.
            refreshed |= shown.startsWith("Email : ");
        }
        assertTrue(Screens.texts(settings).toString(), refreshed);
    }
}
