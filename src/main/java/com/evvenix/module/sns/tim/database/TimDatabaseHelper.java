/*
 * Opens one SQLite database file through a process-wide singleton and defines a single table of
 * session rows. getInstance builds the helper on first use, and its constructor opens a writable
 * database right away; on the first open of a new file that triggers onCreate, which creates the
 * table. getDatabase returns that same held handle, so callers never open their own. The schema
 * version is 1 and onUpgrade does nothing.
 */
package com.evvenix.module.sns.tim.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class TimDatabaseHelper extends SQLiteOpenHelper {
    private SQLiteDatabase database;

    private static TimDatabaseHelper instance = null;

    private static final int DATABASE_VERSION = 1;

    public static final String DATABASE_NAME = "tim.db";

    public static final String COLUMN_ID = "_id";
    public static final String TABLE_NAME = "session";
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_AVATAR = "avatar";
    public static final String COLUMN_CONTENT = "content";
    public static final String COLUMN_TIME = "time";
    /**
     * Columns are an integer primary key, three text columns (name, avatar, content) and an
     * integer time; IF NOT EXISTS makes a repeated run leave an existing table alone.
     */
    private static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ( " + COLUMN_ID + " INTEGER PRIMARY KEY," + COLUMN_NAME + " VARCHAR," + COLUMN_AVATAR
            + " VARCHAR," + COLUMN_CONTENT + " VARCHAR," + COLUMN_TIME + " INTEGER);";

    private TimDatabaseHelper(Context ctx) {
        super(ctx, DATABASE_NAME, null, DATABASE_VERSION);
        // Opening here runs onCreate during construction when the file is new, and keeps the
        // handle for getDatabase.
        database = this.getWritableDatabase();
    }

    /**
     * Synchronized so concurrent first calls build only one helper; the context from the first
     * call is the one kept, and later contexts are ignored.
     */
    public static synchronized TimDatabaseHelper getInstance(Context ctx) {
        if (instance == null) {
            instance = new TimDatabaseHelper(ctx);
        }
        return instance;
    }

    public SQLiteDatabase getDatabase() {
        return this.database;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_SQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

}
