package com.dynseolibrary.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * The account of this device: who signed up (an individual or an institution), the user id the
 * server gave it and its subscription. Kept in the default SharedPreferences; with none saved,
 * the user id is -1.
 */
public class Account {

    public static final String MODE_SUBSCRIPTION = "subscription";
    public static final String MODE_VISIT = "visit";
    /** The institution type of an individual's account. */
    private static final String INSTITUTION_TYPE_HOME = "HOME";

    /* ---- SharedPreferences keys ---- */
    private static final String KEY_USER_ID = "account_user_id";
    private static final String KEY_EMAIL = "account_email";
    private static final String KEY_PSEUDO = "account_pseudo";
    private static final String KEY_PARTNER_CODE = "account_partner_code";
    private static final String KEY_INSTITUTION = "account_institution";
    private static final String KEY_INSTITUTION_TYPE = "account_institution_type";
    private static final String KEY_CITY = "account_city";
    private static final String KEY_ZIP = "account_zip";
    private static final String KEY_PHONE = "account_phone";
    private static final String KEY_END_SUBSCRIPTION_LETTER = "account_end_subscription_letter";
    private static final String KEY_NEWSLETTER = "account_newsletter";
    private static final String KEY_WEEKLY_STATS = "account_weekly_stats";
    private static final String KEY_COMMUNITY_CODE = "account_community_code";
    private static final String KEY_MODE = "account_mode";
    private static final String KEY_BEGIN_SUBSCRIPTION = "account_begin_subscription";
    private static final String KEY_END_SUBSCRIPTION = "account_end_subscription";
    private static final String KEY_PURCHASE_TOKEN = "account_purchase_token";

    private int userId = -1;
    private String email;
    /** Sent to the server when the account is created; never saved. */
    private String password;
    private String pseudo;
    private String partnerCode;
    private String institution;
    private String institutionType;
    private String city;
    private String zip;
    private String phone;
    private boolean endSubscriptionLetter;
    private boolean newsletter;
    private boolean weeklyStats;
    private String communityCode;
    private String mode;
    /** yyyy-MM-dd, or "" when there is no subscription. */
    private String beginSubscription = "";
    /** yyyy-MM-dd, or "" when there is no subscription. */
    private String endSubscription = "";
    private String purchaseToken;

    private Account() {
    }

    /** An individual's account, as the sign-up form fills it. */
    public Account(String email, String password, String pseudo, String partnerCode, boolean individual,
                   boolean newsletter, boolean weeklyStats) {
        this.email = email;
        this.password = password;
        this.pseudo = pseudo;
        this.partnerCode = partnerCode;
        this.institutionType = individual ? INSTITUTION_TYPE_HOME : null;
        this.newsletter = newsletter;
        this.weeklyStats = weeklyStats;
    }

    /** An institution's account, as the professional sign-up form fills it. */
    public Account(String institution, String institutionType, String city, String zip, String phone,
                   String email, String password, String partnerCode, boolean endSubscriptionLetter,
                   boolean newsletter, boolean weeklyStats) {
        this.institution = institution;
        this.institutionType = institutionType;
        this.city = city;
        this.zip = zip;
        this.phone = phone;
        this.email = email;
        this.password = password;
        this.partnerCode = partnerCode;
        this.endSubscriptionLetter = endSubscriptionLetter;
        this.newsletter = newsletter;
        this.weeklyStats = weeklyStats;
    }

    /* ---- saving ---- */

    /** The saved account; with none saved, an account with user id -1 and no data. */
    public static Account loadAccount(SharedPreferences prefs) {
        Account account = new Account();
        account.userId = prefs.getInt(KEY_USER_ID, -1);
        account.email = prefs.getString(KEY_EMAIL, null);
        account.pseudo = prefs.getString(KEY_PSEUDO, null);
        account.partnerCode = prefs.getString(KEY_PARTNER_CODE, null);
        account.institution = prefs.getString(KEY_INSTITUTION, null);
        account.institutionType = prefs.getString(KEY_INSTITUTION_TYPE, null);
        account.city = prefs.getString(KEY_CITY, null);
        account.zip = prefs.getString(KEY_ZIP, null);
        account.phone = prefs.getString(KEY_PHONE, null);
        account.endSubscriptionLetter = prefs.getBoolean(KEY_END_SUBSCRIPTION_LETTER, false);
        account.newsletter = prefs.getBoolean(KEY_NEWSLETTER, false);
        account.weeklyStats = prefs.getBoolean(KEY_WEEKLY_STATS, false);
        account.communityCode = prefs.getString(KEY_COMMUNITY_CODE, null);
        account.mode = prefs.getString(KEY_MODE, null);
        account.beginSubscription = prefs.getString(KEY_BEGIN_SUBSCRIPTION, "");
        account.endSubscription = prefs.getString(KEY_END_SUBSCRIPTION, "");
        account.purchaseToken = prefs.getString(KEY_PURCHASE_TOKEN, null);
        return account;
    }

    /** Saves this account (all but the password) as the account of this device. */
    public void saveAccount(SharedPreferences prefs) {
        prefs.edit()
                .putInt(KEY_USER_ID, userId)
                .putString(KEY_EMAIL, email)
                .putString(KEY_PSEUDO, pseudo)
                .putString(KEY_PARTNER_CODE, partnerCode)
                .putString(KEY_INSTITUTION, institution)
                .putString(KEY_INSTITUTION_TYPE, institutionType)
                .putString(KEY_CITY, city)
                .putString(KEY_ZIP, zip)
                .putString(KEY_PHONE, phone)
                .putBoolean(KEY_END_SUBSCRIPTION_LETTER, endSubscriptionLetter)
                .putBoolean(KEY_NEWSLETTER, newsletter)
                .putBoolean(KEY_WEEKLY_STATS, weeklyStats)
                .putString(KEY_COMMUNITY_CODE, communityCode)
                .putString(KEY_MODE, mode)
                .putString(KEY_BEGIN_SUBSCRIPTION, beginSubscription)
                .putString(KEY_END_SUBSCRIPTION, endSubscription)
                .putString(KEY_PURCHASE_TOKEN, purchaseToken)
                .apply();
    }

    /* ---- what the server gives ---- */

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setCommunityCode(String communityCode) {
        this.communityCode = communityCode;
    }

    /** mode is MODE_SUBSCRIPTION, MODE_VISIT or null; the dates are yyyy-MM-dd or "". */
    public void setSubscription(String mode, String beginSubscription, String endSubscription) {
        this.mode = mode;
        this.beginSubscription = beginSubscription;
        this.endSubscription = endSubscription;
    }

    public void setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    /* ---- getters ---- */

    public int getUserId() {
        return userId;
    }

    public String getEmail() {
        return email;
    }

    public String getPassword() {
        return password;
    }

    public String getPseudo() {
        return pseudo;
    }

    public String getPartnerCode() {
        return partnerCode;
    }

    public String getInstitution() {
        return institution;
    }

    /** The institution's name, or the pseudo of an individual. */
    public String getInstitutionOrPseudo() {
        return institution != null ? institution : pseudo;
    }

    /** The server code of the institution type, "HOME" for an individual, or null. */
    public String getInstitutionType() {
        return institutionType;
    }

    public String getCity() {
        return city;
    }

    public String getZip() {
        return zip;
    }

    public String getPhone() {
        return phone;
    }

    public boolean isEndSubscriptionLetter() {
        return endSubscriptionLetter;
    }

    public boolean isNewsletter() {
        return newsletter;
    }

    public boolean isWeeklyStats() {
        return weeklyStats;
    }

    public String getCommunityCode() {
        return communityCode;
    }

    public String getBeginSubscription() {
        return beginSubscription;
    }

    public String getEndSubscription() {
        return endSubscription;
    }

    /* ---- checks ---- */

    /** Whether no account is saved on this device. */
    public boolean hasNoAccount(Context context) {
        return loadAccount(PreferenceManager.getDefaultSharedPreferences(context)).userId == -1;
    }

    public boolean isModeSubscription() {
        return MODE_SUBSCRIPTION.equals(mode);
    }

    public boolean isModeVisit() {
        return MODE_VISIT.equals(mode);
    }

    /**
     * Whether the subscription is still running days days from today: its end date is later
     * than that day. False when there is no end date.
     */
    public boolean isDateValid(int days) {
        Date end = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(endSubscription, new ParsePosition(0));
        if (end == null) {
            return false;
        }
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        day.add(Calendar.DAY_OF_MONTH, days);
        return end.after(day.getTime());
    }

    public boolean hasPurchaseToken() {
        return purchaseToken != null && !purchaseToken.isEmpty();
    }
}
