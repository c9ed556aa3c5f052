package com.taldevex.khmer_ktv_v3.model;

import java.util.ArrayList;

/**
 * One page of the YouTube Data API v3 playlistItems response, as Gson reads it.
 */
public class YoutubeResponceVideoVO {
    private String nextPageToken;
    private PageInfo pageInfo;
    private ArrayList<ItemVO> items;

    public String getNextPageToken() {
        return nextPageToken;
    }

    public PageInfo getPageInfo() {
        return pageInfo;
    }

    public ArrayList<ItemVO> getItems() {
        return items;
    }

    public static class PageInfo {
        private int totalResults;

        public int getTotalResults() {
            return totalResults;
        }
    }
}
