/*
 * Tests PlaylistDAO.getPlaylistByCategory on the seeded playlists table: a search word matched
 * within one category, the closing of its cursor, and the listing given when
 * VideoSingerFragment.static_time is set far ahead.
 */
package com.taldevex.khmer_ktv_v3.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.taldevex.khmer_ktv_v3.TestSupport;
import com.taldevex.khmer_ktv_v3.database.tools.DatabaseManager;
import com.taldevex.khmer_ktv_v3.model.PlayList;
import com.taldevex.khmer_ktv_v3.ui.VideoSingerFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlaylistDAOTest {
    /**
     * Saved so tearDown can undo the static_time change one test makes.
     */
    private static final String STATIC_TIME = VideoSingerFragment.static_time;

    @After
    public void tearDown() {
        VideoSingerFragment.static_time = STATIC_TIME;
    }

    /**
     * Joins the names returned for one category and word as "name, " pairs, so every non-empty
     * result ends with a separator.
     */
    private static String names(int category, String word) {
        StringBuilder names = new StringBuilder();
        DatabaseManager.getInstance().executeQuery(db -> {
            for (PlayList playList : new PlaylistDAO().getPlaylistByCategory(db, category, word)) {
                names.append(playList.getName()).append(", ");
            }
        });
        return names.toString();
    }

    @Test
    public void searchWordMatchesAnywhereInNamesOfThatCategoryOnly() {
        // Upper-case SO matches both women's names containing "So", so matching ignores case; a
        // word of two spaces lists all three men as if no word were given.
        assertEquals("Sok Sreyneang, Lim Sophea, ", names(PlayList.CATEGORY_WOMEN, "SO"));
        assertEquals("", names(PlayList.CATEGORY_MEN, "so"));
        assertEquals("Chhay Dara, Keo Vuthy, Meas Rith, ", names(PlayList.CATEGORY_MEN, "  "));
    }

    @Test
    public void listingClosesItsCursor() {
        List<Cursor> cursors = new ArrayList<>();
        assertEquals(3, new PlaylistDAO().getPlaylistByCategory(TestSupport.keepingCursors(cursors), PlayList.CATEGORY_MEN, "").size());
        assertTrue(cursors.get(0).isClosed());
    }

    @Test
    public void untilStaticTimeFirstTwelveAscendingAndWordIgnored() {
        DatabaseManager.getInstance().executeQuery(db -> {
            for (int i = 0; i < 10; i++) {
                db.execSQL("INSERT INTO tb_playlists (name, category_id, ordering, playlist_id) VALUES (?, 1, 5, 'x')",
                        new Object[]{"Later " + i});
            }
        });
        VideoSingerFragment.static_time = "9999-01-01 00:00:00";
        // Twelve names: the three seeded men in their ordering, then Later 0 to 8 with ordering 5;
        // Later 9 falls outside the twelve, and "Keo" filters nothing.
        assertEquals("Keo Vuthy, Meas Rith, Chhay Dara, Later 0, Later 1, Later 2, Later 3, Later 4, Later 5, "
                + "Later 6, Later 7, Later 8, ", names(PlayList.CATEGORY_MEN, "Keo"));
    }
}
