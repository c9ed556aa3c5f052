/*
 * Builds Toasts whose content is a white, centred MyTextView in the app's normal font over a
 * framed background. The toast is repositioned only when a gravity is given. The three shorter
 * overloads resolve a string resource or default the gravity to Gravity.NO_GRAVITY. They then
 * delegate to the four-argument CharSequence version, and the caller still has to call show().
 */
package com.taldevex.khmer_ktv_v3.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.taldevex.khmer_ktv_v3.MyApplication;
import com.taldevex.khmer_ktv_v3.R;

public abstract class KitKatToast {

    /**
     * Toast's own durations, so they can be passed straight to setDuration.
     */
    public static final int LENGTH_SHORT = Toast.LENGTH_SHORT;
    public static final int LENGTH_LONG = Toast.LENGTH_LONG;

    public static Toast makeText(final Context context, final CharSequence text, final int duration, int gravity) {

        // A bare Toast has no view, so setView below is required before it can be shown.
        Toast result = new Toast(context);
        result.setDuration(duration);

        // Use a custom text view with the app font as the toast content
        TextView tv = new MyTextView(context);
        tv.setText(text);
        tv.setTextColor(Color.WHITE);
        tv.setGravity(Gravity.CENTER);
        tv.setTypeface(MyApplication.fontNormal);
        tv.setBackgroundResource(R.drawable.toast_frame_holo);
        // Set our textview to be the view for this toast
        result.setView(tv);
        // NO_GRAVITY keeps the system's default toast position; any other value places it at that
        // gravity with zero offsets.
        if (gravity != Gravity.NO_GRAVITY) {
            result.setGravity(gravity, 0, 0);
        }
        return result;
    }

    public static Toast makeText(final Context context, final int resId,
                                 final int duration, int gravity) {
        // getString throws Resources.NotFoundException when resId names no string.
        return makeText(context, context.getResources().getString(resId),
                duration, gravity);
    }

    public static Toast makeText(final Context context, final int resId,
                                 final int duration) {
        return makeText(context, context.getResources().getString(resId),
                duration, Gravity.NO_GRAVITY);
    }

    public static Toast makeText(final Context context, final CharSequence text,
                                 final int duration) {
        return makeText(context, text, duration, Gravity.NO_GRAVITY);
    }


}
