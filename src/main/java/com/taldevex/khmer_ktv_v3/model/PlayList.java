package com.taldevex.khmer_ktv_v3.model;

import android.database.Cursor;

import java.io.Serializable;

/**
 * A singer's YouTube playlist, one row of tb_playlists. res is the icon shown beside it and is not
 * stored.
 */
public class PlayList implements Serializable {
    public static final int CATEGORY_MEN = 1;
    public static final int CATEGORY_WOMEN = 2;

    private int id;
    private String name;
    private int category_id;
    private String playlist_id;
    private int res;

    public PlayList(Cursor cursor) {
        id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
        name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
        category_id = cursor.getInt(cursor.getColumnIndexOrThrow("category_id"));
        playlist_id = cursor.getString(cursor.getColumnIndexOrThrow("playlist_id"));
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getCategory_id() {
        return category_id;
    }

    public String getPlaylist_id() {
        return playlist_id;
    }

    public int getRes() {
        return res;
    }

    public void setRes(int res) {
        this.res = res;
    }
}
