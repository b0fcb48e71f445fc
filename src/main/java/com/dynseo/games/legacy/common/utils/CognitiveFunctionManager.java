package com.dynseo.games.legacy.common.utils;

import android.content.Context;
import android.util.Log;

import com.dynseo.games.R;
import com.dynseo.games.legacy.common.models.CognitiveFunction;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the cognitive functions of the coach, read from the raw resource
 * cognitive_functions: a JSON array of {"mnemonic", "name", "games": [{"game", "intensity"}]}.
 * Until load has run the list is empty, which hides the coach sections that need it.
 */
public class CognitiveFunctionManager {
    private static final String TAG = "CognitiveFunctionMgr";

    private static List<CognitiveFunction> cognitiveFunctions = new ArrayList<>();

    private CognitiveFunctionManager() { }

    /**
     * Reads the cognitive functions. A file that cannot be read or parsed leaves the list as it
     * was.
     */
    public static void load(Context context) {
        List<CognitiveFunction> functions = new ArrayList<>();
        try (InputStream inputStream = context.getResources().openRawResource(R.raw.cognitive_functions)) {
            byte[] buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
            JSONArray jsonArray = new JSONArray(new String(buffer, StandardCharsets.UTF_8));
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonFunction = jsonArray.getJSONObject(i);
                JSONArray jsonGames = jsonFunction.getJSONArray("games");
                Map<String, Integer> games = new LinkedHashMap<>();
                for (int j = 0; j < jsonGames.length(); j++) {
                    JSONObject jsonGame = jsonGames.getJSONObject(j);
                    games.put(jsonGame.getString("game"), jsonGame.getInt("intensity"));
                }
                functions.add(new CognitiveFunction(jsonFunction.getString("name"), jsonFunction.getString("mnemonic"), games));
            }
        } catch (IOException | JSONException e) {
            Log.e(TAG, "cognitive functions not read", e);
            return;
        }
        cognitiveFunctions = functions;
    }

    public static List<CognitiveFunction> getCognitiveFunction() {
        return cognitiveFunctions;
    }

    /**
     * The cognitive function with this mnemonic, or null.
     */
    public static CognitiveFunction getCognitiveFunctionByMnemonic(String mnemonic) {
        for (CognitiveFunction cognitiveFunction : cognitiveFunctions) {
            if (cognitiveFunction.getMnemonic().equals(mnemonic)) {
                return cognitiveFunction;
            }
        }
        return null;
    }
}
