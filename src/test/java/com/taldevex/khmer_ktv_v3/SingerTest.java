/*
 * Checks the home screen's two singer tabs. The Men and Women pages are the first and second
 * VideoSingerFragment among the home pages. Each lists its singers with a male or female icon, the
 * Men page's search view filters names as the query changes, and tapping a singer opens a
 * VideoListActivity titled with that name. A video tapped there opens the player.
 */
package com.taldevex.khmer_ktv_v3;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;

import com.facebook.ads.AdView;
import com.taldevex.khmer_ktv_v3.ui.MainActivity;
import com.taldevex.khmer_ktv_v3.ui.MyYoutubePlayerActivity;
import com.taldevex.khmer_ktv_v3.ui.VideoListActivity;
import com.taldevex.khmer_ktv_v3.ui.VideoSingerFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class SingerTest {
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        TestSupport.useYouTubeStandIn();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * The Men tab's view for 0, the Women tab's for 1.
     */
    private View singerTab(int index) {
        List<Fragment> tabs = TestSupport.homePages(main).stream()
                .filter(f -> f instanceof VideoSingerFragment).collect(Collectors.toList());
        return tabs.get(index).getView();
    }

    private String[] names(int tab) {
        return TestSupport.rowTexts(singerTab(tab).findViewById(R.id.lvVideoCate), R.id.tvTitle);
    }

    private int icon(int tab, int row) {
        ListView list = singerTab(tab).findViewById(R.id.lvVideoCate);
        // A fresh row view is built from the adapter, so rows off screen can be checked as well.
        ImageView image = list.getAdapter().getView(row, null, list).findViewById(R.id.imgThumbnail);
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void menAndWomenTabsListTheirSingersWithTheirIcons() {
        assertArrayEquals(new String[]{"Chhay Dara", "Keo Vuthy", "Meas Rith"}, names(0));
        assertArrayEquals(new String[]{"Sok Sreyneang", "Chan Bopha", "Lim Sophea"}, names(1));
        assertEquals(R.drawable.ic_male, icon(0, 2));
        assertEquals(R.drawable.ic_woman, icon(1, 0));
    }

    @Test
    public void searchNarrowsListAsEachLetterIsTyped() {
        SearchView search = singerTab(0).findViewById(R.id.search_view);
        assertEquals(View.VISIBLE, search.getVisibility());
        // The filter ignores case: "r" keeps Chhay Dara and Meas Rith but drops Keo Vuthy. "ri"
        // leaves Meas Rith only, and an empty query brings back all three.
        search.setQuery("r", false);
        assertArrayEquals(new String[]{"Chhay Dara", "Meas Rith"}, names(0));
        search.setQuery("ri", false);
        assertArrayEquals(new String[]{"Meas Rith"}, names(0));
        search.setQuery("", false);
        assertEquals(3, names(0).length);
    }

    @Test
    public void tappedSingerOpensItsVideosUnderItsName() {
        ((ListView) singerTab(1).findViewById(R.id.lvVideoCate)).performItemClick(null, 1, 0);
        VideoListActivity singer = TestSupport.follow(main, VideoListActivity.class);
        assertEquals("Chan Bopha", singer.getTitle().toString());
        ListView list = singer.findViewById(R.id.lvItemRecorded);
        TestSupport.waitFor(() -> list.getCount() > 2);
        // The count waited for includes non-video rows, so rowTexts gives the exact four videos.
        assertEquals(4, TestSupport.rowTexts(list, R.id.tv_title).length);
        // The adView container holds a Facebook AdView as its first child.
        assertTrue(((android.view.ViewGroup) singer.findViewById(R.id.adView)).getChildAt(0) instanceof AdView);

        list.performItemClick(null, 1, 0);
        MyYoutubePlayerActivity player = TestSupport.follow(singer, MyYoutubePlayerActivity.class);
        // youtube_view is read as a TextView whose text is the video id handed to the player, here
        // the singer's first video.
        assertEquals("ktvW2000001", ((TextView) player.findViewById(R.id.youtube_view)).getText().toString());

        shadowOf(singer).clickMenuItem(android.R.id.home);
        assertTrue(singer.isFinishing());
    }
}
