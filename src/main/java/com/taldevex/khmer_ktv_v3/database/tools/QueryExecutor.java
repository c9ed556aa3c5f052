package com.taldevex.khmer_ktv_v3.database.tools;

import android.database.sqlite.SQLiteDatabase;

/**
 * Work to run against the open database, handed to DatabaseManager.executeQuery.
 */
public interface QueryExecutor {

    void run(SQLiteDatabase database);
}
