/*
 * Shows the recordings of one YouTube video, whose id comes from the intent, inside a
 * RecordedListFragment. onCreate reads the extras, ignoring any failure, and then the private
 * setContentView puts a new fragment with that id into the container.
 */
package com.taldevex.khmer_ktv_v3.ui;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.FragmentTransaction;

import com.taldevex.khmer_ktv_v3.BaseAppCompatActivity;
import com.taldevex.khmer_ktv_v3.R;

public class RecordedActivity extends BaseAppCompatActivity {

    public static String KEY_YOUTUBE_ID = "KEY_YOUTUBE_ID";
    public static String KEY_ID = "KEY_ID";
    /**
     * Stays null when the intent has no extras; the fragment then receives null.
     */
    private String youtube_id;
    private long id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        try {
            youtube_id = getIntent().getExtras().getString(KEY_YOUTUBE_ID);
            id = getIntent().getExtras().getLong(KEY_ID);
        } catch (Exception ignored) {

        }
        setContentView();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void setContentView() {
        setTitle(getString(R.string.app_name_km));
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        RecordedListFragment fragment = new RecordedListFragment();
        fragment.setParam(youtube_id);
        // replace removes any fragment already in the container, so a recreated activity still
        // holds a single list.
        fragmentTransaction.replace(R.id.container, fragment, null);
        fragmentTransaction.commit();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar home button closes this screen; the super call below still runs
            // afterwards.
            case android.R.id.home:
                finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
