package com.taldevex.khmer_ktv_v3.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.taldevex.khmer_ktv_v3.constants.VideoConstant;

import java.io.Serializable;

/**
 * A favourite video, one row of tb_videos. id is the YouTube video id and videos the whole
 * YoutubeVideoVO as JSON.
 */
public class VideoVO implements Serializable {
    private String id;
    private String url;
    private String videos;
    private String description;
    private String pub_date;
    private int is_favorite;

    public VideoVO() {
    }

    public VideoVO(Cursor cursor) {
        id = cursor.getString(cursor.getColumnIndexOrThrow(VideoConstant.COLUMN_ID));
        url = cursor.getString(cursor.getColumnIndexOrThrow(VideoConstant.COLUMN_URL));
        videos = cursor.getString(cursor.getColumnIndexOrThrow(VideoConstant.COLUMN_VIDEOS));
        description = cursor.getString(cursor.getColumnIndexOrThrow(VideoConstant.COLUMN_DESCRIPTION));
        pub_date = cursor.getString(cursor.getColumnIndexOrThrow(VideoConstant.COLUMN_PUB_DATE));
        is_favorite = cursor.getInt(cursor.getColumnIndexOrThrow(VideoConstant.COLUMN_IS_FAVORITE));
    }

    public ContentValues getContentValues(VideoVO obj) {
        ContentValues values = new ContentValues();
        values.put(VideoConstant.COLUMN_ID, obj.id);
        values.put(VideoConstant.COLUMN_URL, obj.url);
        values.put(VideoConstant.COLUMN_VIDEOS, obj.videos);
        values.put(VideoConstant.COLUMN_DESCRIPTION, obj.description);
        values.put(VideoConstant.COLUMN_PUB_DATE, obj.pub_date);
        values.put(VideoConstant.COLUMN_IS_FAVORITE, obj.is_favorite);
        return values;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getVideos() {
        return videos;
    }

    public void setVideos(String videos) {
        this.videos = videos;
    }

    public void setPub_date(String pub_date) {
        this.pub_date = pub_date;
    }

    public void setIs_favorite(int is_favorite) {
        this.is_favorite = is_favorite;
    }
}
