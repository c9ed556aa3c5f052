/*
 * Exercises favorites against the app's database. setUp opens the main screen and waits for the
 * All tab to load. Tests then add a video through its row popup or the player's heart, and
 * stored() reads the flag straight through VideoDAO rather than through the UI. The Favorite tab
 * is found as the second VideoListFragment among the home pages. Its clear-history action is
 * reached from the toolbar once that tab is selected and is checked with both the cancel and
 * confirm buttons.
 */
package com.taldevex.khmer_ktv_v3;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.taldevex.khmer_ktv_v3.database.VideoDAO;
import com.taldevex.khmer_ktv_v3.database.tools.DatabaseManager;
import com.taldevex.khmer_ktv_v3.ui.MainActivity;
import com.taldevex.khmer_ktv_v3.ui.MyYoutubePlayerActivity;
import com.taldevex.khmer_ktv_v3.ui.VideoListFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class FavoriteTest {
    private MainActivity main;
    private ListView all;

    @Before
    public void setUp() throws Exception {
        TestSupport.useYouTubeStandIn();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        all = main.findViewById(R.id.lvItemRecorded);
        // The list counts a header and a footer besides videos (three entries for one favorite
        // below), so a count above two means at least one video has arrived.
        TestSupport.waitFor(() -> all.getCount() > 2);
    }

    private VideoListFragment favoriteTab() {
        List<VideoListFragment> lists = TestSupport.homePages(main).stream()
                .filter(f -> f instanceof VideoListFragment).map(f -> (VideoListFragment) f).collect(Collectors.toList());
        // Among the home pages only All and Favorite are VideoListFragments, in that order, so
        // index 1 is Favorite.
        return lists.get(1);
    }

    private ListView favoriteList() {
        return favoriteTab().getView().findViewById(R.id.lvItemRecorded);
    }

    private static boolean stored(String videoId) {
        // A one-element array lets the lambda hand back its result, since a captured local must be
        // effectively final. Reading it after executeQuery relies on the callback having run by
        // then.
        boolean[] stored = new boolean[1];
        DatabaseManager.getInstance().executeQuery(db -> stored[0] = new VideoDAO().isFavorite(db, videoId));
        return stored[0];
    }

    /**
     * Adds the All tab's first video through its overflow popup.
     */
    private void addFirstVideo() {
        all.getChildAt(1).findViewById(R.id.imgOption).performClick();
        // The popup is not part of the activity's views, so it is taken from the shadow
        // application's latest popup window. Its content is either the ListView itself or a
        // wrapper whose first child is that list.
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ListView items = (ListView) (content instanceof ListView ? content : ((android.view.ViewGroup) content).getChildAt(0));
        assertEquals(main.getString(R.string.play_video), ((TextView) items.getAdapter().getView(0, null, items).findViewById(R.id.title)).getText().toString());
        // Position 1 is the entry after play_video, which the toast asserted next identifies as
        // the add-to-favorite action.
        items.performItemClick(null, 1, 1);
    }

    @Test
    public void popupAddsVideoAndFavoriteTabListsItThenRemovesIt() {
        favoriteTab().onRefresh();
        // Refreshing before adding shows tvNoData, proving the tab starts empty.
        TestSupport.waitFor(() -> favoriteTab().getView().findViewById(R.id.tvNoData).getVisibility() == View.VISIBLE);

        addFirstVideo();
        assertEquals(main.getString(R.string.add_video_to_favorite), ShadowToast.getTextOfLatestToast());
        assertTrue(stored("ktvA0000001"));
        favoriteTab().onRefresh();
        // Three entries: header, the single favorite and footer.
        TestSupport.waitFor(() -> favoriteList().getCount() == 3);
        assertArrayEquals(new String[]{"ភ្លៀង 01 - Karaoke"}, TestSupport.rowTexts(favoriteList(), R.id.tv_title));
        assertEquals(View.GONE, favoriteTab().getView().findViewById(R.id.tvNoData).getVisibility());

        // Adapter position 1 is the favorite row. Its option icon on this tab removes it at once,
        // dropping the count from 3 to 2 without a refresh and clearing the stored flag.
        View row = favoriteList().getAdapter().getView(1, null, favoriteList());
        row.findViewById(R.id.imgOption).performClick();
        assertEquals(2, favoriteList().getCount());
        assertFalse(stored("ktvA0000001"));
    }

    @Test
    public void playerHeartShowsAndTogglesStoredState() {
        // Position 1 is the first video, since position 0 is the header.
        all.performItemClick(null, 1, 0);
        MyYoutubePlayerActivity player = TestSupport.follow(main, MyYoutubePlayerActivity.class);
        ImageView heart = player.findViewById(R.id.img_favorite);
        // The drawable's source resource shows the state: border while not stored, filled after
        // one click, border again after a second.
        assertEquals(R.drawable.ic_favorite_border, shadowOf(heart.getDrawable()).getCreatedFromResId());

        heart.performClick();
        assertEquals(R.drawable.ic_favorite, shadowOf(heart.getDrawable()).getCreatedFromResId());
        assertTrue(stored("ktvA0000001"));

        heart.performClick();
        assertEquals(R.drawable.ic_favorite_border, shadowOf(heart.getDrawable()).getCreatedFromResId());
        assertFalse(stored("ktvA0000001"));
    }

    private Menu actionBarMenu() {
        return ((Toolbar) main.findViewById(R.id.action_bar)).getMenu();
    }

    private Dialog openClearHistory() {
        actionBarMenu().performIdentifierAction(R.id.action_clear_history, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.msg_clear_confirm), ((TextView) dialog.findViewById(R.id.tvMsg)).getText().toString());
        return dialog;
    }

    @Test
    public void clearHistoryIsOfferedOnFavoriteTabAndClearsOnlyWhenConfirmed() {
        addFirstVideo();
        ViewPager pager = main.findViewById(R.id.viewpager_home);
        // While the All tab is shown the menu has no clear-history item. Selecting tab 3
        // (Favorite) and running the looper adds it.
        assertNull(actionBarMenu().findItem(R.id.action_clear_history));
        HomeTest.tabs(main).getChildAt(3).performClick();
        // An always-true condition runs the looper exactly one 100 ms step so the menu is rebuilt.
        TestSupport.waitFor(() -> true);
        assertNotNull(actionBarMenu().findItem(R.id.action_clear_history));

        Dialog dialog = openClearHistory();
        TextView notYet = dialog.findViewById(R.id.btnNotYet);
        assertEquals(main.getString(R.string.notYet), notYet.getText().toString());
        notYet.performClick();
        assertFalse(dialog.isShowing());
        assertTrue(stored("ktvA0000001"));

        dialog = openClearHistory();
        TextView now = dialog.findViewById(R.id.btnNow);
        assertEquals(main.getString(R.string.clear_now), now.getText().toString());
        now.performClick();
        TestSupport.waitFor(() -> true);
        assertFalse(stored("ktvA0000001"));
        // After clearing, the pager is back on item 0 and the activity stays open.
        assertEquals(0, pager.getCurrentItem());
        assertFalse(main.isFinishing());
    }
}
