/*
 * Tests VideoDAO's favourite listing, deletion and isFavorite, and the generic DAO methods, on the
 * database from DatabaseManager. Each row is a VideoVO with an id, a url, an empty JSON videos
 * value, a favourite flag and a publication date.
 */
package com.taldevex.khmer_ktv_v3.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.taldevex.khmer_ktv_v3.TestSupport;
import com.taldevex.khmer_ktv_v3.database.tools.DatabaseManager;
import com.taldevex.khmer_ktv_v3.model.VideoVO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoDAOTest {
    private final VideoDAO dao = new VideoDAO();
    private SQLiteDatabase db;

    @Before
    public void setUp() {
        // Keeps the database handed to the callback so each test can pass it to the DAO directly.
        DatabaseManager.getInstance().executeQuery(database -> db = database);
    }

    private static VideoVO video(String id, int favorite, String pubDate) {
        VideoVO video = new VideoVO();
        video.setId(id);
        video.setUrl("url-" + id);
        video.setVideos("{}");
        video.setIs_favorite(favorite);
        video.setPub_date(pubDate);
        return video;
    }

    private static String ids(ArrayList<VideoVO> videos) {
        StringBuilder ids = new StringBuilder();
        for (VideoVO video : videos) {
            ids.append(video.getId()).append(' ');
        }
        return ids.toString().trim();
    }

    @Test
    public void selectVideoGivesFavouritesOnlyNewestFirst() {
        dao.insertVideo(db, video("old", 1, "2026-01-05 10:00:00"));
        dao.insertVideo(db, video("new", 1, "2026-03-01 09:00:00"));
        dao.insertVideo(db, video("plain", 0, "2026-05-01 09:00:00"));
        // With favourites only, plain (flag 0) is dropped and the later pub_date comes first, new
        // then old; without the filter all three come back.
        assertEquals("new old", ids(dao.selectVideo(db, true)));
        assertEquals(3, dao.selectVideo(db, false).size());
    }

    @Test
    public void deletedVideoRemovesOnlyThatId() {
        dao.insertVideo(db, video("a", 1, "2026-01-05 10:00:00"));
        dao.insertVideo(db, video("b", 1, "2026-01-06 10:00:00"));
        // Deleting matches on id alone: the other fields of the video passed are 0 and null.
        assertEquals(1, dao.deletedVideo(db, video("a", 0, null)));
        assertFalse(dao.isFavorite(db, "a"));
        assertTrue(dao.isFavorite(db, "b"));
        List<Cursor> cursors = new ArrayList<>();
        // isFavorite must close the cursor it opens, checked on the first cursor recorded.
        assertTrue(dao.isFavorite(TestSupport.keepingCursors(cursors), "b"));
        assertTrue(cursors.get(0).isClosed());
    }

    @Test
    public void daoInterfaceWorksThroughBaseDAO() {
        DAO<VideoVO> base = dao;
        // insert returns a positive value on success; select takes a raw WHERE clause and gives
        // null when no row matches.
        assertTrue(base.insert(db, video("a", 1, "2026-01-05 10:00:00")) > 0);
        base.insert(db, video("b", 1, "2026-01-06 10:00:00"));
        assertEquals("url-a", base.select(db, "id = 'a'").getUrl());
        assertNull(base.select(db, "id = 'zz'"));

        // Updating a with favourite flag 0 leaves only b among the favourites.
        assertEquals(1, base.update(db, "id = 'a'", video("a", 0, "2026-02-01 00:00:00")));
        assertEquals("b", ids(dao.selectVideo(db, true)));

        assertEquals(1, base.delete(db, "id = 'b'"));
        base.deleteAll(db);
        assertEquals(0, dao.selectVideo(db, false).size());
    }
}
