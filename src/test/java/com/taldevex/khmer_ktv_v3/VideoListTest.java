/*
 * Robolectric tests of MainActivity's all-videos tab, a VideoListFragment whose ListView holds a
 * header row at position 0 and a footer row after the videos. Each test builds the activity, waits
 * with TestSupport.waitFor for rows, then calls the fragment's scroll, refresh and tap callbacks
 * directly and checks rows, toasts, the cache file or the player that opens. Two tests make loads
 * fail by pointing static APIConstant fields at an unknown playlist; tearDown restores
 * PLAYLIST_KEY_VIDEO_ALL, and the test that changes API_VIDEO restores it itself.
 */
package com.taldevex.khmer_ktv_v3;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.taldevex.khmer_ktv_v3.constants.APIConstant;
import com.taldevex.khmer_ktv_v3.constants.ConstantFile;
import com.taldevex.khmer_ktv_v3.tools.FileUtils;
import com.taldevex.khmer_ktv_v3.ui.MainActivity;
import com.taldevex.khmer_ktv_v3.ui.MyYoutubePlayerActivity;
import com.taldevex.khmer_ktv_v3.ui.VideoListFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class VideoListTest {
    /**
     * Kept so tearDown can restore the static playlist key that
     * failedResponseShowsHeaderAndConnectionError overwrites.
     */
    private static final String ALL = APIConstant.PLAYLIST_KEY_VIDEO_ALL;
    private static final String FIRST = "ភ្លៀង 01 - Karaoke";
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        TestSupport.useYouTubeStandIn();
    }

    @After
    public void tearDown() {
        APIConstant.PLAYLIST_KEY_VIDEO_ALL = ALL;
    }

    private ListView openAllTab() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        return main.findViewById(R.id.lvItemRecorded);
    }

    private VideoListFragment allTab() {
        return (VideoListFragment) TestSupport.homePages(main).stream()
                .filter(f -> f instanceof VideoListFragment).findFirst().get();
    }

    /**
     * Subtracts the header and footer rows the adapter counts along with the videos: an adapter
     * count of 50 means 48 video rows.
     */
    private static int rows(ListView list) {
        return list.getCount() - 2;
    }

    private static String[] titles(ListView list) {
        return TestSupport.rowTexts(list, R.id.tv_title);
    }

    /**
     * Reads the text from the toast's own TextView when it has one, and otherwise falls back to
     * the plain toast text.
     */
    private static String latestToast() {
        View view = ShadowToast.getLatestToast().getView();
        return view instanceof TextView ? ((TextView) view).getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void allTabListsFirstPageWithoutPrivateOrDeletedAndCachesIt() {
        ListView list = openAllTab();
        TestSupport.waitFor(() -> rows(list) > 0);
        String[] titles = titles(list);
        assertEquals(48, titles.length);
        assertEquals(FIRST, titles[0]);
        assertFalse(Arrays.asList(titles).contains(APIConstant.PRIVATE_VIDEO));
        assertFalse(Arrays.asList(titles).contains(APIConstant.DELETED_VIDEO));
        // The listed first page is written to the video cache file, which must hold the id of its
        // 48th video.
        assertTrue(FileUtils.readFromFile(main, ConstantFile.VIDEO_FILE_NAME).contains("ktvA0000048"));
    }

    @Test
    public void scrollingToBottomLoadsEachPageOnceUntilNoMoreAndBackFromAboutKeepsOrder() {
        ListView list = openAllTab();
        TestSupport.waitFor(() -> rows(list) == 48);
        List<Runnable> tasks = new ArrayList<>();
        // Queues every AsyncTask started from here in tasks instead of running it, so the test can
        // count the loads and run them one at a time.
        ShadowPausedAsyncTask.overrideExecutor(tasks::add);
        // firstVisibleItem 40 plus visibleItemCount (count minus 40) equals totalItemCount, so the
        // last row is on screen: with a count of 50, 40 + 10 = 50.
        allTab().onScroll(list, 40, list.getCount() - 40, list.getCount());
        // Two idle states at the bottom must start only one load, which the size check of 1 below
        // proves.
        allTab().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        allTab().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        TestSupport.waitFor(() -> !tasks.isEmpty());
        assertEquals(1, tasks.size());
        // Running the first task leads to a second being queued; the override is lifted before
        // that one runs so anything it starts uses the normal executor.
        tasks.remove(0).run();
        TestSupport.waitFor(() -> !tasks.isEmpty());
        ShadowPausedAsyncTask.overrideExecutor(null);
        tasks.remove(0).run();
        // The page is parsed off the main thread; the list shown changes only when it is handed on.
        assertEquals(50, list.getAdapter().getCount());
        // The second page takes the list from 48 to 54 rows, ending with the 54th title.
        TestSupport.waitFor(() -> rows(list) == 54);
        assertEquals("ស្នេហ៍ 54 - Karaoke", titles(list)[53]);

        // With a count of 56, 46 + 10 reaches the end again; with no further page the no-more
        // toast shows, and after waitFor(() -> true) lets pending work run the rows stay at 54.
        allTab().onScroll(list, 46, list.getCount() - 46, list.getCount());
        allTab().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals(main.getString(R.string.msg_no_more), ShadowToast.getTextOfLatestToast());
        TestSupport.waitFor(() -> true);
        assertEquals(54, rows(list));

        SwipeRefreshLayout swipe = allTab().getView().findViewById(R.id.swipeRefreshLayout);
        // onRefresh is called directly rather than through a pull, so the spinner is set by hand;
        // its stopping marks the refresh as finished.
        swipe.setRefreshing(true);
        allTab().onRefresh();
        TestSupport.waitFor(() -> !swipe.isRefreshing());
        int toasts = ShadowToast.shownToastCount();
        allTab().onScroll(list, 46, list.getCount() - 46, list.getCount());
        allTab().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals(toasts + 1, ShadowToast.shownToastCount());

        ((Toolbar) main.findViewById(R.id.action_bar)).getMenu().performIdentifierAction(R.id.action_about, 0);
        TestSupport.waitFor(() -> main.findViewById(R.id.tvContent) != null);
        main.onBackPressed();
        TestSupport.waitFor(() -> main.findViewById(R.id.lvItemRecorded) != null);
        ListView again = main.findViewById(R.id.lvItemRecorded);
        TestSupport.waitFor(() -> rows(again) == 54);
        assertEquals(FIRST, titles(again)[0]);
        assertEquals("ស្នេហ៍ 54 - Karaoke", titles(again)[53]);
        toasts = ShadowToast.shownToastCount();
        allTab().onScroll(again, 46, again.getCount() - 46, again.getCount());
        allTab().onScrollStateChanged(again, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
    }

    /**
     * Formats now minus the given days as a UTC yyyy-MM-ddTHH:mm:ssZ string; the long literal
     * keeps days * 86400000 from overflowing int, which would already happen at 25 days
     * (2,160,000,000).
     */
    private static String publishedDaysAgo(int days) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(System.currentTimeMillis() - days * 86400000L));
    }

    /**
     * Builds one playlist item as JSON text, with only title, publishedAt and resourceId.videoId
     * under snippet.
     */
    private static String item(String id, String title, String publishedAt) {
        return "{\"snippet\":{\"title\":\"" + title + "\",\"publishedAt\":\"" + publishedAt
                + "\",\"resourceId\":{\"videoId\":\"" + id + "\"}}}";
    }

    @Test
    public void offlineListsCachedPageThenRefreshPutsNewPageOnTopOnce() {
        Context context = RuntimeEnvironment.getApplication();
        // Five cached items: a private one that must be left out, dates 29, 31 and 40 days back
        // around the new mark, and one date that does not parse.
        FileUtils.writeToFile(context, ConstantFile.VIDEO_FILE_NAME, "{\"pageInfo\":{\"totalResults\":5},\"items\":["
                + item("ktvA0000001", FIRST, publishedDaysAgo(40)) + ","
                + item("cached00029", "New", publishedDaysAgo(29)) + ","
                + item("private0001", APIConstant.PRIVATE_VIDEO, publishedDaysAgo(1)) + ","
                + item("cached00031", "Old", publishedDaysAgo(31)) + ","
                + item("cached0bad0", "Undated", "yesterday") + "]}");
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // With no active network the tab lists the cached page; the saved NetworkInfo puts the
        // connection back later.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        ListView list = openAllTab();
        TestSupport.waitFor(() -> rows(list) > 0);
        assertArrayEquals(new String[]{FIRST, "New", "Old", "Undated"}, titles(list));
        boolean[] isNew = new boolean[4];
        for (int i = 0; i < 4; i++) {
            // Data row i sits at adapter position i + 1, after the header.
            isNew[i] = list.getAdapter().getView(i + 1, null, list).findViewById(R.id.imgNew).getVisibility() == View.VISIBLE;
        }
        // Only the item 29 days old shows the new mark; those 31 and 40 days old and the undated
        // one do not.
        assertArrayEquals(new boolean[]{false, true, false, false}, isNew);
        TextView toast = (TextView) ShadowToast.getLatestToast().getView();
        assertEquals(main.getString(R.string.msg_no_internet), toast.getText().toString());
        // The no-internet toast uses its own TextView: white text, centred, the app's normal font
        // and a holo toast frame.
        assertEquals(0xFFFFFFFF, toast.getCurrentTextColor());
        assertEquals(Gravity.CENTER, toast.getGravity());
        assertEquals(MyApplication.fontNormal, toast.getTypeface());
        assertEquals(R.drawable.toast_frame_holo, shadowOf(toast.getBackground()).getCreatedFromResId());

        shadowOf(connectivity).setActiveNetworkInfo(online);
        allTab().onRefresh();
        TestSupport.waitFor(() -> rows(list) > 4);
        String[] titles = titles(list);
        // 51 is the 48 fetched rows plus New, Old and Undated from the cache; FIRST shares the id
        // ktvA0000001 with the fetched page and appears once, at the top.
        assertEquals(51, titles.length);
        assertEquals(FIRST, titles[0]);
        assertArrayEquals(new String[]{"New", "Old", "Undated"}, Arrays.copyOfRange(titles, 48, 51));
    }

    @Test
    public void failedResponseShowsHeaderAndConnectionError() {
        // An unknown playlist makes the first load fail: the header shows, the connection-error
        // toast appears and no rows are listed.
        APIConstant.PLAYLIST_KEY_VIDEO_ALL = "PLunknownPlaylist";
        ListView list = openAllTab();
        View header = list.findViewById(R.id.layout_header);
        TestSupport.waitFor(() -> header.getVisibility() == View.VISIBLE);
        assertEquals(main.getString(R.string.msg_error_connection), latestToast());
        assertEquals(0, rows(list));

        SwipeRefreshLayout swipe = allTab().getView().findViewById(R.id.swipeRefreshLayout);
        swipe.setRefreshing(true);
        allTab().onRefresh();
        TestSupport.waitFor(() -> !swipe.isRefreshing());
        // After the refresh with the same unknown playlist ends, the footer's progress bar must be
        // hidden.
        assertEquals(View.GONE, list.findViewById(R.id.progressBarFooter).getVisibility());
    }

    @Test
    public void headerTapAfterFailedNextPageListsFirstPageOnce() {
        ListView list = openAllTab();
        TestSupport.waitFor(() -> rows(list) == 48);
        String api = APIConstant.API_VIDEO;
        // Swaps the playlist inside the request URL so only the next-page request fails; the URL
        // is put back before the header tap.
        APIConstant.API_VIDEO = api.replace(APIConstant.PLAY_LIST, "PLunknownPlaylist");
        allTab().onScroll(list, 40, list.getCount() - 40, list.getCount());
        allTab().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        View header = list.findViewById(R.id.layout_header);
        TestSupport.waitFor(() -> header.getVisibility() == View.VISIBLE);
        APIConstant.API_VIDEO = api;
        // Tapping the header at position 0 reloads from the first page; exactly 48 rows afterwards
        // shows it is listed once, not added to the 48 already shown.
        list.performItemClick(header, 0, 0);
        TestSupport.waitFor(() -> header.getVisibility() == View.GONE);
        assertEquals(48, rows(list));
    }

    @Test
    public void tappedVideoPlaysAndPlayerSwitchesToAnotherFromItsList() {
        ListView list = openAllTab();
        TestSupport.waitFor(() -> rows(list) > 0);
        // A tap reaches no row listener on a row that is not enabled, as the footer's spinner.
        assertFalse(list.getAdapter().isEnabled(list.getCount() - 1));
        // Adapter position 2 is the second video, ktvA0000002, because position 0 is the header.
        list.performItemClick(null, 2, 0);
        MyYoutubePlayerActivity player = TestSupport.follow(main, MyYoutubePlayerActivity.class);
        assertEquals("ផ្កា 02 - Karaoke", ((TextView) player.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("ktvA0000002", ((TextView) player.findViewById(R.id.youtube_view)).getText().toString());
        ListView side = player.findViewById(R.id.lvItemVideo);
        // The player's side list has no header: it holds the 48 videos, and position 1, the
        // playing one, shows the imgPlayer mark.
        assertEquals(48, side.getCount());
        assertEquals(View.VISIBLE, side.getAdapter().getView(1, null, side).findViewById(R.id.imgPlayer).getVisibility());
        assertEquals(View.GONE, side.getAdapter().getView(0, null, side).findViewById(R.id.imgPlayer).getVisibility());

        side.performItemClick(null, 4, 0);
        assertEquals("ktvA0000005", ((TextView) player.findViewById(R.id.youtube_view)).getText().toString());
        assertEquals("សមុទ្រ 05 - Karaoke", ((TextView) player.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.VISIBLE, side.getAdapter().getView(4, null, side).findViewById(R.id.imgPlayer).getVisibility());
    }
}
