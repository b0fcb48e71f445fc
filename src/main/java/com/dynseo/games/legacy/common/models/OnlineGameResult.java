package com.dynseo.games.legacy.common.models;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * An online game waiting for the person, as the game server lists it: which game it is.
 */
public class OnlineGameResult {

    private final String game;

    public OnlineGameResult(String game) {
        this.game = game;
    }

    /** One result per object of the array (its "game" key, empty when absent). */
    public static ArrayList<OnlineGameResult> jsonToResults(JSONArray games) throws JSONException {
        ArrayList<OnlineGameResult> results = new ArrayList<>();
        for (int i = 0; i < games.length(); i++) {
            results.add(new OnlineGameResult(games.getJSONObject(i).optString("game")));
        }
        return results;
    }
}
