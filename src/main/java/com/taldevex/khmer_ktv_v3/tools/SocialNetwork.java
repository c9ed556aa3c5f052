package com.taldevex.khmer_ktv_v3.tools;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.taldevex.khmer_ktv_v3.R;
import com.taldevex.khmer_ktv_v3.constants.APIConstant;

public final class SocialNetwork {

    private SocialNetwork() {
    }

    /**
     * Lets the user pick an app to send text with.
     */
    public static void share_app(String text, Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.title_share)));
    }

    /**
     * Opens this app's store page.
     */
    public static void openRating(Activity activity) {
        Uri uri = Uri.parse(APIConstant.APP_URL_PLAY_STORE + activity.getPackageName());
        activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }
}
