/*
 * Robolectric tests of the mood sheet, with a stored person as the current person. Each tap opens
 * a fresh MoodBottomSheet on the activity's MenuViewModel, checks the six mood words in order, and
 * taps one. It then checks that the sheet closed and reads all of the person's results back from
 * the games database. ComposerUtils is constructed in setup, before getMood is called.
 */
package coach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import com.dynseo.games.legacy.common.dao.ExtractorGames;
import com.dynseo.games.legacy.common.models.Result;
import com.dynseo.games.legacy.common.models.Score;
import com.dynseo.games.presentation.menu.viewmodel.MenuViewModel;
import com.dynseo.stimart.common.dao.Extractor;
import com.dynseo.stimart.common.models.Person;
import com.dynseo.stimart.papy.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import features.moods.MoodBottomSheet;
import legacy.MenuAppliActivity;
import presentation.menu.models.MoodAttr;
import support.Screens;
import utils.ComposerUtils;

/**
 * The mood sheet: a tap records the mood for the current person, and ComposerUtils.getMood reads
 * it back.
 */
@RunWith(RobolectricTestRunner.class)
public class MoodSheetTest {

    /**
     * The mood words in the order the sheet shows them; taps find a mood by this text.
     */
    private static final List<String> MOODS = Arrays.asList("Awesome", "Good", "OK", "Bored", "Bad", "Terrible");

    private MenuAppliActivity activity;
    private Person person;

    @Before
    public void aPersonPlays() {
        activity = Screens.start(MenuAppliActivity.class);
        person = new Person("Ann", null);
        Extractor extractor = new Extractor(activity);
        extractor.open();
        extractor.insertPerson(person);
        extractor.close();
        Person.currentPerson = person;
        // getMood is called statically, but an instance is built here first; the object is not
        // kept.
        new ComposerUtils(activity);
    }

    @After
    public void noPerson() {
        Person.currentPerson = null;
    }

    /** Opens the sheet, taps the mood word and gives the person's results. */
    private List<Result> tap(String mood) {
        MoodBottomSheet sheet = new MoodBottomSheet(activity, new ViewModelProvider(activity).get(MenuViewModel.class));
        sheet.show();
        Screens.idle();
        View shown = Screens.latestDialog();
        assertEquals(MOODS, Screens.texts(shown));
        Screens.click(shown, mood);
        assertFalse(sheet.isShowing());
        ExtractorGames extractor = new ExtractorGames(activity);
        extractor.open();
        // A null second argument is used to fetch every result of the person; the tests expect
        // them in insertion order.
        List<Result> results = extractor.getResults(person.getId(), null);
        extractor.close();
        return results;
    }

    @Test
    public void goodIsRecordedAsFiveAndReadBackAsTheGoodMood() {
        Date before = new Date();
        List<Result> results = tap("Good");
        assertEquals(1, results.size());
        assertEquals(5, results.get(0).getScore().getScore1());

        // getMood maps the stored score back to the colour, picture and word, and carries over the
        // result's creation date.
        MoodAttr mood = ComposerUtils.getMood(results.get(0));
        assertEquals(R.color.mood_color2, mood.getColor());
        assertEquals(R.drawable.mood_good, mood.getImage());
        assertEquals("Good", mood.getText());
        assertEquals(results.get(0).getCreationDate(), mood.getCreationDate());
        // The date is taken at the tap, so it is not earlier than the time noted before tapping.
        assertFalse(mood.getCreationDate().before(before));
    }

    @Test
    public void everyMoodReadsBackAsTheWordTappedAndIsNoPlay() {
        for (int i = 0; i < MOODS.size(); i++) {
            // Results pile up across taps within the test, so after tapping mood i the list holds
            // i + 1 results and the newest is at index i.
            List<Result> results = tap(MOODS.get(i));
            assertEquals(MOODS.get(i), ComposerUtils.getMood(results.get(i)).getText());
        }
        ExtractorGames extractor = new ExtractorGames(activity);
        extractor.open();
        // Moods are stored under the mood game number, yet the play count over all days (-1) lists
        // no game at all.
        assertEquals(0, extractor.getNbPlaysPerGames(person.getId(), -1)[0].length);
        extractor.close();
    }

    @Test
    public void noMoodForNoResultOrAScoreOutsideTheScale() {
        assertNull(ComposerUtils.getMood(null));
        // A mood result whose score of 7 lies outside the scale gives null, as a missing result
        // does.
        assertNull(ComposerUtils.getMood(new Result(person.getId(), Result.MOOD_GAME_NUMBER, new Score(7), new Date())));
    }
}
