/*
 * Checks three building blocks the legacy menu rests on, without starting the menu: how
 * GenericServerRequestAsyncTask reports a refused or unreachable request, how BadgeView keeps one
 * badge per target view, and how Trophy awards and prunes a person's rows. Caller records every
 * callback as a string, so a whole sequence of reports can be compared at once. The trophy test
 * writes results through ExtractorGames and a row straight into the trophy table through
 * DatabaseHelper, then reads both back.
 */
package legacy;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dynseo.games.legacy.common.dao.ExtractorGames;
import com.dynseo.games.legacy.common.models.Result;
import com.dynseo.games.legacy.common.models.Score;
import com.dynseo.games.legacy.common.models.Trophy;
import com.dynseo.games.legacy.common.server.GenericServerRequestAsyncTask;
import com.dynseo.stimart.common.dao.DatabaseHelper;
import com.dynseo.stimart.papy.R;
import com.dynseolibrary.notification.BadgeView;
import com.dynseolibrary.platform.server.GenericServerRequestAsyncTaskInterface;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StandInServer;
import support.Screens;

/**
 * The rules the legacy menu rests on: server request failures, badges shared by a target, and
 * trophies won and made obsolete.
 */
@RunWith(RobolectricTestRunner.class)
public class LegacyRulesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Records each callback in call order as one string: success or error, followed by the request
     * name or the HTTP code.
     */
    private static class Caller implements GenericServerRequestAsyncTaskInterface {
        final List<String> reports = new ArrayList<>();

        @Override
        public void onAsyncTaskSuccess(String requestName, JSONObject json) {
            reports.add("success " + requestName);
        }

        @Override
        public void onError(String callType) {
            reports.add("error " + callType);
        }

        @Override
        public void onError(int errorCode) {
            reports.add("error " + errorCode);
        }
    }

    /**
     * Runs the task on the thread pool so it does real network work, then polls up to 100 times,
     * 50 ms apart, idling the main looper where callbacks are delivered, until the first report
     * arrives; a timeout returns quietly, leaving an empty report list for the assertions to
     * catch.
     */
    private static void request(Caller caller, String name, String url) throws InterruptedException {
        new GenericServerRequestAsyncTask(caller, name, url).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        for (int i = 0; i < 100 && caller.reports.size() < 1; i++) {
            Thread.sleep(50);
            Screens.idle();
        }
    }

    @Test
    public void failedRequestsReachOnError() throws Exception {
        StandInServer server = StandInServer.start();
        Caller refused = new Caller();
        // A GET with no JSON body is refused by the stand-in with 400.
        request(refused, "login", server.getUrl() + "account/login");
        // Stopping the server before the second request leaves its address unreachable, so that
        // request fails with no HTTP status at all.
        server.stop();
        Caller unreachable = new Caller();
        request(unreachable, "waitingGames", server.getUrl() + "games/waiting?groupId=P1&userId=1");

        // A refused request reports its status code through onError(int); an unreachable one
        // reports its request name through onError(String).
        assertEquals("[error 400]", refused.reports.toString());
        assertEquals("[error waitingGames]", unreachable.reports.toString());
    }

    @Test
    public void aTargetKeepsOneBadgeWhateverBadgeViewUpdatesIt() {
        RelativeLayout layout = new RelativeLayout(context);
        View target = new View(context);
        target.setId(R.id.icon_multiplayer);
        layout.addView(target);

        // Two separate BadgeView instances update the same target, first with a count of 3, then
        // with 0.
        new BadgeView(context, layout).createOrUpdateNumberBadgeOnView(3, target, false, 0, 0, false);
        new BadgeView(context, layout).createOrUpdateNumberBadgeOnView(0, target, false, 0, 0, false);

        // The layout holds only the target and one badge, so the second instance updated the first
        // one's badge instead of adding another; a zero count keeps the text 0 but hides the
        // badge.
        assertEquals(2, layout.getChildCount());
        TextView badge = (TextView) layout.getChildAt(1);
        assertEquals("0", badge.getText().toString());
        assertEquals(View.GONE, badge.getVisibility());
    }

    @Test
    public void trophiesFollowTheGamesPlayedAndObsoleteOnesGo() {
        ExtractorGames games = new ExtractorGames(context);
        games.open();
        // Ten results for person 4, enough for the ten-games trophy but not the hundred-games one.
        for (int i = 0; i < 10; i++) {
            games.insertResult(new Result(4, 2, new Score(i), new Date()));
        }
        games.close();
        // A trophy row under a name the trophy list does not know, marked awarded to person 4.
        SQLiteDatabase db = new DatabaseHelper(context).getWritableDatabase();
        ContentValues obsolete = new ContentValues();
        obsolete.put(DatabaseHelper.TROPHY_PERSON_ID, 4);
        obsolete.put(DatabaseHelper.TROPHY_NAME, "RETIRED");
        obsolete.put(DatabaseHelper.TROPHY_AWARDED, 1);
        db.insert(DatabaseHelper.TABLE_TROPHY, null, obsolete);

        // Awarding runs first so the known trophies exist and reflect the ten games; removal then
        // drops the unknown row, leaving one row per known trophy.
        Trophy.initializeAwardedTrophies(context, 4);
        Trophy.removeObsoleteTrophies(context, 4);

        List<String> shown = new ArrayList<>();
        for (Trophy trophy : Trophy.getTrophies(context, 4)) {
            shown.add(context.getString(trophy.getTitleId()) + " " + trophy.isAwarded());
        }
        // Titles and awarded flags come back in getTrophies order, with only the hundred-games
        // trophy not yet won.
        assertEquals("[First game played true, Ten games played true, A hundred games played false]", shown.toString());
        assertEquals(3, DatabaseUtils.queryNumEntries(db, DatabaseHelper.TABLE_TROPHY));
    }
}
