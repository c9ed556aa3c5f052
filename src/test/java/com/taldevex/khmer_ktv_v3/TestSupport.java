package com.taldevex.khmer_ktv_v3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.taldevex.khmer_ktv_v3.constants.APIConstant;
import com.taldevex.khmer_ktv_v3.constants.DBConstants;
import com.taldevex.khmer_ktv_v3.database.tools.DatabaseManager;
import com.taldevex.khmer_ktv_v3.ui.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.YouTubeDataApiServer;

/**
 * Starts the YouTube stand-in and follows the app from screen to screen as a user would.
 */
public final class TestSupport {
    private static final String API_VIDEO = APIConstant.API_VIDEO;
    private static YouTubeDataApiServer server;

    private TestSupport() {
    }

    /**
     * Points APIConstant.API_VIDEO at the stand-in, started once per class loader, and keeps the
     * image loader from fetching thumbnails from YouTube's host.
     */
    public static void useYouTubeStandIn() throws IOException {
        ImageLoader.getInstance().denyNetworkDownloads(true);
        if (server == null) {
            server = new YouTubeDataApiServer(new File("stubs/youtube-data.json"));
        }
        APIConstant.API_VIDEO = server.replaceHost(API_VIDEO);
    }

    /**
     * Runs the main looper, 100 ms of its clock at a time, until condition holds; at most 10
     * seconds of real time.
     */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Opens the screen that from started last, which must be of type.
     */
    public static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * The fragments of the home screen's tab pages.
     */
    public static List<Fragment> homePages(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.container).getChildFragmentManager().getFragments();
    }

    /**
     * The app's database, opened again so that each cursor a query makes is kept in cursors.
     */
    public static SQLiteDatabase keepingCursors(List<Cursor> cursors) {
        DatabaseManager.getInstance().executeQuery(db -> { });
        String path = RuntimeEnvironment.getApplication().getDatabasePath(DBConstants.DB_NAME).getPath();
        return SQLiteDatabase.openDatabase(path, (db, driver, table, query) -> {
            Cursor cursor = new SQLiteCursor(driver, table, query);
            cursors.add(cursor);
            return cursor;
        }, SQLiteDatabase.OPEN_READWRITE);
    }

    /**
     * The texts of the given view in each row the list holds, header and footer left out.
     */
    public static String[] rowTexts(ListView list, int id) {
        int headers = list.getHeaderViewsCount();
        int count = list.getCount() - headers - list.getFooterViewsCount();
        String[] texts = new String[count];
        for (int i = 0; i < count; i++) {
            View row = list.getAdapter().getView(i + headers, null, list);
            texts[i] = ((TextView) row.findViewById(id)).getText().toString();
        }
        return texts;
    }

    /**
     * Measures and lays the view out on a 1080 x 1920 screen.
     */
    public static void layout(ViewGroup view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }
}
