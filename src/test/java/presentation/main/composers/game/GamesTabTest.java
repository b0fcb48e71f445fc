/*
 * Robolectric tests that host GamesFragment in a bare AppCompatActivity and check each section of
 * the games tab, found by its SectionTag: the daily-game banner, the categories, favourites or
 * most played, games to resume, all games and the subscription row. Each test first seeds state
 * and then calls showGamesTab, so the tab is built from that state. That state is people and
 * results in the databases, an Account in default SharedPreferences, and the static
 * Person.currentPerson. A tab built before seeding does not show later changes, which is why
 * several tests build the tab again. Taps go through Screens.click by visible text. A game counts
 * as opened when Game.currentGame is set and the next activity started on host is GameParameters.
 */
package presentation.main.composers.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.dynseo.games.legacy.common.activities.SavedOrNewActivity;
import com.dynseo.games.legacy.common.dao.ExtractorGames;
import com.dynseo.games.legacy.common.models.Game;
import com.dynseo.games.legacy.common.models.Result;
import com.dynseo.games.legacy.common.models.Score;
import com.dynseo.games.legacy.games.puzzleplus.PuzzleActivity;
import com.dynseo.games.legacy.games.sudoku.activities.SudokuActivity;
import com.dynseo.games.legacy.games.walker.activities.WalkerGameActivity;
import com.dynseo.games.presentation.menu.SectionTag;
import com.dynseo.games.utils.MultiplayerCategory;
import com.dynseo.stimart.common.dao.Extractor;
import com.dynseo.stimart.common.models.GamePersonInfo;
import com.dynseo.stimart.common.models.Person;
import com.dynseo.stimart.papy.R;
import com.dynseolibrary.account.Account;
import com.dynseolibrary.utils.SubscriptionBottomSheet;

import features.game_parameters.GameParameters;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import support.Screens;
import utils.ComposerUtils;

/**
 * The games tab's sections and what their taps open.
 */
@RunWith(RobolectricTestRunner.class)
public class GamesTabTest {

    private Context context;
    /**
     * Activity of the latest showGamesTab call. assertOpened reads started intents from it, so it
     * must be the activity whose tab was tapped.
     */
    private Activity host;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // Person.currentPerson is static and addPerson sets it, so it is cleared here to keep the
        // next test from building its tab for an old person.
        Person.currentPerson = null;
        // The subscription tests set a static store purchase token. It is reset so that a later
        // buy tap is not reported as paid.
        SubscriptionBottomSheet.setStorePurchaseToken(null);
    }

    /* ---- jobs ---- */

    @Test
    public void bannerShowsTodaysGameAndOpensItsParametersSheet() {
        String[] visible = context.getResources().getStringArray(R.array.visible_game_list);
        // The expected game of the day is the visible list entry at day-of-year modulo list
        // length. For example, day 45 with a 12-entry list picks index 9.
        String today = visible[Calendar.getInstance().get(Calendar.DAY_OF_YEAR) % visible.length];
        View tab = showGamesTab();
        assertTrue(Screens.texts(tab).contains(context.getString(R.string.menu_daily_game)));

        // The banner is tapped by the title of today's game, inside its header frame.
        Screens.click(tab.findViewById(R.id.frame_layout_header), title(today));

        assertSame(Game.getGameByMnemo(today), Game.currentGame);
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(GameParameters.class.getName(), started.getComponent().getClassName());
        // GameParameters is started with the captured intent and then idled, so its sheet is
        // showing and latestDialog can find the play button.
        Robolectric.buildActivity(GameParameters.class, started).setup();
        Screens.idle();
        assertNotNull(Screens.latestDialog().findViewById(R.id.play_button));
    }

    @Test
    public void categoriesLeaveOutCollectiveAtHomeAndListOnlyVisibleGames() {
        // With no saved account, the category list includes "Collective".
        assertTrue(items(showGamesTab(), SectionTag.GAMES_BY_CATEGORY_SECTION).contains("Collective"));

        // Once this account is saved, a freshly built tab lists exactly these four categories, in
        // this order, and no longer "Collective".
        saveAccount(new Account("ann@example.org", null, "ann", null, true, false, false));
        View tab = showGamesTab();
        View categories = section(tab, SectionTag.GAMES_BY_CATEGORY_SECTION);
        assertEquals(Arrays.asList("Memory", "Logic", "Calculation", "Knowledge"), items(tab, SectionTag.GAMES_BY_CATEGORY_SECTION));

        // Tapping a category opens a dialog of its games. The test expects QUIZ to be listed and
        // GEO_LOCAL not, and tapping QUIZ opens it.
        Screens.click(categories, "Knowledge");
        View list = Screens.latestDialog();
        assertTrue(Screens.texts(list).contains(title("QUIZ")));
        assertFalse(Screens.texts(list).contains(title("GEO_LOCAL")));
        Screens.click(list, title("QUIZ"));
        assertOpened("QUIZ");

        // "See all" opens a dialog of the categories. Choosing "Logic" opens another dialog, which
        // is then the latest, holding that category's games.
        Screens.click(categories, context.getString(R.string.see_all));
        assertTrue(Screens.texts(Screens.latestDialog()).containsAll(Arrays.asList("Memory", "Logic", "Calculation", "Knowledge")));
        Screens.click(Screens.latestDialog(), "Logic");
        Screens.click(Screens.latestDialog(), title("WALKER"));
        assertOpened("WALKER");
    }

    @Test
    public void favouritesShowElseMostPlayedElseNeither() {
        // Ann has favourites and also one CALCULUS result. Favourites take priority, so the
        // most-played section is hidden.
        Person fan = addPerson("Ann", Arrays.asList("MEMORY", "SUDOKU"));
        play(fan, Game.CALCULUS.number, 1);
        View tab = showGamesTab();
        // The section's texts are its heading, with the person's first name formatted in, followed
        // by the favourite titles in the given order.
        assertEquals(Arrays.asList(String.format(context.getString(R.string.user_favorite_games), "Ann"), title("MEMORY"), title("SUDOKU")),
                Screens.texts(section(tab, SectionTag.FAVORITE_SECTION)));
        assertTrue(section(tab, SectionTag.MOST_PLAYED_SECTION).getVisibility() != View.VISIBLE);
        Screens.click(section(tab, SectionTag.FAVORITE_SECTION), title("MEMORY"));
        assertOpened("MEMORY");

        // addPerson makes Bob the current person, so the next tab is built for him. He has no
        // favourites.
        Person player = addPerson("Bob", null);
        play(player, Game.QUIZ.number, 1);
        // CALCULUS is played twice and QUIZ once, so CALCULUS is listed before QUIZ: most played
        // first.
        play(player, Game.CALCULUS.number, 2);
        tab = showGamesTab();
        assertTrue(section(tab, SectionTag.FAVORITE_SECTION).getVisibility() != View.VISIBLE);
        assertEquals(Arrays.asList(String.format(context.getString(R.string.user_most_played_games), "Bob"), title("CALCULUS"), title("QUIZ")),
                Screens.texts(section(tab, SectionTag.MOST_PLAYED_SECTION)));

        // Cid has neither favourites nor results, so both sections stay hidden.
        addPerson("Cid", null);
        tab = showGamesTab();
        assertTrue(section(tab, SectionTag.FAVORITE_SECTION).getVisibility() != View.VISIBLE);
        assertTrue(section(tab, SectionTag.MOST_PLAYED_SECTION).getVisibility() != View.VISIBLE);
    }

    @Test
    public void gamesToResumeListSavedGamesAndResumeThroughTheChain() {
        // With no saved games, the section is not shown.
        assertTrue(section(showGamesTab(), SectionTag.GAME_TO_RESUME).getVisibility() != View.VISIBLE);

        Person ann = addPerson("Ann", null);
        ExtractorGames games = new ExtractorGames(context);
        games.open();
        games.saveGamePersonInfo(new GamePersonInfo(ann.getId(), Game.SUDOKU.number, "grid", "time"));
        // WALKER is saved with a null fourth argument. The assertion below expects only the SUDOKU
        // entry to be listed.
        games.saveGamePersonInfo(new GamePersonInfo(ann.getId(), Game.WALKER.number, "board", null));
        games.close();
        View tab = showGamesTab();
        assertEquals(Collections.singletonList(title("SUDOKU")), items(tab, SectionTag.GAME_TO_RESUME));

        try {
            // The tap goes to the game image rather than to the title text. It leads to
            // SavedOrNewActivity rather than straight to GameParameters.
            section(tab, SectionTag.GAME_TO_RESUME).findViewById(R.id.game_img).performClick();
            assertSame(Game.SUDOKU, Game.currentGame);
            assertEquals(SavedOrNewActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        } finally {
            // The tap set the chains of all three games that can be saved: back to their defaults.
            Game.SUDOKU.setNavigationClasses(new Object[]{GameParameters.class, SudokuActivity.class});
            Game.WALKER.setNavigationClasses(new Object[]{GameParameters.class, WalkerGameActivity.class});
            Game.PUZZLE.setNavigationClasses(new Object[]{GameParameters.class, PuzzleActivity.class});
        }
    }

    @Test
    public void allGamesListVisibleGamesAndSeeAllOpensOne() {
        List<String> titles = new ArrayList<>();
        // The expected titles follow the order of visible_game_list, and the section must match
        // that list exactly, in that order.
        for (String mnemo : context.getResources().getStringArray(R.array.visible_game_list)) {
            titles.add(title(mnemo));
        }
        View tab = showGamesTab();
        assertEquals(titles, items(tab, SectionTag.ALL_GAMES_SECTION));

        // "See all" opens a dialog holding every listed title, and picking PUZZLE from it opens
        // that game.
        Screens.click(section(tab, SectionTag.ALL_GAMES_SECTION), context.getString(R.string.see_all));
        View list = Screens.latestDialog();
        assertTrue(Screens.texts(list).containsAll(titles));
        Screens.click(list, title("PUZZLE"));
        assertOpened("PUZZLE");
    }

    @Test
    public void subscriptionRowOpensTheOfferWhichIsNotPaid() {
        View row = section(showGamesTab(), SectionTag.SUBSCRIPTION_SECTION);
        // With no saved account, the row holds a single text: the expired-mode title.
        assertEquals(Collections.singletonList(context.getString(R.string.title_subscription_expired_mode)), Screens.texts(row));

        Screens.click(row, context.getString(R.string.title_subscription_expired_mode));
        View sheet = Screens.latestDialog();
        assertTrue(Screens.texts(sheet).contains(context.getString(R.string.subscription_offer_title)));
        // No store purchase token is set, so buying reports "not paid" and the stored account
        // stays out of subscription mode and without a token.
        Screens.click(sheet, context.getString(R.string.subscription_buy));
        assertTrue(Screens.texts(sheet).contains(context.getString(R.string.subscription_not_paid)));
        assertFalse(account().isModeSubscription());
        assertFalse(account().hasPurchaseToken());

        // A subscription with 60 days left hides the row on a fresh tab.
        saveAccount(subscribed(Account.MODE_SUBSCRIPTION, 60));
        assertTrue(section(showGamesTab(), SectionTag.SUBSCRIPTION_SECTION).getVisibility() != View.VISIBLE);
    }

    /* ---- rules ---- */

    @Test
    public void subscriptionRowTellsTheDaysLeftAndHidesOnceAStorePurchaseIsPaid() {
        // In visit mode, the row's title has the days left formatted in, here "10".
        saveAccount(subscribed(Account.MODE_VISIT, 10));
        assertEquals(Collections.singletonList(String.format(context.getString(R.string.title_visit_mode), "10")),
                Screens.texts(section(showGamesTab(), SectionTag.SUBSCRIPTION_SECTION)));

        // Still shown when it ends within 30 days.
        saveAccount(subscribed(Account.MODE_SUBSCRIPTION, 10));
        View row = section(showGamesTab(), SectionTag.SUBSCRIPTION_SECTION);
        String endsSoon = String.format(context.getString(R.string.title_subscription_expired_soon), "10");
        assertEquals(Collections.singletonList(endsSoon), Screens.texts(row));

        // With a token set before the buy tap, the sheet reports "paid" and the stored account
        // gets a purchase token. After that the row is hidden even though only 10 days are left.
        SubscriptionBottomSheet.setStorePurchaseToken("token-1");
        Screens.click(row, endsSoon);
        Screens.click(Screens.latestDialog(), context.getString(R.string.subscription_buy));
        assertTrue(Screens.texts(Screens.latestDialog()).contains(context.getString(R.string.subscription_paid)));
        assertTrue(account().hasPurchaseToken());
        assertTrue(section(showGamesTab(), SectionTag.SUBSCRIPTION_SECTION).getVisibility() != View.VISIBLE);
    }

    @Test
    public void multiplayerCategoriesListTheVisibleGamesThatAllowThem() {
        // An instance is built before the static query and not kept.
        new ComposerUtils(context);
        // ONLINE yields these four visible games in this order, and TURN_BASED yields none.
        assertEquals(Arrays.asList("QUIZ", "SUDOKU", "PUZZLE", "WALKER"), ComposerUtils.getGamesOfMultiplayerCategory(context, MultiplayerCategory.ONLINE));
        assertTrue(ComposerUtils.getGamesOfMultiplayerCategory(context, MultiplayerCategory.TURN_BASED).isEmpty());
    }

    /* ---- helpers ---- */

    private View showGamesTab() {
        // Each call starts a new activity and fragment, so the tab reflects whatever state has
        // been seeded by then. commitNow adds the fragment synchronously, and idle runs posted
        // work so the sections are laid out.
        AppCompatActivity activity = Screens.start(AppCompatActivity.class);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new GamesFragment()).commitNow();
        Screens.idle();
        // host is updated so that later intent checks read this activity and not an earlier one.
        host = activity;
        return activity.findViewById(android.R.id.content);
    }

    private static View section(View tab, SectionTag tag) {
        // Sections carry their SectionTag as the view tag. The assertion message is the tag name,
        // so a missing section is named in the failure.
        View section = tab.findViewWithTag(tag);
        assertNotNull(tag.name(), section);
        return section;
    }

    /** The texts of a section's items. */
    private static List<String> items(View tab, SectionTag tag) {
        // Only the texts inside section_list are read, so the heading is left out. The favourites
        // checks instead read the whole section, heading included.
        return Screens.texts(section(tab, tag).findViewById(R.id.section_list));
    }

    private void assertOpened(String mnemo) {
        // getNextStartedActivity consumes the intent, so each assertOpened needs its own newly
        // started activity.
        assertSame(Game.getGameByMnemo(mnemo), Game.currentGame);
        assertEquals(GameParameters.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    private String title(String mnemo) {
        // The resource name is "title_game_" plus the lower-cased mnemonic, so "QUIZ" maps to
        // title_game_quiz. An unknown name makes getIdentifier return 0, and getString then
        // throws.
        return context.getString(context.getResources().getIdentifier("title_game_" + mnemo.toLowerCase(), "string", context.getPackageName()));
    }

    private Person addPerson(String firstName, List<String> favourites) {
        Person person = new Person(-1, null, firstName, null, favourites);
        Extractor extractor = new Extractor(context);
        extractor.open();
        extractor.insertPerson(person);
        extractor.close();
        // Setting the current person makes the next tab be built for this person.
        Person.currentPerson = person;
        return person;
    }

    private void play(Person person, int gameNumber, int times) {
        ExtractorGames games = new ExtractorGames(context);
        games.open();
        for (int i = 0; i < times; i++) {
            // Each call stores one result with score 10 dated now. The number of calls sets the
            // count that most-played ranks by.
            games.insertResult(new Result(person.getId(), gameNumber, new Score(10), new Date()));
        }
        games.close();
    }

    private static Account subscribed(String mode, int daysLeft) {
        Account account = new Account("ann@example.org", null, "ann", null, true, false, false);
        Calendar end = Calendar.getInstance();
        // The end date is today plus daysLeft, written as yyyy-MM-dd in Locale.US. The start date
        // is today.
        end.add(Calendar.DAY_OF_MONTH, daysLeft);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        account.setSubscription(mode, format.format(new Date()), format.format(end.getTime()));
        return account;
    }

    private void saveAccount(Account account) {
        account.setUserId(7);
        // Saved to default preferences, where the tab and account() read it.
        account.saveAccount(prefs());
    }

    private Account account() {
        return Account.loadAccount(prefs());
    }

    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }
}
