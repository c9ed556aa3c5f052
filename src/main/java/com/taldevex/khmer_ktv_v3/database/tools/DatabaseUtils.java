package com.taldevex.khmer_ktv_v3.database.tools;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Runs the statements described by DatabaseParams on the database the caller holds.
 */
public final class DatabaseUtils {

    private DatabaseUtils() {
    }

    public static Cursor select(SQLiteDatabase db, DatabaseParams.Select params) {
        return db.query(params.table, null, params.selection, params.selectionArgs, null, null, params.orderBy);
    }

    /**
     * Returns the new row id, or -1 on error.
     */
    public static long insert(SQLiteDatabase db, DatabaseParams.Insert params) {
        return db.insert(params.table, null, params.values);
    }

    public static int update(SQLiteDatabase db, DatabaseParams.Update params) {
        return db.update(params.table, params.values, params.whereClause, params.whereArgs);
    }

    public static int delete(SQLiteDatabase db, DatabaseParams.Delete params) {
        return db.delete(params.table, params.whereClause, params.whereArgs);
    }
}
