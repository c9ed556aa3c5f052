/*
 * Checks start-up and navigation of the home screen. The package's launcher intent must resolve to
 * the splash activity, which after its delay starts the main activity with five labelled tabs. On
 * home, back first returns to the first tab and only a second back finishes. The last test
 * recreates the activity and checks each tab page loads its list again. tabs() is also used by
 * other tests.
 */
package com.taldevex.khmer_ktv_v3;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import androidx.viewpager.widget.ViewPager;

import com.taldevex.khmer_ktv_v3.ui.MainActivity;
import com.taldevex.khmer_ktv_v3.ui.SplashScreenActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Labels in strip order. Indexes used elsewhere follow it, so 2 is Women and 3 is Favorite.
     */
    private static final String[] TABS = {"All", "Men", "Women", "Favorite", "Recorded"};

    @Before
    public void setUp() throws Exception {
        TestSupport.useYouTubeStandIn();
    }

    private static SplashScreenActivity launch() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(SplashScreenActivity.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(SplashScreenActivity.class, launcher).setup().get();
    }

    static ViewGroup tabs(Activity main) {
        // The strip's first child holds one view per tab, so child i is tab i.
        return (ViewGroup) ((ViewGroup) main.findViewById(R.id.tabstrip_home)).getChildAt(0);
    }

    private static String[] labels(Activity main) {
        String[] labels = new String[tabs(main).getChildCount()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = ((TextView) tabs(main).getChildAt(i)).getText().toString();
        }
        return labels;
    }

    @Test
    public void splashGivesWayToHomeTabsAfterItsDelay() {
        SplashScreenActivity splash = launch();
        // After 2400 ms nothing has started, and one more 100 ms starts the main activity, pinning
        // the splash delay above 2400 and at most 2500 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2400));
        assertNull(shadowOf(splash).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        MainActivity main = TestSupport.follow(splash, MainActivity.class);
        assertTrue(splash.isFinishing());
        assertArrayEquals(TABS, labels(main));
        assertTrue(tabs(main).getChildAt(0).isSelected());
    }

    @Test
    public void backDuringSplashOpensNothing() {
        SplashScreenActivity splash = launch();
        // Back before the delay ends must drop the pending launch. Even 3000 ms later, past the
        // delay, no activity is started.
        splash.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void tappedTabShowsItsPageAndBackReturnsToDefaultTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = main.findViewById(R.id.viewpager_home);
        tabs(main).getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, pager.getCurrentItem());
        assertTrue(tabs(main).getChildAt(2).isSelected());
        assertFalse(tabs(main).getChildAt(0).isSelected());
        assertArrayEquals(TABS, labels(main));

        // The first back, from tab 2, only moves the pager to 0. The second back, from tab 0,
        // finishes.
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, pager.getCurrentItem());
        assertTrue(tabs(main).getChildAt(0).isSelected());
        assertFalse(main.isFinishing());

        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void recreatedHomeScreenShowsEachTabsOwnListAgain() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // The All list reaches 50 entries before recreating, so the same count is expected
        // afterwards.
        TestSupport.waitFor(() -> ((ListView) controller.get().findViewById(R.id.lvItemRecorded)).getCount() == 50);
        // recreate builds a new activity, so pages are fetched again from controller.get() instead
        // of reusing old views.
        controller.recreate();
        List<Fragment> pages = TestSupport.homePages(controller.get());
        ListView all = pages.get(0).getView().findViewById(R.id.lvItemRecorded);
        TestSupport.waitFor(() -> all.getCount() == 50);
        // Page 2 is the Women singer tab, whose first singer is named here. Page 3 (Favorite)
        // shows tvNoData because nothing was added.
        assertEquals("Sok Sreyneang", TestSupport.rowTexts(pages.get(2).getView().findViewById(R.id.lvVideoCate), R.id.tvTitle)[0]);
        assertEquals(View.VISIBLE, pages.get(3).getView().findViewById(R.id.tvNoData).getVisibility());
    }
}
