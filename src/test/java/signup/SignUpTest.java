/*
 * Drives account creation and login through the real settings screens in Robolectric, with
 * requests going to a StandInServer started fresh for each test. Each test opens a screen by
 * clicking row texts, fills the form fields by id, clicks the submit button and then checks three
 * things: the error dialog's text, the account the server recorded, and the account saved in the
 * default shared preferences. Error dialogs are matched against the sign_up_errors string array,
 * indexed by error code minus one. Server answers arrive in the background, so waitFor keeps
 * running the main looper until a condition holds.
 */
package signup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.dynseo.games.legacy.common.utils.StimartConnectionConstants;
import com.dynseo.games.presentation.menu.SectionTag;
import com.dynseo.stimart.common.activities.SettingsActivity;
import com.dynseo.stimart.papy.R;
import com.dynseolibrary.account.Account;
import com.dynseolibrary.platform.server.Http;
import com.dynseolibrary.tools.Tools;
import com.google.android.material.tabs.TabLayout;

import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import legacy.MenuAppliActivity;
import server.StandInServer;
import support.Screens;

/**
 * Account creation and login from the settings tab, against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest {

    /**
     * Started before and stopped after every test, so no account carries over between tests.
     */
    private StandInServer server;
    private SharedPreferences prefs;
    private String[] messages;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start();
        // Points the app's requests at this test's server; it must run before any screen starts.
        StimartConnectionConstants.setServerUrl(server.getUrl());
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // Error messages in code order; code n is messages[n - 1], so code 5 reads messages[4].
        messages = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.sign_up_errors);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** From the launcher's settings tab; back on its list, Information shows the new account and its sync. */
    @Test
    public void individualSignUpCreatesSavesAndSynchronisesTheAccount() throws Exception {
        MenuAppliActivity activity = Screens.start(MenuAppliActivity.class);
        ((TabLayout) activity.findViewById(R.id.menu_tabs)).getTabAt(2).select();
        Screens.idle();
        Screens.click(root(activity), "Create an account");
        Screens.click(root(activity), "Individual");
        fillIndividual(activity, "jo_smith", "jo@example.org", "secret1", "secret1", true, true);
        Screens.click(root(activity), "Create the account");
        // The account-connection section hides once creation has succeeded, so its GONE state
        // marks the end of the server exchange.
        waitFor(() -> root(activity).findViewWithTag(SectionTag.ACCOUNT_CONNEXION).getVisibility() == View.GONE);

        JSONObject onServer = server.getAccount("jo@example.org");
        assertEquals("jo_smith", onServer.getString("pseudo"));
        // The userId saved on the device must equal the one the server assigned.
        assertEquals(onServer.getInt("userId"), Account.loadAccount(prefs).getUserId());
        // Two back presses return from the form to the settings list, where the Information row
        // can be clicked.
        activity.getOnBackPressedDispatcher().onBackPressed();
        activity.getOnBackPressedDispatcher().onBackPressed();
        Screens.idle();
        Screens.click(root(activity), "Information");
        List<String> shown = Screens.texts(root(activity));
        // The sync date is shown formatted by Tools.formattedAsDateTime from the raw synchroDate
        // preference, so both sides are formatted the same way.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Institution or username: jo_smith", "E-mail: jo@example.org",
                "Last data sync: " + Tools.formattedAsDateTime(prefs.getString("synchroDate", "")))));
    }

    @Test
    public void individualFormShowsOneMessagePerFault() {
        Activity activity = open("Create an account", "Individual");
        // pseudo, e-mail, password, confirmation, data saving, terms -> error code
        Object[][] cases = {
                {"jo_smith", "jo@example.org", "", "", true, true, 1},
                {"jo_smith", "jo@example.org", "secret1", "secret2", true, true, 2},
                {"jo_smith", "jo@example.org", "abcde", "abcde", true, true, 5},
                {"jo_smith", "jo.example.org", "secret1", "secret1", true, true, 3},
                {"jo_smith", "jo@example.org", "secret1", "secret1", false, false, 7},
                {"jo_smith", "jo@example.org", "secret1", "secret1", true, false, 4},
                {"jo smith!", "jo@example.org", "secret1", "secret1", true, true, 8},
        };
        // The same form is reused across cases; every field is refilled each time so nothing leaks
        // from the previous case, and shownMessage closes each dialog before the next click.
        for (Object[] c : cases) {
            fillIndividual(activity, (String) c[0], (String) c[1], (String) c[2], (String) c[3], (Boolean) c[4], (Boolean) c[5]);
            Screens.click(root(activity), "Create the account");
            assertEquals(messages[(Integer) c[6] - 1], shownMessage());
        }
    }

    @Test
    public void professionalSignUpSendsTheServerCodeOfTheChosenType() throws Exception {
        Activity activity = open("Create an account", "Professional");
        NumberPicker picker = activity.findViewById(R.id.input_institution_type);
        String[] types = activity.getResources().getStringArray(R.array.institution_type_pro_table);
        // Displayed value 0 is the prompt, so displayed value i shows types[i - 1]; for example,
        // value 2 shows types[1]. The maximum value therefore equals types.length.
        assertEquals(activity.getString(R.string.institution_type), picker.getDisplayedValues()[0]);
        assertEquals(types[1], picker.getDisplayedValues()[2]);
        assertEquals(types.length, picker.getMaxValue());

        fillProfessional(activity, "secret1", true, true);
        Screens.click(root(activity), "Create the account");
        // With the picker still on the prompt, the form shows code 6 (messages[5]).
        assertEquals(messages[5], shownMessage());

        // Value 2 selects types[1], so the server must receive the entry at index 1 of the
        // server-code table rather than the label.
        picker.setValue(2);
        Screens.click(root(activity), "Create the account");
        waitFor(() -> server.getAccount("home@example.org") != null);
        String code = activity.getResources().getStringArray(R.array.institution_type_pro_server_table)[1];
        assertEquals(code, server.getAccount("home@example.org").getString("institutionType"));
        // The account is saved locally only once the sync date is set, so the code is read after
        // that.
        waitFor(() -> !prefs.getString("synchroDate", "").isEmpty());
        assertEquals(code, Account.loadAccount(prefs).getInstitutionType());
    }

    /** The professional form checks the terms before the data saving, the individual one after. */
    @Test
    public void professionalFormChecksInItsOwnOrder() {
        Activity activity = open("Create an account", "Professional");
        // The terms are checked before the data saving here: with both switches off the code is 4,
        // while the individual form gives 7 for the same input.
        Object[][] cases = {{"", true, true, 1}, {"abcde", true, true, 5}, {"secret1", false, false, 4}, {"secret1", false, true, 7}};
        for (Object[] c : cases) {
            fillProfessional(activity, (String) c[0], (Boolean) c[1], (Boolean) c[2]);
            Screens.click(root(activity), "Create the account");
            assertEquals(messages[(Integer) c[3] - 1], shownMessage());
        }
    }

    @Test
    public void loginLoadsTheAccountOnlyWithTheRightPassword() throws Exception {
        // The account is created directly over HTTP, so only the login screen is exercised.
        Http.postJson(server.getUrl() + "account/create", new JSONObject().put("type", "INDIVIDUAL")
                .put("email", "ann@example.org").put("password", "secret1").put("pseudo", "ann"));
        Activity activity = open("Log in");
        type(activity, R.id.input_connect_email, "ann@example.org");
        type(activity, R.id.input_connect_password, "wrong12");
        Screens.click(root(activity), "Connect");
        assertEquals(messages[9], shownMessage());
        // A refused login leaves no saved account, which loadAccount reports as userId -1.
        assertEquals(-1, Account.loadAccount(prefs).getUserId());

        type(activity, R.id.input_connect_password, "secret1");
        Screens.click(root(activity), "Connect");
        // A successful login ends with a sync, so the account is read only after synchroDate is
        // set.
        waitFor(() -> !prefs.getString("synchroDate", "").isEmpty());
        Account account = Account.loadAccount(prefs);
        assertEquals(server.getAccount("ann@example.org").getInt("userId"), account.getUserId());
        assertEquals("ann", account.getPseudo());
    }

    /** An e-mail the server knows and a server that cannot be reached have their own messages. */
    @Test
    public void serverRefusalsShowTheirMessages() throws Exception {
        // Pre-registers the e-mail so the form's request is refused as a known address (code 9).
        Http.postJson(server.getUrl() + "account/create", new JSONObject().put("email", "jo@example.org").put("password", "x"));
        Activity activity = open("Create an account", "Individual");
        fillIndividual(activity, "jo_smith", "jo@example.org", "secret1", "secret1", true, true);
        Screens.click(root(activity), "Create the account");
        assertEquals(messages[8], shownMessage());
        // With the server stopped, the same click yields the unreachable-server message (code 11)
        // instead.
        server.stop();
        Screens.click(root(activity), "Create the account");
        assertEquals(messages[10], shownMessage());
        assertEquals(-1, Account.loadAccount(prefs).getUserId());
    }

    /* ---- helpers ---- */

    private static Activity open(String... rows) {
        // Each call starts a new SettingsActivity, then clicks the given row texts in order, such
        // as "Create an account" and then "Individual".
        Activity activity = Screens.start(SettingsActivity.class);
        for (String row : rows) {
            Screens.click(root(activity), row);
        }
        return activity;
    }

    private static View root(Activity activity) {
        // The content frame holds only the activity's own layout, so text searches stay within it.
        return activity.findViewById(android.R.id.content);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void check(Activity activity, int id, boolean checked) {
        ((Checkable) activity.findViewById(id)).setChecked(checked);
    }

    private static void fillIndividual(Activity activity, String pseudo, String email, String password,
                                       String confirmation, boolean dataSave, boolean terms) {
        type(activity, R.id.input_connect_pseudo, pseudo);
        type(activity, R.id.input_connect_email, email);
        type(activity, R.id.input_connect_password, password);
        type(activity, R.id.input_connect_confirm_password, confirmation);
        check(activity, R.id.switch_data_save, dataSave);
        check(activity, R.id.switch_terms, terms);
    }

    /**
     * The password goes into both fields, so these cases never produce a mismatch; the fixed
     * e-mail is the one the professional test looks up on the server.
     */
    private static void fillProfessional(Activity activity, String password, boolean dataSave, boolean terms) {
        type(activity, R.id.input_institution_name, "Home of the Oaks");
        type(activity, R.id.input_sign_up_city, "Springfield");
        type(activity, R.id.input_sign_up_zip, "12345");
        type(activity, R.id.input_sign_up_email, "home@example.org");
        type(activity, R.id.input_sign_up_password, password);
        type(activity, R.id.input_sign_up_password_confirm, password);
        check(activity, R.id.switch_data_save, dataSave);
        check(activity, R.id.switch_terms, terms);
    }

    /** The message of the error dialog shown (once the server answered), which is then closed. */
    private static String shownMessage() {
        // A dismissed dialog stops showing, so this waits for the next dialog rather than
        // returning the previous one.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The first visible text in the dialog is taken as its message.
        String message = Screens.texts(dialog.getWindow().getDecorView()).get(0);
        dialog.dismiss();
        Screens.idle();
        return message;
    }

    /** Lets the main thread run until the condition holds (the server answers in the background). */
    static void waitFor(BooleanSupplier condition) {
        // Gives up after 10 seconds, checking every 10 ms and running pending main-thread work on
        // each pass.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Screens.idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
