package com.taldevex.khmer_ktv_v3;

import android.app.Application;
import android.graphics.Typeface;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.taldevex.khmer_ktv_v3.database.tools.DatabaseManager;

/**
 * Sets up the fonts, the database and the image loader before any screen opens.
 */
public class MyApplication extends Application {
    public static Typeface fontNormal, fontBold, fontItalic, fontBoldItalic;

    @Override
    public void onCreate() {
        super.onCreate();
        fontNormal = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
        fontBold = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
        fontItalic = Typeface.create(Typeface.DEFAULT, Typeface.ITALIC);
        fontBoldItalic = Typeface.create(Typeface.DEFAULT, Typeface.BOLD_ITALIC);
        DatabaseManager.initializeInstance(this);
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        }
    }
}
