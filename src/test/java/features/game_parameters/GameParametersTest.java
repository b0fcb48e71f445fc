/*
 * Robolectric tests of the game-parameters sheet. Each test makes a Game constant current with its
 * level, mode and parameter cleared, starts GameParameters, and works on the dialog it shows. Tabs
 * are tapped through the parent of their label. Results are read from Game's static and per-game
 * fields, from toasts, and from the texts shown. The static app manager is reset before each test.
 * Screens that Play starts are built from the intent each one records, so the last test can follow
 * the resume path from the menu row to the Sudoku screen.
 */
package features.game_parameters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;

import com.dynseo.games.legacy.common.activities.OnlineModeActivity;
import com.dynseo.games.legacy.common.activities.SavedOrNewActivity;
import com.dynseo.games.legacy.common.dao.ExtractorGames;
import com.dynseo.games.legacy.common.models.Game;
import com.dynseo.games.legacy.games.GameScreenActivity;
import com.dynseo.games.legacy.games.sudoku.activities.SudokuActivity;
import com.dynseo.games.presentation.menu.SectionTag;
import com.dynseo.stimart.common.dao.Extractor;
import com.dynseo.stimart.common.models.GamePersonInfo;
import com.dynseo.stimart.common.models.Person;
import com.dynseo.stimart.papy.R;
import com.dynseolibrary.account.Account;
import com.dynseolibrary.platform.AppManager;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import legacy.MenuAppliActivity;
import support.Screens;

/**
 * The game-parameters sheet: levels, modes, players, geo_local's regions, more info, play and back.
 */
@RunWith(RobolectricTestRunner.class)
public class GameParametersTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Set by open and by the resume test; its shadow gives the screen started by Play and tells
     * whether Back finished the activity.
     */
    private GameParameters activity;

    /** The app manager of an earlier test would read that test's settings. */
    @Before
    public void forgetAppManager() {
        // Clearing this private static field by reflection makes the next getAppManager build a
        // new manager.
        ReflectionHelpers.setStaticField(AppManager.class, "appManager", null);
    }

    /* ---- jobs ---- */

    @Test
    public void levelTabsSetTheLevelAndTheInstructionsFollow() {
        View sheet = open(Game.CALCULUS);
        assertEquals(Arrays.asList("Easy", "Medium", "Hard"), tabs(sheet, R.id.tabLayout_difficulty));
        // With no level chosen the sheet starts on Easy, which is level 1, and shows the level-1
        // instructions; the third instruction block stays hidden.
        assertEquals(1, Game.CALCULUS.level);
        assertTrue(shows(sheet, R.string.calculus_instruction1) && shows(sheet, R.string.calculus_instruction2_level1));
        assertFalse(sheet.findViewById(R.id.instruction_layout3).isShown());
        assertNotNull(((ImageView) sheet.findViewById(R.id.instruction_image1)).getDrawable());

        clickTab(sheet, "Hard");

        // Hard is level 3, and the instructions switch to their level-3 texts.
        assertEquals(3, Game.CALCULUS.level);
        assertFalse(shows(sheet, R.string.calculus_instruction2_level1));
        assertTrue(shows(sheet, R.string.calculus_instruction2_level3) && shows(sheet, R.string.calculus_instruction3_level3));
    }

    @Test
    public void modeTabsSetTheModeAndItsParameter() {
        View sheet = open(Game.QUIZ);
        assertEquals(Arrays.asList("Classic", "Against the clock"), tabs(sheet, R.id.tabLayout_mode));
        assertEquals("classic", Game.QUIZ.mode);
        // Classic leaves the parameter at 0.
        assertEquals(0, Game.QUIZ.allPurposeParameter);

        clickTab(sheet, "Against the clock");

        assertEquals("timed", Game.QUIZ.mode);
        // Against the clock sets the parameter to 30.
        assertEquals(30, Game.QUIZ.allPurposeParameter);
    }

    @Test
    public void calculusKeyboardModeAndMultiplayerExcludeEachOther() {
        View sheet = open(Game.CALCULUS);
        // Multiplayer is chosen first, then Keyboard. The keyboard mode wins, the players tabs
        // return to One player, and a toast gives the reason.
        clickTab(sheet, "Multiplayer");
        clickTab(sheet, "Keyboard");
        assertEquals("keyboard", Game.CALCULUS.mode);
        assertEquals("One player", selectedTab(sheet, R.id.tabLayout_number_of_players));
        assertEquals(1, Game.nbPlayer);
        assertEquals(context.getString(R.string.free_answer_not_available_in_multiplayer_mode), ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        // Choosing Multiplayer again from keyboard mode switches the mode to button and shows the
        // same toast.
        clickTab(sheet, "Multiplayer");
        assertEquals("button", Game.CALCULUS.mode);
        assertEquals(context.getString(R.string.free_answer_not_available_in_multiplayer_mode), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void playersTabsShowForMultiplayerGamesAndSetPlayersAndBuzzer() {
        // geo_local shows no players section.
        assertFalse(open(Game.GEO_LOCAL).findViewById(R.id.number_of_players_layout).isShown());

        View sheet = open(Game.CALCULUS);
        // The second row of player tabs stays hidden until Multiplayer is chosen; for Calculus it
        // offers a buzzer option.
        assertFalse(sheet.findViewById(R.id.number_of_players_mode_layout).isShown());
        clickTab(sheet, "Multiplayer");
        assertEquals(Arrays.asList("Two players", "Two players with buzzer"), tabs(sheet, R.id.tabLayout_number_of_players_mode));
        assertEquals(2, Game.nbPlayer);
        assertFalse(Game.dualSpeed);

        clickTab(sheet, "Two players with buzzer");
        assertEquals(2, Game.nbPlayer);
        assertTrue(Game.dualSpeed);

        clickTab(sheet, "One player");
        assertEquals(1, Game.nbPlayer);
        assertFalse(Game.dualSpeed);
        assertFalse(sheet.findViewById(R.id.number_of_players_mode_layout).isShown());

        // Memory offers turn by turn in place of a buzzer, and that choice leaves dualSpeed false.
        sheet = open(Game.MEMORY);
        clickTab(sheet, "Multiplayer");
        assertEquals(Arrays.asList("Two players", "Two players, turn by turn"), tabs(sheet, R.id.tabLayout_number_of_players_mode));
        clickTab(sheet, "Two players, turn by turn");
        assertEquals(2, Game.nbPlayer);
        assertFalse(Game.dualSpeed);
    }

    @Test
    public void onlineIsRefusedToVisitsAndDisablesPlayWhenOffline() {
        // A visit account saved in the preferences blocks Online with a toast; onlineMode stays
        // false and dualSpeed is still true.
        Account visit = new Account("ann@example.org", null, "ann", null, true, false, false);
        visit.setSubscription(Account.MODE_VISIT, null, null);
        visit.saveAccount(prefs());
        View sheet = open(Game.QUIZ);
        clickTab(sheet, "Multiplayer");
        clickTab(sheet, "Online");
        assertEquals(context.getString(R.string.multiplayer_visit_blocked), ShadowToast.getTextOfLatestToast());
        assertFalse(Game.QUIZ.onlineMode);
        assertTrue(Game.dualSpeed);

        // Clearing the preferences removes the visit account, and a null active network leaves the
        // device offline.
        prefs().edit().clear().commit();
        ConnectivityManager network = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(null);
        sheet = open(Game.QUIZ);
        View play = sheet.findViewById(R.id.play_button);
        clickTab(sheet, "Multiplayer");
        clickTab(sheet, "Online");
        assertEquals(context.getString(R.string.error_network), ShadowToast.getTextOfLatestToast());
        // Offline, Online disables Play; choosing a local two-player option, or One player,
        // enables it again.
        assertFalse(play.isEnabled());
        assertFalse(Game.QUIZ.onlineMode);
        clickTab(sheet, "Two players with buzzer");
        assertTrue(play.isEnabled());
        clickTab(sheet, "Online");
        clickTab(sheet, "One player");
        assertTrue(play.isEnabled());
    }

    @Test
    public void onlineWithAnAccountAndANetworkIsOnePlayerOnline() {
        View sheet = open(Game.QUIZ);
        clickTab(sheet, "Multiplayer");
        clickTab(sheet, "Online");
        // With no visit account and a network, Online sets one local player without a buzzer and
        // keeps Play enabled.
        assertTrue(Game.QUIZ.onlineMode);
        assertEquals(1, Game.nbPlayer);
        assertFalse(Game.dualSpeed);
        assertTrue(sheet.findViewById(R.id.play_button).isEnabled());
    }

    @Test
    public void geoLocalSecondaryTabsComeFromTheLanguage() {
        View sheet = open(Game.GEO_LOCAL);
        // In English the country tabs are the UK and the US, and the mode starts as uk.
        assertEquals(Arrays.asList("United Kingdom", "United States"), tabs(sheet, R.id.secondary_tabLayout_mode));
        assertEquals("uk", Game.GEO_LOCAL.mode);

        clickTab(sheet, "United States");
        assertEquals("us", Game.GEO_LOCAL.mode);
        // Regions changes only the parameter, to 2, and keeps the chosen country.
        clickTab(sheet, "Regions");
        assertEquals("us", Game.GEO_LOCAL.mode);
        assertEquals(2, Game.GEO_LOCAL.allPurposeParameter);

        // The lang_alter preference switches the sheet to the French tabs, and the mode starts as
        // france.
        prefs().edit().putString("lang_alter", "fr").commit();
        sheet = open(Game.GEO_LOCAL);
        assertEquals(Arrays.asList("France", "Belgium"), tabs(sheet, R.id.secondary_tabLayout_mode));
        assertEquals("france", Game.GEO_LOCAL.mode);
    }

    @Test
    public void moreInfoShowsAndHidesTheModeDescriptionOfListedGames() {
        // Sudoku's sheet has no More info button.
        assertNull(Screens.withText(open(Game.SUDOKU), "More info"));

        View sheet = open(Game.CALCULUS);
        assertFalse(shows(sheet, R.string.button_game_description_calculus));
        // The description follows the chosen mode, so after Keyboard the keyboard description is
        // shown.
        Screens.click(sheet, "More info");
        assertTrue(shows(sheet, R.string.button_game_description_calculus));
        clickTab(sheet, "Keyboard");
        assertTrue(shows(sheet, R.string.keyboard_game_description_calculus));

        // Hide info removes the description and brings back More info.
        Screens.click(sheet, "Hide info");
        assertFalse(shows(sheet, R.string.keyboard_game_description_calculus));
        assertNotNull(Screens.withText(sheet, "More info"));
    }

    @Test
    public void playStartsTheNextScreenWithTheChosenParametersAndBackCloses() {
        View sheet = open(Game.QUIZ);
        clickTab(sheet, "Hard");
        clickTab(sheet, "Against the clock");

        Screens.click(sheet, "Play");

        // Play records an intent for the game screen. Building that screen shows the chosen
        // parameters: Quiz, level 3, mode timed, 1 player, and "no" twice.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(GameScreenActivity.class.getName(), next.getComponent().getClassName());
        Activity game = Robolectric.buildActivity(GameScreenActivity.class, next).setup().get();
        assertEquals(Arrays.asList("Game screen", context.getString(R.string.step_parameters, "Quiz", 3, "timed", 1, "no", "no")),
                Screens.texts(game.findViewById(android.R.id.content)));

        // Back closes the dialog and finishes the activity.
        Screens.click(sheet, "Back");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void resumingASavedSudokuGoesThroughSavedOrNewTheSheetAndOnlineModeToSudoku() throws Exception {
        Person ann = new Person(-1, null, "Ann", null, null);
        Extractor persons = new Extractor(context);
        persons.open();
        persons.insertPerson(ann);
        persons.close();
        Person.currentPerson = ann;
        ExtractorGames games = new ExtractorGames(context);
        games.open();
        // A saved Sudoku for the current person makes the menu show a game-to-resume row, found by
        // its section tag.
        games.saveGamePersonInfo(new GamePersonInfo(ann.getId(), Game.SUDOKU.number, "grid", "time"));
        games.close();
        try {
            Activity menu = Screens.start(MenuAppliActivity.class);
            View resume = menu.findViewById(android.R.id.content).findViewWithTag(SectionTag.GAME_TO_RESUME);
            // Tapping the row's image starts the saved-or-new screen; each later screen is built
            // from the intent its predecessor recorded.
            resume.findViewById(R.id.game_img).performClick();

            Activity savedOrNew = next(menu, SavedOrNewActivity.class);
            Screens.click(savedOrNew.findViewById(android.R.id.content), "Resume the saved game");
            activity = (GameParameters) next(savedOrNew, GameParameters.class);
            Screens.click(Screens.latestDialog(), "Play");
            Activity onlineMode = next(activity, OnlineModeActivity.class);
            Screens.click(onlineMode.findViewById(android.R.id.content), "Next");
            Activity sudoku = next(onlineMode, SudokuActivity.class);

            List<String> texts = Screens.texts(sudoku.findViewById(android.R.id.content));
            assertEquals("Sudoku screen", texts.get(0));
            // The second text must start with the game and level 1 and end by saying the saved
            // game was resumed; on failure the whole text is the message.
            assertTrue(texts.get(1), texts.get(1).startsWith("Game: Sudoku\nLevel: 1\n") && texts.get(1).endsWith("\nSaved game: resumed"));
        } finally {
            // Runs even when an assertion fails: Sudoku's navigation classes are set back to the
            // parameters sheet followed by the Sudoku screen, and the current person is cleared,
            // so later tests start from that state.
            Game.SUDOKU.setNavigationClasses(new Object[]{GameParameters.class, SudokuActivity.class});
            Person.currentPerson = null;
        }
    }

    /* ---- helpers ---- */

    /** Checks that from started a screen of the given class, and starts it. */
    private static Activity next(Activity from, Class<? extends Activity> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // setup takes the activity through create, start and resume; idling then lets its posted
        // work finish.
        Activity next = Robolectric.buildActivity(expected, intent).setup().get();
        Screens.idle();
        return next;
    }

    /** Opens the sheet of a game with nothing chosen yet and returns the sheet. */
    private View open(Game game) {
        // Game state is static and shared across tests, so each open resets level, mode and
        // parameter, and the sheet then picks its own defaults.
        Game.currentGame = game;
        game.level = 0;
        game.mode = null;
        game.allPurposeParameter = 0;
        activity = Screens.start(GameParameters.class);
        // The sheet is a dialog shown by the activity, so the latest dialog is returned rather
        // than the activity's content.
        return Screens.latestDialog();
    }

    /**
     * Reads every tab's label in order, shown or hidden.
     */
    private static List<String> tabs(View sheet, int tabLayoutId) {
        TabLayout tabLayout = sheet.findViewById(tabLayoutId);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            texts.add(tabLayout.getTabAt(i).getText().toString());
        }
        return texts;
    }

    private static String selectedTab(View sheet, int tabLayoutId) {
        TabLayout tabLayout = sheet.findViewById(tabLayoutId);
        // Returns the label of the tab at the selected position.
        return tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getText().toString();
    }

    /** Taps the tab that shows text (tabs handle taps without a click listener). */
    private static void clickTab(View sheet, String text) {
        View label = Screens.withText(sheet, text);
        // A missing label fails here, with the text as the message.
        assertNotNull(text, label);
        ((View) label.getParent()).performClick();
        Screens.idle();
    }

    private boolean shows(View sheet, int stringId) {
        // True when some text reported by Screens equals the resolved string exactly.
        return Screens.texts(sheet).contains(context.getString(stringId));
    }

    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }
}
