/*
 * Displays the warning details screen by inflating its layout when created, with no further logic.
 */
package com.rensavel.WeatherEyeAndroid.tv.app.activity;

import android.app.Activity;
import android.os.Bundle;

import com.rensavel.WeatherEyeAndroid.tv.R;

public class WarningDetailsActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_warning_details);
    }
}
