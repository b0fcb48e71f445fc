package com.dynseo.games.legacy.common.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.dynseo.games.R;
import com.dynseo.games.legacy.common.utils.StimartConnectionConstants;
import com.dynseo.games.presentation.menu.viewmodel.MenuViewModel;
import com.dynseo.stimart.common.activities.SettingsActivity;
import com.dynseo.stimart.common.dao.Extractor;
import com.dynseo.stimart.common.models.Person;
import com.dynseo.stimart.utils.SubscribeAndAddAccount;
import com.dynseolibrary.account.Account;
import com.dynseolibrary.account.SubscriptionFragment;
import com.dynseolibrary.platform.AppManager;
import com.dynseolibrary.tools.Tools;
import com.google.android.material.tabs.TabLayout;

import org.json.JSONException;
import org.json.JSONObject;

import presentation.main.composers.coach.CoachFragment;
import presentation.main.composers.game.GamesFragment;
import presentation.main.composers.settings.SettingsFragment;
import utils.ComposerUtils;
import utils.SyncType;

/**
 * The menu screen: the profile button, the menu button and the games, coach and settings tabs.
 * Its dialogs (about, synchronisation, profile choice, profile menu, subscription) are built here
 * and the app's own menu activity adds the menu dialog and the multiplayer badges.
 */
public class MenuAppliActivity extends AppCompatActivity {

    protected static final String TAG = "MenuAppliActivity";

    protected boolean skipOnResume;
    protected Dialog dialogMenu;
    protected AppManager appManager;
    protected Dialog dialogAboutUs;
    protected Dialog dialogSyncUpdate;
    protected Account account;
    protected SharedPreferences preferences;
    protected SubscribeAndAddAccount subscribeAndAddAccount;
    protected Dialog dialogProfileConnection;
    protected Dialog dialogProfileMenu;
    protected long lastWaitingGamesTime;

    /* ---- Life cycle ---- */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        account = Account.loadAccount(preferences);
        appManager = AppManager.getAppManager(this);
        StimartConnectionConstants.init(this);
        subscribeAndAddAccount = new SubscribeAndAddAccount(this);
        setContentView(R.layout.menu_appli_activity);
        setUpTabs(savedInstanceState == null);
        updateMultiplayerParameters(false);
        // The profile button follows the current person, chosen here or in the profiles sheet.
        new ViewModelProvider(this).get(MenuViewModel.class).getCurrentPerson().observe(this, person -> {
            showCurrentPerson();
            showMultiplayerBadge();
        });
        SettingsActivity.composeAgainAfterSync(this, R.id.menu_tab_content);
    }

    /**
     * Reloads the account (it may have been created or logged in elsewhere) and, unless coming
     * back from the settings or the about dialog, shows the current person on the profile button.
     */
    @Override
    protected void onResume() {
        super.onResume();
        account = Account.loadAccount(preferences);
        if (!skipOnResume) showCurrentPerson();
        skipOnResume = false;
    }

    /** The games tab first; each tab shows its composed fragment in the tab content. */
    private void setUpTabs(boolean firstStart) {
        TabLayout tabs = findViewById(R.id.menu_tabs);
        tabs.addTab(tabs.newTab().setText(R.string.tab_title_games));
        tabs.addTab(tabs.newTab().setText(R.string.tab_title_coach));
        tabs.addTab(tabs.newTab().setText(R.string.tab_title_settings));
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showTab(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        if (firstStart) showTab(0);
    }

    private void showTab(int position) {
        Fragment fragment = position == 0 ? new GamesFragment() : position == 1 ? new CoachFragment() : new SettingsFragment<>();
        getSupportFragmentManager().beginTransaction().replace(R.id.menu_tab_content, fragment).commit();
    }

    private void showCurrentPerson() {
        TextView profileButton = findViewById(R.id.menu_button_profile);
        if (Person.currentPerson != null) profileButton.setText(Person.currentPerson.getFirstName());
        else profileButton.setText(R.string.menu_profile);
    }

    /* ---- Clicks (android:onClick of the menu screen) ---- */

    /** The profile button opens the profile menu, or the profile choice when nobody plays yet. */
    public void onClick(View view) throws JSONException, ClassNotFoundException {
        if (view.getId() == R.id.menu_button_profile) {
            if (Person.currentPerson == null) {
                showDialogProfileIdentification(view);
            } else {
                showDialogProfileMenu();
            }
        }
    }

    /** Starts activity; with finish, this screen closes. */
    public void nextActivity(Class<?> activity, boolean finish) {
        startActivity(new Intent(this, activity));
        if (finish) finish();
    }

    /* ---- About and synchronisation ---- */

    /** Builds the about dialog: the app's name and version. */
    public void initializeDialogInformation() {
        if (dialogAboutUs == null) {
            dialogAboutUs = new AlertDialog.Builder(this)
                    .setTitle(R.string.about_title)
                    .setMessage(getString(R.string.about_message, appManager.getAppFullDisplayName(), appManager.getVersionNameAndCode()))
                    .setPositiveButton(android.R.string.ok, null)
                    .create();
        }
    }

    /** Builds the synchronisation dialog: one button sends and gets the data, one updates the content. */
    public void initializeDialogSyncUpdate() {
        MenuViewModel menuViewModel = new ViewModelProvider(this).get(MenuViewModel.class);
        dialogSyncUpdate = new AlertDialog.Builder(this)
                .setTitle(R.string.sync_title)
                .setMessage(R.string.sync_message)
                .setPositiveButton(R.string.sync_data, (dialog, which) -> synchro(SyncType.DATA, menuViewModel))
                .setNeutralButton(R.string.sync_resources, (dialog, which) -> synchro(SyncType.RESOURCES, menuViewModel))
                .create();
    }

    /** The account is read at tap time, so a log-in since the dialog was built counts. */
    private void synchro(SyncType type, MenuViewModel menuViewModel) {
        ComposerUtils.synchro(Account.loadAccount(preferences).getUserId(), type, this, menuViewModel);
    }

    /* ---- Profiles ---- */

    /** Shows the profile choice (view may be null). */
    public void showDialogProfileIdentification(View view) {
        initializeDialogProfileConnection();
        dialogProfileConnection.show();
    }

    /**
     * Builds the profile choice once, then lists the stored persons in it: choosing one makes it
     * the current person; a new first name adds one. Its waitingGamesBanner starts hidden.
     */
    public void initializeDialogProfileConnection() {
        if (dialogProfileConnection == null) {
            dialogProfileConnection = new Dialog(this);
            dialogProfileConnection.setContentView(R.layout.dialog_profile_connection);
            EditText newName = dialogProfileConnection.findViewById(R.id.profile_new_name);
            dialogProfileConnection.findViewById(R.id.profile_add).setOnClickListener(v -> {
                String firstName = newName.getText().toString().trim();
                if (firstName.isEmpty()) return;
                newName.setText("");
                insertPersonLocally(new Person(firstName, null), false, Tools.isDeviceATablet(this));
                dialogProfileConnection.dismiss();
            });
        }
        LinearLayout list = dialogProfileConnection.findViewById(R.id.profile_list);
        list.removeAllViews();
        Extractor extractor = new Extractor(this);
        extractor.open();
        for (Person person : extractor.getAllPersons()) {
            Button button = new Button(this);
            button.setText(person.getFirstName());
            button.setOnClickListener(v -> {
                new ViewModelProvider(this).get(MenuViewModel.class).setCurrentPerson(person);
                dialogProfileConnection.dismiss();
            });
            list.addView(button);
        }
        extractor.close();
    }

    /** The current person's menu: its name, its online games (badge_rl, icon_multiplayer) and a way to change profile. */
    private void showDialogProfileMenu() {
        if (dialogProfileMenu == null) {
            dialogProfileMenu = new Dialog(this);
            dialogProfileMenu.setContentView(R.layout.dialog_profile_menu);
            dialogProfileMenu.findViewById(R.id.profile_menu_change).setOnClickListener(v -> {
                dialogProfileMenu.dismiss();
                showDialogProfileIdentification(v);
            });
        }
        ((TextView) dialogProfileMenu.findViewById(R.id.profile_menu_name)).setText(Person.currentPerson.getFirstName());
        dialogProfileMenu.show();
        showMultiplayerBadge();
    }

    /**
     * Stores the person and makes it the current one. installation (created at the first start)
     * and isTablet (the device kind) are for subclasses; the base keeps neither.
     */
    protected void insertPersonLocally(Person person, boolean installation, boolean isTablet) {
        Extractor extractor = new Extractor(this);
        extractor.open();
        extractor.insertPerson(person);
        extractor.close();
        new ViewModelProvider(this).get(MenuViewModel.class).setCurrentPerson(person);
    }

    /** Tells the user to synchronise, so that what changed here reaches the account. */
    public void remindToSynchronize() {
        Tools.showToastBackgroundWhite(this, getString(R.string.remind_to_synchronize));
    }

    /* ---- Subscription ---- */

    /** Shows the subscribe dialog (a SubscriptionFragment unless one was set). */
    public void activateSubscription() {
        if (subscribeAndAddAccount.dialogSubscribe == null) {
            subscribeAndAddAccount.dialogSubscribe = new SubscriptionFragment();
        }
        subscribeAndAddAccount.dialogSubscribe.show(getFragmentManager(), "subscription");
    }

    /* ---- Multiplayer (the base app has none: subclasses add it) ---- */

    /** Called at creation; forceCreateOrUpdate asks to rebuild what depends on the parameters. */
    protected void updateMultiplayerParameters(boolean forceCreateOrUpdate) {
    }

    /** Called whenever the current person may have online games waiting. */
    public void showMultiplayerBadge() {
    }

    /** A server reply; the base sends no request of its own. */
    public void onAsyncTaskSuccess(String requestName, JSONObject json) {
        Log.d(TAG, "onAsyncTaskSuccess " + requestName);
    }
}
