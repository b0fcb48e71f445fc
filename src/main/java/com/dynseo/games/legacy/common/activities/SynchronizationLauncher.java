package com.dynseo.games.legacy.common.activities;

import android.app.Dialog;
import android.content.Context;

import com.dynseo.games.legacy.common.models.SynchronizationFactory;

import java.io.IOException;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The games' synchronisation: the SynchronizationFactory set by setSynchronizationFactory says
 * what goes up (persons and results, or the resources asked for) and keeps what comes back.
 */
public class SynchronizationLauncher extends com.dynseo.stimart.common.activities.SynchronizationLauncher {

    private static SynchronizationFactory synchronizationFactory = new SynchronizationFactory();

    /** A synchronisation asked for from the menu: nothing shown but what the requester shows. */
    public SynchronizationLauncher(Context context, boolean newAccount, int personId, String syncType,
                                   Dialog waitDialog, Runnable onSuccess, SynchronizationRequester requester) {
        this(context, newAccount, false, personId, syncType, waitDialog, onSuccess, requester);
    }

    public SynchronizationLauncher(Context context, boolean newAccount, boolean showResult, int personId,
                                   String syncType, Dialog waitDialog, Runnable onSuccess,
                                   SynchronizationRequester requester) {
        super(context, newAccount, showResult, personId, syncType, waitDialog, onSuccess, requester);
    }

    public static void setSynchronizationFactory(SynchronizationFactory factory) {
        synchronizationFactory = factory;
    }

    @Override
    protected JSONObject buildRequest(Date since) throws JSONException {
        return synchronizationFactory.buildRequest(context, syncType, personId, since);
    }

    @Override
    protected void saveReply(JSONObject reply) throws IOException, JSONException {
        synchronizationFactory.saveReply(context, syncType, reply);
    }
}
