/*
 * Checks the settings rows that exchange data with a StandInServer: "Sync data" sends this
 * device's people and results and merges in those the server already holds for the account, and
 * "Update content" downloads resource files. The test first saves a logged-in account and seeds
 * both sides, then clicks the rows and waits for the synchroDate and synchroResDate preferences.
 * After that it compares the server, the local databases and the file system, and finally reads
 * both dates from the Information row of a new settings screen.
 */
package signup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import com.dynseo.games.legacy.common.dao.ExtractorGames;
import com.dynseo.games.legacy.common.models.Result;
import com.dynseo.games.legacy.common.models.Score;
import com.dynseo.games.legacy.common.utils.StimartConnectionConstants;
import com.dynseo.stimart.common.activities.SettingsActivity;
import com.dynseo.stimart.common.dao.Extractor;
import com.dynseo.stimart.common.models.Person;
import com.dynseolibrary.account.Account;
import com.dynseolibrary.platform.server.Http;
import com.dynseolibrary.tools.Tools;

import java.io.File;
import java.nio.file.Files;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StandInServer;
import support.Screens;

/**
 * The "Sync data" and "Update content" rows of the settings tab, against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    @Test
    public void syncDataAndUpdateContentExchangeWithTheServerAndShowTheirDates() throws Exception {
        StandInServer server = StandInServer.start();
        StimartConnectionConstants.setServerUrl(server.getUrl());
        // The server assigns the userId; it is then saved locally so the app syncs as this
        // account.
        int userId = Http.postJson(server.getUrl() + "account/create", new JSONObject().put("type", "INDIVIDUAL")
                .put("email", "bo@example.org").put("password", "secret1").put("pseudo", "bo")).getInt("userId");
        Account account = new Account("bo@example.org", null, "bo", null, true, false, false);
        account.setUserId(userId);
        account.saveAccount(prefs);
        // this device: Lou played once; another device of the account sent Max and his result
        Extractor extractor = new Extractor(app);
        ExtractorGames extractorGames = new ExtractorGames(app);
        extractor.open();
        extractorGames.open();
        Person lou = new Person("Lou", null);
        extractor.insertPerson(lou);
        extractorGames.insertResult(new Result(lou.getId(), 2, new Score(7), new Date(1000)));
        // Max and his result, which has score1 5, exist only on the server and are linked through
        // localId 1.
        Http.postJson(server.getUrl() + "sync/data", new JSONObject().put("userId", userId)
                .put("persons", new JSONArray().put(new JSONObject().put("localId", 1).put("firstName", "Max")))
                .put("results", new JSONArray().put(new JSONObject().put("personLocalId", 1)
                        .put("gameNumber", 33).put("score1", 5).put("creationDate", 2000))));
        // Registers tip.txt on the server with this JSON as its content, for "Update content" to
        // download.
        Http.postJson(server.getUrl() + "resources/tip.txt", new JSONObject().put("tip", "drink water"));

        View root = Screens.start(SettingsActivity.class).findViewById(android.R.id.content);
        Screens.click(root, "Update");
        Screens.click(root, "Sync data");
        SignUpTest.waitFor(() -> !prefs.getString("synchroDate", "").isEmpty());

        // Max already holds index 0 on the server, so Lou's upload lands at index 1.
        assertEquals("Lou", server.getPersons(userId).get(1).getString("firstName"));
        assertEquals(2, server.getResults(userId).length());
        List<Person> persons = extractor.getAllPersons();
        // Lou is already at index 0 locally, so Max is added after him.
        assertEquals("Max", persons.get(1).getFirstName());
        assertEquals(5, extractorGames.getResults(persons.get(1).getId(), null).get(0).getScore().getScore1());
        // Lou still has exactly one result, so his own upload is not merged back as a duplicate.
        assertEquals(1, extractorGames.getResults(lou.getId(), null).size());

        Screens.click(root, "Update content");
        SignUpTest.waitFor(() -> !prefs.getString("synchroResDate", "").isEmpty());
        // Downloaded resources are stored under resources/images in the app's files directory,
        // byte for byte as posted.
        File tip = new File(app.getFilesDir(), "resources/images/tip.txt");
        assertEquals("{\"tip\":\"drink water\"}", new String(Files.readAllBytes(tip.toPath()), "UTF-8"));

        // A new settings screen is started so the Information row shows the two dates saved by the
        // earlier clicks.
        View again = Screens.start(SettingsActivity.class).findViewById(android.R.id.content);
        Screens.click(again, "Information");
        String shown = Screens.texts(again).toString();
        assertTrue(shown, shown.contains(Tools.formattedAsDateTime(prefs.getString("synchroDate", ""))));
        assertTrue(shown, shown.contains(Tools.formattedAsDateTime(prefs.getString("synchroResDate", ""))));
        extractorGames.close();
        extractor.close();
        server.stop();
    }
}
