/*
 * Sample screen that drives a ChannelOverlayView with randomly generated test content on timers.
 * Four Updater objects are built once in onCreate, started in onStart and stopped in onStop, so
 * their callbacks run only between those lifecycle points. Location updates from the base activity
 * are forwarded to the overlay as they arrive.
 */
package com.rensavel.WeatherEyeAndroid.tv.app.activity.sample;

import android.os.Bundle;
import android.util.Log;

import com.rensavel.WeatherEyeAndroid.core.model.LocationModel;
import com.rensavel.WeatherEyeAndroid.tv.R;
import com.rensavel.WeatherEyeAndroid.tv.core.activity.LocationBasedActivity;
import com.rensavel.WeatherEyeAndroid.tv.core.util.TestContentGeneratorUtil;
import com.rensavel.WeatherEyeAndroid.tv.core.util.Updater;
import com.rensavel.WeatherEyeAndroid.tv.liveapp.ui.ChannelOverlayView;

import java.util.ArrayList;

public class ChannelOverlaySampleActivity extends LocationBasedActivity {
    private static final String TAG = "SampleChannelActivity";

    private ChannelOverlayView channelOverlayView;

    /**
     * Filled only by buildUpdaters in onCreate, so start and stop always act on the same four
     * timers.
     */
    private ArrayList<Updater> updaters = new ArrayList<Updater>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.sample_activity_channel_overlay);

        channelOverlayView = (ChannelOverlayView)findViewById(R.id.sample_channel_overlay);

        buildUpdaters();
    }

    @Override
    protected void onStart() {
        super.onStart();

        startUpdaters();
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Stopping here halts the timers when the activity leaves the screen; they start again on
        // the next onStart.
        stopUpdaters();
    }

    @Override
    protected void onLocationChange(LocationModel currentLocation) {
        // Skips the update while the overlay view has not been assigned yet.
        if (channelOverlayView != null) {
            channelOverlayView.updateLocation(currentLocation);
        }
    }
    
    private void startUpdaters() {
        for (Updater updater : updaters) {
            updater.start();
        }
    }

    private void stopUpdaters() {
        for (Updater updater : updaters) {
            updater.stop();
        }
    }

    private void buildUpdaters() {
        // Setup current weather update timer
        updaters.add(new Updater(8000, new Updater.IUpdatable() {
            @Override
            public void update() {
                Log.d(TAG, "[UPDATER: currentWeatherUpdater]");
                channelOverlayView.updateCurrentWeather(TestContentGeneratorUtil.generateRandomCurrentWeatherModel());
            }
        }));

        // Setup forecast update timer
        updaters.add(new Updater(8000, new Updater.IUpdatable() {
            @Override
            public void update() {
                Log.d(TAG, "[UPDATER: forecastUpdater]");
                channelOverlayView.updateForecast(TestContentGeneratorUtil.generateRandomLongTermsModel());
            }
        }));

        // Setup forecast content toggle timer
        updaters.add(new Updater(2000, new Updater.IUpdatable() {
            @Override
            public void update() {
                Log.d(TAG, "[UPDATER: forecastToggleUpdater]");
                channelOverlayView.displayNextForecastContent();
            }
        }));

        // Setup warning update timer
        updaters.add(new Updater(5000, new Updater.IUpdatable() {
            @Override
            public void update() {
                Log.d(TAG, "[UPDATER: warningsUpdater]");
                channelOverlayView.updateWarnings(TestContentGeneratorUtil.generateRandomWarningsModel());
            }
        }));
    }
}
