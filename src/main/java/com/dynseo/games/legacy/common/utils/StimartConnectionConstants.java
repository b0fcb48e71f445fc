package com.dynseo.games.legacy.common.utils;

import android.content.Context;
import android.net.Uri;

import com.dynseo.stimart.papy.R;

/**
 * The addresses of the server's requests. The base address is the string resource server_url,
 * read by init(Context); a test points it elsewhere with setServerUrl.
 */
public class StimartConnectionConstants {

    private static String serverUrl;

    /** Reads the base address from the resources, unless one is already set. */
    public static void init(Context context) {
        if (serverUrl == null) {
            serverUrl = context.getString(R.string.server_url);
        }
    }

    /** Sets the base address, e.g. "http://127.0.0.1:8080/". */
    public static void setServerUrl(String url) {
        serverUrl = url;
    }

    public static String urlCreateAccount() {
        return serverUrl + "account/create";
    }

    public static String urlLogin() {
        return serverUrl + "account/login";
    }

    /** syncType is "data" or "resources". */
    public static String urlSynchronization(String syncType) {
        return serverUrl + "sync/" + syncType;
    }

    /** The online games waiting for the person groupId of the account userId. */
    public static String urlWaitingGames(String groupId, int userId) {
        return Uri.parse(serverUrl + "games/waiting").buildUpon()
                .appendQueryParameter("groupId", groupId)
                .appendQueryParameter("userId", String.valueOf(userId))
                .build().toString();
    }
}
