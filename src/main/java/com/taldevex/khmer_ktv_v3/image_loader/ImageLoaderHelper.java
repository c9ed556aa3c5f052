package com.taldevex.khmer_ktv_v3.image_loader;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Thumbnails through Universal Image Loader, which MyApplication sets up.
 */
public final class ImageLoaderHelper {

    /**
     * Cached in memory and on disk; the view is cleared while the image loads. Built once, since
     * every row bind asks for it.
     */
    private static final DisplayImageOptions OPTION_DEFAULT = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .resetViewBeforeLoading(true)
            .build();

    private ImageLoaderHelper() {
    }

    public static DisplayImageOptions getOptionDefault() {
        return OPTION_DEFAULT;
    }

    public static void displayImage(String url, ImageView imageView, DisplayImageOptions options) {
        ImageLoader.getInstance().displayImage(url, imageView, options);
    }
}
