/*
 * Shows the weather for one location in up to three rows: 36 hours, hourly and 14 days. onCreate
 * decodes the location from the intent's JSON extra, dismisses the notification that opened the
 * screen if one is named, and sets the window background. Each onResume requests the weather again
 * and rebuilds every row from the answer. Selecting a card in any row is forwarded to the host
 * activity through OnRowItemSelectedCallback, which onAttach requires the activity to implement.
 */
package com.rensavel.WeatherEyeAndroid.tv.app.fragment;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import androidx.leanback.app.BackgroundManager;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ClassPresenterSelector;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowPresenter;

import com.rensavel.WeatherEyeAndroid.core.common.JsonUtils;
import com.rensavel.WeatherEyeAndroid.core.model.LocationModel;
import com.rensavel.WeatherEyeAndroid.tv.R;
import com.rensavel.WeatherEyeAndroid.tv.app.presenter.BasePresenter;
import com.rensavel.WeatherEyeAndroid.tv.app.presenter.CurrentWeatherCardPresenter;
import com.rensavel.WeatherEyeAndroid.tv.app.presenter.ForecastWeatherCardPresenter;
import com.rensavel.WeatherEyeAndroid.tv.app.presenter.LongTermWeatherCardPresenter;
import com.rensavel.WeatherEyeAndroid.tv.core.application.TvApplication;
import com.rensavel.WeatherEyeAndroid.tv.core.model.CurrentWeatherModel;
import com.rensavel.WeatherEyeAndroid.tv.core.model.ForecastModel;
import com.rensavel.WeatherEyeAndroid.tv.core.model.HourliesModel;
import com.rensavel.WeatherEyeAndroid.tv.core.model.LongTermsModel;
import com.rensavel.WeatherEyeAndroid.tv.core.model.ShortTermsModel;
import com.rensavel.WeatherEyeAndroid.tv.core.model.WeatherDataModel;
import com.rensavel.WeatherEyeAndroid.tv.core.service.WeatherDataService;

public class WeatherDetailsFragment extends androidx.leanback.app.RowsFragment {

    private LocationModel location;
    private ArrayObjectAdapter rowsAdapter;


    /**
     * Implemented by the host activity to learn which card is selected in any row.
     */
    public interface OnRowItemSelectedCallback {
        void onRowItemSelected(Object item);
    }

    /**
     * Set in onAttach to the host activity; every presenter's selection listener forwards to it.
     */
    protected OnRowItemSelectedCallback rowItemSelectedCallback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getActivity().getIntent();
        setLocation(intent);
        // The intent may carry a notification id; -1, the default when the extra is absent, means
        // there is nothing to cancel.
        removeNotification(intent);
        BackgroundManager backgroundManager = BackgroundManager.getInstance(getActivity());
        backgroundManager.attach(getActivity().getWindow());
        backgroundManager.setDrawable(getResources().getDrawable(R.drawable.window_background, null));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning to the screen reloads the data and replaces all the
        // rows.
        requestDataService();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // The host must implement OnRowItemSelectedCallback; otherwise attaching fails with a
            // ClassCastException that names the activity.
            rowItemSelectedCallback = (OnRowItemSelectedCallback) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnRowItemSelectedCallback");
        }
    }

    private void setLocation(Intent intent) {
        Bundle data = intent.getExtras();
        // Expects the location as JSON under "intent_extra_data_key"; the weather request uses
        // this decoded model.
        String modelJsonString = data.getString("intent_extra_data_key");
        location = JsonUtils.stringToClass(modelJsonString, LocationModel.class);
    }

    private void removeNotification(Intent intent) {
        int notificationId = intent.getIntExtra("NotificationId", -1);
        if (notificationId != -1) {
            NotificationManager notificationManager = (NotificationManager) getActivity().getSystemService("notification");
            notificationManager.cancel(notificationId);
        }
    }

    private void requestDataService() {
        TvApplication app = (TvApplication) getActivity().getApplication();
        app.getWeatherDataService().getWeatherData(location, new WeatherDataService.WeatherDataServiceCallback() {
            @Override
            public void onResponse(WeatherDataModel result) {
                // A null result leaves the rows already shown in place; an answer after the
                // fragment has left is dropped.
                if (result != null && isAdded()) {
                    setAdapter(result);
                }
            }
        });
    }

    private void setAdapter(WeatherDataModel weather) {
        if (rowsAdapter != null) {
            rowsAdapter.clear();
            rowsAdapter = null;
        }

        // The row list is rebuilt from scratch and handed to the fragment only after every row is
        // filled.
        rowsAdapter = new ArrayObjectAdapter(new ListRowPresenter());

        CurrentWeatherCardPresenter currentWeatherCardPresenter = new CurrentWeatherCardPresenter();
        currentWeatherCardPresenter.setOnSelectedListener(new BasePresenter.OnSelectedListener() {
            @Override
            public void onSelected(Object viewModel) {
                rowItemSelectedCallback.onRowItemSelected(viewModel);
            }
        });

        ForecastWeatherCardPresenter forecastWeatherPresenter = new ForecastWeatherCardPresenter();
        forecastWeatherPresenter.setOnSelectedListener(new BasePresenter.OnSelectedListener() {
            @Override
            public void onSelected(Object viewModel) {
                rowItemSelectedCallback.onRowItemSelected(viewModel);
            }
        });
        // The first row mixes item types, so a ClassPresenterSelector chooses the card presenter
        // by each item's class: CurrentWeatherModel or ForecastModel.
        ClassPresenterSelector classPresenter = new ClassPresenterSelector();
        classPresenter.addClassPresenter(CurrentWeatherModel.class, currentWeatherCardPresenter);
        classPresenter.addClassPresenter(ForecastModel.class, forecastWeatherPresenter);
        CurrentWeatherModel currentWeatherModel = weather.getCurrentWeather();

        ArrayObjectAdapter shortTermWeatherRowAdapter = new ArrayObjectAdapter(classPresenter);
        // The current conditions card, when present, comes first, ahead of the short-term
        // forecasts.
        if(currentWeatherModel != null) {
            shortTermWeatherRowAdapter.add(currentWeatherModel);
        }
        ShortTermsModel shortTermWeather = weather.getShortTerms();
        if (shortTermWeather != null && shortTermWeather.getShortTerms() != null) {
            for (int i = 0; i < shortTermWeather.getShortTerms().size(); i++) {
                shortTermWeatherRowAdapter.add(shortTermWeather.getShortTerms().get(i));
            }
        }
        // The 36-hour row is always added, even if it holds no cards; the hourly and 14-day rows
        // are added only when their lists exist.
        rowsAdapter.add(new ListRow(new HeaderItem(1, getString(R.string._36_hours)), shortTermWeatherRowAdapter));

        HourliesModel hourlyWeather = weather.getHourlies();
        if (hourlyWeather != null && hourlyWeather.getHourlies() != null) {
            // The hourly row reuses the forecast presenter, so its cards share that presenter's
            // selection listener.
            ArrayObjectAdapter hourlyWeatherRowAdapter = new ArrayObjectAdapter(forecastWeatherPresenter);
            for (int i = 0; i < hourlyWeather.getHourlies().size(); i++) {
                hourlyWeatherRowAdapter.add(hourlyWeather.getHourlies().get(i));
            }
            rowsAdapter.add(new ListRow(new HeaderItem(2, getString(R.string.hourly)), hourlyWeatherRowAdapter));
        }

        LongTermsModel longtermWeather = weather.getLongTerms();
        if (longtermWeather != null && longtermWeather.getLongTerms() != null) {
            LongTermWeatherCardPresenter longTermWeatherPresenter = new LongTermWeatherCardPresenter();
            longTermWeatherPresenter.setOnSelectedListener(new BasePresenter.OnSelectedListener() {
                @Override
                public void onSelected(Object viewModel) {
                    rowItemSelectedCallback.onRowItemSelected(viewModel);
                }
            });
            ArrayObjectAdapter longTermWeatherRowAdapter = new ArrayObjectAdapter(longTermWeatherPresenter);
            for (int i = 0; i < longtermWeather.getLongTerms().size(); i++) {
                longTermWeatherRowAdapter.add(longtermWeather.getLongTerms().get(i));
            }
            // Header ids stay fixed at 1, 2 and 3, even when the hourly row is missing.
            rowsAdapter.add(new ListRow(new HeaderItem(3, getString(R.string._14_days)), longTermWeatherRowAdapter));
        }
        setAdapter(rowsAdapter);
    }
}
