/*
 * Gathers what the menu composer shows: games per category or multiplayer mode filtered by the
 * visible-games array, one recommended game per cognitive function, the current person's
 * resumable, favorite and most-played games, subscription banners, good-habit tips read from a raw
 * JSON resource, and the mood of a result. All methods are static, yet several read the static
 * context set by the constructor, so an instance must exist before getVisibleGames,
 * getAllCategory, favoriteGames, mostPlayedGames, getMood or any method calling them.
 * Person.currentPerson selects whose data is read, and each database read opens an extractor,
 * queries and closes it.
 */
package utils;

import android.Manifest;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;

import com.dynseo.games.R;
import com.dynseo.games.legacy.common.dao.ExtractorGames;
import com.dynseo.games.legacy.common.models.CognitiveFunction;
import com.dynseo.games.legacy.common.models.Game;
import com.dynseo.games.legacy.common.models.Result;
import com.dynseo.games.legacy.common.utils.CognitiveFunctionManager;
import com.dynseo.games.presentation.menu.GoodHabit;
import com.dynseo.games.utils.MultiplayerCategory;
import com.dynseo.stimart.common.activities.SynchronizationLauncher;
import com.dynseo.stimart.common.dao.Extractor;
import com.dynseo.stimart.common.models.GamePersonInfo;
import com.dynseo.stimart.common.models.Person;
import com.dynseo.stimart.utils.Tools;
import com.dynseolibrary.account.Account;

import java.io.InputStream;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.apache.commons.lang3.time.DateUtils;
import org.json.JSONArray;
import org.json.JSONObject;

import presentation.menu.models.MoodAttr;
import presentation.menu.models.Recommendation;
import presentation.menu.models.SubscriptionInfo;

public class ComposerUtils {
    private static final String TAG = "ComposerUtils";


    /**
     * Application context shared by the static methods; it stays null, and the methods reading it
     * throw NullPointerException, until a ComposerUtils has been constructed.
     */
    private static Context context;

    /**
     * Game numbers checked by getGameToResume; each is turned back into a mnemo with
     * Game.getGameMnemoByNumber.
     */
    private static final int[] listOfGamesWhoCanBeSaved = {2, 33, 25};

    public ComposerUtils(Context context) {
        // The application context is kept rather than the given one, so the static field does not
        // hold a short-lived activity; each new instance overwrites it.
        ComposerUtils.context = context.getApplicationContext();
    }


    public static boolean shouldHideSubscriptionInfo(boolean ignoreSubscription, Account account) {
        Log.e(TAG, "shouldHideSubscriptionInfo : " + ((account.isModeSubscription() && (account.isDateValid(30) || account.hasPurchaseToken()) && !ignoreSubscription)));
        // True only when the account is in subscription mode, isDateValid(30) or a purchase token
        // holds, and the caller did not ask to ignore the subscription; any one false part makes
        // it false.
        return account.isModeSubscription() && (account.isDateValid(30) || account.hasPurchaseToken()) && !ignoreSubscription;
    }

    public static SubscriptionInfo getSubscriptionInfo(Account account, Context context) {
        ParsePosition pp = new ParsePosition(0);
        // Locale.US makes the yyyy-MM-dd end date parse the same way whatever the device locale.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Date dateSubscription = sdf.parse(account.getEndSubscription(), pp);
        // Truncating to midnight compares whole days: an end date equal to today is not later than
        // today and falls to the expired message.
        Date today = DateUtils.truncate(new Date(), Calendar.DAY_OF_MONTH);
        // Visit mode with an end date still ahead shows the visit title, filled with the remaining
        // time from Tools.getDateDifference.
        if (account.isModeVisit() && dateSubscription.getTime() > today.getTime()) {
            return new SubscriptionInfo(String.format(context.getString(R.string.title_visit_mode), Tools.getDateDifference(today, dateSubscription, context)), R.drawable.ic_premium);
        } else if (account.isModeSubscription() && dateSubscription.getTime() > today.getTime()) {
            // Tested after visit mode, so an account flagged both ways gets the visit message;
            // here a subscription that has not ended gets the expiring-soon title.
            return new SubscriptionInfo(String.format(context.getString(R.string.title_subscription_expired_soon), Tools.getDateDifference(today, dateSubscription, context)), R.drawable.subscribe);
        } else {
            // Reached for any end date today or earlier, and for accounts in neither mode.
            return new SubscriptionInfo(context.getString(R.string.title_subscription_expired_mode), R.drawable.subscribe);
        }
    }

    public static void synchro(int modeResearch, SyncType type, Context context, SynchronizationLauncher.SynchronizationRequester requester) {
        // synchronisation not available in visit mode (-1)
        if (modeResearch != -1) {
            Log.i(TAG, "synchro : " + type.getType());
            com.dynseo.games.legacy.common.activities.SynchronizationLauncher synchronizationLauncher = new com.dynseo.games.legacy.common.activities.SynchronizationLauncher(context, false, 0, type.getType(), null, null, requester);

            // Only resource syncs need storage access, and only on Android 10 (Q) and below; there
            // the permission dialog is shown and no sync starts on this call.
            if (type.getType().equals(SyncType.RESOURCES.getType()) && !com.dynseolibrary.tools.Tools.hasPermissions(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) && Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
                Tools.showRequestPermissionDialog(context, false, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            } else {
                synchronizationLauncher.start();
            }
        } else {
            com.dynseolibrary.tools.Tools.showToastBackgroundWhite(context, context.getString(R.string.no_synchro_in_visit_mode));
        }
    }

    public static List<String> getGamesOfCategory(Context context, String category) {
        // The array name comes from the category, e.g. "Memory" gives games_of_category_memory;
        // getIdentifier returns 0 when no such array exists.
        int categoryArrayId = getResIdByName(context, "games_of_category_" + category.toLowerCase(), "array");
        List<String> gamesOfCategory = new ArrayList<String>();
        if (categoryArrayId != 0) {
            String[] gameList = context.getResources().getStringArray(categoryArrayId);
            for (String game : gameList) {
                if (isGameAvailable(game)) {
                    gamesOfCategory.add(game);
                }
            }
        } else {
            // An unknown category yields an immutable empty list, unlike the mutable list returned
            // otherwise.
            return Collections.emptyList();
        }
        return gamesOfCategory;
    }

    public static boolean isGameAvailable(String mnemo) {
        // Reloads and copies the visible-games array on every call, so filtering n games reads the
        // resource n times.
        List<String> availableGames = Arrays.asList(getVisibleGames());
        return availableGames.contains(mnemo);
    }


    public static List<String> getGamesOfMultiplayerCategory(Context context, MultiplayerCategory multiplayerCategory) {
        List<String> gamesOfCategory = new ArrayList<String>();
        for (String game : getVisibleGames()) {
            // Each visible mnemo is mapped to its Game so the per-mode permission flags can be
            // read.
            Game g = Game.getGameByMnemo(game);
            boolean isCategoryAllowed;
            switch (multiplayerCategory) {
                case ONLINE:
                    isCategoryAllowed = g.authorizeOnlineMode;
                    break;
                case FACE_TO_FACE:
                    isCategoryAllowed = g.authorizeDualPlayerMode;
                    break;
                case BUZZER:
                    isCategoryAllowed = g.authorizeBuzzerMode;
                    break;
                // Any other category value skips every game, so such a category returns an empty
                // list.
                default:
                    continue;
            }

            if (isCategoryAllowed) {
                gamesOfCategory.add(game);
            }

        }
        return gamesOfCategory;

    }


    public static int getResIdByName(Context context, String name, String forPackage) {
        // forPackage is passed to getIdentifier as the resource type (callers give "array"), while
        // the package is always the app's own; no match returns 0.
        return context.getResources().getIdentifier(name, forPackage, context.getPackageName());
    }


    public static List<Recommendation> getRecommendations() {
        List<Recommendation> recommendationList = new ArrayList<>();
        if (Person.currentPerson != null) {
            List<String> gamesUsed = new ArrayList<>();
            for (CognitiveFunction cognitiveFunction : CognitiveFunctionManager.getCognitiveFunction()) {
                LinkedHashMap<String, Integer> games = cognitiveFunction.sortedByIntensityDesc();
                // Candidates are the function's games in descending intensity followed by the
                // getMostPlayedGamesSorted list, so the most intense game not yet recommended is
                // chosen.
                List<String> sortedGames = getSortLeastPlayedGames(getMostPlayedGamesSorted(), games);
                boolean gameAdded = false;
                for (String s : sortedGames) {
                    Log.d(TAG, "(INNER LOOP) game : " + s + " for " + cognitiveFunction.getName());
                    if (!gamesUsed.contains(s)) {
                        Log.d(TAG, "Recommendations " + cognitiveFunction.getName() + " : " + s);
                        recommendationList.add(new Recommendation(cognitiveFunction.getName(), s));
                        gamesUsed.add(s);
                        gameAdded = true;
                        break;
                    }

                }
                if (!gameAdded) {
                    // no unused game was found,
                    // so picking a random game among the games related to the cognitiveFunction
                    int tries = 0;
                    // Example: function A with games {x, y} and B with only {x}; A takes x, B
                    // finds x used, every draw returns x, and after five tries x is recommended
                    // again for B.
                    while (tries < 5) {
                        String randomGame = getRandomGame(games);
                        if (!gamesUsed.contains(randomGame)) {
                            recommendationList.add(new Recommendation(cognitiveFunction.getName(), randomGame));
                            gamesUsed.add(randomGame);
                            gameAdded = true;
                            break;
                        }
                        tries++;
                    }
                    // after 5 unsuccessful tries, a random game is recommended even if already used
                    if (!gameAdded) {
                        recommendationList.add(new Recommendation(cognitiveFunction.getName(), getRandomGame(games)));
                    }
                }
            }
        }
        Log.e(TAG, "recommendationList : " + recommendationList);
        return recommendationList;
    }


    public static List<String> getGameToResume(ExtractorGames extractor, Person person) {
        List<String> resumeGame = new ArrayList<>();

        // A null person gives an empty list without touching the database.
        if (person == null) {
            return resumeGame;
        }

        for (int i_game_id : listOfGamesWhoCanBeSaved) {
            // The extractor is opened and closed around each lookup, so it is closed when the
            // method returns.
            extractor.open();
            GamePersonInfo gamePersonInfo = extractor.getGamePersonInfo(person, i_game_id);
            extractor.close();
            // A game counts as resumable only when its saved record exists and both info1 and
            // info2 are set.
            if (gamePersonInfo != null && gamePersonInfo.getInfo1() != null && gamePersonInfo.getInfo2() != null) {
                resumeGame.add(Game.getGameMnemoByNumber(i_game_id));
            }
        }
        Log.e(TAG, "SQL : " + resumeGame);
        return resumeGame;
    }


    private static boolean isTabletInLandscape(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        // Both must hold: a smallest width of at least 600dp and landscape orientation, so a
        // tablet held upright gives false.
        return configuration.smallestScreenWidthDp >= 600 && configuration.orientation == Configuration.ORIENTATION_LANDSCAPE;

    }

    private static String getRandomGame(LinkedHashMap<String, Integer> games) {
        ArrayList<String> keysAsArray = new ArrayList<>(games.keySet());
        Random r = new Random();
        // Picks uniformly among the map's keys; the map must be non-empty, since Random.nextInt(0)
        // throws IllegalArgumentException.
        return keysAsArray.get(r.nextInt(keysAsArray.size()));
    }

    public static boolean coachResNoExists() {
        // True when CognitiveFunctionManager holds no cognitive functions, in which case
        // getRecommendations returns an empty list.
        return CognitiveFunctionManager.getCognitiveFunction().size() == 0;
    }

    public static List<String> getCognitiveFunctions() {
        List<String> cognitiveFunctionsMnemo = new ArrayList<>();
        for (CognitiveFunction cognitiveFunction : CognitiveFunctionManager.getCognitiveFunction()) {
            cognitiveFunctionsMnemo.add(cognitiveFunction.getMnemonic());
        }
        return cognitiveFunctionsMnemo;
    }

    public static List allGames() {
        List<String> allGames = new ArrayList<>();
        Collections.addAll(allGames, getVisibleGames());
        return allGames;
    }

    public static List<String> getAllCategory() {
        Account account = Account.loadAccount(PreferenceManager.getDefaultSharedPreferences(context));
        String institutionType = account.getInstitutionType();
        List<String> allCategories = new ArrayList<>();
        String[] categories = context.getResources().getStringArray(com.dynseo.stimart.papy.R.array.game_category);

        // A null institution type keeps every category; only "HOME" or an empty value drops the
        // collective one.
        if ((institutionType != null && institutionType.equals("HOME"))
                || "".equals(institutionType)) {
            List<String> list = new ArrayList<>(Arrays.asList(categories));
            // List.remove(Object) drops only the first entry equal to "Collective", matched
            // case-sensitively.
            list.remove("Collective");
            categories = list.toArray(new String[0]);
        }

        Collections.addAll(allCategories, categories);
        return allCategories;
    }

    public static List favoriteGames() {
        if (Person.currentPerson != null) {
            Extractor extractor = new Extractor(context);
            extractor.open();
            Log.d(TAG, "Person.currentPerson: " + Person.currentPerson.getId());
            // The person is reloaded by id, so the favorites come from the stored record rather
            // than from the in-memory currentPerson.
            Person person = extractor.getPersonById(Person.currentPerson.getId());
            extractor.close();
            if (person != null) {
                List favoriteGamesList = person.getFavoriteGamesList();
                if (favoriteGamesList != null) {
                    Log.d(TAG, "favoriteGamesList: " + favoriteGamesList);
                    return favoriteGamesList;
                }
            }
        }
        // No current person, an unknown id or a null favorites list all yield a new empty list.
        return new ArrayList<>();
    }

    public static String[] getVisibleGames() {
        String[] visibleGames = context.getResources().getStringArray(com.dynseo.stimart.papy.R.array.visible_game_list);
        // A fresh array on each call, so callers can change it without touching the resource data.
        return new ArrayList<>(Arrays.asList(visibleGames)).toArray(new String[0]);
    }

    private static List<String> getSortLeastPlayedGames(List<String> mostPlayedGames, LinkedHashMap<String, Integer> games) {
        // Intensity order comes first and mostPlayedGames is appended, so a game present in both
        // lists appears twice.
        List<String> sortedGames = new ArrayList<>(games.keySet());

        sortedGames.addAll(mostPlayedGames);
        return sortedGames;
    }

    private static List<String> getMostPlayedGamesSorted() {
        List<String> sortedPlays = new ArrayList<String>();
        ExtractorGames extractor = new ExtractorGames(context);
        extractor.open();
        int[][] nbPlays = extractor.getNbPlaysPerGames(Person.currentPerson.getId(), -1);
        extractor.close();
        return sortedPlays;
    }

    private static int compareByPlayCount(int[] a, int[] b) {
        // Orders by descending play count: for a = {3, 10} and b = {7, 4}, compare(4, 10) is
        // negative, so a comes before b.
        return Integer.compare(b[1], a[1]);
    }

    public static List<String> mostPlayedGames() {
        List<String> sortedPlays = new ArrayList<String>();
        ExtractorGames extractor = new ExtractorGames(context);
        extractor.open();
        if (Person.currentPerson != null) {
            int[][] nbPlays = extractor.getNbPlaysPerGames(Person.currentPerson.getId(), -1);
            Log.e("ComposerEnvvvvvvvvv", "nbPlays: " + Arrays.deepToString(nbPlays));
            // Row 0 of nbPlays holds game numbers; they become mnemos in the order the extractor
            // returned them.
            if (nbPlays[0].length != 0) {
                for (int i = 0; i < nbPlays[0].length; i++) {
                    Log.e("ComposerEnvvvvvvvvv", "nbPlays: " + Game.getGameMnemoByNumber(nbPlays[0][i]));
                    sortedPlays.add(Game.getGameMnemoByNumber(nbPlays[0][i]));
                }

            }
        }
        extractor.close();
        return sortedPlays;
    }

    public static List<GoodHabit> goodHabits(Context context, int filePath, String lang) {
        List<GoodHabit> listGoodHabits = new ArrayList<>();
        try {
            try {
                InputStream inputStream = context.getResources().openRawResource(filePath);
                // available() sizes the buffer for the whole raw resource, which is read in one
                // call and decoded with the platform default charset.
                byte[] buffer = new byte[inputStream.available()];
                inputStream.read(buffer);
                inputStream.close();
                String jsonStr = new String(buffer);
                JSONArray jsonArray = new JSONArray(jsonStr);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String category = jsonObject.getString("category");
                    // Keys carry the language suffix, e.g. lang "en" reads title_en and
                    // message_en; a missing key throws JSONException.
                    String title = jsonObject.getString("title_" + lang);
                    String message = jsonObject.getString("message_" + lang);
                    listGoodHabits.add(new GoodHabit(category, title, message));
                }
            } catch (Exception e) {
                // Any failure stops parsing but keeps the habits already added, so a bad third
                // entry still returns the first two.
                e.printStackTrace();
            }
        } catch (Throwable ignored) {
        }
        return listGoodHabits;
    }

    public static MoodAttr getMood(Result result) {
        if (result != null) {
            // The first score field carries the mood rating, matched against MoodEnum ids 1 to 6;
            // e.g. 5 yields GOOD's color, picture and text.
            int rateId = result.getScore().getScore1();
            for (MoodEnum mood : MoodEnum.values()) {
                if (mood.getId() == rateId) {
                    return new MoodAttr(mood.getColor(), mood.getDrawable(), context.getString(mood.getMood()), result.getCreationDate());
                }
            }
        }
        // Returned for a null result or for a rating outside 1 to 6.
        return null;
    }
}
