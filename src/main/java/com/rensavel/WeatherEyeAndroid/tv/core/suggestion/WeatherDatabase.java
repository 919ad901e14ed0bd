/*
 * Defines a SQLite database named "weather_database" through an SQLiteOpenHelper. On first
 * creation it holds one FTS3 virtual table whose four columns carry the search framework's
 * suggestion column names. The helper is built in the constructor, and SQLiteOpenHelper creates
 * the file and table only when a database is first requested from it.
 */
package com.rensavel.WeatherEyeAndroid.tv.core.suggestion;

import android.app.SearchManager;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class WeatherDatabase {

    //Place holder for Weather Fields
    public static final String KEY_NAME = SearchManager.SUGGEST_COLUMN_TEXT_1;
    public static final String KEY_DESCRIPTION = SearchManager.SUGGEST_COLUMN_TEXT_2;
    public static final String KEY_ICON = SearchManager.SUGGEST_COLUMN_RESULT_CARD_IMAGE;
    public static final String KEY_ACTION = SearchManager.SUGGEST_COLUMN_INTENT_ACTION;

    /**
     * Only constructed here. SQLiteOpenHelper opens or creates the database file lazily, when
     * getReadableDatabase or getWritableDatabase is called.
     */
    private final WeatherDatabaseHelper weatherDatabaseHelper;
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "weather_database";
    private static final String FTS_VIRTUAL_TABLE = "Leanback_table";

    public WeatherDatabase(Context context) {
        weatherDatabaseHelper = new WeatherDatabaseHelper(context);
    }

    private static class WeatherDatabaseHelper extends SQLiteOpenHelper {

        private final Context context;
        /**
         * FTS3 virtual table indexing all four KEY_ columns for full-text MATCH queries. The
         * column names equal the SearchManager suggestion names, so rows already fit a suggestion
         * cursor's columns.
         */
        private static final String FTS_TABLE_CREATE =
                "CREATE VIRTUAL TABLE " + FTS_VIRTUAL_TABLE +
                        " USING fts3 (" + KEY_NAME + ", " + KEY_DESCRIPTION + "," + KEY_ICON + ", " + KEY_ACTION + ");";

        private SQLiteDatabase database;

        WeatherDatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
            this.context = context;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // SQLiteOpenHelper calls this once, when the database file does not yet exist. The
            // passed db is kept in the field before the CREATE statement runs.
            database = db;
            database.execSQL(FTS_TABLE_CREATE);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        }
    }
}
