package com.apps.speed.phone.boost.inside.junk.whitelist;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.apps.speed.phone.boost.common.util.DatabaseManager;

/**
 * The whitelist manager's second name for DatabaseManager: it opens databases the same way.
 */
public class JunkDbHelper {
    private final Context context;

    public JunkDbHelper(Context context) {
        this.context = context;
    }

    /**
     * DatabaseManager.openDatabase for this helper's context; null if it cannot be opened.
     */
    public SQLiteDatabase getDatabase(String name) {
        return DatabaseManager.getInstance(context).openDatabase(name);
    }
}
