package com.ly.phone.callscreen.other.net.grandcentrix.tray;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Preferences of one module, kept in a table of the app's "tray.db" that several modules and
 * processes share. Nothing is cached: every get reads the database, so a value written in one
 * process is seen by the next read in another. Values written under another version of the module
 * are not read.
 */
public class TrayPreferences {

    private final SQLiteOpenHelper helper;
    private final String module;
    private final int version;

    public TrayPreferences(Context context, String module, int version) {
        // The application context, so a store kept for the process holds no activity.
        this.helper = new StoreHelper(context.getApplicationContext());
        this.module = module;
        this.version = version;
    }

    public void put(String key, String value) {
        // INSERT OR REPLACE on the (module, name) key overwrites the row even when its version
        // differs, so a put under a new version drops the old version's value.
        helper.getWritableDatabase().execSQL(
                "INSERT OR REPLACE INTO prefs (module, name, version, value) VALUES (?, ?, ?, ?)",
                new Object[]{module, key, version, value});
    }

    public void put(String key, boolean value) {
        // Stored as the text "true" or "false", which getBoolean parses back.
        put(key, String.valueOf(value));
    }

    public String getString(String key, String defValue) {
        Cursor cursor = helper.getReadableDatabase().rawQuery(
                "SELECT value FROM prefs WHERE module = ? AND name = ? AND version = ?",
                new String[]{module, key, String.valueOf(version)});
        try {
            // Returns defValue when there is no row, or when the row was saved under another
            // version. A row stored with a null value returns null, not defValue.
            return cursor.moveToFirst() ? cursor.getString(0) : defValue;
        } finally {
            cursor.close();
        }
    }

    public boolean getBoolean(String key, boolean defValue) {
        // Any stored text other than "true", ignoring case, reads as false; "yes" gives false even
        // when defValue is true.
        return Boolean.parseBoolean(getString(key, String.valueOf(defValue)));
    }

    private static class StoreHelper extends SQLiteOpenHelper {

        StoreHelper(Context context) {
            // Schema version 1. onUpgrade does nothing, so raising this number would leave the old
            // table as it is.
            super(context, "tray.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // IF NOT EXISTS, because another process may create the table at the same moment.
            db.execSQL("CREATE TABLE IF NOT EXISTS prefs (module TEXT NOT NULL, name TEXT NOT NULL, "
                    + "version INTEGER NOT NULL, value TEXT, PRIMARY KEY (module, name))");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
