package com.taldevex.khmer_ktv_v3.ui;

import android.os.Bundle;
import android.view.MenuItem;

import com.taldevex.khmer_ktv_v3.BaseAppCompatActivity;
import com.taldevex.khmer_ktv_v3.R;
import com.taldevex.khmer_ktv_v3.model.PlayList;

/**
 * Lists the videos of the singer's playlist passed under KEY_PLAYLIST.
 */
public class VideoListActivity extends BaseAppCompatActivity {

    public static String KEY_PLAYLIST = "KEY_PLAYLIST";
    /**
     * Set once a video of a singer's list has been opened.
     */
    public static boolean is_singed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        PlayList playList = (PlayList) getIntent().getSerializableExtra(KEY_PLAYLIST);
        setTitle(playList.getName());
        if (savedInstanceState == null) {
            VideoListFragment fragment = new VideoListFragment();
            fragment.setParam(playList.getPlaylist_id(), false, playList.getCategory_id(), getString(R.string.google_ads_full_homepage));
            getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
