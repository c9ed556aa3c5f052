package com.taldevex.khmer_ktv_v3.model;

/**
 * One playlist item of a playlistItems response; the video is its snippet.
 */
public class ItemVO {
    private YoutubeVideoVO snippet;

    public YoutubeVideoVO getSnippet() {
        return snippet;
    }
}
