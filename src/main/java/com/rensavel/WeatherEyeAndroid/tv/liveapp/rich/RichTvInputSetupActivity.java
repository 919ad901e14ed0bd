package com.rensavel.WeatherEyeAndroid.tv.liveapp.rich;

import android.app.Activity;
import android.os.Bundle;

/**
 * Setup screen of RichTvInputService, opened from the live channels row. There is nothing to
 * choose, so it reports success and closes.
 */
public class RichTvInputSetupActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK);
        finish();
    }
}
