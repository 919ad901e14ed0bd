/*
 * Shows weather details for one location on a TV screen: onCreate inflates the layout, keeps the
 * detail view and writes a short location name into the header, taking the location from a JSON
 * string in the launching intent. A fragment in the layout reports row selections back through
 * onRowItemSelected, which pushes the chosen weather model into the detail view.
 */
package com.rensavel.WeatherEyeAndroid.tv.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.rensavel.WeatherEyeAndroid.core.common.JsonUtils;
import com.rensavel.WeatherEyeAndroid.core.model.LocationModel;
import com.rensavel.WeatherEyeAndroid.tv.R;
import com.rensavel.WeatherEyeAndroid.tv.app.fragment.WeatherDetailsFragment;
import com.rensavel.WeatherEyeAndroid.tv.app.model.WeatherViewModel;
import com.rensavel.WeatherEyeAndroid.tv.app.ui.WeatherDetailView;
import com.rensavel.WeatherEyeAndroid.tv.core.util.LocationUtil;

public class WeatherDetailsActivity extends Activity implements WeatherDetailsFragment.OnRowItemSelectedCallback {
    private WeatherDetailView weatherDetailView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_weather_details);

        weatherDetailView = (WeatherDetailView)findViewById(R.id.weather_details_view);

        TextView locationNameTextView = (TextView)findViewById(R.id.weather_detail_location);
        locationNameTextView.setText(LocationUtil.getShortLocationName(getLocation()));
    }

    @Override
    public void onRowItemSelected(Object item) {
        // Selections that are not weather models are ignored, and the detail view keeps showing
        // its last model.
        if (item instanceof WeatherViewModel) {
            WeatherViewModel weatherDetail = (WeatherViewModel)item;
            weatherDetailView.setViewModel(weatherDetail);
        }
    }

    private LocationModel getLocation() {
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();

        // The launching intent must carry the location as JSON under this exact key; the string is
        // parsed into a LocationModel.
        String locationJson = extras.getString("intent_extra_data_key");
        return JsonUtils.stringToClass(locationJson, LocationModel.class);
    }
}
