/*
 * Hosts the location search screen. All of its behaviour comes from the layout set in onCreate, so
 * there is no state here to save or restore.
 */
package com.rensavel.WeatherEyeAndroid.tv.app.activity;

import android.app.Activity;
import android.os.Bundle;

import com.rensavel.WeatherEyeAndroid.tv.R;

/**
 * Location search screen. Its layout holds the SearchFragment, which adds the chosen location and
 * finishes this activity.
 */
public class SearchActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
    }
}
