/*
 * Maps Person objects to rows of the person table. An insert hands the new row id back to the
 * person, and reads build Person objects from rows ordered by id. The favourite games are stored
 * as one comma-joined string and split back into a list when read. open must be called before any
 * other method, because db stays null until then.
 */
package com.dynseo.stimart.common.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.dynseo.stimart.common.models.Person;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Reads and writes the persons of the database. open() before use, close() after.
 */
public class Extractor {

    private final DatabaseHelper helper;
    private SQLiteDatabase db;

    public Extractor(Context context) {
        helper = new DatabaseHelper(context);
    }

    public void open() {
        // getWritableDatabase creates the file on first use, which runs DatabaseHelper.onCreate.
        db = helper.getWritableDatabase();
    }

    public void close() {
        // db still refers to the closed database afterwards, so open must be called again before
        // any further use.
        helper.close();
    }

    /** Stores a new person and gives it its id. */
    public void insertPerson(Person person) {
        ContentValues values = new ContentValues();
        values.put(DatabaseHelper.PERSON_SERVER_ID, person.getServerId());
        values.put(DatabaseHelper.PERSON_FIRST_NAME, person.getFirstName());
        values.put(DatabaseHelper.PERSON_ICON_NAME, person.getIconResourceName());
        List<String> favorites = person.getFavoriteGamesList();
        // Example: favourites [X, Y] are stored as "X,Y". A null list stays null, and an empty
        // list is stored as "", which getPersons reads back as null.
        values.put(DatabaseHelper.PERSON_FAVORITE_GAMES, favorites == null ? null : TextUtils.join(",", favorites));
        // insertOrThrow throws an SQLException on failure instead of returning -1; the long row id
        // is narrowed to int.
        person.setId((int) db.insertOrThrow(DatabaseHelper.TABLE_PERSON, null, values));
    }

    /** Gives the person with this id the id the server knows it by. */
    public void updatePersonServerId(int id, String serverId) {
        ContentValues values = new ContentValues();
        values.put(DatabaseHelper.PERSON_SERVER_ID, serverId);
        // An unknown id updates no rows and raises no error.
        db.update(DatabaseHelper.TABLE_PERSON, values, DatabaseHelper.PERSON_ID + " = ?", new String[]{String.valueOf(id)});
    }

    /** The person with this id, or null. */
    public Person getPersonById(int id) {
        List<Person> persons = getPersons(DatabaseHelper.PERSON_ID + " = ?", new String[]{String.valueOf(id)});
        // Ids are unique primary keys, so the list holds at most one person.
        return persons.isEmpty() ? null : persons.get(0);
    }

    /** Every person, in the order they were created. */
    public List<Person> getAllPersons() {
        return getPersons(null, null);
    }

    private List<Person> getPersons(String selection, String[] selectionArgs) {
        List<Person> persons = new ArrayList<>();
        try (Cursor cursor = db.query(DatabaseHelper.TABLE_PERSON, null, selection, selectionArgs,
                null, null, DatabaseHelper.PERSON_ID)) {
            while (cursor.moveToNext()) {
                // Read into a local variable first so that the emptiness check below can choose
                // between a list and null.
                String favorites = cursor.getString(cursor.getColumnIndexOrThrow(DatabaseHelper.PERSON_FAVORITE_GAMES));
                persons.add(new Person(
                        cursor.getInt(cursor.getColumnIndexOrThrow(DatabaseHelper.PERSON_ID)),
                        cursor.getString(cursor.getColumnIndexOrThrow(DatabaseHelper.PERSON_SERVER_ID)),
                        cursor.getString(cursor.getColumnIndexOrThrow(DatabaseHelper.PERSON_FIRST_NAME)),
                        cursor.getString(cursor.getColumnIndexOrThrow(DatabaseHelper.PERSON_ICON_NAME)),
                        TextUtils.isEmpty(favorites) ? null : new ArrayList<>(Arrays.asList(favorites.split(",")))));
            }
        }
        return persons;
    }
}
