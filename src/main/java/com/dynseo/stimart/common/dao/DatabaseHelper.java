/*
 * Creates the four tables through SQLiteOpenHelper the first time app.db is opened, and exposes
 * the table and column names as constants so that every reader and writer uses the same names.
 */
package com.dynseo.stimart.common.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's one SQLite database: persons, their results, saved games and trophies. Read and
 * written by {@link Extractor}, ExtractorGames and Trophy.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "app.db";
    /**
     * SQLiteOpenHelper compares this number with the version stored in the file and calls
     * onUpgrade when this one is higher.
     */
    private static final int DATABASE_VERSION = 1;

    /* ---- person ---- */
    public static final String TABLE_PERSON = "person";
    /**
     * Assigned by SQLite through AUTOINCREMENT; the person_id columns of the other tables hold
     * this value, but no foreign key constraint links them.
     */
    public static final String PERSON_ID = "id";
    public static final String PERSON_SERVER_ID = "server_id";
    public static final String PERSON_FIRST_NAME = "first_name";
    public static final String PERSON_ICON_NAME = "icon_name";
    /** Mnemonics of the favourite games, comma separated. */
    public static final String PERSON_FAVORITE_GAMES = "favorite_games";

    /* ---- result ---- */
    public static final String TABLE_RESULT = "result";
    public static final String RESULT_PERSON_ID = "person_id";
    public static final String RESULT_GAME_NUMBER = "game_number";
    /**
     * Nullable, so a result can be stored without a score.
     */
    public static final String RESULT_SCORE1 = "score1";
    /** Milliseconds since the epoch. */
    public static final String RESULT_CREATION_DATE = "creation_date";

    /* ---- saved game ---- */
    public static final String TABLE_GAME_PERSON_INFO = "game_person_info";
    /**
     * The composite primary key allows one saved game per person and game; inserting a second row
     * with the same pair fails.
     */
    public static final String INFO_PERSON_ID = "person_id";
    public static final String INFO_GAME_NUMBER = "game_number";
    public static final String INFO_1 = "info1";
    public static final String INFO_2 = "info2";

    /* ---- trophy ---- */
    public static final String TABLE_TROPHY = "trophy";
    /**
     * The composite primary key allows one row per person and trophy name.
     */
    public static final String TROPHY_PERSON_ID = "person_id";
    public static final String TROPHY_NAME = "name";
    /** 1 once the person has won it, else 0. */
    public static final String TROPHY_AWARDED = "awarded";

    public DatabaseHelper(Context context) {
        // Passes the application context, so the helper never holds a reference to an activity.
        super(context.getApplicationContext(), DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_PERSON + " ("
                + PERSON_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + PERSON_SERVER_ID + " TEXT, "
                + PERSON_FIRST_NAME + " TEXT, "
                + PERSON_ICON_NAME + " TEXT, "
                + PERSON_FAVORITE_GAMES + " TEXT)");
        // Results have their own id, so a person can have any number of results for the same game.
        db.execSQL("CREATE TABLE " + TABLE_RESULT + " ("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + RESULT_PERSON_ID + " INTEGER NOT NULL, "
                + RESULT_GAME_NUMBER + " INTEGER NOT NULL, "
                + RESULT_SCORE1 + " INTEGER, "
                + RESULT_CREATION_DATE + " INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE " + TABLE_GAME_PERSON_INFO + " ("
                + INFO_PERSON_ID + " INTEGER NOT NULL, "
                + INFO_GAME_NUMBER + " INTEGER NOT NULL, "
                + INFO_1 + " TEXT, "
                + INFO_2 + " TEXT, "
                + "PRIMARY KEY (" + INFO_PERSON_ID + ", " + INFO_GAME_NUMBER + "))");
        db.execSQL("CREATE TABLE " + TABLE_TROPHY + " ("
                + TROPHY_PERSON_ID + " INTEGER NOT NULL, "
                + TROPHY_NAME + " TEXT NOT NULL, "
                + TROPHY_AWARDED + " INTEGER NOT NULL, "
                + "PRIMARY KEY (" + TROPHY_PERSON_ID + ", " + TROPHY_NAME + "))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only one version exists so far.
    }
}
