/*
 * Holds one user in the "personal" table, always at id "1". insertPersonal creates that row,
 * updatePersonal rewrites its fields, getPersonUsername reads its username and logout deletes
 * every row. Each method opens the database through SQLiteOpenHelper when called.
 */
package com.tordaria.jhargram.UtilHelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Keeps the signed-in user in a local SQLite table. The screens build it as a field initialiser,
 * before the activity has a base context, so the constructor only names the database; it is opened
 * on first use.
 */
public class DBController extends SQLiteOpenHelper {

    /**
     * Column names used below must match the CREATE TABLE in onCreate.
     */
    private static final String TABLE = "personal";
    /**
     * Only one user is stored, always under this id.
     */
    private static final String PERSON_ID = "1";

    public DBController(Context context) {
        // Version 1; raising it runs onUpgrade, which drops the stored user.
        super(context, "jhargram.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY, username TEXT, name TEXT, mob TEXT,"
                + " email TEXT, password TEXT, userlevel TEXT, status TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drops and recreates the table, so any stored user is lost on upgrade.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    public boolean isPersonExists(String id) {
        // The id is bound as an argument rather than concatenated into the SQL.
        Cursor cursor = getReadableDatabase().rawQuery("SELECT id FROM " + TABLE + " WHERE id = ?", new String[]{id});
        try {
            // True when at least one row has that id.
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }

    public void insertPersonal(String username, String name, String mob, String email, String password, String userlevel, String status) {
        ContentValues values = personValues(username, name, mob, email, password, userlevel, status);
        // A second insert collides with the primary key; SQLiteDatabase.insert then returns -1
        // instead of writing. Use updatePersonal once the row exists.
        values.put("id", PERSON_ID);
        getWritableDatabase().insert(TABLE, null, values);
    }

    public void updatePersonal(String username, String name, String mob, String email, String password, String userlevel, String status) {
        // Updates only row "1" and does nothing when that row is absent. The id column is left
        // alone because personValues never sets it.
        getWritableDatabase().update(TABLE, personValues(username, name, mob, email, password, userlevel, status), "id = ?", new String[]{PERSON_ID});
    }

    private ContentValues personValues(String username, String name, String mob, String email, String password, String userlevel, String status) {
        ContentValues values = new ContentValues();
        values.put("username", username);
        values.put("name", name);
        values.put("mob", mob);
        values.put("email", email);
        values.put("password", password);
        values.put("userlevel", userlevel);
        values.put("status", status);
        return values;
    }

    /**
     * Returns null when no user is stored.
     */
    public String getPersonUsername() {
        Cursor cursor = getReadableDatabase().rawQuery("SELECT username FROM " + TABLE + " WHERE id = ?", new String[]{PERSON_ID});
        try {
            // Cursor is closed in the finally block even when reading the column throws.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    public void logout() {
        // A null where clause deletes all rows, which leaves getPersonUsername returning null.
        getWritableDatabase().delete(TABLE, null, null);
    }
}
