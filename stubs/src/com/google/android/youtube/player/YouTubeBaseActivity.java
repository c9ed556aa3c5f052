/*
 * Stand-in for the YouTube Android Player API, which no registry serves: it plays nothing and shows
 * the id of the video last loaded.
 */
package com.google.android.youtube.player;

import android.app.Activity;

public class YouTubeBaseActivity extends Activity {
}
