/*
 * Acts as a lazily built service container for the app: each getter creates its manager or
 * repository on first call, caches it in a field and returns the same instance afterwards.
 * onCreate configures AppUrlBuilder with the loaded configuration, then eagerly creates the
 * AudienceManager. Some getters chain others, so the first call to getFollowMeManager also builds
 * the ConfigurationManager and ProfileManager, and a new GCM token lazily creates the CnpManager.
 * The protected hooks getProfileLookup, getNotificationBuilderLookup and getMinConfigVersion
 * return null or 0 here and are passed into ProfileManager, NotificationBuilder and
 * ConfigurationManager. Failures go through handleException, which either logs a warning or logs
 * and rethrows.
 */
package com.rensavel.WeatherEyeAndroid.core;

import android.app.Application;

import com.rensavel.WeatherEyeAndroid.core.cnp.CnpManager;
import com.rensavel.WeatherEyeAndroid.core.cnp.CnpProductTypeModelRepository;
import com.rensavel.WeatherEyeAndroid.core.cnp.ICnpProductTypeModelRepository;
import com.rensavel.WeatherEyeAndroid.core.common.JsonUtils;
import com.rensavel.WeatherEyeAndroid.core.lookup.INotificationBuilderLookup;
import com.rensavel.WeatherEyeAndroid.core.lookup.IProfileLookup;
import com.rensavel.WeatherEyeAndroid.core.manager.FollowMeManager;
import com.rensavel.WeatherEyeAndroid.core.manager.GcmTokenManager;
import com.rensavel.WeatherEyeAndroid.core.manager.LocationManager;
import com.rensavel.WeatherEyeAndroid.core.manager.LogManager;
import com.rensavel.WeatherEyeAndroid.core.manager.PositionManager;
import com.rensavel.WeatherEyeAndroid.core.manager.ProfileManager;
import com.rensavel.WeatherEyeAndroid.core.model.LocationProfileModel;
import com.rensavel.WeatherEyeAndroid.core.repository.FollowMeRepository;
import com.rensavel.WeatherEyeAndroid.core.repository.IFollowMeRepository;
import com.rensavel.WeatherEyeAndroid.core.repository.ILocationRepository;
import com.rensavel.WeatherEyeAndroid.core.repository.INotificationIdRepository;
import com.rensavel.WeatherEyeAndroid.core.repository.IUserSettingRepository;
import com.rensavel.WeatherEyeAndroid.core.repository.LocationRepository;
import com.rensavel.WeatherEyeAndroid.core.repository.NotificationIdRepository;
import com.rensavel.WeatherEyeAndroid.core.repository.UserSettingRepository;
import com.rensavel.WeatherEyeAndroid.core.service.AppUrlBuilder;
import com.rensavel.WeatherEyeAndroid.core.service.NotificationBuilder;
import com.rensavel.WeatherEyeAndroid.core.setting.ConfigurationManager;
import com.rensavel.WeatherEyeAndroid.core.setting.SettingManager;
import com.rensavel.WeatherEyeAndroid.core.tracking.AudienceManager;
import com.rensavel.WeatherEyeAndroid.core.utilities.StringUtil;
import com.rensavel.WeatherEyeAndroid.core.utilities.TWNBuildConfig;

import java.io.IOException;

public class RensavelApplication extends Application {
	
	/**
	 * Each field below starts null and is filled by its matching getter on first use; the getters
	 * have no locking, so they are meant for calls from one thread.
	 */
	private ConfigurationManager configurationManager;
	private PositionManager positionManager;
	private FollowMeManager followMeManager;
	private LocationManager locationManager;
	private ProfileManager profileManager;
	private SettingManager settingManager;
	private AudienceManager audienceManager;
	private GcmTokenManager gcmTokenManager;
	private CnpManager cnpManager;

	private IUserSettingRepository userSettingRepository;
	private ILocationRepository locationRepository;
	private IFollowMeRepository followMeRepository;
	private INotificationIdRepository notificationIdRepository;
	private ICnpProductTypeModelRepository cnpProductTypeModelRepository;

	private TWNBuildConfig buildConfig;

	private NotificationBuilder notificationBuilder;

	@Override
	public void onCreate() {
		super.onCreate();

		// getConfigurationManager runs first here, so configuration loads before URL building is
		// set up. The repository passed is a fresh UserSettingRepository, not the instance cached
		// by getUserSettingRepository.
		AppUrlBuilder.configure(this, getConfigurationManager().getConfiguration(), new UserSettingRepository(this));
		// Called only for its side effect of creating the AudienceManager at startup instead of on
		// first use.
		getAudienceManager();
	}

	/**
	 * Returns null here; the result is handed straight to the ProfileManager constructor.
	 */
	protected IProfileLookup getProfileLookup() {
		return null;
	}

	/**
	 * Returns null here; the result is handed straight to the NotificationBuilder constructor.
	 */
	protected INotificationBuilderLookup getNotificationBuilderLookup() {
		return null;
	}

	public TWNBuildConfig getBuildConfig() {
		if (buildConfig == null) {
			buildConfig = new TWNBuildConfig(this);
		}

		return buildConfig;
	}

	public ProfileManager getProfileManager() {
		if (profileManager == null) {
			// Reads the profile URL builder from AppUrlBuilder, which onCreate configures before
			// anything else.
			profileManager = new ProfileManager(this, getProfileLookup(), AppUrlBuilder.getProfileUrlBuilder());

			// All three asset reads share one try block, so an IOException on the first file skips
			// the Canadian and UK defaults as well.
			try {
				String defaultModel = StringUtil.fromStream(getAssets().open("defaultProfile.json"), "UTF-8", 8192);
				if (defaultModel != null) {
					LocationProfileModel defaultProfile = JsonUtils.stringToClass(defaultModel, LocationProfileModel.class);
					profileManager.setDefaultProfile(defaultProfile);
				}

				String defaultCanadianModel = StringUtil.fromStream(getAssets().open("defaultCanadianProfile.json"), "UTF-8", 8192);
				if (defaultCanadianModel != null) {
					LocationProfileModel defaultCanadianProfile = JsonUtils.stringToClass(defaultCanadianModel, LocationProfileModel.class);
					profileManager.setDefaultCanadianProfile(defaultCanadianProfile);
				}

				String defaultUkModel = StringUtil.fromStream(getAssets().open("defaultUkProfile.json"), "UTF-8", 8192);
				if (defaultUkModel != null) {
					LocationProfileModel defaultUkProfile = JsonUtils.stringToClass(defaultUkModel, LocationProfileModel.class);
					profileManager.setDefaultUkProfile(defaultUkProfile);
				}
			} catch (IOException ex) {
				// fail is false, so the error is only logged as a warning and the manager is still
				// returned.
				handleException(ex, false);
			}
			// Runs whether or not the default profiles loaded, and runs only once because it sits
			// inside the null check.
			profileManager.initProfiles(getMinConfigVersion());
		}

		return profileManager;
	}

	public FollowMeManager getFollowMeManager() {
		if (followMeManager == null) {
			// Needs the ProfileManager, so the first call here also triggers the default profile
			// loading above.
			followMeManager = new FollowMeManager(this, getConfigurationManager().getConfiguration(), getProfileManager());
		}

		return followMeManager;
	}

	public PositionManager getPositionManager() {
		if (positionManager == null) {
			positionManager = new PositionManager(this);
		}

		return positionManager;
	}

	public LocationManager getLocationManager() {
		if (locationManager == null) {
			// Builds its own LocationRepository rather than reusing the one cached by
			// getLocationRepository.
			locationManager = new LocationManager(this, new LocationRepository(this));
		}

		return locationManager;
	}

	public ConfigurationManager getConfigurationManager() {
		if (configurationManager == null) {
			try {
				configurationManager = new ConfigurationManager(this, getMinConfigVersion());  
			} catch (Exception ex) {
				handleException(ex);
			}
		}

		return configurationManager;
	}

	/**
	 * Returns 0 here; it is passed to both ConfigurationManager and ProfileManager.initProfiles.
	 */
	protected int getMinConfigVersion() {
		return 0;
	}

	public SettingManager getSettingManager() {
		if (settingManager == null) {
			settingManager = new SettingManager(this);
		}

		return settingManager;
	}

	public IUserSettingRepository getUserSettingRepository() {
		if (userSettingRepository == null) {
			userSettingRepository = new UserSettingRepository(this);
		}

		return userSettingRepository;
	}

	public ILocationRepository getLocationRepository() {
		if (locationRepository == null) {
			locationRepository = new LocationRepository(this);
		}

		return locationRepository;
	}

	public IFollowMeRepository getFollowMeRepository() {
		if (followMeRepository == null) {
			followMeRepository = new FollowMeRepository(this);
		}

		return followMeRepository;
	}

	public AudienceManager getAudienceManager() {
		if (audienceManager == null) {
			audienceManager = new AudienceManager(this);
		}

		return audienceManager;
	}

	public GcmTokenManager getGcmTokenManager() {
		if (gcmTokenManager == null) {
			// The update callback forwards each newly acquired token to the CnpManager, creating
			// it if needed; the token string itself is not passed on.
			gcmTokenManager = new GcmTokenManager(this, new GcmTokenManager.IGCMTokenManagerUpdate() {
				
				@Override
				public void onNewTokenAcquired(String newToken) {
					getCnpManager().newUserTokenReceived();
				}
			});
		}

		return gcmTokenManager;
	}

	public CnpManager getCnpManager() {
		if (cnpManager == null) {
			cnpManager = new CnpManager(this);
		}

		return cnpManager;
	}

	public NotificationBuilder getNotificationBuilder() {
		if (notificationBuilder == null) {
			notificationBuilder = new NotificationBuilder(this, getNotificationBuilderLookup());
		}

		return notificationBuilder;
	}

	public INotificationIdRepository getNotificationIdRepository() {
		if (notificationIdRepository == null) {
			notificationIdRepository = new NotificationIdRepository(this);
		}

		return notificationIdRepository;
	}

	public ICnpProductTypeModelRepository getCnpProductTypeModelRepository() {
		if (cnpProductTypeModelRepository == null) {
			cnpProductTypeModelRepository = new CnpProductTypeModelRepository(this);
		}

		return cnpProductTypeModelRepository;
	}

	public void handleException(Throwable e) {
		handleException(e, true);
	}

	/**
	 * With fail true the error is logged and thrown again: a RuntimeException is rethrown as is,
	 * and any other Throwable is wrapped in a new RuntimeException. With fail false it is logged
	 * as a warning and the method returns normally.
	 */
	public void handleException(Throwable e, boolean fail) {
		if (fail) {
			LogManager.getInstance().logException("Unhandled Exception", e);
			throw e instanceof RuntimeException ? (RuntimeException) e : new RuntimeException(e);
		} else {
			LogManager.getInstance().logExceptionWarning("Warning", e);
		}
	}
}
