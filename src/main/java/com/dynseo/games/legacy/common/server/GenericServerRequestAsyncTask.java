package com.dynseo.games.legacy.common.server;

import android.os.AsyncTask;
import android.util.Log;

import com.dynseolibrary.platform.server.GenericServerRequestAsyncTaskInterface;
import com.dynseolibrary.platform.server.Http;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends one GET request to the server in the background and hands its JSON reply to the caller
 * (onAsyncTaskSuccess), or the failure (onError with the HTTP code, or with the request name when
 * the server cannot be reached or its reply is no JSON object).
 */
public class GenericServerRequestAsyncTask extends AsyncTask<Void, Void, JSONObject> {

    private static final String TAG = "GenericServerRequest";
    private static final int TIMEOUT_MS = 10000;

    private final GenericServerRequestAsyncTaskInterface caller;
    private final String requestName;
    private final String url;
    /** The HTTP code of a failed reply, 0 when the request failed before any reply. */
    private int errorCode;

    public GenericServerRequestAsyncTask(GenericServerRequestAsyncTaskInterface caller, String requestName, String url) {
        this.caller = caller;
        this.requestName = requestName;
        this.url = url;
    }

    @Override
    protected JSONObject doInBackground(Void... params) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                errorCode = code;
                return null;
            }
            return Http.readJson(connection);
        } catch (IOException | JSONException e) {
            Log.e(TAG, requestName + ": " + e);
            return null;
        } finally {
            if (connection != null) connection.disconnect();
        }
    }

    @Override
    protected void onPostExecute(JSONObject json) {
        if (json != null) caller.onAsyncTaskSuccess(requestName, json);
        else if (errorCode != 0) caller.onError(errorCode);
        else caller.onError(requestName);
    }
}
