package com.dynseolibrary.platform.server;

import org.json.JSONObject;

/**
 * The caller of a server request: it gets the reply's JSON, or the failure.
 */
public interface GenericServerRequestAsyncTaskInterface {

    /** The server answered requestName with this JSON object. */
    void onAsyncTaskSuccess(String requestName, JSONObject json);

    /** The request callType could not reach the server or its reply was no JSON object. */
    void onError(String callType);

    /** The server answered with this HTTP error code. */
    void onError(int errorCode);
}
