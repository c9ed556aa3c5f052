package com.taldevex.khmer_ktv_v3.database.tools;

import android.content.ContentValues;

/**
 * The arguments of one select, insert, update or delete, filled by the DAOs and run by
 * DatabaseUtils.
 */
public final class DatabaseParams {

    public static class Select {
        public String table;
        public String selection;
        public String[] selectionArgs;
        public String orderBy;
    }

    public static class Insert {
        public String table;
        public ContentValues values;
    }

    public static class Update {
        public String table;
        public ContentValues values;
        public String whereClause;
        public String[] whereArgs;
    }

    public static class Delete {
        public String table;
        public String whereClause;
        public String[] whereArgs;
    }

    private DatabaseParams() {
    }
}
