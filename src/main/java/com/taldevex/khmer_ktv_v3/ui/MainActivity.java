package com.taldevex.khmer_ktv_v3.ui;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import com.taldevex.khmer_ktv_v3.R;
import com.taldevex.khmer_ktv_v3.constants.Constants;

/**
 * The home screen: HomeFragment's tabs, and About from the options menu.
 */
public class MainActivity extends AppCompatActivity {
    private static final String TAG_HOME = "home";
    private HomeFragment homeFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        if (savedInstanceState == null) {
            homeFragment = new HomeFragment();
            getSupportFragmentManager().beginTransaction().replace(R.id.container, homeFragment, TAG_HOME).commit();
        } else {
            homeFragment = (HomeFragment) getSupportFragmentManager().findFragmentByTag(TAG_HOME);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_about) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, AboutFragment.newInstance())
                    .addToBackStack(null)
                    .commit();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Back leaves About first; on the home screen it returns from any tab to the default one, and
     * leaves from the default tab.
     */
    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() == 0
                && homeFragment.viewpager_home.getCurrentItem() != Constants.TAB_DEFAULT) {
            homeFragment.selectCategory();
        } else {
            super.onBackPressed();
        }
    }
}
