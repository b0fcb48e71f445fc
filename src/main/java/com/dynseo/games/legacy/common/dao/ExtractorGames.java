package com.dynseo.games.legacy.common.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dynseo.games.legacy.common.models.Result;
import com.dynseo.games.legacy.common.models.Score;
import com.dynseo.stimart.common.dao.DatabaseHelper;
import com.dynseo.stimart.common.models.GamePersonInfo;
import com.dynseo.stimart.common.models.Person;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Reads and writes the games' data: results and saved games. open() before use, close() after.
 */
public class ExtractorGames {

    private final DatabaseHelper helper;
    private SQLiteDatabase db;

    public ExtractorGames(Context context) {
        helper = new DatabaseHelper(context);
    }

    public void open() {
        db = helper.getWritableDatabase();
    }

    public void close() {
        helper.close();
    }

    /* ---- results ---- */

    public void insertResult(Result result) {
        ContentValues values = new ContentValues();
        values.put(DatabaseHelper.RESULT_PERSON_ID, result.getPersonId());
        values.put(DatabaseHelper.RESULT_GAME_NUMBER, result.getGameNumber());
        values.put(DatabaseHelper.RESULT_SCORE1, result.getScore().getScore1());
        values.put(DatabaseHelper.RESULT_CREATION_DATE, result.getCreationDate().getTime());
        db.insertOrThrow(DatabaseHelper.TABLE_RESULT, null, values);
    }

    /**
     * How often the person played each game, most played first (ties by game number): row 0
     * holds the game numbers, row 1 the numbers of plays. With days > 0 only the results of the
     * last days days count; -1 counts them all. Mood entries are no plays.
     */
    public int[][] getNbPlaysPerGames(int personId, int days) {
        String selection = DatabaseHelper.RESULT_PERSON_ID + " = ? AND " + DatabaseHelper.RESULT_GAME_NUMBER + " != ?";
        List<String> args = new ArrayList<>();
        args.add(String.valueOf(personId));
        args.add(String.valueOf(Result.MOOD_GAME_NUMBER));
        if (days > 0) {
            selection += " AND " + DatabaseHelper.RESULT_CREATION_DATE + " >= ?";
            args.add(String.valueOf(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(days)));
        }
        try (Cursor cursor = db.query(DatabaseHelper.TABLE_RESULT,
                new String[]{DatabaseHelper.RESULT_GAME_NUMBER, "COUNT(*) AS plays"},
                selection, args.toArray(new String[0]), DatabaseHelper.RESULT_GAME_NUMBER, null,
                "plays DESC, " + DatabaseHelper.RESULT_GAME_NUMBER)) {
            int[][] nbPlays = new int[2][cursor.getCount()];
            for (int i = 0; cursor.moveToNext(); i++) {
                nbPlays[0][i] = cursor.getInt(0);
                nbPlays[1][i] = cursor.getInt(1);
            }
            return nbPlays;
        }
    }

    /** The person's results created since the date (all of them when since is null), oldest first. */
    public List<Result> getResults(int personId, Date since) {
        String selection = DatabaseHelper.RESULT_PERSON_ID + " = ?";
        List<String> args = new ArrayList<>();
        args.add(String.valueOf(personId));
        if (since != null) {
            selection += " AND " + DatabaseHelper.RESULT_CREATION_DATE + " >= ?";
            args.add(String.valueOf(since.getTime()));
        }
        List<Result> results = new ArrayList<>();
        try (Cursor cursor = db.query(DatabaseHelper.TABLE_RESULT,
                new String[]{DatabaseHelper.RESULT_GAME_NUMBER, DatabaseHelper.RESULT_SCORE1, DatabaseHelper.RESULT_CREATION_DATE},
                selection, args.toArray(new String[0]), null, null, DatabaseHelper.RESULT_CREATION_DATE)) {
            while (cursor.moveToNext()) {
                results.add(new Result(personId, cursor.getInt(0), new Score(cursor.getInt(1)), new Date(cursor.getLong(2))));
            }
        }
        return results;
    }

    /* ---- saved games ---- */

    /** Stores the person's saved game, replacing the one saved before for that game. */
    public void saveGamePersonInfo(GamePersonInfo info) {
        ContentValues values = new ContentValues();
        values.put(DatabaseHelper.INFO_PERSON_ID, info.getPersonId());
        values.put(DatabaseHelper.INFO_GAME_NUMBER, info.getGameNumber());
        values.put(DatabaseHelper.INFO_1, info.getInfo1());
        values.put(DatabaseHelper.INFO_2, info.getInfo2());
        db.insertWithOnConflict(DatabaseHelper.TABLE_GAME_PERSON_INFO, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** The person's saved game of this game, or null when none is saved. */
    public GamePersonInfo getGamePersonInfo(Person person, int gameNumber) {
        try (Cursor cursor = db.query(DatabaseHelper.TABLE_GAME_PERSON_INFO,
                new String[]{DatabaseHelper.INFO_1, DatabaseHelper.INFO_2},
                DatabaseHelper.INFO_PERSON_ID + " = ? AND " + DatabaseHelper.INFO_GAME_NUMBER + " = ?",
                new String[]{String.valueOf(person.getId()), String.valueOf(gameNumber)}, null, null, null)) {
            if (!cursor.moveToFirst()) {
                return null;
            }
            return new GamePersonInfo(person.getId(), gameNumber, cursor.getString(0), cursor.getString(1));
        }
    }
}
