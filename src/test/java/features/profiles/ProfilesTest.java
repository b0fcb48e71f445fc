/*
 * Drives the launcher menu under Robolectric to check two things: the profile badge on the tab
 * content opens a sheet of stored persons, and choosing one recomposes the games tab for that
 * person. Persons are stored through Extractor and saved games through ExtractorGames before the
 * activity starts, since the menu reads them when it builds its sections. The static
 * Person.currentPerson is the state the tests set and read. The helpers find a section view by its
 * SectionTag and resolve a game title from its mnemonic.
 */
package features.profiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dynseo.games.legacy.common.dao.ExtractorGames;
import com.dynseo.games.legacy.common.models.Game;
import com.dynseo.games.presentation.menu.SectionTag;
import com.dynseo.stimart.common.dao.Extractor;
import com.dynseo.stimart.common.models.GamePersonInfo;
import com.dynseo.stimart.common.models.Person;
import com.dynseo.stimart.papy.R;
import com.google.android.material.tabs.TabLayout;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import legacy.MenuAppliActivity;
import support.Screens;

/**
 * The profile badge of the tabs opens the profiles sheet; choosing a person composes the tabs
 * for it.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfilesTest {

    /**
     * The Robolectric application context, used to open the databases and to resolve the string
     * resources the assertions compare against.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Runs both before and after each test because Person.currentPerson is static and would
     * otherwise carry one test's chosen person into the next.
     */
    @Before
    @After
    public void reset() {
        Person.currentPerson = null;
    }

    @Test
    public void choosingAPersonInTheSheetComposesTheGamesTabForIt() {
        // Ann favours only SUDOKU while Bob favours PUZZLE and WALKER, so the favourite section's
        // titles change visibly when the person switches.
        Person ann = store("Ann", "avatar_1", Collections.singletonList("SUDOKU"));
        Person bob = store("Bob", "avatar_2", Arrays.asList("PUZZLE", "WALKER"));
        ExtractorGames games = new ExtractorGames(context);
        games.open();
        // Bob has a saved SUDOKU game with both fields set and a WALKER game whose last field is
        // null; the assertions below expect only SUDOKU among the games to resume.
        games.saveGamePersonInfo(new GamePersonInfo(bob.getId(), Game.SUDOKU.number, "grid", "time"));
        games.saveGamePersonInfo(new GamePersonInfo(bob.getId(), Game.WALKER.number, "board", null));
        games.close();
        // Ann is current before the activity starts, so the first composition of the favourite
        // section holds her SUDOKU title.
        Person.currentPerson = ann;
        View tab = Screens.start(MenuAppliActivity.class).findViewById(R.id.menu_tab_content);
        assertTrue(Screens.texts(section(tab, SectionTag.FAVORITE_SECTION)).contains(title("SUDOKU")));

        // Clicking the frame container opens the profiles sheet; idling the main looper lets the
        // dialog show before it is read.
        tab.findViewById(R.id.frame_container).performClick();
        Screens.idle();
        View sheet = Screens.latestDialog();
        assertTrue(Screens.texts(sheet).containsAll(Arrays.asList("Ann", "Bob")));
        Screens.click(sheet, "Bob");

        // Bob is now current, and the profile button, the favourite section and the resume section
        // are rebuilt for him without restarting the activity; the favourite section lists its
        // header formatted with his name, then his favourites in stored order.
        assertEquals(bob.getId(), Person.currentPerson.getId());
        assertEquals("Bob", ((TextView) tab.getRootView().findViewById(R.id.menu_button_profile)).getText().toString());
        assertEquals(Arrays.asList(String.format(context.getString(R.string.user_favorite_games), "Bob"), title("PUZZLE"), title("WALKER")),
                Screens.texts(section(tab, SectionTag.FAVORITE_SECTION)));
        List<String> toResume = Screens.texts(section(tab, SectionTag.GAME_TO_RESUME));
        assertTrue(toResume.contains(title("SUDOKU")));
        assertFalse(toResume.contains(title("WALKER")));
        // The badge image must come from Bob's icon, avatar_2, which the shadow drawable records
        // as the resource id it was created from.
        ImageView badge = tab.findViewById(R.id.img);
        assertEquals(R.drawable.avatar_2, shadowOf(badge.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void withNoPersonThePersonalSectionsAreHiddenAndTheSheetSaysSo() {
        // No person was set, so the menu is composed with nobody chosen.
        MenuAppliActivity activity = Screens.start(MenuAppliActivity.class);
        View tab = activity.findViewById(R.id.menu_tab_content);
        // Each personal section must exist in the tab, as section asserts, yet not be VISIBLE; the
        // tag name serves as the failure message.
        for (SectionTag tag : Arrays.asList(SectionTag.FAVORITE_SECTION, SectionTag.MOST_PLAYED_SECTION, SectionTag.GAME_TO_RESUME)) {
            assertNotEquals(tag.name(), View.VISIBLE, section(tab, tag).getVisibility());
        }
        tab.findViewById(R.id.frame_container).performClick();
        Screens.idle();
        // With no stored persons, the sheet shows the profiles_empty text instead of a list.
        assertTrue(Screens.texts(Screens.latestDialog()).contains(context.getString(R.string.profiles_empty)));

        ((TabLayout) activity.findViewById(R.id.menu_tabs)).getTabAt(1).select();
        Screens.idle();
        assertNotEquals(View.VISIBLE, section(activity.findViewById(R.id.menu_tab_content), SectionTag.RECOMMENDATION).getVisibility());
        assertNull(Person.currentPerson);
    }

    /**
     * Stores a person built with id -1, no server id, the given icon name and favourite game
     * mnemonics; the same object is returned so its getId() can be compared with the person chosen
     * in the sheet.
     */
    private Person store(String firstName, String icon, List<String> favourites) {
        Person person = new Person(-1, null, firstName, icon, favourites);
        Extractor extractor = new Extractor(context);
        extractor.open();
        extractor.insertPerson(person);
        extractor.close();
        return person;
    }

    /**
     * Fails with the tag's name when no view carries the tag, which keeps a missing section
     * distinct from one that is only hidden.
     */
    private static View section(View tab, SectionTag tag) {
        View list = tab.findViewWithTag(tag);
        assertTrue(tag.name(), list != null);
        return list;
    }

    /**
     * Builds the resource name from the mnemonic, so SUDOKU resolves title_game_sudoku in this
     * package's strings; an unknown mnemonic gives identifier 0, and getString then throws.
     */
    private String title(String mnemo) {
        return context.getString(context.getResources().getIdentifier("title_game_" + mnemo.toLowerCase(), "string", context.getPackageName()));
    }
}
