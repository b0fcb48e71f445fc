/*
 * Signs up or logs in against the server with JSON requests, turns a successful reply into an
 * Account saved in the default SharedPreferences, and reports the outcome to dialogSubscribe.
 * createAccount and connect both go through send, which posts from a new thread and hands the
 * reply back to the main thread, where onError or onCreateAccountSuccess run. Both of those call
 * dialogSubscribe, so it must be set before a reply arrives; the one-argument constructor leaves
 * it null. onSubscriptionPurchase works apart from the server, on the account already saved.
 */
package com.dynseo.stimart.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;

import com.dynseo.games.legacy.common.utils.StimartConnectionConstants;
import com.dynseo.stimart.papy.R;
import com.dynseolibrary.account.Account;
import com.dynseolibrary.platform.SignUpOrConnectInterface;
import com.dynseolibrary.platform.server.Http;
import com.dynseolibrary.utils.IConnect;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Creates the device's account on the server or logs in to one, saves it on the device, and
 * reports to dialogSubscribe: its error message (showFormErrorMsg) or its success (onSuccess).
 */
public class SubscribeAndAddAccount implements SignUpOrConnectInterface {

    private static final String TAG = "SubscribeAndAddAccount";

    /** Where the outcome shows: the form or dialog of the sign-up or login. */
    public IConnect dialogSubscribe;

    private final Context context;
    /**
     * Sent as the request's "type" by createAccount only; call setAccountType before it for a
     * professional sign-up.
     */
    private AccountType accountType = AccountType.INDIVIDUAL;

    public SubscribeAndAddAccount(Context context) {
        this(context, null);
    }

    public SubscribeAndAddAccount(Context context, IConnect connect) {
        this.context = context;
        this.dialogSubscribe = connect;
        StimartConnectionConstants.init(context);
    }

    /* ---- account creation and login ---- */

    @Override
    public void setAccountType(AccountType accountType) {
        this.accountType = accountType;
    }

    @Override
    public void createAccount(Account account) {
        try {
            // JSONObject.put with a null value removes the key, so fields the account lacks, such
            // as an individual's city, are left out of the request.
            JSONObject request = new JSONObject()
                    .put("type", accountType.name())
                    .put("email", account.getEmail())
                    .put("password", account.getPassword())
                    .put("pseudo", account.getPseudo())
                    .put("partnerCode", account.getPartnerCode())
                    .put("institution", account.getInstitution())
                    .put("institutionType", account.getInstitutionType())
                    .put("city", account.getCity())
                    .put("zip", account.getZip())
                    .put("phone", account.getPhone())
                    .put("endSubscriptionLetter", account.isEndSubscriptionLetter())
                    .put("newsletter", account.isNewsletter())
                    .put("weeklyStats", account.isWeeklyStats());
            send(StimartConnectionConstants.urlCreateAccount(), request, account);
        } catch (JSONException e) {
            // put throws only for a null key or a non-finite number, neither possible with these
            // literal keys, so the checked exception is rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void connect(String email, String password) {
        try {
            // No account is passed, so on success send builds one from the reply through
            // accountOf.
            send(StimartConnectionConstants.urlLogin(), new JSONObject().put("email", email).put("password", password), null);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Posts request in the background; back on the main thread, the reply's "error" code goes to
     * onError, else the account (the one sent, or the one the reply describes when null) takes
     * the server's data and goes to onCreateAccountSuccess.
     */
    private void send(String url, JSONObject request, Account sent) {
        // Made on the calling thread before the worker starts, so every result reaches the dialog
        // on the main thread, where views may be changed.
        Handler mainThread = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                // Android forbids network calls on the main thread, hence the separate thread.
                JSONObject reply = Http.postJson(url, request);
                mainThread.post(() -> {
                    if (reply.has("error")) {
                        onError(reply.optInt("error"));
                    } else {
                        // A sign-up keeps the account typed into the form; a login has none, so
                        // the reply supplies it.
                        Account account = sent != null ? sent : accountOf(reply);
                        account.setCommunityCode(reply.optString("communityCode", null));
                        account.setSubscription(reply.optString("mode", null), reply.optString("beginSubscription", null),
                                reply.optString("endSubscription", null));
                        // optInt gives 0 when the reply has no "userId".
                        onCreateAccountSuccess(reply.optInt("userId"), account);
                    }
                });
            } catch (IOException | JSONException e) {
                Log.e(TAG, url + ": " + e);
                // Any network or parse failure shows the eleventh message of sign_up_errors.
                mainThread.post(() -> onError(11));
            }
        }).start();
    }

    /** The account a login reply describes. */
    private static Account accountOf(JSONObject reply) {
        // Only an exact "PROFESSIONAL" type builds an institution account; any other or missing
        // type builds an individual one, whose institution type becomes "HOME".
        if (AccountType.PROFESSIONAL.name().equals(reply.optString("type"))) {
            return new Account(reply.optString("institution"), reply.optString("institutionType"),
                    reply.optString("city"), reply.optString("zip"), reply.optString("phone"),
                    reply.optString("email"), null, reply.optString("partnerCode", null),
                    reply.optBoolean("endSubscriptionLetter"), reply.optBoolean("newsletter"),
                    reply.optBoolean("weeklyStats"));
        }
        return new Account(reply.optString("email"), null, reply.optString("pseudo"), reply.optString("partnerCode", null),
                true, reply.optBoolean("newsletter"), reply.optBoolean("weeklyStats"));
    }

    @Override
    public void onCreateAccountSuccess(int userId, Account account) {
        // With no account nothing is saved, but success is still reported.
        if (account != null) {
            account.setUserId(userId);
            account.saveAccount(PreferenceManager.getDefaultSharedPreferences(context));
        }
        dialogSubscribe.onSuccess(context);
        // dismiss needs the fragment attached; this skips a dialog that is not shown.
        if (dialogSubscribe.isAdded()) {
            dialogSubscribe.dismiss();
        }
    }

    @Override
    public void onError(int code) {
        // Codes start at 1: code 1 shows the array's first entry.
        dialogSubscribe.showFormErrorMsg(context.getResources().getStringArray(R.array.sign_up_errors)[code - 1]);
    }

    /* ---- subscription ---- */

    /**
     * Takes the store's answer to a subscription purchase and returns whether it was paid. Paid
     * (a purchase token) makes the account subscribed for a month from today; not paid (null)
     * changes nothing.
     */
    public boolean onSubscriptionPurchase(String purchaseToken) {
        if (purchaseToken == null) {
            return false;
        }
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Loaded rather than built new, so the user id and profile saved at sign-up are kept.
        Account account = Account.loadAccount(prefs);
        // Locale.US keeps ASCII digits whatever the device language, matching the yyyy-MM-dd parse
        // in Account.isDateValid.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Calendar day = Calendar.getInstance();
        String begin = format.format(day.getTime());
        // Calendar clamps to the month's last day: bought on January 31, the subscription ends on
        // the last day of February.
        day.add(Calendar.MONTH, 1);
        account.setSubscription(Account.MODE_SUBSCRIPTION, begin, format.format(day.getTime()));
        account.setPurchaseToken(purchaseToken);
        account.saveAccount(prefs);
        return true;
    }
}
