/*
 * Holds the YouTube Data API request strings, thumbnail sizes and the text markers that other code
 * fills in.
 */
package com.taldevex.khmer_ktv_v3.constants;

public class APIConstant {
    public static final int CODE_SUCCESS = 200;
    public static final int WIDTH_THUMBNAIL = 192;
    public static final int HEIGHT_THUMBNAIL = 110;
    public static final String KEY_THUMBNAIL = "##thumbnail##";

    public static  String GOOGLE_KEY_API_YOUTUBE = "YOUR_YOUTUBE_API_KEY";
    public static  String BASE_YOUTUBE_URL = "https://www.youtube.com/watch?v=";

    public static  String PLAY_LIST = "##categoryId##";
    /**
     * Concatenated once when the class loads, so later changes to PLAY_LIST or
     * GOOGLE_KEY_API_YOUTUBE do not reach it. The ##categoryId## marker stays in the text, and the
     * URL ends at pageToken= so that a page token can be appended.
     */
    public static  String API_VIDEO = "https://www.googleapis.com/youtube/v3/playlistItems?playlistId="+PLAY_LIST+"&part=snippet,contentDetails&key="+GOOGLE_KEY_API_YOUTUBE+"&maxResults=50&pageToken=";
    public static  String PLAYLIST_KEY_VIDEO_ALL = "PLOaO6hrLVTRIxbr2X_WjkY1Q5erXIpk5a";

    public static String PRIVATE_VIDEO = "Private video";
    public static String DELETED_VIDEO = "Deleted video";

    public static final String APP_URL_PLAY_STORE = "https://play.google.com/store/apps/details?id=";

    /**
     * Contains the same marker as KEY_THUMBNAIL, so replacing that marker with a video id gives
     * the thumbnail URL.
     */
    public static final String BASE_URL_YOUTUBE_THUMBNAIL = "https://i.ytimg.com/vi/##thumbnail##/0.jpg";
}
