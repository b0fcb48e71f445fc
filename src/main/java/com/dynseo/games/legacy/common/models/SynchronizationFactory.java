/*
 * Builds the body of a synchronisation request and applies the server's reply to the device.
 * buildRequest and saveData each open an Extractor for persons and an ExtractorGames for results,
 * and close both before returning. A result is matched between the two sides by the JSON text of
 * its game number, score and creation time, taken from resultToJson. So saveData inserts only the
 * reply results the person does not already have. A reply for any sync type other than "data" is
 * treated as resources and written out as files.
 */
package com.dynseo.games.legacy.common.models;

import android.content.Context;
import android.util.Base64;

import com.dynseo.games.legacy.common.dao.ExtractorGames;
import com.dynseo.stimart.common.dao.Extractor;
import com.dynseo.stimart.common.models.AppResourcesManager;
import com.dynseo.stimart.common.models.Person;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * What the games' synchronisation exchanges. "data": the persons (with their local id, and their
 * server id once they have one) and their results go up; the account's persons and results come
 * back, and the device keeps the server ids and adds what it lacks. "resources": the downloaded
 * files come back and are written to the images folder.
 */
public class SynchronizationFactory {

    /**
     * For any type but "data" the body stays an empty object. With personId 0 every stored person
     * goes up; otherwise only the person with that local id does, so personId 5 sends person 5 and
     * its results and skips the rest. Each result carries personLocalId to tie it to its person
     * entry.
     */
    public JSONObject buildRequest(Context context, String syncType, int personId, Date since) throws JSONException {
        JSONObject request = new JSONObject();
        if (!"data".equals(syncType)) {
            return request;
        }
        JSONArray persons = new JSONArray();
        JSONArray results = new JSONArray();
        Extractor extractor = new Extractor(context);
        ExtractorGames extractorGames = new ExtractorGames(context);
        extractor.open();
        extractorGames.open();
        for (Person person : extractor.getAllPersons()) {
            if (personId != 0 && person.getId() != personId) {
                continue;
            }
            persons.put(new JSONObject()
                    .put("localId", person.getId())
                    .put("serverId", person.getServerId())
                    .put("firstName", person.getFirstName())
                    .put("iconName", person.getIconResourceName()));
            for (Result result : extractorGames.getResults(person.getId(), since)) {
                results.put(resultToJson(result).put("personLocalId", person.getId()));
            }
        }
        extractorGames.close();
        extractor.close();
        return request.put("persons", persons).put("results", results);
    }

    /**
     * Any syncType other than "data" is handled as resources, and then the reply must hold a
     * "resources" array or getJSONArray throws JSONException.
     */
    public void saveReply(Context context, String syncType, JSONObject reply) throws IOException, JSONException {
        if ("data".equals(syncType)) {
            saveData(context, reply);
        } else {
            saveResources(context, reply.getJSONArray("resources"));
        }
    }

    private static JSONObject resultToJson(Result result) throws JSONException {
        return new JSONObject()
                .put("gameNumber", result.getGameNumber())
                .put("score1", result.getScore().getScore1())
                .put("creationDate", result.getCreationDate().getTime());
    }

    private void saveData(Context context, JSONObject reply) throws JSONException {
        Extractor extractor = new Extractor(context);
        ExtractorGames extractorGames = new ExtractorGames(context);
        extractor.open();
        extractorGames.open();
        // local id of each person known to the server, by server id
        Map<String, Integer> localIds = new HashMap<>();
        // Persons that have no server id yet stay out of the map, since the reply names persons
        // only by server id.
        for (Person person : extractor.getAllPersons()) {
            if (person.getServerId() != null) {
                localIds.put(person.getServerId(), person.getId());
            }
        }
        JSONArray persons = reply.getJSONArray("persons");
        for (int i = 0; i < persons.length(); i++) {
            JSONObject json = persons.getJSONObject(i);
            String serverId = json.getString("serverId");
            // A person that carries its localId is one the device sent: it gets its server id and
            // is mapped to that local id. Otherwise it is inserted only when no local person has
            // that server id, so it is not added twice.
            if (json.has("localId")) {
                extractor.updatePersonServerId(json.getInt("localId"), serverId);
                localIds.put(serverId, json.getInt("localId"));
            } else if (!localIds.containsKey(serverId)) {
                Person person = new Person(-1, serverId, json.getString("firstName"), json.optString("iconName", null), null);
                extractor.insertPerson(person);
                localIds.put(serverId, person.getId());
            }
        }
        JSONArray results = reply.getJSONArray("results");
        // Caches, per local person id, the keys of the results already stored; a person's stored
        // results are read once, on that person's first result in the reply.
        Map<Integer, Set<String>> known = new HashMap<>();
        for (int i = 0; i < results.length(); i++) {
            JSONObject json = results.getJSONObject(i);
            int personId = localIds.get(json.getString("personServerId"));
            if (!known.containsKey(personId)) {
                Set<String> keys = new HashSet<>();
                for (Result result : extractorGames.getResults(personId, null)) {
                    keys.add(resultToJson(result).toString());
                }
                known.put(personId, keys);
            }
            Result result = new Result(personId, json.getInt("gameNumber"), new Score(json.getInt("score1")),
                    new Date(json.getLong("creationDate")));
            // Set.add returns false for a key already present, so a result that is already stored,
            // or repeated in the reply, is not inserted. For example, a stored result with
            // gameNumber 3, score1 80 and creationDate 1000 blocks a reply result with the same
            // three values.
            if (known.get(personId).add(resultToJson(result).toString())) {
                extractorGames.insertResult(result);
            }
        }
        extractorGames.close();
        extractor.close();
    }

    /**
     * Files go to the images folder under the app's files directory, which is created when
     * missing. Each base64 "content" is decoded and written under its "name", replacing any file
     * with that name; an IOException stops the loop, and files written before it stay.
     */
    private void saveResources(Context context, JSONArray resources) throws IOException, JSONException {
        File folder = new File(context.getFilesDir(), AppResourcesManager.getAppResourcesManager().getPathImages());
        folder.mkdirs();
        for (int i = 0; i < resources.length(); i++) {
            JSONObject resource = resources.getJSONObject(i);
            try (FileOutputStream out = new FileOutputStream(new File(folder, resource.getString("name")))) {
                out.write(Base64.decode(resource.getString("content"), Base64.DEFAULT));
            }
        }
    }
}
