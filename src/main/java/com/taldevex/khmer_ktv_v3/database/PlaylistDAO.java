/*
 * Reads tb_playlists rows for one category into PlayList objects, optionally filtered by a name
 * fragment, and tags each object with an icon resource. getPlaylistByCategory asks
 * getCursorPlaylist for a cursor already on its first row. That cursor is null when nothing
 * matched or the query threw, so both cases yield an empty list. Until
 * VideoSingerFragment.static_time, the query ignores the search word, sorts by ordering ascending
 * and caps the result at 12 rows.
 */
package com.taldevex.khmer_ktv_v3.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.taldevex.khmer_ktv_v3.R;
import com.taldevex.khmer_ktv_v3.model.PlayList;
import com.taldevex.khmer_ktv_v3.tools.DateTimeUtil;
import com.taldevex.khmer_ktv_v3.tools.DebugUtil;
import com.taldevex.khmer_ktv_v3.ui.VideoSingerFragment;

import java.util.ArrayList;

public class PlaylistDAO {
    public ArrayList<PlayList> getPlaylistByCategory(SQLiteDatabase db,int category_id,String word) {
        ArrayList<PlayList>  playLists = new ArrayList<>();
        Cursor cursor = getCursorPlaylist(db,category_id,word);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    PlayList playList = new PlayList(cursor);
                    // Every category other than CATEGORY_WOMEN gets the male icon.
                    int res =R.drawable.ic_male;
                    if(playList.getCategory_id()==PlayList.CATEGORY_WOMEN){
                        res=R.drawable.ic_woman;
                    }
                    playList.setRes(res);
                    playLists.add(playList);
                } while (cursor.moveToNext());//Move the cursor to the next row.
            }
            // The caller owns the returned cursor and closes it here after copying every row.
            cursor.close();
        }
        return playLists;
    }

    private Cursor getCursorPlaylist(SQLiteDatabase db,int id,String word) {
        String subQuery="";
        String QUERY_SELECT_PLAYLISTS =
                "SELECT * FROM tb_playlists " +
                        "WHERE category_id=" + id  + " %s "+
                        "ORDER BY ordering DESC,name ASC ";
        Cursor cursor;
        try {
            String timeNow=DateTimeUtil.getTimeNow(DateTimeUtil.DATE_FORMAT_yyyy_MM_dd_HH_mm_ss);
            // compareTo is a plain string comparison, so it orders times correctly only when both
            // strings share the same fixed-width format.
            if(timeNow.compareTo(VideoSingerFragment.static_time)<=0){// until static_time only the first 12 playlists are listed
                cursor = db.rawQuery("SELECT * FROM tb_playlists " +
                        "WHERE category_id=" + id  + " " +
                        "ORDER BY ordering ASC,name ASC  LIMIT(12)", null);
            }else if(word!=null && word.trim().length()>0){
                // The word is bound as an argument wrapped in %, so it matches anywhere in name;
                // for example, word "sok" binds "%sok%".
                subQuery = " AND name LIKE ?";
                cursor = db.rawQuery(String.format(QUERY_SELECT_PLAYLISTS,subQuery), new String[]{"%"+word+"%"});
            }else{
                cursor = db.rawQuery(String.format(QUERY_SELECT_PLAYLISTS,""), null);
            }

            // Only a cursor positioned on a row is returned, so the caller can treat null as no
            // rows; an empty cursor is closed here instead.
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
}
