package com.apps.speed.phone.boost.common.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;
import java.util.Map;

/**
 * Opens the junk whitelist databases. Every database it opens has the two tables that
 * JunkWhitelistManager reads and writes: userigorelist (the packages the user ignored, state 1, or
 * un-ignored, state 2; one row per package) and junkwhitelist (whitelisted paths and packages by
 * type).
 */
public class DatabaseManager {
    private static DatabaseManager instance;

    private final Context context;
    private final Map<String, SQLiteDatabase> databases = new HashMap<String, SQLiteDatabase>();

    private DatabaseManager(Context context) {
        this.context = context;
    }

    /**
     * One manager per application context; a new one is made when the context changes.
     */
    public static synchronized DatabaseManager getInstance(Context context) {
        Context appContext = context == null ? null : context.getApplicationContext();
        if (instance == null || instance.context != appContext) {
            instance = new DatabaseManager(appContext);
        }
        return instance;
    }

    /**
     * Opens the named database in the app's database folder, creating it and its tables if needed.
     * The same open database is returned for the same name. Returns null if it cannot be opened.
     */
    public synchronized SQLiteDatabase openDatabase(String name) {
        SQLiteDatabase database = databases.get(name);
        if (database != null && database.isOpen()) {
            return database;
        }
        try {
            database = context.openOrCreateDatabase(name, Context.MODE_PRIVATE, null);
            // UNIQUE pkgname makes "insert or replace" replace a package's row.
            database.execSQL("create table if not exists userigorelist("
                    + "id INTEGER PRIMARY KEY AUTOINCREMENT, pkgname TEXT UNIQUE, state INTEGER)");
            database.execSQL("create table if not exists junkwhitelist("
                    + "id INTEGER PRIMARY KEY AUTOINCREMENT, patch TEXT, package TEXT, descript TEXT, type INTEGER)");
            databases.put(name, database);
            return database;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
