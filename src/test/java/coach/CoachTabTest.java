/*
 * Robolectric tests that start the menu activity, switch to the coach tab at position 1, and read
 * the screen back as a list of texts through the Screens helper. Most checks find a header text
 * and compare the texts that follow it. The recommendation test stores a person and opens the tab
 * again so that the profile section appears. The @After method clears the static current person so
 * the next test starts without one. The last test switches tabs back and forth so the coach screen
 * is composed again while a tip sheet is open.
 */
package coach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;

import com.dynseo.games.legacy.common.models.Game;
import com.dynseo.stimart.common.dao.Extractor;
import com.dynseo.stimart.common.models.Person;
import com.dynseo.stimart.papy.R;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import features.game_parameters.GameParameters;
import legacy.MenuAppliActivity;
import support.Screens;

/**
 * The coach tab as the launcher shows it: daily tip, recommendations, cognitive functions and
 * healthy tips (a tall screen, so that every item is laid out).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w2000dp-h3000dp")
public class CoachTabTest {

    /** The English tips of good_habits, in file order. */
    private static final List<String> TIPS = Arrays.asList("Keep regular hours", "Drink water", "Walk every day",
            "Call a friend", "Eat fish twice a week", "Put screens away");

    /**
     * Set by openCoach; openTab reads the tab bar and the window of this activity.
     */
    private MenuAppliActivity activity;

    @After
    public void noPerson() {
        Person.currentPerson = null;
    }

    /**
     * Selects the tab at a position and lets queued work run so its screen is built. It then
     * returns the window's root view, so any text in the tab can be searched.
     */
    private View openTab(int position) {
        ((TabLayout) activity.findViewById(R.id.menu_tabs)).getTabAt(position).select();
        Screens.idle();
        return activity.getWindow().getDecorView();
    }

    private View openCoach() {
        activity = Screens.start(MenuAppliActivity.class);
        return openTab(1);
    }

    /**
     * Returns the text just after the first occurrence of text; for ["Tip of the day", "Drink
     * water"] it returns "Drink water". If text is absent, indexOf gives -1 and the first text is
     * returned.
     */
    private static String after(List<String> texts, String text) {
        return texts.get(texts.indexOf(text) + 1);
    }

    @Test
    public void bannerShowsTodaysTipAndOpensItInTheSheet() {
        View coach = openCoach();
        // The tip is chosen by day of year modulo the six tips: on day 40, 40 % 6 = 4 selects "Eat
        // fish twice a week".
        String today = TIPS.get(Calendar.getInstance().get(Calendar.DAY_OF_YEAR) % TIPS.size());
        assertEquals(today, after(Screens.texts(coach), "Tip of the day"));

        Screens.click(coach, today);
        List<String> sheet = Screens.texts(Screens.latestDialog());
        assertEquals(today, sheet.get(0));
        assertEquals(2, sheet.size());
    }

    @Test
    public void recommendationsGiveOneUnusedGamePerFunctionOnlyForAPerson() {
        // On the first start there is no current person.
        assertFalse(Screens.texts(openCoach()).contains("Recommended by Memory Coach"));

        Person person = new Person("Ann", null);
        Extractor extractor = new Extractor(activity);
        extractor.open();
        extractor.insertPerson(person);
        extractor.close();
        Person.currentPerson = person;
        // The tab is composed again after the person is made current, so the new screen sees that
        // person.
        List<String> texts = Screens.texts(openCoach());
        // The ten texts after the header are five pairs: a game title, then its function name.
        int first = texts.indexOf("Games chosen for this profile") + 1;
        // Attention's most intense game (Memory) is taken already, so its next one is recommended.
        assertEquals(Arrays.asList("Memory", "Working memory", "Calculus", "Attention", "Sudoku", "Reasoning",
                "Puzzle", "Visual and spatial skills", "Quiz", "Language"), texts.subList(first, first + 10));
    }

    @Test
    public void aFunctionListsItsGamesMostIntenseFirstAndAGameOpens() {
        View coach = openCoach();
        Screens.click(coach, "Attention");
        View list = Screens.latestDialog();
        List<String> texts = Screens.texts(list);
        // The dialog's last three texts are the function's games, in the order the sheet lists
        // them.
        assertEquals(Arrays.asList("Memory", "Calculus", "Sudoku"), texts.subList(texts.size() - 3, texts.size()));

        Screens.click(list, "Calculus");
        // Tapping a game makes it the current game and records an intent for the parameters
        // screen, read from the shadow's next started activity.
        assertSame(Game.CALCULUS, Game.currentGame);
        assertEquals(GameParameters.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void healthyTipsListTheTipsOpenOneAndSeeAllListsThemAll() {
        View coach = openCoach();
        List<String> texts = Screens.texts(coach);
        int first = texts.indexOf("Small habits for a healthy mind") + 1;
        for (int i = 0; i < TIPS.size(); i++) {
            // Each tip is followed by one other text, so tip i sits at first + 2 * i; tip 3 is at
            // first + 6.
            assertEquals(TIPS.get(i), texts.get(first + 2 * i));
        }

        Screens.click(coach, "Put screens away");
        assertEquals(Arrays.asList("Put screens away", "Stop screens an hour before bed to fall asleep more easily."),
                Screens.texts(Screens.latestDialog()));
        // The tip sheet is closed and queued work is run before the next tap, so See all opens its
        // own dialog.
        ShadowDialog.getLatestDialog().dismiss();
        Screens.idle();

        Screens.click(coach, "See all");
        assertTrue(Screens.texts(Screens.latestDialog()).containsAll(TIPS));
    }

    @Test
    public void anOpenTipShowsAgainWhenTheTabIsComposedAgainUntilClosed() {
        openCoach();
        Screens.click(activity.getWindow().getDecorView(), "Drink water");
        Dialog first = ShadowDialog.getLatestDialog();

        // Tracks the sheet expected on screen across each recomposition.
        Dialog shown = first;
        // Twice: the closing of the sheet replaced must not forget the one that replaced it.
        for (int i = 0; i < 2; i++) {
            openTab(0);
            openTab(1);
            // Each recomposition shows a new dialog with the same tip and closes the one it
            // replaces.
            assertNotSame(shown, ShadowDialog.getLatestDialog());
            assertFalse(shown.isShowing());
            shown = ShadowDialog.getLatestDialog();
            assertEquals("Drink water", Screens.texts(Screens.latestDialog()).get(0));
        }

        // Once the user closes the sheet, composing the tab again opens no dialog, so the latest
        // dialog is still the closed one.
        shown.dismiss();
        Screens.idle();
        openTab(0);
        openTab(1);
        assertSame(shown, ShadowDialog.getLatestDialog());
    }
}
