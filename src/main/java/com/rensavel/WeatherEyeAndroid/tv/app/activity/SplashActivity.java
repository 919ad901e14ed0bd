/*
 * Shows a splash layout, then on every resume asks the location service for the follow-me
 * location. Both callbacks end in startApplication, which starts the recommendations service,
 * opens MainActivity and finishes the splash so that Back does not return to it. A successful
 * result is stored in LocationRepository before moving on.
 */
package com.rensavel.WeatherEyeAndroid.tv.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.rensavel.WeatherEyeAndroid.core.model.LocationModel;
import com.rensavel.WeatherEyeAndroid.tv.R;
import com.rensavel.WeatherEyeAndroid.tv.core.application.TvApplication;
import com.rensavel.WeatherEyeAndroid.tv.core.recommendation.RecommendationsService;
import com.rensavel.WeatherEyeAndroid.tv.core.repository.LocationRepository;
import com.rensavel.WeatherEyeAndroid.tv.core.service.LocationService;

public class SplashActivity extends Activity implements LocationService.LocationServiceCallback {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
    }

    @Override
    protected void onResume() {
        super.onResume();
        TvApplication application = (TvApplication)this.getApplication();
        application.getLocationService().getFollowMeLocation(this);
    }

    private void updateRecommendations(){
        Intent recommendationIntent = new Intent(this, RecommendationsService.class);
        startService(recommendationIntent);
    }

    @Override
    public void onResponse(LocationModel model) {
        // The location is put in the repository before MainActivity is started.
        LocationRepository.addFollowMeLocation(model);
        startApplication();
    }

    @Override
    public void onError() {
        // A failed lookup does not block startup; the app opens without storing a follow-me
        // location.
        startApplication();
    }

    private void startApplication(){
        updateRecommendations();
        Intent i = new Intent(this, MainActivity.class);
        startActivity(i);
        finish();
    }
}
