package com.taldevex.khmer_ktv_v3.model;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * A recording of the user singing along a video, one row of tb_recordeds. url is the file name in
 * the Khmer_KTV folder, duration is in milliseconds and created is yyyy-MM-dd HH:mm:ss text.
 */
public class Recorded {
    public static final String TABLE_RECORDED = "tb_recordeds";

    private long id;
    private String title;
    private String url;
    private String youtube_video_id;
    private long duration;
    private String created;

    public Recorded() {
    }

    public Recorded(Cursor cursor) {
        id = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
        title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
        url = cursor.getString(cursor.getColumnIndexOrThrow("url"));
        youtube_video_id = cursor.getString(cursor.getColumnIndexOrThrow("youtube_video_id"));
        duration = cursor.getLong(cursor.getColumnIndexOrThrow("duration"));
        created = cursor.getString(cursor.getColumnIndexOrThrow("created"));
    }

    public ContentValues getContentValues() {
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("title", title);
        values.put("url", url);
        values.put("youtube_video_id", youtube_video_id);
        values.put("duration", duration);
        values.put("created", created);
        return values;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setYoutube_video_id(String youtube_video_id) {
        this.youtube_video_id = youtube_video_id;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }
}
