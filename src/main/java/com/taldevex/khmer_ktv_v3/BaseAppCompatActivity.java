package com.taldevex.khmer_ktv_v3;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * An inner screen: its action bar shows the up arrow, which a subclass handles as
 * android.R.id.home.
 */
public class BaseAppCompatActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
}
