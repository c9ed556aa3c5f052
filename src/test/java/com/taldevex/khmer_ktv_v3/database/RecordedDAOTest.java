/*
 * Tests RecordedDAO's saving, its listing by YouTube video id and its deleting by id, reading rows
 * back through DatabaseManager.executeQuery.
 */
package com.taldevex.khmer_ktv_v3.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.taldevex.khmer_ktv_v3.TestSupport;
import com.taldevex.khmer_ktv_v3.database.tools.DatabaseManager;
import com.taldevex.khmer_ktv_v3.model.Recorded;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RecordedDAOTest {
    private final RecordedDAO dao = new RecordedDAO();

    /**
     * Titles each recording r plus its id, so the listed titles show which rows came back and in
     * what order.
     */
    private void save(long id, String videoId, String created) {
        Recorded recorded = new Recorded();
        recorded.setId(id);
        recorded.setTitle("r" + id);
        recorded.setYoutube_video_id(videoId);
        recorded.setCreated(created);
        dao.saveRecorded(recorded);
    }

    /**
     * Lists the titles for a video id as one space-separated string; null or an empty word lists
     * every recording.
     */
    private String titles(String word) {
        StringBuilder titles = new StringBuilder();
        DatabaseManager.getInstance().executeQuery(db -> {
            for (Recorded recorded : dao.getRecordeds(db, word)) {
                titles.append(recorded.getTitle()).append(' ');
            }
        });
        return titles.toString().trim();
    }

    @Test
    public void listsByVideoIdNewestFirstLeavingOutIdZero() {
        save(1, "videoA", "2026-01-02 03:04:05");
        save(2, "videoB", "2026-02-02 03:04:05");
        save(3, "videoA", "2026-03-02 03:04:05");
        save(0, "videoA", "2026-04-02 03:04:05");
        // videoA holds r1, r3 and r0; newest created first gives r3 r1, and r0, with id 0, is left
        // out.
        assertEquals("r3 r1", titles("videoA"));
        assertEquals("r3 r2 r1", titles(null));
        assertEquals("", titles("videoC"));
    }

    @Test
    public void listingClosesItsCursor() {
        save(1, "videoA", "2026-01-02 03:04:05");
        List<Cursor> cursors = new ArrayList<>();
        // The first cursor the listing opens must be closed by the time it returns.
        assertEquals(1, dao.getRecordeds(TestSupport.keepingCursors(cursors), null).size());
        assertTrue(cursors.get(0).isClosed());
    }

    @Test
    public void deletedRecordedRemovesOnlyThatId() {
        save(1, "videoA", "2026-01-02 03:04:05");
        save(2, "videoA", "2026-02-02 03:04:05");
        Recorded first = new Recorded();
        first.setId(1);
        // deletedRecorded needs only the id and reports one deleted row; r2, with the same video
        // id, stays.
        DatabaseManager.getInstance().executeQuery(db -> assertEquals(1, dao.deletedRecorded(db, first)));
        assertEquals("r2", titles(""));
    }
}
