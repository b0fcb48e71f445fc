/*
 * Stand-in for the servers the app talks to: the sign-in service (account creation and login),
 * the data and resource synchronisation, and the online games' server (the games waiting for a
 * person).
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One small HTTP server on 127.0.0.1, on a free port, that keeps in memory what it is sent and
 * answers from it; started by the tests and the start example, which point the app at getUrl()
 * through StimartConnectionConstants.setServerUrl.
 *
 * Requests (JSON bodies and replies):
 * POST account/create (the account's fields): the account with its userId, communityCode and
 * subscription (nothing paid: it ends the day it begins), or {"error": 9} for a known e-mail;
 * POST account/login {email, password}: the account, or {"error": 10};
 * POST sync/data {userId, persons, results}: keeps them (new persons get a serverId) and answers
 * all the account's persons (with the localId they were sent with) and results;
 * POST sync/resources {userId}: every resource put with PUT resources/NAME, base64;
 * POST games/waiting {userId, groupId, personName, ...}: keeps a game waiting for person groupId;
 * GET games/waiting?groupId=G&userId=U: {"waitingPersonGames": the names of the account's other
 * persons that have waiting games, "games": the games waiting for G}.
 * An unknown account's synchronisation is answered 403.
 */
public class StandInServer {

    private final HttpServer server;
    private final List<JSONObject> accounts = new ArrayList<>();
    private final Map<Integer, List<JSONObject>> persons = new HashMap<>();
    private final Map<Integer, Set<String>> results = new HashMap<>();
    private final Map<String, byte[]> resources = new LinkedHashMap<>();
    private final List<JSONObject> waitingGames = new ArrayList<>();
    private int lastPersonId;

    private StandInServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
    }

    public static StandInServer start() throws IOException {
        StandInServer standIn = new StandInServer();
        standIn.server.start();
        return standIn;
    }

    /** The base address, e.g. "http://127.0.0.1:40123/". */
    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** The account kept for this e-mail, or null. */
    public synchronized JSONObject getAccount(String email) {
        for (JSONObject account : accounts) {
            if (account.optString("email").equals(email)) {
                return account;
            }
        }
        return null;
    }

    /** The persons kept for the account. */
    public synchronized List<JSONObject> getPersons(int userId) {
        return new ArrayList<>(personsOf(userId));
    }

    /** The results kept for the account. */
    public synchronized JSONArray getResults(int userId) throws JSONException {
        return toArray(resultsOf(userId));
    }

    /* ---- requests ---- */

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            Object reply;
            if (path.startsWith("/resources/")) {
                resources.put(path.substring("/resources/".length()), read(exchange.getRequestBody()));
                reply = new JSONObject();
            } else if (path.equals("/games/waiting") && exchange.getRequestMethod().equals("GET")) {
                reply = waitingGames(exchange.getRequestURI());
            } else {
                JSONObject request = new JSONObject(new String(read(exchange.getRequestBody()), StandardCharsets.UTF_8));
                reply = answer(path, request);
            }
            byte[] body = reply == null ? new byte[0] : reply.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(reply == null ? 403 : 200, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        } catch (JSONException e) {
            exchange.sendResponseHeaders(400, -1);
        } finally {
            exchange.close();
        }
    }

    /** The reply to a POST, or null for a refused one. */
    private JSONObject answer(String path, JSONObject request) throws JSONException {
        switch (path) {
            case "/account/create":
                return createAccount(request);
            case "/account/login":
                JSONObject account = getAccount(request.getString("email"));
                return account != null && account.getString("password").equals(request.getString("password"))
                        ? withoutPassword(account) : new JSONObject().put("error", 10);
            case "/sync/data":
                return isAccount(request) ? synchronizeData(request) : null;
            case "/sync/resources":
                return isAccount(request) ? resources() : null;
            case "/games/waiting":
                waitingGames.add(request);
                return new JSONObject();
            default:
                return null;
        }
    }

    private JSONObject createAccount(JSONObject request) throws JSONException {
        if (getAccount(request.getString("email")) != null) {
            return new JSONObject().put("error", 9);
        }
        int userId = accounts.size() + 1;
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        JSONObject account = new JSONObject(request.toString())
                .put("userId", userId)
                .put("communityCode", "C" + userId)
                .put("mode", "subscription")
                .put("beginSubscription", today)
                .put("endSubscription", today);
        accounts.add(account);
        return withoutPassword(account);
    }

    private boolean isAccount(JSONObject request) {
        int userId = request.optInt("userId", -1);
        return userId >= 1 && userId <= accounts.size();
    }

    private JSONObject synchronizeData(JSONObject request) throws JSONException {
        int userId = request.getInt("userId");
        List<JSONObject> kept = personsOf(userId);
        Map<Integer, String> serverIds = new HashMap<>();
        Map<String, Integer> localIds = new HashMap<>();
        JSONArray sent = request.getJSONArray("persons");
        for (int i = 0; i < sent.length(); i++) {
            JSONObject person = sent.getJSONObject(i);
            String serverId = person.optString("serverId", null);
            if (serverId == null) {
                serverId = "P" + ++lastPersonId;
                kept.add(new JSONObject().put("serverId", serverId).put("firstName", person.getString("firstName"))
                        .put("iconName", person.opt("iconName")));
            }
            serverIds.put(person.getInt("localId"), serverId);
            localIds.put(serverId, person.getInt("localId"));
        }
        JSONArray sentResults = request.getJSONArray("results");
        for (int i = 0; i < sentResults.length(); i++) {
            JSONObject result = sentResults.getJSONObject(i);
            resultsOf(userId).add(new JSONObject()
                    .put("personServerId", serverIds.get(result.getInt("personLocalId")))
                    .put("gameNumber", result.getInt("gameNumber"))
                    .put("score1", result.getInt("score1"))
                    .put("creationDate", result.getLong("creationDate")).toString());
        }
        JSONArray replyPersons = new JSONArray();
        for (JSONObject person : kept) {
            JSONObject copy = new JSONObject(person.toString());
            if (localIds.containsKey(person.getString("serverId"))) {
                copy.put("localId", localIds.get(person.getString("serverId")));
            }
            replyPersons.put(copy);
        }
        return new JSONObject().put("persons", replyPersons).put("results", toArray(resultsOf(userId)));
    }

    private JSONObject resources() throws JSONException {
        JSONArray list = new JSONArray();
        for (Map.Entry<String, byte[]> resource : resources.entrySet()) {
            list.put(new JSONObject().put("name", resource.getKey())
                    .put("content", Base64.getEncoder().encodeToString(resource.getValue())));
        }
        return new JSONObject().put("resources", list);
    }

    private JSONObject waitingGames(URI uri) throws JSONException {
        Map<String, String> query = new HashMap<>();
        for (String pair : uri.getQuery().split("&")) {
            String[] keyValue = pair.split("=", 2);
            query.put(keyValue[0], keyValue[1]);
        }
        String groupId = query.get("groupId");
        int userId = Integer.parseInt(query.get("userId"));
        JSONArray games = new JSONArray();
        Set<String> others = new LinkedHashSet<>();
        for (JSONObject game : waitingGames) {
            if (game.getInt("userId") != userId) {
                continue;
            }
            if (game.getString("groupId").equals(groupId)) {
                games.put(game);
            } else {
                others.add(game.getString("personName"));
            }
        }
        return new JSONObject().put("waitingPersonGames", String.join(", ", others)).put("games", games);
    }

    /* ---- helpers ---- */

    private List<JSONObject> personsOf(int userId) {
        return persons.computeIfAbsent(userId, id -> new ArrayList<>());
    }

    private Set<String> resultsOf(int userId) {
        return results.computeIfAbsent(userId, id -> new LinkedHashSet<>());
    }

    private static JSONArray toArray(Set<String> texts) throws JSONException {
        JSONArray array = new JSONArray();
        for (String text : texts) {
            array.put(new JSONObject(text));
        }
        return array;
    }

    private static JSONObject withoutPassword(JSONObject account) throws JSONException {
        JSONObject copy = new JSONObject(account.toString());
        copy.remove("password");
        return copy;
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toByteArray();
    }
}
