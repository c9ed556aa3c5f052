package com.taldevex.khmer_ktv_v3.model;

import com.taldevex.khmer_ktv_v3.constants.APIConstant;

/**
 * The snippet of a playlist item. mTitle (the title as the device shows it) and isNew belong to
 * the app and are kept when a favourite is stored as JSON.
 */
public class YoutubeVideoVO {
    private String title;
    private String publishedAt;
    private ResourceId resourceId;
    private String mTitle;
    private boolean isNew;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPublishedAt() {
        return publishedAt;
    }

    public ResourceId getResourceId() {
        return resourceId;
    }

    public String getmTitle() {
        return mTitle;
    }

    public void setmTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setNew(boolean isNew) {
        this.isNew = isNew;
    }

    public static class ResourceId {
        private String videoId;

        public String getVideoId() {
            return videoId;
        }

        public String getUrl() {
            return APIConstant.BASE_YOUTUBE_URL + videoId;
        }

        public String getThumbnail() {
            return APIConstant.BASE_URL_YOUTUBE_THUMBNAIL.replace(APIConstant.KEY_THUMBNAIL, videoId);
        }
    }
}
