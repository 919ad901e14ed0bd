/*
 * Application object that, at startup, initialises the preference singletons, logging, URL
 * builders, the shared location repository, tracking and the Fresco image pipeline. It then fills
 * in default measurement units and registers named data providers. After that it acts as a lazy
 * factory: each getter builds its service on its first call and returns that same instance
 * afterwards. Most services take a URL builder from TvAppUrlBuilder, so they rely on the configure
 * call in onCreate having already run. Activities reach these services through
 * LocationBasedActivity.getTvApplication.
 */
package com.rensavel.WeatherEyeAndroid.tv.core.application;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.rensavel.WeatherEyeAndroid.core.RensavelApplication;
import com.rensavel.WeatherEyeAndroid.core.data.ExpirableModelRequest;
import com.rensavel.WeatherEyeAndroid.core.dataprovider.ActivationDataProvider;
import com.rensavel.WeatherEyeAndroid.core.dataprovider.CurrentLocationProvider;
import com.rensavel.WeatherEyeAndroid.core.dataprovider.DataProviderManager;
import com.rensavel.WeatherEyeAndroid.core.dataprovider.PrizmDataProvider;
import com.rensavel.WeatherEyeAndroid.core.dataprovider.SystemDataProvider;
import com.rensavel.WeatherEyeAndroid.core.dataprovider.UserSettingProvider;
import com.rensavel.WeatherEyeAndroid.core.manager.LogManager;
import com.rensavel.WeatherEyeAndroid.core.model.UserSettingModel;
import com.rensavel.WeatherEyeAndroid.core.repository.PrizmDataRepository;
import com.rensavel.WeatherEyeAndroid.core.repository.UserSettingRepository;
import com.rensavel.WeatherEyeAndroid.core.service.FollowMeSearchUrlBuilder;
import com.rensavel.WeatherEyeAndroid.core.service.NearbySearchUrlBuilder;
import com.rensavel.WeatherEyeAndroid.core.service.PrecipitationLayerService;
import com.rensavel.WeatherEyeAndroid.core.service.TextSearchUrlBuilder;
import com.rensavel.WeatherEyeAndroid.core.service.TrafficLayerService;
import com.rensavel.WeatherEyeAndroid.core.setting.IConfiguration;
import com.rensavel.WeatherEyeAndroid.core.setting.Temperature;
import com.rensavel.WeatherEyeAndroid.core.setting.Unit;
import com.rensavel.WeatherEyeAndroid.core.tracking.TrackingManager;
import com.rensavel.WeatherEyeAndroid.tv.core.configuration.TvConfigurationManager;
import com.rensavel.WeatherEyeAndroid.tv.core.dataprovider.TvVideoDataProvider;
import com.rensavel.WeatherEyeAndroid.tv.core.model.WarningsModel;
import com.rensavel.WeatherEyeAndroid.tv.core.repository.LocationRepository;
import com.rensavel.WeatherEyeAndroid.tv.core.service.BrightcoveVideoService;
import com.rensavel.WeatherEyeAndroid.tv.core.service.CurrentWeatherService;
import com.rensavel.WeatherEyeAndroid.tv.core.service.HourlyService;
import com.rensavel.WeatherEyeAndroid.tv.core.service.LocationSearchService;
import com.rensavel.WeatherEyeAndroid.tv.core.service.LocationService;
import com.rensavel.WeatherEyeAndroid.tv.core.service.LongTermService;
import com.rensavel.WeatherEyeAndroid.tv.core.service.PhotoByLocationService;
import com.rensavel.WeatherEyeAndroid.tv.core.service.PhotoService;
import com.rensavel.WeatherEyeAndroid.tv.core.service.PhotoSuggestionService;
import com.rensavel.WeatherEyeAndroid.tv.core.service.ShortTermService;
import com.rensavel.WeatherEyeAndroid.tv.core.service.TvAppUrlBuilder;
import com.rensavel.WeatherEyeAndroid.tv.core.service.TvInputService;
import com.rensavel.WeatherEyeAndroid.tv.core.service.VideoService;
import com.rensavel.WeatherEyeAndroid.tv.core.service.VideoSuggestionService;
import com.rensavel.WeatherEyeAndroid.tv.core.service.WarningService;
import com.rensavel.WeatherEyeAndroid.tv.core.service.WeatherDataService;
import com.rensavel.WeatherEyeAndroid.tv.core.service.WeatherLayerService;
import com.rensavel.WeatherEyeAndroid.tv.core.service.WeatherSuggestionService;

public class TvApplication extends RensavelApplication {

    /**
     * Each field below stays null until its getter runs for the first time, and from then on it
     * holds that one instance.
     */
    private TvConfigurationManager configurationManager;
    private CurrentWeatherService currentWeatherService;
    private HourlyService hourlyService;
    private VideoService videoService;
    private PhotoService photoService;
    private WeatherDataService weatherDataService;
    private ShortTermService shortTermService;
    private LongTermService longTermService;

    private LocationSearchService locationSearchService;
    private LocationService locationService;
    private PhotoByLocationService photoByLocationService;
    private PhotoSuggestionService photoSuggestionService;

    private WeatherLayerService weatherLayerService;
    private PrecipitationLayerService precipitationLayerService;
    private TrafficLayerService trafficLayerService;
    private WeatherSuggestionService weatherSuggestionService;
    private VideoSuggestionService videoSuggestionService;
    private BrightcoveVideoService brightcoveVideoService;
    private WarningService warningService;
    private TvInputService tvInputService;

	@Override
    public void onCreate() {
        super.onCreate();
        // The current (Kotlin) generation's singletons; LocalPreferences must come first.
        com.rensavel.WeatherEyeAndroid.tv.LocalPreferences.INSTANCE.init(this);
        com.rensavel.WeatherEyeAndroid.tv.DictionaryPreferences.INSTANCE.init(this);
        com.rensavel.WeatherEyeAndroid.tv.HintsPreferences.INSTANCE.init(this);
        com.rensavel.WeatherEyeAndroid.tv.FaqsPreferences.INSTANCE.init(this);
        com.rensavel.WeatherEyeAndroid.tv.utils.IconsPreferences.INSTANCE.init(this);
        com.rensavel.WeatherEyeAndroid.tv.utils.StringUtils.INSTANCE.init(this);
        com.rensavel.WeatherEyeAndroid.tv.models.SettingsContent.INSTANCE.init(this);
        com.rensavel.WeatherEyeAndroid.tv.utils.GoogleTranslatorUtils.INSTANCE.init(this);
        com.rensavel.WeatherEyeAndroid.tv.analytics.GoogleAnalyticsTracker.Companion.init(this);

        LogManager.getInstance().initialize(this);
        LogManager.getInstance().setDebug(true);

        // This registration happens before any service exists, since the services are only created
        // later by the getters.
        ExpirableModelRequest.addCacheException(WarningsModel.class);

        // The weather, video, photo, layer and suggestion getters all read their URL builders from
        // TvAppUrlBuilder, so this call must come before any of them runs.
        TvAppUrlBuilder.configure(this, getConfigurationManager().getConfiguration(),
                getUserSettingRepository());
        // Hands the base application's repository to the static tv LocationRepository, which
        // LocationBasedActivity and BaseMapsActivity read the current location from.
        LocationRepository.configure(getLocationRepository());
        TrackingManager.configure(this, getConfigurationManager().getConfiguration());
        // Image bytes are kept in Java buffers (memory-type-java): Fresco's default native memory
        // needs its imagepipeline library, which the JVM the app runs on has not.
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .build());

        checkMeasurement();
        setUpDataProvider();
    }

    /**
     * Makes sure a user setting with both units is stored. With no stored setting, a new one is
     * created with Fahrenheit and Imperial. An existing setting keeps the values it has, and only
     * null units are filled; for example, Celsius with a null system unit becomes Celsius with
     * Imperial. The model is written back in every case, even when nothing changed.
     */
    private void checkMeasurement(){
        UserSettingModel model = getUserSettingRepository().getUserSetting();
        if (model == null) {
            model = new UserSettingModel();
            model.setTemperatureUnit(Temperature.Fahrenheit);
            model.setSystemUnit(Unit.Imperial);
        } else {
            if (model.getTemperatureUnit() == null)
            {
                model.setTemperatureUnit(Temperature.Fahrenheit);
            }
            if (model.getSystemUnit() == null)
            {
                model.setSystemUnit(Unit.Imperial);
            }
        }
        getUserSettingRepository().updateUserSetting(model);
    }

    /**
     * Registers six providers with DataProviderManager under string keys. Each provider gets
     * repositories constructed here rather than those returned by getUserSettingRepository or
     * getLocationRepository. The LocationRepository named in full is the core one, not the static
     * tv class of the same simple name.
     */
    private void setUpDataProvider() {
        DataProviderManager.register("SystemData", new SystemDataProvider(this));
        DataProviderManager.register("CurrentLocation", new CurrentLocationProvider(this, new com.rensavel.WeatherEyeAndroid.core.repository.LocationRepository(this)));
        DataProviderManager.register("UserSetting", new UserSettingProvider(new UserSettingRepository(this)));
        DataProviderManager.register("PrizmLocation", new PrizmDataProvider(this, new com.rensavel.WeatherEyeAndroid.core.repository.LocationRepository(this), new PrizmDataRepository(this)));
        DataProviderManager.register("VideoData", new TvVideoDataProvider(getConfigurationManager().getConfiguration()));
        DataProviderManager.register("Activation", new ActivationDataProvider(new UserSettingRepository(this)));
    }

    @Override
    protected int getMinConfigVersion() {
        // Passed to TvConfigurationManager as the lowest configuration version it should accept.
        return 1;
    }

    @Override
    public TvConfigurationManager getConfigurationManager() {
        // Built on first use. If the constructor throws, the exception goes to handleException and
        // null is returned; the field stays null, so the next call tries again. Callers in this
        // class call getConfiguration on the result directly.
        if (configurationManager == null) {
            try {
                configurationManager = new TvConfigurationManager(this, getMinConfigVersion());
            } catch (Exception ex) {
                handleException(ex);
            }
        }
        return configurationManager;
    }

    public CurrentWeatherService getCurrentWeatherService() {
        // The current weather, hourly, short-term, long-term and warning services all take their
        // builder from TvAppUrlBuilder.getWeatherUrlBuilder.
        if (currentWeatherService == null) {
            currentWeatherService = new CurrentWeatherService(this, TvAppUrlBuilder.getWeatherUrlBuilder());
        }

        return currentWeatherService;
    }

    public HourlyService getHourlyService() {
        if (hourlyService == null) {
            hourlyService = new HourlyService(this, TvAppUrlBuilder.getWeatherUrlBuilder());
        }

        return hourlyService;
    }

    public VideoService getVideoService() {
        if (videoService == null) {
            // VideoService and VideoSuggestionService both take their builder from
            // getVideoUrlBuilder.
            videoService = new VideoService(this, TvAppUrlBuilder.getVideoUrlBuilder());
        }

        return videoService;
    }

    public PhotoService getPhotoService() {
        if (photoService == null) {
            // PhotoService and PhotoSuggestionService both take their builder from
            // getPhotoUrlBuilder.
            photoService = new PhotoService(this, TvAppUrlBuilder.getPhotoUrlBuilder());
        }

        return photoService;
    }

    public WeatherDataService getWeatherDataService() {
        if (weatherDataService == null) {
            // Needs only the application, with no URL builder.
            weatherDataService = new WeatherDataService(this);
        }

        return weatherDataService;
    }

    public ShortTermService getShortTermService() {
        if (shortTermService == null) {
            shortTermService = new ShortTermService(this, TvAppUrlBuilder.getWeatherUrlBuilder());
        }

        return shortTermService;
    }

    public LongTermService getLongTermService() {
        if (longTermService == null) {
            longTermService = new LongTermService(this, TvAppUrlBuilder.getWeatherUrlBuilder());
        }

        return longTermService;
    }

    public LocationSearchService getLocationSearchService() {
        // Unlike the other getters, this one builds its three search URL builders directly from
        // the configuration instead of taking them from TvAppUrlBuilder; that happens only when
        // the service is first created.
        if (locationSearchService == null) {
            IConfiguration configuration = getConfigurationManager().getConfiguration();
            locationSearchService = new LocationSearchService(this,
                    new FollowMeSearchUrlBuilder(this, configuration),
                    new NearbySearchUrlBuilder(this, configuration),
                    new TextSearchUrlBuilder(this, configuration));
        }
        return locationSearchService;
    }

    public LocationService getLocationService() {
        if (locationService == null) {
            // Constructed with the application alone.
            locationService = new LocationService(this);
        }
        return locationService;
    }

    public PhotoByLocationService getPhotoByLocationService() {
        if (photoByLocationService == null) {
            // Uses its own location-specific photo builder, separate from the one shared by the
            // photo services.
            photoByLocationService = new PhotoByLocationService(this, TvAppUrlBuilder.getPhotoByLocationUrlBuilder());
        }

        return photoByLocationService;
    }

    public WeatherLayerService getWeatherLayerService() {
        if (weatherLayerService == null) {
            // Each of the three map layer services gets its own builder from TvAppUrlBuilder.
            weatherLayerService = new WeatherLayerService(this, TvAppUrlBuilder.getWeatherLayerUrlBuilder());
        }
        return weatherLayerService;
    }

    public PrecipitationLayerService getPrecipitationLayerService() {
        if (precipitationLayerService == null) {
            precipitationLayerService = new PrecipitationLayerService(this, TvAppUrlBuilder.getPrecipitationUrlBuilder());
        }
        return precipitationLayerService;
    }

    public TrafficLayerService getTrafficLayerService() {
        if (trafficLayerService == null) {
            trafficLayerService = new TrafficLayerService(this, TvAppUrlBuilder.getTrafficUrlBuilder());
        }
        return trafficLayerService;
    }

    public WeatherSuggestionService getWeatherSuggestionService() {
        if (weatherSuggestionService == null) {
            // Uses the weather suggestion builder, not the general weather builder shared by the
            // forecast services.
            weatherSuggestionService = new WeatherSuggestionService(this, TvAppUrlBuilder.getWeatherSuggestionUrlBuilder());
        }
        return weatherSuggestionService;
    }

    public VideoSuggestionService getVideoSuggestionService() {
        if (videoSuggestionService == null) {
            videoSuggestionService = new VideoSuggestionService(this, TvAppUrlBuilder.getVideoUrlBuilder());
        }

        return videoSuggestionService;
    }

    public PhotoSuggestionService getPhotoSuggestionService() {
        if (photoSuggestionService == null) {
            photoSuggestionService = new PhotoSuggestionService(this, TvAppUrlBuilder.getPhotoUrlBuilder());
        }
        return photoSuggestionService;
    }

    public WarningService getWarningService() {
        if (warningService == null) {
            warningService = new WarningService(this, TvAppUrlBuilder.getWeatherUrlBuilder());
        }
        return warningService;
    }

    public BrightcoveVideoService getBrightcoveVideoService() {
        if (brightcoveVideoService == null) {
            // Like WeatherDataService, LocationService and TvInputService, it takes only the
            // application.
            brightcoveVideoService = new BrightcoveVideoService(this);
        }

        return brightcoveVideoService;
    }

    public TvInputService getTvInputService() {
        if (tvInputService == null) {
            // Created on the first call and returned unchanged on every later call.
            tvInputService = new TvInputService(this);
        }
        return tvInputService;
    }
}
