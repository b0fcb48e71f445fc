package com.dynseo.stimart.common.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import com.dynseo.games.legacy.common.utils.StimartConnectionConstants;
import com.dynseo.stimart.papy.R;
import com.dynseolibrary.account.Account;
import com.dynseolibrary.platform.server.Http;

import java.io.IOException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Exchanges one kind of data ("data" or "resources") of the device's account with the server in
 * the background, then saves the time of the exchange (pref synchroDate or synchroResDate) and
 * tells its requester on the main thread. What goes up and what is kept of the reply is the
 * subclass's part.
 */
public abstract class SynchronizationLauncher {

    private static final String TAG = "SynchronizationLauncher";
    public static final String TYPE_DATA = "data";
    private static final String TYPE_RESOURCES = "resources";
    /** The format of the saved synchronisation dates. */
    private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * Told on the main thread when a synchronisation is over.
     */
    public interface SynchronizationRequester {
        void onSynchronizationFinished(boolean success);
    }

    protected final Context context;
    private final boolean newAccount;
    private final boolean showResult;
    protected final int personId;
    protected final String syncType;
    private final Dialog waitDialog;
    private final Runnable onSuccess;
    private final SynchronizationRequester requester;

    /**
     * newAccount: the account was just created or loaded, so everything goes up, not only what
     * changed since the last synchronisation; showResult: a toast tells how it went; personId:
     * the only person whose data goes up, 0 for every person; waitDialog (may be null): dismissed
     * at the end; onSuccess (may be null): run after a successful exchange.
     */
    protected SynchronizationLauncher(Context context, boolean newAccount, boolean showResult, int personId,
                                      String syncType, Dialog waitDialog, Runnable onSuccess,
                                      SynchronizationRequester requester) {
        this.context = context;
        this.newAccount = newAccount;
        this.showResult = showResult;
        this.personId = personId;
        this.syncType = syncType;
        this.waitDialog = waitDialog;
        this.onSuccess = onSuccess;
        this.requester = requester;
        StimartConnectionConstants.init(context);
    }

    /** Starts the exchange in the background. */
    public void start() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        int userId = Account.loadAccount(prefs).getUserId();
        Date since = newAccount ? null
                : new SimpleDateFormat(DATE_FORMAT, Locale.US).parse(prefs.getString(dateKey(), ""), new ParsePosition(0));
        Handler mainThread = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            boolean success;
            try {
                JSONObject request = buildRequest(since).put("userId", userId);
                JSONObject reply = Http.postJson(StimartConnectionConstants.urlSynchronization(syncType), request);
                saveReply(reply);
                prefs.edit().putString(dateKey(), new SimpleDateFormat(DATE_FORMAT, Locale.US).format(new Date())).apply();
                success = true;
            } catch (IOException | JSONException e) {
                Log.e(TAG, syncType + ": " + e);
                success = false;
            }
            boolean succeeded = success;
            mainThread.post(() -> finish(succeeded));
        }).start();
    }

    private String dateKey() {
        return TYPE_RESOURCES.equals(syncType) ? "synchroResDate" : "synchroDate";
    }

    private void finish(boolean success) {
        if (waitDialog != null) {
            waitDialog.dismiss();
        }
        if (showResult) {
            Toast.makeText(context, success ? R.string.synchro_done : R.string.synchro_failed, Toast.LENGTH_SHORT).show();
        }
        if (success && onSuccess != null) {
            onSuccess.run();
        }
        requester.onSynchronizationFinished(success);
    }

    /**
     * What goes up (the account's user id is added): since is the last synchronisation of this
     * kind, or null for everything.
     */
    protected abstract JSONObject buildRequest(Date since) throws JSONException;

    /** Keeps on the device what the server sent back. Runs in the background. */
    protected abstract void saveReply(JSONObject reply) throws IOException, JSONException;
}
