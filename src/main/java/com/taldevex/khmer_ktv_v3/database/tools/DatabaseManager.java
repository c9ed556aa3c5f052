package com.taldevex.khmer_ktv_v3.database.tools;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.taldevex.khmer_ktv_v3.R;
import com.taldevex.khmer_ktv_v3.constants.DBConstants;

import java.io.InputStream;
import java.util.Scanner;

/**
 * Holds the app's one database. MyApplication creates the instance before any screen; every
 * executor runs at once on the calling thread.
 */
public class DatabaseManager {
    private static DatabaseManager instance;
    private final SQLiteOpenHelper helper;

    private DatabaseManager(final Context context) {
        helper = new SQLiteOpenHelper(context, DBConstants.DB_NAME, null, DBConstants.DATABASE_VERSION) {
            /**
             * Runs res/raw/database.sql: the tables and the singers' playlists shipped with the app.
             */
            @Override
            public void onCreate(SQLiteDatabase db) {
                InputStream in = context.getResources().openRawResource(R.raw.database);
                String script = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
                for (String statement : script.split(";")) {
                    if (statement.trim().length() > 0) {
                        db.execSQL(statement);
                    }
                }
            }

            @Override
            public void onOpen(SQLiteDatabase db) {
                db.execSQL(DBConstants.QUERY_ENABLE_FOREIGN_KEY);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static void initializeInstance(Context context) {
        instance = new DatabaseManager(context.getApplicationContext());
    }

    public static DatabaseManager getInstance() {
        return instance;
    }

    public void executeQuery(QueryExecutor executor) {
        executor.run(helper.getWritableDatabase());
    }
}
