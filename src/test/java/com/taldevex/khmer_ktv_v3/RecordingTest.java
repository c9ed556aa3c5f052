/*
 * Covers recording over a playing video. Permissions are granted through the shadow application or
 * refused through a faked permission answer. A first record click shows the stop icon and disables
 * the playlist button; a second click saves a row through RecordedDAO and re-enables it. The tests
 * pin the file naming: the title, with _1 added when that name is taken and an underscore
 * replacing a slash. Saved rows are then checked in RecordedActivity and in the home screen's
 * RecordedListFragment, where a row is played, stopped and removed. save() writes rows directly so
 * each list starts from known content.
 */
package com.taldevex.khmer_ktv_v3;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;
import android.widget.ListView;
import android.view.View;

import com.taldevex.khmer_ktv_v3.constants.Constants;
import com.taldevex.khmer_ktv_v3.database.RecordedDAO;
import com.taldevex.khmer_ktv_v3.database.tools.DatabaseManager;
import com.taldevex.khmer_ktv_v3.model.Recorded;
import com.taldevex.khmer_ktv_v3.ui.MainActivity;
import com.taldevex.khmer_ktv_v3.ui.MyYoutubePlayerActivity;
import com.taldevex.khmer_ktv_v3.ui.RecordedActivity;
import com.taldevex.khmer_ktv_v3.ui.RecordedListFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class RecordingTest {
    /**
     * Title of the All list's first video, which playFirstVideo opens and which names the
     * recording file.
     */
    private static final String TITLE = "ភ្លៀង 01 - Karaoke";

    @Before
    public void setUp() throws Exception {
        TestSupport.useYouTubeStandIn();
    }

    private static MyYoutubePlayerActivity playFirstVideo() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView all = main.findViewById(R.id.lvItemRecorded);
        TestSupport.waitFor(() -> all.getCount() > 2);
        // Position 1 is the first video; position 0 is the list's header.
        all.performItemClick(null, 1, 0);
        return TestSupport.follow(main, MyYoutubePlayerActivity.class);
    }

    private static int icon(MyYoutubePlayerActivity player, int id) {
        return shadowOf(((ImageView) player.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    static void save(long id, String videoId, String title, String created) {
        Recorded recorded = new Recorded();
        recorded.setId(id);
        recorded.setTitle(title);
        // The file name is the title plus .3gp, so the last test can build the played file's path
        // from the title alone.
        recorded.setUrl(title + ".3gp");
        recorded.setYoutube_video_id(videoId);
        // 65000 ms is 65 s, that is 1 min 5 s, which a list row shows as 0:01:05.
        recorded.setDuration(65000);
        recorded.setCreated(created);
        new RecordedDAO().saveRecorded(recorded);
    }

    @Test
    public void recordingIsSavedUnderFirstFreeNameAndListedByPlaylistButton() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // One earlier recording of the same video and one of another video. The playlist shows
        // only the first, below the new recording.
        save(1, "ktvA0000001", "Earlier", "2026-01-02 03:04:05");
        save(2, "ktvA0000002", "Other video", "2026-05-02 03:04:05");
        // Taking TITLE.3gp beforehand forces the new recording onto the next free name,
        // TITLE_1.3gp.
        assertTrue(new File(MyYoutubePlayerActivity.getDirExternal() + TITLE + ".3gp").createNewFile());
        MyYoutubePlayerActivity player = playFirstVideo();

        player.findViewById(R.id.img_record).performClick();
        assertEquals(R.drawable.ic_stop_record, icon(player, R.id.img_record));
        assertEquals(R.drawable.ic_playlist_disable, icon(player, R.id.img_playlist));
        // While recording, the playlist button is greyed and does not respond to clicks.
        assertFalse(player.findViewById(R.id.img_playlist).isClickable());

        player.findViewById(R.id.img_record).performClick();
        assertEquals(R.drawable.ic_start_record, icon(player, R.id.img_record));
        assertEquals(R.drawable.ic_playlist_enable, icon(player, R.id.img_playlist));
        player.findViewById(R.id.img_playlist).performClick();

        RecordedActivity recorded = TestSupport.follow(player, RecordedActivity.class);
        // RecordedActivity takes app_name_km as its title.
        assertEquals(player.getString(R.string.app_name_km), recorded.getTitle().toString());
        ListView list = recorded.findViewById(R.id.lvItemRecorded);
        TestSupport.waitFor(() -> list.getCount() == 2);
        assertArrayEquals(new String[]{TITLE, "Earlier"}, TestSupport.rowTexts(list, R.id.tvTitle));
        assertEquals(TITLE + "_1.3gp", ((Recorded) list.getAdapter().getItem(0)).getUrl());
        assertEquals("0:01:05", TestSupport.rowTexts(list, R.id.tvDuration)[1]);
        // The created text is prefixed with record_date and turned from year-month-day into
        // day/month/year, with the time kept as is.
        assertEquals(player.getString(R.string.record_date) + "02/01/2026 03:04:05", TestSupport.rowTexts(list, R.id.tvCreated)[1]);

        // The toolbar's home item finishes this activity.
        shadowOf(recorded).clickMenuItem(android.R.id.home);
        assertTrue(recorded.isFinishing());
    }

    @Test
    public void slashInTitleKeepsRecordingInsideItsFolder() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyYoutubePlayerActivity.class)
                .putExtra(MyYoutubePlayerActivity.KEY_TITLE, "Mekong/Karaoke").putExtra(Constants.VIDEO_ID, "ktvA0000003");
        MyYoutubePlayerActivity player = Robolectric.buildActivity(MyYoutubePlayerActivity.class, intent).setup().get();
        player.findViewById(R.id.img_record).performClick();
        player.findViewById(R.id.img_record).performClick();
        // The row is read back by this test's video id; being the only recording of that video, it
        // is at index 0.
        DatabaseManager.getInstance().executeQuery(db ->
                assertEquals("Mekong_Karaoke.3gp", new RecordedDAO().getRecordeds(db, "ktvA0000003").get(0).getUrl()));
    }

    @Test
    public void refusedPermissionShowsMessageAndPutsIconsBack() {
        MyYoutubePlayerActivity player = playFirstVideo();
        player.findViewById(R.id.img_record).performClick();
        assertEquals(R.drawable.ic_stop_record, icon(player, R.id.img_record));
        // No permissions were granted here, so the first click asks for them, and the stop icon is
        // already shown before the answer.
        String[] asked = shadowOf(player).getLastRequestedPermission().requestedPermissions;
        // Denying both requested permissions must show no_permission_record_audio and restore both
        // icons as if recording never began.
        player.onRequestPermissionsResult(shadowOf(player).getLastRequestedPermission().requestCode, asked,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals(player.getString(R.string.no_permission_record_audio), ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_start_record, icon(player, R.id.img_record));
        assertEquals(R.drawable.ic_playlist_enable, icon(player, R.id.img_playlist));
    }

    @Test
    public void recordedTabListsAllAndPlaysAndDeletesOne() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        View tab = TestSupport.homePages(main).stream()
                .filter(f -> f instanceof RecordedListFragment).findFirst().get().getView();
        // tvNoData visible means the tab starts with no recordings.
        TestSupport.waitFor(() -> tab.findViewById(R.id.tvNoData).getVisibility() == View.VISIBLE);

        save(1, "ktvA0000001", "First", "2026-01-02 03:04:05");
        save(2, "ktvA0000002", "Second", "2026-05-02 03:04:05");
        // Pausing and resuming makes the tab reload, picking up the two rows saved straight to the
        // database.
        controller.pause().resume();
        ListView list = tab.findViewById(R.id.lvItemRecorded);
        TestSupport.waitFor(() -> list.getChildCount() == 2);
        assertEquals(View.GONE, tab.findViewById(R.id.tvNoData).getVisibility());
        // Second, created later and with the higher id, is listed first.
        assertArrayEquals(new String[]{"Second", "First"}, TestSupport.rowTexts(list, R.id.tvTitle));

        // ShadowMediaPlayer needs media info registered for a data source before it will play it.
        // The path is the directory plus the row's .3gp url, with the same 65000 ms length.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(MyYoutubePlayerActivity.getDirExternal() + "Second.3gp"),
                new ShadowMediaPlayer.MediaInfo(65000, 0));
        // A tap plays the row's file: the animation runs and remove is hidden. A second tap stops
        // it, dropping the animation and showing remove again.
        list.performItemClick(list.getChildAt(0), 0, 0);
        TestSupport.waitFor(() -> true);
        View row = list.getChildAt(0);
        assertTrue(((AnimationDrawable) row.findViewById(R.id.img_playing_animate).getBackground()).isRunning());
        assertEquals(View.INVISIBLE, row.findViewById(R.id.img_remove).getVisibility());
        list.performItemClick(row, 0, 0);
        assertFalse(row.findViewById(R.id.img_playing_animate).getBackground() instanceof AnimationDrawable);
        assertEquals(View.VISIBLE, row.findViewById(R.id.img_remove).getVisibility());

        // Removing shows deleted_recorded followed by the title and updates the list at once.
        // After a reload only First is left, so the row was deleted from the database too.
        row.findViewById(R.id.img_remove).performClick();
        assertEquals(main.getString(R.string.deleted_recorded) + "Second", ShadowToast.getTextOfLatestToast());
        assertArrayEquals(new String[]{"First"}, TestSupport.rowTexts(list, R.id.tvTitle));
        controller.pause().resume();
        TestSupport.waitFor(() -> true);
        assertArrayEquals(new String[]{"First"}, TestSupport.rowTexts(list, R.id.tvTitle));
    }
}
