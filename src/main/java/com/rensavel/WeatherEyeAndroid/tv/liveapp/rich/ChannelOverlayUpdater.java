/*
 * Keeps a TV channel overlay supplied with weather data by running a fixed set of periodic tasks.
 * Three tasks fetch current weather, the long-term forecast and warnings for the stored location,
 * then pass each response to the overlay view. A fourth task cycles the overlay's forecast
 * content. The constructor only builds the tasks, so nothing runs until start is called, and stop
 * halts them all. A location set with setLocation is shown at once but reaches the fetches only on
 * each task's next run.
 */
package com.rensavel.WeatherEyeAndroid.tv.liveapp.rich;

import com.rensavel.WeatherEyeAndroid.core.model.LocationModel;
import com.rensavel.WeatherEyeAndroid.core.service.ServiceCallback;
import com.rensavel.WeatherEyeAndroid.core.service.ServiceError;
import com.rensavel.WeatherEyeAndroid.tv.core.application.TvApplication;
import com.rensavel.WeatherEyeAndroid.tv.core.model.CurrentWeatherModel;
import com.rensavel.WeatherEyeAndroid.tv.core.model.LongTermsModel;
import com.rensavel.WeatherEyeAndroid.tv.core.model.WarningsModel;
import com.rensavel.WeatherEyeAndroid.tv.core.util.Updater;
import com.rensavel.WeatherEyeAndroid.tv.liveapp.ui.ChannelOverlayView;

import java.util.ArrayList;

public class ChannelOverlayUpdater {

    // Periodicity of the weather updates
    private static final int WARNING_WEATHER_UPDATE_MS = 10 * 60 * 1000; // 10 min
    private static final int LONG_TERM_WEATHER_UPDATE_MS = 40 * 60 * 1000; // 40 min
    private static final int CURRENT_WEATHER_UPDATE_MS = 20 * 60 * 1000; // 20 min

    // Periodicity of the long term forecast swipe
    private static final int LONG_TERM_SWIPE_UPDATE_MS = 3 * 1000; // 3 sec

    private TvApplication tvApplication;
    private ChannelOverlayView channelOverlayView;

    /**
     * Filled once in the constructor with four entries, in this order: current weather, long-term
     * fetch, long-term swipe and warnings. start and stop walk the list in that same order.
     */
    private ArrayList<Updater> updaters = new ArrayList<>();

    /**
     * Stays null until setLocation is called. Each fetch task reads this field afresh on every
     * run, so a change applies from the next run of each task.
     */
    private LocationModel location;

    public ChannelOverlayUpdater(TvApplication tvApplication, ChannelOverlayView channelOverlayView) {
        this.tvApplication = tvApplication;
        this.channelOverlayView = channelOverlayView;

        buildUpdaters();
    }

    /**
     * The view gets the new location right away, but weather for it arrives only when each fetch
     * task next fires, which can be up to 40 minutes for the long-term forecast.
     */
    public void setLocation(LocationModel location) {
        this.location = location;
        channelOverlayView.updateLocation(location);
    }

    public void start() {
        startUpdaters();
    }

    public void stop() {
        stopUpdaters();
    }

    /**
     * Loops over every updater and calls start on each, with no check for updaters that are
     * already running.
     */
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
        addCurrentWeatherUpdater();
        addLongTermWeatherUpdater();
        addWarningUpdater();
    }

    private void addCurrentWeatherUpdater() {
        updaters.add(new Updater(CURRENT_WEATHER_UPDATE_MS, new Updater.IUpdatable() {
            @Override
            public void update() {
                // Before any location is set, each run of this task does nothing at all.
                if (location != null) {
                    tvApplication.getCurrentWeatherService().getCurrentWeatherModel(location, new ServiceCallback<CurrentWeatherModel>() {
                        @Override
                        public void onResponse(CurrentWeatherModel currentWeatherModel) {
                            channelOverlayView.updateCurrentWeather(currentWeatherModel);
                        }

                        // On error the view is not touched, so whatever it showed before stays on
                        // screen.
                        @Override
                        public void onError(ServiceError serviceError) {
                        }
                    });
                }
            }
        }));
    }

    /**
     * Adds two updaters: one fetches the long-term forecast every 40 minutes, the other swipes its
     * content every 3 seconds.
     */
    private void addLongTermWeatherUpdater() {
        updaters.add(new Updater(LONG_TERM_WEATHER_UPDATE_MS, new Updater.IUpdatable() {
            @Override
            public void update() {
                if (location != null) {
                    tvApplication.getLongTermService().getLongTermModel(location, new ServiceCallback<LongTermsModel>() {
                        @Override
                        public void onResponse(LongTermsModel longTermsModel) {
                            channelOverlayView.updateForecast(longTermsModel);
                        }

                        @Override
                        public void onError(ServiceError serviceError) {
                        }
                    });
                }
            }
        }));

        // Cycles through the long term forecast content
        updaters.add(new Updater(LONG_TERM_SWIPE_UPDATE_MS, new Updater.IUpdatable() {
            @Override
            public void update() {
                // Unlike the fetch tasks, this one does not check location, so it runs even while
                // location is null.
                channelOverlayView.displayNextForecastContent();
            }
        }));
    }

    private void addWarningUpdater() {
        updaters.add(new Updater(WARNING_WEATHER_UPDATE_MS, new Updater.IUpdatable() {
            @Override
            public void update() {
                if (location != null) {
                    tvApplication.getWarningService().getWarningsModel(location, new ServiceCallback<WarningsModel>() {
                        @Override
                        public void onResponse(WarningsModel warningsModel) {
                            channelOverlayView.updateWarnings(warningsModel);
                        }

                        @Override
                        public void onError(ServiceError serviceError) {
                        }
                    });
                }
            }
        }));
    }
}
