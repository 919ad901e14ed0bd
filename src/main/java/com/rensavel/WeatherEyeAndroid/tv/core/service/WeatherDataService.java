/*
 * Gathers current, hourly, short-term and long-term weather for one location into a single
 * WeatherDataModel. getWeatherData starts the four requests through the services held by the
 * TvApplication. Each request's callback stores its model, or an error flag, and sets its loaded
 * flag. Each callback then calls notifyDataLoaded, which hands the combined model to the caller
 * only once all four loaded flags are set. All of this state lives in instance fields, so one
 * instance tracks one round of requests at a time.
 */
package com.rensavel.WeatherEyeAndroid.tv.core.service;

import com.rensavel.WeatherEyeAndroid.core.model.LocationModel;
import com.rensavel.WeatherEyeAndroid.core.service.ServiceCallback;
import com.rensavel.WeatherEyeAndroid.core.service.ServiceError;
import com.rensavel.WeatherEyeAndroid.tv.core.application.TvApplication;
import com.rensavel.WeatherEyeAndroid.tv.core.model.CurrentWeatherModel;
import com.rensavel.WeatherEyeAndroid.tv.core.model.HourliesModel;
import com.rensavel.WeatherEyeAndroid.tv.core.model.LongTermsModel;
import com.rensavel.WeatherEyeAndroid.tv.core.model.ShortTermsModel;
import com.rensavel.WeatherEyeAndroid.tv.core.model.WeatherDataModel;

public class WeatherDataService {

    private TvApplication application;
    /**
     * One flag per request, set on success or failure; together they mark when the round is
     * complete.
     */
    private boolean currentWeatherDataLoaded;
    private boolean hourliesDataLoaded;
    private boolean shortTermDataLoaded;
    private boolean longTermDataLoaded;

    /**
     * Kept between calls and never cleared, so a part that fails keeps the model from an earlier
     * round, or null on the first round.
     */
    private CurrentWeatherModel currentWeatherModel;
    private HourliesModel hourliesModel;
    private ShortTermsModel shortTermsModel;
    private LongTermsModel longTermsModel;

    /**
     * Record whether the last answer for each part was an error; the combined model itself does
     * not carry them.
     */
    private boolean obsError;
    private boolean hourliesError;
    private boolean shortTermError;
    private boolean longTermError;

    /**
     * While true, notifyDataLoaded delivers nothing, even when all four parts have arrived.
     */
    private boolean cancelled;

    public WeatherDataService(TvApplication application) {
        this.application = application;
    }

    /**
     * The four requests are started one after another without waiting, and they may complete in
     * any order; whichever completes last triggers the single callback.
     */
    public void getWeatherData(final LocationModel location, final WeatherDataServiceCallback callback) {
        // The flags must be cleared before any request starts, or a leftover true from the
        // previous round would let the callback fire before this round's data arrives.
        currentWeatherDataLoaded = false;
        hourliesDataLoaded = false;
        shortTermDataLoaded = false;
        longTermDataLoaded = false;

        this.application.getCurrentWeatherService()
                .getCurrentWeatherModel(location, new com.rensavel.WeatherEyeAndroid.core.service.ServiceCallback<CurrentWeatherModel>() {
                    @Override
                    public void onResponse(CurrentWeatherModel response) {
                        obsError = false;
                        currentWeatherModel = response;
                        currentWeatherDataLoaded = true;
                        notifyDataLoaded(callback);
                    }

                    @Override
                    public void onError(ServiceError error) {
                        // A failure still counts as loaded, so one failed part does not block the
                        // others. For example, if hourlies fail and the other three succeed, the
                        // fourth completion still delivers a model whose hourlies are the previous
                        // round's value or null.
                        obsError = true;
                        currentWeatherDataLoaded = true;
                        notifyDataLoaded(callback);
                    }
                });
        this.application.getHourlyService()
                .getHourliesModel(location, new com.rensavel.WeatherEyeAndroid.core.service.ServiceCallback<HourliesModel>() {
                    @Override
                    public void onResponse(HourliesModel response) {
                        hourliesError = false;
                        hourliesModel = response;
                        hourliesDataLoaded = true;
                        notifyDataLoaded(callback);
                    }

                    @Override
                    public void onError(ServiceError error) {
                        hourliesError = true;
                        hourliesDataLoaded = true;
                        notifyDataLoaded(callback);
                    }
                });
        this.application.getShortTermService()
                .getShortTermModel(location, new com.rensavel.WeatherEyeAndroid.core.service.ServiceCallback<ShortTermsModel>() {
                    @Override
                    public void onResponse(ShortTermsModel response) {
                        shortTermError = false;
                        shortTermsModel = response;
                        shortTermDataLoaded = true;
                        notifyDataLoaded(callback);
                    }

                    @Override
                    public void onError(ServiceError error) {
                        shortTermError = true;
                        shortTermDataLoaded = true;
                        notifyDataLoaded(callback);
                    }
                });
        this.application.getLongTermService()
                .getLongTermModel(location, new com.rensavel.WeatherEyeAndroid.core.service.ServiceCallback<LongTermsModel>() {
                    @Override
                    public void onResponse(LongTermsModel response) {
                        longTermError = false;
                        longTermsModel = response;
                        longTermDataLoaded = true;
                        notifyDataLoaded(callback);
                    }

                    @Override
                    public void onError(ServiceError error) {
                        longTermError = true;
                        longTermDataLoaded = true;
                        notifyDataLoaded(callback);
                    }
                });
    }

    /**
     * Called after every completion, but it builds and delivers the model only on the call that
     * finds all four flags set. Earlier calls do nothing.
     */
    private void notifyDataLoaded(WeatherDataServiceCallback callback) {
        if (!cancelled && isAllDataLoaded()) {
            WeatherDataModel weatherDataModel = new WeatherDataModel();
            weatherDataModel.setCurrentWeather(currentWeatherModel);
            weatherDataModel.setHourlies(hourliesModel);
            weatherDataModel.setShortTerms(shortTermsModel);
            weatherDataModel.setLongTerms(longTermsModel);

            callback.onResponse(weatherDataModel);
        }
    }

    private boolean isAllDataLoaded() {
        return currentWeatherDataLoaded && hourliesDataLoaded && shortTermDataLoaded && longTermDataLoaded;
    }



    public interface WeatherDataServiceCallback {
        void onResponse(WeatherDataModel weatherDataModel);
    }
}
