/*
 * Robolectric tests that save accounts to the default shared preferences and load them back. From
 * these they check the subscription row's text and visibility as computed by ComposerUtils. Each
 * account goes through a save and load cycle, so every check sees the persisted state rather than
 * the object built in the test. The data tests write results and saved game info into the games
 * database, then check the per-person play counts with and without a day window, and check that
 * saved game info is replaced rather than added.
 */
package data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.dynseo.games.R;
import com.dynseo.games.legacy.common.dao.ExtractorGames;
import com.dynseo.games.legacy.common.models.Result;
import com.dynseo.games.legacy.common.models.Score;
import com.dynseo.stimart.common.models.GamePersonInfo;
import com.dynseo.stimart.common.models.Person;
import com.dynseolibrary.account.Account;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import utils.ComposerUtils;

/**
 * The account's subscription checks as the subscription row uses them, and the play counts and
 * saved games that the games tab reads.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountAndDataRulesTest {

    /**
     * The Robolectric application supplies the string resources and the default shared
     * preferences.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void subscriptionRowTextFollowsModeAndEndDate() {
        // With 5 days left, a subscription shows the expires-soon text with "5" filled in.
        assertEquals(String.format(context.getString(R.string.title_subscription_expired_soon), "5"),
                ComposerUtils.getSubscriptionInfo(account(Account.MODE_SUBSCRIPTION, 5), context).getTitle());
        // Ending today counts as expired.
        assertEquals(context.getString(R.string.title_subscription_expired_mode),
                ComposerUtils.getSubscriptionInfo(account(Account.MODE_SUBSCRIPTION, 0), context).getTitle());
        // A visit shows its own text with the days left, here 3; with its end at -1 day it reads
        // as expired, like a subscription.
        assertEquals(String.format(context.getString(R.string.title_visit_mode), "3"),
                ComposerUtils.getSubscriptionInfo(account(Account.MODE_VISIT, 3), context).getTitle());
        assertEquals(context.getString(R.string.title_subscription_expired_mode),
                ComposerUtils.getSubscriptionInfo(account(Account.MODE_VISIT, -1), context).getTitle());
    }

    @Test
    public void subscriptionRowHidesOnlyForASubscriptionValidThirtyDaysOrPaidInTheStore() {
        // 31 days hides the row and 30 does not, so more than thirty days is needed; passing true
        // as the first argument keeps the row shown.
        assertTrue(ComposerUtils.shouldHideSubscriptionInfo(false, account(Account.MODE_SUBSCRIPTION, 31)));
        assertFalse(ComposerUtils.shouldHideSubscriptionInfo(false, account(Account.MODE_SUBSCRIPTION, 30)));
        assertFalse(ComposerUtils.shouldHideSubscriptionInfo(true, account(Account.MODE_SUBSCRIPTION, 31)));
        // A visit with 60 days left stays shown.
        assertFalse(ComposerUtils.shouldHideSubscriptionInfo(false, account(Account.MODE_VISIT, 60)));

        Account paid = account(Account.MODE_SUBSCRIPTION, 2);
        // A purchase token hides the row even with only 2 days left; after setSubscription with a
        // null mode and empty dates, the row shows again.
        paid.setPurchaseToken("token-1");
        assertTrue(ComposerUtils.shouldHideSubscriptionInfo(false, reload(paid)));
        paid.setSubscription(null, "", "");
        assertFalse(ComposerUtils.shouldHideSubscriptionInfo(false, reload(paid)));
    }

    @Test
    public void aFreshInstallHasNoAccountUntilOneIsSaved() {
        Account fresh = Account.loadAccount(prefs());
        // An account loaded from empty preferences has user id -1, reports no account, and has no
        // valid date.
        assertEquals(-1, fresh.getUserId());
        assertTrue(fresh.hasNoAccount(context));
        assertFalse(fresh.isDateValid(0));

        Account signedUp = new Account("Home", "NURSING_HOME", "Lyon", "69000", "0100", "a@example.org", "secret", null, false, true, false);
        signedUp.setUserId(12);
        // After a save and load, the institution fields come back but the password does not.
        Account saved = reload(signedUp);
        assertFalse(saved.hasNoAccount(context));
        assertEquals("Home", saved.getInstitutionOrPseudo());
        assertEquals("NURSING_HOME", saved.getInstitutionType());
        assertNull(saved.getPassword());
    }

    @Test
    public void playsAreCountedPerPersonMostPlayedFirstAndSavedGamesReplaced() {
        ExtractorGames games = new ExtractorGames(context);
        games.open();
        // Eight days back puts those plays outside a seven-day window.
        long eightDaysAgo = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(8);
        play(games, 1, 25, new Date());
        play(games, 1, 2, new Date(eightDaysAgo));
        play(games, 1, 2, new Date(eightDaysAgo));
        play(games, 1, 33, new Date());
        play(games, 1, 33, new Date());
        play(games, 2, 25, new Date());
        play(games, 2, 25, new Date());
        play(games, 2, 25, new Date());
        // The two rows are game numbers and their play counts. Person 1 played 2 twice, 33 twice
        // and 25 once; person 2's three plays of 25 are not counted.
        assertArrayEquals(new int[][]{{2, 33, 25}, {2, 2, 1}}, games.getNbPlaysPerGames(1, -1));
        // With a window of 7 days, the two old plays of game 2 drop out, leaving 33 and 25.
        assertArrayEquals(new int[][]{{33, 25}, {2, 1}}, games.getNbPlaysPerGames(1, 7));
        // A person with no plays gets two empty rows.
        assertArrayEquals(new int[][]{{}, {}}, games.getNbPlaysPerGames(3, -1));

        Person ann = new Person(1, null, "Ann", null, null);
        games.saveGamePersonInfo(new GamePersonInfo(1, 2, "grid", null));
        // A second save for the same person and game replaces both infos rather than adding
        // another entry.
        games.saveGamePersonInfo(new GamePersonInfo(1, 2, "grid 2", "time"));
        assertEquals("grid 2", games.getGamePersonInfo(ann, 2).getInfo1());
        assertEquals("time", games.getGamePersonInfo(ann, 2).getInfo2());
        // Lookups match both person and game, so game 33 for person 1, or game 2 for person 2,
        // gives null.
        assertNull(games.getGamePersonInfo(ann, 33));
        assertNull(games.getGamePersonInfo(new Person(2, null, "Bob", null, null), 2));
        games.close();
    }

    private static void play(ExtractorGames games, int personId, int gameNumber, Date date) {
        games.insertResult(new Result(personId, gameNumber, new Score(10), date));
    }

    /**
     * Builds an account of the given mode that starts today and ends daysLeft days from now, then
     * saves and reloads it; a negative daysLeft puts the end in the past.
     */
    private Account account(String mode, int daysLeft) {
        Account account = new Account("ann@example.org", "secret", "ann", null, true, false, false);
        Calendar end = Calendar.getInstance();
        end.add(Calendar.DAY_OF_MONTH, daysLeft);
        // The US locale keeps the yyyy-MM-dd digits in ASCII whatever the default locale is.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        account.setSubscription(mode, format.format(new Date()), format.format(end.getTime()));
        return reload(account);
    }

    /**
     * Saves to and loads from the same default preferences, and returns the loaded copy.
     */
    private Account reload(Account account) {
        account.saveAccount(prefs());
        return Account.loadAccount(prefs());
    }

    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }
}
