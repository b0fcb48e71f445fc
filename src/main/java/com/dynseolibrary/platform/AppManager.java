package com.dynseolibrary.platform;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.provider.Settings;

import com.dynseolibrary.account.Account;
import com.example.dynseolibrary.R;

/**
 * The app's settings and facts, for every screen: languages, freemium, visit, device and
 * version. One instance for the application, made with the first getAppManager(Context).
 */
public class AppManager {

    private static AppManager appManager;

    private final Context context;

    private AppManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static AppManager getAppManager(Context context) {
        if (appManager == null || appManager.context != context.getApplicationContext()) {
            appManager = new AppManager(context);
        }
        return appManager;
    }

    /** The instance made by getAppManager(Context) (null before it). */
    public static AppManager getAppManager() {
        return appManager;
    }

    /* ---- languages ---- */

    /** The app's language code, e.g. "en". */
    public String getLang() {
        return context.getString(R.string.app_lang);
    }

    /** The alternate language chosen in the settings (key lang_alter), else the app's language. */
    public String getLangAlter() {
        String langAlter = PreferenceManager.getDefaultSharedPreferences(context).getString("lang_alter", "");
        return langAlter.isEmpty() ? getLang() : langAlter;
    }

    /** The language this build is fixed to, or null when it has none. */
    public String getMainLang() {
        return nullIfEmpty(context.getString(R.string.app_main_lang));
    }

    /* ---- freemium and visit ---- */

    /** The name of this build's freemium edition, or null when it is not one. */
    public String getFreemiumName() {
        return nullIfEmpty(context.getString(R.string.app_freemium_name));
    }

    /** A freemium edition whose account has no running subscription. */
    public boolean isRestrictedFreemium() {
        Account account = loadAccount();
        return getFreemiumName() != null && !(account.isModeSubscription() && account.isDateValid(0));
    }

    /** Whether the account is in visit mode. */
    public boolean isVisit() {
        return loadAccount().isModeVisit();
    }

    /* ---- device and version ---- */

    @SuppressLint("HardwareIds")
    public String getAndroidID() {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public String getAppFullDisplayName() {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    /** e.g. "1.0 (1)". */
    public String getVersionNameAndCode() {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName + " (" + info.versionCode + ")";
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    private Account loadAccount() {
        return Account.loadAccount(PreferenceManager.getDefaultSharedPreferences(context));
    }

    private static String nullIfEmpty(String value) {
        return value.isEmpty() ? null : value;
    }
}
