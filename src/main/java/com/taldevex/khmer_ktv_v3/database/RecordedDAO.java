/*
 * Stores and reads recordings as Recorded objects. getRecordeds lists tb_recordeds rows with the
 * newest created first, optionally narrowed to a youtube_video_id fragment, and gives an empty
 * list when nothing matches or the query throws. saveRecorded passes the write to
 * DatabaseManager's executeQuery. saveOrUpdate, saveOrUpdates and deletedRecorded work on a
 * database the caller already holds. Saving uses replace, so a row that clashes on a unique key is
 * removed and inserted again.
 */
package com.taldevex.khmer_ktv_v3.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.taldevex.khmer_ktv_v3.database.tools.DatabaseManager;
import com.taldevex.khmer_ktv_v3.database.tools.DatabaseParams;
import com.taldevex.khmer_ktv_v3.database.tools.DatabaseUtils;
import com.taldevex.khmer_ktv_v3.database.tools.QueryExecutor;
import com.taldevex.khmer_ktv_v3.model.Recorded;
import com.taldevex.khmer_ktv_v3.tools.DebugUtil;

import java.util.ArrayList;

public class RecordedDAO {
    public ArrayList<Recorded> getRecordeds(SQLiteDatabase db, String word) {
        ArrayList<Recorded>  recordeds = new ArrayList<>();
        Cursor cursor = getCursorRecorded(db,word);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    Recorded recorded = new Recorded(cursor);
                    recordeds.add(recorded);
                } while (cursor.moveToNext());//Move the cursor to the next row.
            }
            cursor.close();
        }
        return recordeds;
    }

    private Cursor getCursorRecorded(SQLiteDatabase db, String word) {
        String subQuery="";
        String QUERY_SELECT_RECORDEDS =
                "SELECT * FROM tb_recordeds " +
                        "WHERE id !=0 %s "+
                        "ORDER BY created DESC ";
        Cursor cursor;
        try {
            if(word!=null && word.trim().length()>0){
                // The fragment is bound with % on both sides, so "abc" matches any
                // youtube_video_id containing abc.
                subQuery = " AND youtube_video_id LIKE ?";
                cursor = db.rawQuery(String.format(QUERY_SELECT_RECORDEDS,subQuery), new String[]{"%"+word+"%"});
            }else{
                cursor = db.rawQuery(String.format(QUERY_SELECT_RECORDEDS,""), null);
            }
            // An empty cursor is closed here and null is returned, so getRecordeds only ever
            // receives a cursor that has rows.
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    return cursor;
                }
                cursor.close();
            }
        } catch (Exception e) {
            DebugUtil.logInfo(new Exception(), "test  Exception e=" + e.getMessage());
        }
        return null;
    }

    /**
     * The database handed to saveOrUpdate comes from DatabaseManager through the QueryExecutor,
     * not from the caller.
     */
    public void saveRecorded(final Recorded recorded) {
        DatabaseManager.getInstance().executeQuery(new QueryExecutor() {
            @Override
            public void run(SQLiteDatabase db) {
                saveOrUpdate(db,recorded);
            }
        });
    }

    /**
     * A null list is ignored. Each record is written in turn, and no transaction is opened here,
     * so any grouping of the writes is up to the caller.
     */
    public void saveOrUpdates(SQLiteDatabase db, ArrayList<Recorded> records) {
        if(records!=null){
            for(Recorded recorded :records){
                saveOrUpdate(db,recorded);
            }
        }
    }

    /**
     * Returns the row id from replace, or -1 when SQLite reports an error.
     */
    public long saveOrUpdate(SQLiteDatabase db, Recorded recorded) {
        ContentValues value=recorded.getContentValues();
        return db.replace(Recorded.TABLE_RECORDED,null,value);
    }

    /**
     * Matches on the record's id alone; no other field of recorded is consulted.
     */
    public int deletedRecorded(SQLiteDatabase db,Recorded recorded) {
        DatabaseParams.Delete params = new  DatabaseParams.Delete();
        params.table = Recorded.TABLE_RECORDED;
        params.whereClause = "id = ?";
        params.whereArgs = new String[]{recorded.getId() + ""};
        return DatabaseUtils.delete(db, params);
    }
}
