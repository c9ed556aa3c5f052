/*
 * Renders the app's first two screens to PNG files. It launches the splash activity through the
 * package's launcher intent and draws it. It then runs the looper 2500 ms so the splash starts the
 * main activity, waits for the All list to load and draws that screen too. Native graphics mode
 * and the fixed size and density qualifiers make each drawing real pixels at a set size.
 */
package com.taldevex.khmer_ktv_v3;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import org.robolectric.RuntimeEnvironment;

import com.taldevex.khmer_ktv_v3.ui.MainActivity;
import com.taldevex.khmer_ktv_v3.ui.SplashScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

/**
 * Starts the app as the launcher does, with Robolectric as its Android host and the YouTube
 * stand-in as its server, and saves what it shows in target/splash.png and target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        TestSupport.useYouTubeStandIn();
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class, launcher).setup().get();
        save(splash, "target/splash.png");
        // 2500 ms is the point by which HomeTest shows the splash has started the main activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        final MainActivity main = TestSupport.follow(splash, MainActivity.class);
        TestSupport.waitFor(() -> ((ListView) main.findViewById(R.id.lvItemRecorded)).getCount() > 2);
        save(main, "target/home.png");
    }

    private static void save(Activity activity, String path) throws IOException {
        View view = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size: 360 x 640 dp at xhdpi's 2x density
        // gives 720 x 1280 pixels.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // try-with-resources closes the stream even if compress throws. PNG is lossless, so the
        // quality value 100 has no effect.
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + path);
    }
}
