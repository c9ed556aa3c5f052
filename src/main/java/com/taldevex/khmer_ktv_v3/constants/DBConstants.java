package com.taldevex.khmer_ktv_v3.constants;

/**
 * Define database Constants here
 */
public final class DBConstants {

    public static final int DATABASE_VERSION = 1;
    public static final String DATABASE_VERSION_KEY = "database_version";
    public static final String QUERY_ENABLE_FOREIGN_KEY = "PRAGMA foreign_keys=ON";
    public static final String DB_NAME = "khmer_KTV_version3.sqlite";

    public static final String COLUMN_ID = "id";

    /**
     * The private constructor keeps the class from being instantiated.
     */
    private DBConstants() {
    }

}
