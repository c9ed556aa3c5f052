/*
 * Opens the About screen from the main toolbar menu and walks through it in one test. It checks
 * the bold opening of the content text, the share chooser, the rating intent, and that back
 * returns home without finishing.
 */
package com.taldevex.khmer_ktv_v3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Typeface;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.taldevex.khmer_ktv_v3.ui.AboutFragment;
import com.taldevex.khmer_ktv_v3.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {
    /**
     * The store page that both buttons must carry. The share text only has to contain it, while
     * the rating intent's data must equal it exactly.
     */
    private static final String STORE_PAGE = "https://play.google.com/store/apps/details?id=com.taldevex.khmer_ktv_v3";

    @Test
    public void aboutOpensFromMenuSharesAndRatesThenBackReturnsHome() throws Exception {
        TestSupport.useYouTubeStandIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((Toolbar) main.findViewById(R.id.action_bar)).getMenu().performIdentifierAction(R.id.action_about, 0);
        // Running the looper lets the fragment swap in container complete before tvContent is
        // looked up.
        TestSupport.waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof AboutFragment);

        Spanned content = (Spanned) ((TextView) main.findViewById(R.id.tvContent)).getText();
        assertTrue(content.toString().startsWith("Khmer KTV"));
        assertEquals(Typeface.BOLD, content.getSpans(0, 1, StyleSpan.class)[0].getStyle());

        main.findViewById(R.id.btnShare).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real share intent in its EXTRA_INTENT extra, so the send action
        // and text are checked on that inner intent.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(STORE_PAGE));

        main.findViewById(R.id.btnRating).performClick();
        Intent rate = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(STORE_PAGE, rate.getDataString());

        // Back pops the About fragment instead of closing the activity. Home then shows its five
        // tabs and a three-row category list, and isFinishing stays false.
        main.onBackPressed();
        TestSupport.waitFor(() -> main.findViewById(R.id.tabstrip_home) != null);
        assertEquals(5, HomeTest.tabs(main).getChildCount());
        assertFalse(main.isFinishing());
        assertEquals(3, TestSupport.rowTexts(main.findViewById(R.id.lvVideoCate), R.id.tvTitle).length);
    }
}
