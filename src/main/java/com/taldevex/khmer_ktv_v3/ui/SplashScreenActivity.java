/*
 * Shows the splash layout, then after a fixed delay opens MainActivity and finishes itself. A back
 * press or destruction before the delay ends sets a flag, and the delayed runnable checks that
 * flag before it launches anything.
 */
package com.taldevex.khmer_ktv_v3.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.fragment.app.FragmentActivity;

import com.taldevex.khmer_ktv_v3.R;

public class SplashScreenActivity extends FragmentActivity {
    /**
     * Delay in milliseconds passed to postDelayed before MainActivity opens.
     */
    private final long TIME_OUT_NO_CONNECTION = 2500;
    private Handler mHandler = new Handler();
    /**
     * Set by onBackPressed and onDestroy; the pending runnable reads it so MainActivity is not
     * started after the user left.
     */
    private boolean isDestroyed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splascreen);
        initialView();
        initialObject();
        mHandler.postDelayed(new Runnable() {
            public void run() {
                try {
                    if(!isDestroyed){
                        openMainActivity(isDestroyed);
                    }
                } catch (Exception ignored) {
                }
            }
        }, TIME_OUT_NO_CONNECTION);
        setContentView();
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        isDestroyed = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isDestroyed = true;
    }

    /**
     * Open Main Activity
     *
     * @param isDestroy
     */
    private void openMainActivity(boolean isDestroy) {
        // Checks again the flag value the runnable passed in.
        if (isDestroy) {
            return;
        }
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    /**
     * Class Helper
     */
    private void initialView() {

    }

    /**
     * Class Helper
     */
    private void initialObject() {

    }

    /**
     * Class Helper
     */
    private void setContentView() {

    }
}
