/*
 * Keeps, per person, which trophies of a fixed catalogue are won, in the trophy table reached
 * through DatabaseHelper. initializeAwardedTrophies writes one row per catalogue trophy from the
 * person's total number of plays. removeObsoleteTrophies deletes the rows whose name the catalogue
 * lacks, and getTrophies reads the rows back as Trophy copies. Rows are keyed by trophy name, so
 * renaming a catalogue entry leaves its old rows for removeObsoleteTrophies to clear.
 */
package com.dynseo.games.legacy.common.models;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dynseo.games.R;
import com.dynseo.games.legacy.common.dao.ExtractorGames;
import com.dynseo.stimart.common.dao.DatabaseHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A trophy a person wins by playing a number of games. The catalogue is CATALOGUE; each person
 * has one row per trophy in the trophy table, awarded or not.
 */
public class Trophy {

    /**
     * The order of this list is the order getTrophies returns; the name is what the table stores,
     * and the last figure is the number of games to play.
     */
    private static final List<Trophy> CATALOGUE = Arrays.asList(
            new Trophy("FIRST_GAME", R.string.trophy_first_game, 1),
            new Trophy("TEN_GAMES", R.string.trophy_ten_games, 10),
            new Trophy("HUNDRED_GAMES", R.string.trophy_hundred_games, 100));

    private final String name;
    private final int titleId;
    private final int gamesToPlay;
    /**
     * Set only on the copies getTrophies makes; the catalogue entries keep false.
     */
    private boolean awarded;

    private Trophy(String name, int titleId, int gamesToPlay) {
        this.name = name;
        this.titleId = titleId;
        this.gamesToPlay = gamesToPlay;
    }

    public int getTitleId() {
        return titleId;
    }

    public boolean isAwarded() {
        return awarded;
    }

    /** Stores every trophy of the catalogue for the person, awarded when it has played enough games. */
    public static void initializeAwardedTrophies(Context context, int personId) {
        ExtractorGames extractorGames = new ExtractorGames(context);
        extractorGames.open();
        int gamesPlayed = 0;
        // Adds up every entry of the second array that getNbPlaysPerGames returns; entries of 4
        // and 7 give 11 games played.
        for (int plays : extractorGames.getNbPlaysPerGames(personId, -1)[1]) {
            gamesPlayed += plays;
        }
        extractorGames.close();

        DatabaseHelper helper = new DatabaseHelper(context);
        SQLiteDatabase db = helper.getWritableDatabase();
        for (Trophy trophy : CATALOGUE) {
            ContentValues values = new ContentValues();
            values.put(DatabaseHelper.TROPHY_PERSON_ID, personId);
            values.put(DatabaseHelper.TROPHY_NAME, trophy.name);
            // With 11 games, FIRST_GAME (1) and TEN_GAMES (10) are stored as awarded and
            // HUNDRED_GAMES (100) is not; a lower count than before can set a trophy back to 0.
            values.put(DatabaseHelper.TROPHY_AWARDED, gamesPlayed >= trophy.gamesToPlay ? 1 : 0);
            // A row that conflicts with the table's constraints is replaced rather than rejected.
            db.insertWithOnConflict(DatabaseHelper.TABLE_TROPHY, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
        helper.close();
    }

    /** Deletes the person's trophies that are no longer in the catalogue. */
    public static void removeObsoleteTrophies(Context context, int personId) {
        DatabaseHelper helper = new DatabaseHelper(context);
        SQLiteDatabase db = helper.getWritableDatabase();
        // The names come from the stored rows, so a trophy still in the catalogue is never deleted
        // here.
        for (String stored : storedAwards(db, personId).keySet()) {
            if (find(stored) == null) {
                db.delete(DatabaseHelper.TABLE_TROPHY,
                        DatabaseHelper.TROPHY_PERSON_ID + " = ? AND " + DatabaseHelper.TROPHY_NAME + " = ?",
                        new String[]{String.valueOf(personId), stored});
            }
        }
        helper.close();
    }

    /** The person's stored trophies, in catalogue order. */
    public static List<Trophy> getTrophies(Context context, int personId) {
        DatabaseHelper helper = new DatabaseHelper(context);
        // The map is filled before the helper closes, so the loop below needs no open database.
        Map<String, Boolean> awards = storedAwards(helper.getReadableDatabase(), personId);
        helper.close();
        List<Trophy> trophies = new ArrayList<>();
        for (Trophy known : CATALOGUE) {
            // Catalogue trophies with no stored row are left out, and stored names outside the
            // catalogue are ignored.
            if (awards.containsKey(known.name)) {
                Trophy trophy = new Trophy(known.name, known.titleId, known.gamesToPlay);
                trophy.awarded = awards.get(known.name);
                trophies.add(trophy);
            }
        }
        return trophies;
    }

    /** Whether each of the person's stored trophies is awarded, by trophy name. */
    private static Map<String, Boolean> storedAwards(SQLiteDatabase db, int personId) {
        Map<String, Boolean> awards = new HashMap<>();
        try (Cursor cursor = db.query(DatabaseHelper.TABLE_TROPHY,
                new String[]{DatabaseHelper.TROPHY_NAME, DatabaseHelper.TROPHY_AWARDED},
                DatabaseHelper.TROPHY_PERSON_ID + " = ?", new String[]{String.valueOf(personId)},
                null, null, null)) {
            while (cursor.moveToNext()) {
                // Any stored value but 1 reads as not awarded.
                awards.put(cursor.getString(0), cursor.getInt(1) == 1);
            }
        }
        return awards;
    }

    /**
     * Searches the catalogue by name, one entry at a time; returns null when no entry matches.
     */
    private static Trophy find(String name) {
        for (Trophy trophy : CATALOGUE) {
            if (trophy.name.equals(name)) return trophy;
        }
        return null;
    }
}
