/*
 * Maps VideoVO objects to the tb_videos table on top of BaseDAO. It supplies BaseDAO with the
 * table name and class, plus cursorToObject and getContentValues for converting between rows and
 * objects. The public methods build DatabaseParams through BaseDAO's factory helpers and pass them
 * to DatabaseUtils; isFavorite runs a raw query instead. Updates match on url, while deletes and
 * the favourite check match on id.
 */
package com.taldevex.khmer_ktv_v3.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.taldevex.khmer_ktv_v3.constants.VideoConstant;
import com.taldevex.khmer_ktv_v3.database.tools.DatabaseParams;
import com.taldevex.khmer_ktv_v3.database.tools.DatabaseUtils;
import com.taldevex.khmer_ktv_v3.model.VideoVO;
import com.taldevex.khmer_ktv_v3.tools.DebugUtil;

import java.util.ArrayList;

public class VideoDAO extends BaseDAO<VideoVO>{

    public VideoDAO() {
        super(VideoConstant.TABLE_VIDEO, VideoVO.class);
    }

    @Override
    protected VideoVO cursorToObject(Cursor cursor) {
        return new VideoVO(cursor);
    }

    @Override
    protected ContentValues getContentValues(VideoVO obj) {
        // Conversion is delegated to the getContentValues of a fresh VideoVO, with obj passed in.
        return new VideoVO().getContentValues(obj);
    }

    /**
     * With isFavorite true only favourite rows come back, newest pub_date first; false applies no
     * filter or order of its own and returns every row.
     */
    public ArrayList<VideoVO> selectVideo(SQLiteDatabase db, boolean isFavorite) {
        DatabaseParams.Select params = newInstanceSelectParams();
        if (isFavorite) {
            params.selection = VideoConstant.COLUMN_IS_FAVORITE + "=?";
            // Inside this branch isFavorite is true, so the bound argument is always "1".
            params.selectionArgs = new String[]{isFavorite ? "1" : "0"};
            params.orderBy = VideoConstant.COLUMN_PUB_DATE + " DESC";
        }
        // With isFavorite false, the params keep whatever defaults newInstanceSelectParams set.
        return select(db, params);
    }

    /**
     * Matches videoId against the id column. Any matching row gives true; a query error gives
     * false.
     */
    public boolean isFavorite(SQLiteDatabase db,String videoId) {
        try {
            String QUERY_SELECT_VIDEO_ID = "SELECT id FROM tb_videos WHERE id = ?";
            Cursor cursor = db.rawQuery(QUERY_SELECT_VIDEO_ID, new String[]{videoId});
            if (cursor != null) {
                // Only the existence of a row matters, so the cursor is closed before returning
                // true.
                if (cursor.moveToFirst()) {
                    cursor.close();
                    return true;
                }
                cursor.close();
            }
        } catch (Exception e) {
            DebugUtil.logInfo(new Exception(), "test  Exception e=" + e.getMessage());
        }
        return false;
    }

    public int updateVideo(SQLiteDatabase db, VideoVO videoVO) {
        DatabaseParams.Update params = newInstanceUpdateParams(videoVO);
        // Rows are matched on url, not id, so every row sharing videoVO's url receives the new
        // values.
        params.whereClause = VideoConstant.COLUMN_URL + " = ?";
        params.whereArgs = new String[]{videoVO.getUrl()};
        return DatabaseUtils.update(db, params);
    }

    public long insertVideo(SQLiteDatabase db, VideoVO videoVO) {
        DatabaseParams.Insert params = newInstanceInsertParams(videoVO);
        return DatabaseUtils.insert(db, params);
    }

    public int deletedVideo(SQLiteDatabase db,VideoVO videoVO) {
        DatabaseParams.Delete params = newInstanceDeleteParams();
        params.whereClause = VideoConstant.COLUMN_ID + " = ?";
        // The numeric id is turned into a string with + "" because where arguments are strings.
        params.whereArgs = new String[]{videoVO.getId() + ""};
        return DatabaseUtils.delete(db, params);
    }
}
