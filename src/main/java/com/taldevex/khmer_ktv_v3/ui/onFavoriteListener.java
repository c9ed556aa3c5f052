/*
 * Callback pair for adding a video to favourites or removing it, each given a Context.
 */
package com.taldevex.khmer_ktv_v3.ui;

import android.content.Context;

import com.taldevex.khmer_ktv_v3.model.VideoVO;

public interface onFavoriteListener {

   void onAddToFavorite(Context context, VideoVO video);
   void onRemoveFromFavorite(Context context, VideoVO video);
}
