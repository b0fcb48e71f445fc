/*
 * Extends the shared menu activity with a settings dialog, multiplayer waiting-game badges and
 * trophy setup for new profiles. On each resume showMultiplayerBadge may start a background server
 * request for the current profile's waiting games. The reply comes back through
 * onAsyncTaskSuccess, which stores the other profiles' waiting names, refreshes the
 * profile-connection banner and sets the count on the badges. The settings dialog is built once
 * and reused, and its buttons dismiss it after opening another screen or dialog.
 */
package legacy;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.dynseo.games.legacy.common.activities.TrophyActivity;
import com.dynseo.games.legacy.common.fragments.ScoreFragmentTabs;
import com.dynseo.games.legacy.common.models.GameParameters;
import com.dynseo.games.legacy.common.models.OnlineGameResult;
import com.dynseo.games.legacy.common.models.Trophy;
import com.dynseo.games.legacy.common.server.GenericServerRequestAsyncTask;
import com.dynseo.games.legacy.common.utils.StimartConnectionConstants;
import com.dynseo.stimart.common.activities.SettingsActivity;
import com.dynseo.stimart.common.models.Person;
import com.dynseo.stimart.papy.R;
import com.dynseolibrary.account.Account;
import com.dynseolibrary.account.SubscriptionFragment;
import com.dynseolibrary.notification.BadgeView;
import com.dynseolibrary.platform.server.GenericServerRequestAsyncTaskInterface;
import com.dynseolibrary.tools.Tools;

import eightbitlab.com.blurview.BlurView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the server callback interface so it can pass itself as the listener of
 * GenericServerRequestAsyncTask; replies arrive in onAsyncTaskSuccess and the two onError methods.
 */
public class MenuAppliActivity extends com.dynseo.games.legacy.common.activities.MenuAppliActivity implements GenericServerRequestAsyncTaskInterface {

    protected static final String TAG = MenuAppliActivity.class.getSimpleName();

    /**
     * Badge on the main menu's profile button, created in onCreate and set to the waiting-game
     * count on each reply.
     */
    BadgeView badgeMenu;
    /**
     * Badge inside the profile menu dialog; it is recreated on each showMultiplayerBadge call
     * while that dialog exists, so it stays null until the dialog has been built.
     */
    BadgeView dialogBadgeMulti;
    /**
     * Size of the games array in the last waiting-games reply.
     */
    int numberOfWaitingGamesForMe;
    /**
     * Null until the first waiting-games reply; after that it holds the reply's waitingPersonGames
     * text, or an empty string when that key is absent, because optString falls back to an empty
     * string.
     */
    String otherProfilesWaitingGames;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d("MENUAPPLIACTIVITY", "onCreate()");
        super.onCreate(savedInstanceState);
        // Must come after super.onCreate, because findViewById only finds the anchor layout once a
        // content view has been set.
        badgeMenu = new BadgeView(this, findViewById(R.id.menu_relative_layout));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the waiting-game badges each time the menu comes back to the foreground.
        showMultiplayerBadge();
    }

    @Override
    public void onClick(View view) throws JSONException, ClassNotFoundException {
        Log.i(TAG, "onClick() - Papy : choose game");
        int viewId = view.getId();
        // Cleared on every click; only the settings and info buttons in the dialog set it back to
        // true before leaving.
        skipOnResume = false;
        Log.d("ONCLICK()", " " + com.dynseo.games.R.id.dialogMenu + "   " + viewId);

        // Only the menu button is handled here; every other view id goes to the parent's click
        // handling.
        if (viewId == com.dynseo.games.R.id.dialogMenu) {
            initializeDialogMenu();
            dialogMenu.show();
        } else super.onClick(view);
    }

    public void initializeDialogMenu() {
        // Builds the dialog and binds its listeners only on the first call; later calls skip this
        // block and reuse the same dialog.
        if (dialogMenu == null) {
            dialogMenu = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
            dialogMenu.setContentView(R.layout.dialog_menu);
            dialogMenu.setCanceledOnTouchOutside(false);

            BlurView blurView = dialogMenu.findViewById(R.id.blurView);
            if (blurView != null) Tools.blur(this, blurView);
            dialogMenu.findViewById(com.dynseo.stimart.R.id.button_confirm).setOnClickListener((l) -> dialogMenu.dismiss());

            View menuButtonSettings = dialogMenu.findViewById(com.dynseo.games.R.id.menu_button_settings);
            // When the freemium name equals this specific value, the settings button is hidden and
            // gets no listener; otherwise it opens the settings screen.
            if (appManager.getFreemiumName() != null && appManager.getFreemiumName().equals("freemium_tooty")) {
                // when we are inside tooty, just hide the button
                if (menuButtonSettings != null) menuButtonSettings.setVisibility(View.GONE);
            } else {
                menuButtonSettings.setOnClickListener((l) -> {
                    skipOnResume = true;
                    Log.e(TAG, "Settings");
                    nextActivity(SettingsActivity.class, false);
                    dialogMenu.dismiss();
                });
            }

            dialogMenu.findViewById(com.dynseo.games.R.id.menu_button_info).setOnClickListener((l) -> {
                skipOnResume = true;
                initializeDialogInformation();
                dialogAboutUs.show();
                dialogMenu.dismiss();

            });

            // The sync dialog is also created on first use and kept for later clicks.
            dialogMenu.findViewById(com.dynseo.games.R.id.menu_button_synchro).setOnClickListener((l) -> {
                if (dialogSyncUpdate == null) initializeDialogSyncUpdate();
                dialogSyncUpdate.show();
                dialogMenu.dismiss();
            });

            dialogMenu.findViewById(com.dynseo.games.R.id.menu_button_connexion).setOnClickListener((l) -> {
                showDialogProfileIdentification(null);
                dialogMenu.dismiss();
            });

            View trophiesButton = dialogMenu.findViewById(com.dynseo.games.R.id.menu_button_trophies);
            trophiesButton.setOnClickListener((l) -> {
                nextActivity(TrophyActivity.class, false);
                dialogMenu.dismiss();
            });
            // INVISIBLE keeps the trophies button's space in the layout, unlike the GONE used for
            // settings; its listener stays bound.
            if (!Tools.isResourceTrue(this, R.string.app_has_trophies)) {
                trophiesButton.setVisibility(View.INVISIBLE);
            }

            View statisButton = dialogMenu.findViewById(com.dynseo.games.R.id.menu_button_statis);
            if (statisButton != null) {
                statisButton.setOnClickListener((l) -> {
                    // no statistics for the visit user
                    if (account.getUserId() == -1) {
                        Tools.showToastBackgroundWhite(this, getString(com.dynseo.stimart.R.string.no_stats_in_visit_mode));
                        return;
                    }
                    nextActivity(ScoreFragmentTabs.class, false);
                    dialogMenu.dismiss();
                });
            }
            View rankingButton = dialogMenu.findViewById(R.id.menu_button_ranking);
            if (rankingButton != null) {
                rankingButton.setOnClickListener((l) -> {
                    String uuid = account.getCommunityCode();
                    // The community code is appended directly to the ranking URL resource, and the
                    // result is opened by whatever app handles ACTION_VIEW.
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(this.getString(R.string.family_ranking_url) + uuid));
                    startActivity(i);
                    dialogMenu.dismiss();
                });
            }
        }
    }

    @Override
    public void activateSubscription() {
        super.activateSubscription();
        // The info button is attached only when the subscription dialog is a SubscriptionFragment;
        // other dialog types are left as the parent set them.
        if (subscribeAndAddAccount.dialogSubscribe instanceof SubscriptionFragment)
            ((SubscriptionFragment) subscribeAndAddAccount.dialogSubscribe).setInfoButton(() -> {
                com.dynseo.stimart.utils.Tools.showDialogInformation(this, preferences).show();
            }, R.drawable.menu_icon_info);
    }

    @Override
    public void initializeDialogProfileConnection() {
        super.initializeDialogProfileConnection();

        TextView waitingGamesBanner = dialogProfileConnection.findViewById(R.id.waitingGamesBanner);
        // Three states: null hides the banner because no reply has come yet; an empty string shows
        // the banner with no text; any other value shows the prefix string followed by the
        // server's names.
        if (otherProfilesWaitingGames != null) {
            if (otherProfilesWaitingGames.isEmpty()) waitingGamesBanner.setText("");
            else
                waitingGamesBanner.setText(getString(R.string.other_profiles_waiting_games) + otherProfilesWaitingGames);
            waitingGamesBanner.setVisibility(View.VISIBLE);
        } else {
            waitingGamesBanner.setVisibility(View.GONE);
        }
    }

    @Override
    public void showDialogProfileIdentification(View view) {
        super.showDialogProfileIdentification(view);
    }

    @Override
    protected void updateMultiplayerParameters(boolean forceCreateOrUpdate) {
        // Does nothing unless the multiplayer resource flag is true.
        if (Tools.isResourceTrue(this, R.string.multiplayer_authorized)) {
            try {
                // At version code 44 or above, a forced update also builds the menu dialog. The
                // NameNotFoundException can only come from looking up this app's own package info.
                if (forceCreateOrUpdate && getPackageManager().getPackageInfo(getPackageName(), 0).versionCode >= 44) {
                    initializeDialogMenu();
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            ArrayList<String> gameServerNames = new ArrayList<>();
            // Collects, in lowercase, each game whose "<name>_online" string resource exists and
            // is true. For example, a client name Quiz looks up quiz_online. getIdentifier returns
            // 0 when no such resource exists, and the game is then skipped.
            for (String clientName : GameParameters.allGames.values()) {
                String possibleStringResourceName = clientName.toLowerCase() + "_online";
                int possibleOnlineStringResourceId = getResources().getIdentifier(possibleStringResourceName, "string", getPackageName());
                if (possibleOnlineStringResourceId != 0 && Tools.isResourceTrue(this, possibleOnlineStringResourceId)) {
                    gameServerNames.add(clientName.toLowerCase());
                }
            }
        }
    }

    @Override
    public void showMultiplayerBadge() {
        Log.d(TAG, "showMultiplayerBadge");
        if (Tools.isResourceTrue(this, R.string.multiplayer_authorized)) {
            // Reads the account again from the default shared preferences instead of using the
            // inherited account field.
            Account account = Account.loadAccount(PreferenceManager.getDefaultSharedPreferences(this));
            int userId = account.getUserId();
            int badgeNumber = 0;
            // A new badge is bound to the profile dialog's badge layout on each call while the
            // dialog exists.
            if (dialogProfileMenu != null)
                dialogBadgeMulti = new BadgeView(this, dialogProfileMenu.findViewById(R.id.badge_rl));
            // For the visit user (-1) or when no profile is selected, the dialog badge is reset to
            // 0 and no request is sent.
            if (userId == -1 || Person.currentPerson == null) {
                Log.d(TAG, "currentPerson is null");
                if (dialogBadgeMulti != null)
                    dialogBadgeMulti.createOrUpdateNumberBadgeOnView(badgeNumber, dialogProfileMenu.findViewById(R.id.icon_multiplayer), false, 0, 0, false);
                Log.d(TAG, "dialogBadgeMulti createOrUpdateNumberBadgeOnView done");
                Log.d(TAG, "Is currentPerson null ? " + (Person.currentPerson == null) + " " + (userId == -1));
                return;
            }
            String groupId = Person.currentPerson.getServerId();
            // Without a server id for the profile no request URL can be built, so the badges keep
            // their previous values.
            if (groupId == null) return;
            // The request is named waitingGames and reports back to this activity; the thread pool
            // executor lets it run alongside other async tasks instead of waiting behind them on
            // AsyncTask's serial default.
            GenericServerRequestAsyncTask genericServerRequestAsyncTask = new GenericServerRequestAsyncTask(this, "waitingGames", StimartConnectionConstants.urlWaitingGames(groupId, userId));
            genericServerRequestAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            // Stamped when the request starts, not when the reply arrives.
            lastWaitingGamesTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onError(String callType) {

    }

    @Override
    public void onError(int errorCode) {

    }

    @Override
    public void onAsyncTaskSuccess(String requestName, JSONObject jsonObject) {
        // The parent handles the reply first. After that, every request except the payment
        // confirmation is read as a waiting-games reply.
        super.onAsyncTaskSuccess(requestName, jsonObject);
        if (requestName.equals("inAppPaymentConfirmation")) return;
        try {
            otherProfilesWaitingGames = jsonObject.optString("waitingPersonGames");
            // Rebuilding the connection dialog applies the banner again with the new names.
            initializeDialogProfileConnection();
            // A missing games array throws JSONException. It is caught below and leaves both
            // badges unchanged, although the banner has already been updated by then.
            ArrayList<OnlineGameResult> onlineGameResults = OnlineGameResult.jsonToResults(jsonObject.getJSONArray("games"));
            numberOfWaitingGamesForMe = onlineGameResults.size();

            badgeMenu.createOrUpdateNumberBadgeOnView(numberOfWaitingGamesForMe, findViewById(R.id.menu_button_profile), false, 0, 0, true);
            // The dialog badge is updated only when both the dialog and its badge exist, and it
            // animates only for a positive count.
            if (dialogProfileMenu != null && dialogBadgeMulti != null) {
                dialogBadgeMulti.createOrUpdateNumberBadgeOnView(numberOfWaitingGamesForMe, dialogProfileMenu.findViewById(R.id.icon_multiplayer), false, 0, 0, false);
                if (numberOfWaitingGamesForMe > 0) dialogBadgeMulti.animateBadge();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void insertPersonLocally(Person person, boolean installation, boolean isTablet) {
        super.insertPersonLocally(person, installation, isTablet);
        if (Tools.isResourceTrue(this, R.string.app_has_trophies)) {
            // Uses Person.currentPerson's id, so a current person must be set when super returns;
            // trophies are initialized, then obsolete ones are pruned, before the reminder to
            // synchronize.
            Trophy.initializeAwardedTrophies(this, Person.currentPerson.getId());
            Trophy.removeObsoleteTrophies(this, Person.currentPerson.getId());
            remindToSynchronize();
        }
    }

}
