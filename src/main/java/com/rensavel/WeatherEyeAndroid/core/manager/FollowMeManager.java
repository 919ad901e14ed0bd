/*
 * Keeps the follow-me location, which is the place found by searching near the device's latest
 * position, and tells listeners about it. Position updates come in through notifyPositionChanged,
 * are saved as the last position, and start a follow-me search when the position is new, no place
 * is stored, or the previous search failed. The search result, or an error, goes through
 * serviceCallback, which stores the place and broadcasts a FollowMeResponse to the registered
 * callbacks and the device callback. The enabled flag lives in the stored user settings and is
 * read again on every check, so enable and disable take effect at once. Background position
 * updates are started or stopped to match that flag.
 */
package com.rensavel.WeatherEyeAndroid.core.manager;

import android.location.Location;

import com.rensavel.WeatherEyeAndroid.core.RensavelApplication;
import com.rensavel.WeatherEyeAndroid.core.model.LocationModel;
import com.rensavel.WeatherEyeAndroid.core.model.PrizmDataModel;
import com.rensavel.WeatherEyeAndroid.core.model.SearchResult;
import com.rensavel.WeatherEyeAndroid.core.model.UserSettingModel;
import com.rensavel.WeatherEyeAndroid.core.repository.FollowMeRepository;
import com.rensavel.WeatherEyeAndroid.core.repository.PrizmDataRepository;
import com.rensavel.WeatherEyeAndroid.core.repository.UserSettingRepository;
import com.rensavel.WeatherEyeAndroid.core.service.FollowMeSearchUrlBuilder;
import com.rensavel.WeatherEyeAndroid.core.service.NearbySearchUrlBuilder;
import com.rensavel.WeatherEyeAndroid.core.service.PlaceCodeSearchUrlBuilder;
import com.rensavel.WeatherEyeAndroid.core.service.SearchService;
import com.rensavel.WeatherEyeAndroid.core.service.ServiceCallback;
import com.rensavel.WeatherEyeAndroid.core.service.ServiceError;
import com.rensavel.WeatherEyeAndroid.core.service.TextSearchUrlBuilder;
import com.rensavel.WeatherEyeAndroid.core.setting.IConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * Shared by all callers; the last position, the follow-me place, the error flag and the refresh
 * time all persist in repositories, so state survives a restart.
 */
public class FollowMeManager {

    private static final String LOG_TAG = "FollowMeManager";

    protected RensavelApplication mContext;
    protected UserSettingRepository mUserSettingRepository;
    protected FollowMeRepository mFollowMeRepository;
    protected PrizmDataRepository mPrizmDataRepository;
    /**
     * Listeners registered by screens; each one gets every broadcast until it is unregistered.
     */
    protected List<FollowMeManagerCallback<FollowMeResponse>> mCallbacks;
    /**
     * A single extra listener, set apart from mCallbacks, that unregister does not remove.
     */
    protected FollowMeManagerCallback<FollowMeResponse> mDeviceCallback;
    protected ProfileManager mProfileManager;
    protected SearchService mSearchService;
    protected IConfiguration configuration;

    /**
     * Cached last device position, loaded from the repository in the constructor and replaced only
     * by storeLocation.
     */
    protected Location mLastLocation;

    public FollowMeManager(RensavelApplication context, IConfiguration config, ProfileManager profileManager) {
        mContext = context;
        mUserSettingRepository = new UserSettingRepository(mContext);
        mFollowMeRepository = new FollowMeRepository(mContext);
        mPrizmDataRepository = new PrizmDataRepository(mContext);
        mCallbacks = new ArrayList<FollowMeManagerCallback<FollowMeResponse>>();
        configuration = config;

        // Loaded before checkBackgroundUpdates runs, so a retry after a failed search can use the
        // stored position.
        mLastLocation = mFollowMeRepository.getLastFollowMePosition();
        mProfileManager = profileManager;
        FollowMeSearchUrlBuilder followMeSearchUrlBuilder = new FollowMeSearchUrlBuilder(context, configuration);
        NearbySearchUrlBuilder nearbySearchUrlBuilder = new NearbySearchUrlBuilder(context, configuration);
        TextSearchUrlBuilder textSearchUrlBuilder = new TextSearchUrlBuilder(context, configuration);
        PlaceCodeSearchUrlBuilder placeCodeSearchUrlBuilder = new PlaceCodeSearchUrlBuilder(context, configuration);
        // Assigned before checkBackgroundUpdates because that call can reach
        // notifyPositionChanged, which starts a search through mSearchService.
        mSearchService = new SearchService(mContext, followMeSearchUrlBuilder, nearbySearchUrlBuilder, textSearchUrlBuilder, placeCodeSearchUrlBuilder);
        // Runs last because it can call disable or broadcastResponse, which need mCallbacks and
        // the repositories already in place.
        checkBackgroundUpdates(false);
    }

    /**
     * Returns the stored settings, or a fresh model that is not saved until a caller persists it.
     */
    private UserSettingModel getUserSettingModel() {
        UserSettingModel userSettingModel = mUserSettingRepository.getUserSetting();
        // Initialize Follow Me settings, if necessary
        if (userSettingModel == null) {
            userSettingModel = new UserSettingModel();
        }

        return userSettingModel;
    }

    /**
     * True only when stored prizm data exists and its temp postal code is non-null and non-empty.
     */
    public boolean isPrizmDataSet() {
        boolean isSet = false;
        PrizmDataModel prizmDataModel = mPrizmDataRepository.getPrizmData();
        if (prizmDataModel != null) {
            String postalCode = prizmDataModel.getTempPrizmPostalCode();
            if (postalCode != null && !postalCode.isEmpty()) {
                isSet = true;
            }
        }

        return isSet;
    }


    /**
     * Reports whether the device's position services are on; this is separate from the user's
     * follow-me flag.
     */
    public boolean canEnable() {
        return mContext.getPositionManager().arePositionServicesEnabled();
    }

    public boolean isEnabled() {
        UserSettingModel userSettingModel = getUserSettingModel();
        return userSettingModel.isFollowMe();
    }

    /**
     * Keeps background updates in line with the follow-me flag; if the user enabled follow-me but
     * position services are now off, the flag is turned off.
     */
    public void checkBackgroundUpdates(boolean timeout) {
        if (isEnabled()) {
            if (canEnable() == false) {
                disable();
            } else {
                // Example: a setting of 3600 seconds gives 3,600,000 ms. The product is an int, so
                // the setting must stay at or below 2,147,483 seconds.
                int refreshMillis = configuration.getIntentRefreshSec() * 1000;
                long lastRefresh = mFollowMeRepository.getLastIntentRefreshSec();
                long current = System.currentTimeMillis();
                // When the last refresh time plus the interval is already past, the background
                // intent is reset and the time from currentTimeMillis is saved; otherwise updates
                // are only re-activated.
                if (refreshMillis + lastRefresh < current) {
                    mContext.getPositionManager().resetBackgroundIntent();
                    mFollowMeRepository.setLastIntentRefreshSec(current);
                } else {
                    mContext.getPositionManager().activateBackgroundUpdate(timeout);
                }
                // A failed earlier search is retried from the stored position, with no need to
                // wait for the device to move.
                if (mFollowMeRepository.isFollowMeError()) {
                    notifyPositionChanged(mFollowMeRepository.getLastFollowMePosition());
                }
            }
        } else {
            mContext.getPositionManager().deactivateBackgroundUpdate();
        }
    }

    /**
     * The flag is saved first so that isEnabled is true when buildResponse runs below.
     */
    public void enable() {
        UserSettingModel userSettingModel = getUserSettingModel();
        userSettingModel.setFollowMe(true);
        mUserSettingRepository.updateUserSetting(userSettingModel);

        if (mContext.getPositionManager().activateBackgroundUpdate(true) == false) {
            // With follow-me on and no place given, this broadcasts Updating if services are on,
            // otherwise OnSettingsDisabled.
            broadcastResponse(buildResponse(null, false));
        }

        // Starts a search at once from the last known position instead of waiting for the next
        // position update.
        if (canEnable() && mLastLocation != null) {
            mSearchService.getFollowMeSearch(mLastLocation.getLatitude(), mLastLocation.getLongitude(), serviceCallback, isPrizmDataSet());
        }
    }

    public void disable() {
        UserSettingModel userSettingModel = getUserSettingModel();
        userSettingModel.setFollowMe(false);
        mUserSettingRepository.updateUserSetting(userSettingModel);
        mContext.getPositionManager().deactivateBackgroundUpdate();

        // The stored place is removed, so getFollowMeLocation stops returning Success until a new
        // search succeeds.
        mFollowMeRepository.removeFollowMeLocation();
        // Because the flag is now off, listeners get Disabled, or SettingsDisabled when position
        // services are off.
        broadcastResponse(buildResponse(null, false));
    }

    /**
     * A null response is ignored. A timeout broadcasts Timeout while follow-me is on; otherwise
     * the response's location goes through the Location overload.
     */
    public void notifyPositionChanged(PositionResponse response) {
        if (response != null) {
            if ((response.positionResultType == PositionResponse.PositionResultType.PositionTimeout)) {
                broadcastResponse(buildResponse(null, true));
            }
            else {
                notifyPositionChanged(response.location);
            }
        }
    }
    /**
     * Returns true when the location was accepted as new, after it is cached and persisted with
     * its time; a null location returns false and changes nothing.
     */
    private boolean storeLocation(Location location) {
        boolean newLocation = false;
        if (location != null) {
            if (mLastLocation == null || mLastLocation.getLatitude() != location.getLatitude() || mLastLocation.getLongitude() != location.getLongitude() && location.getTime() > mLastLocation.getTime())
                newLocation = true;

            if (newLocation) {
                mLastLocation = location;
                mFollowMeRepository.setLastFollowMePosition(mLastLocation.getLatitude(), mLastLocation.getLongitude(), mLastLocation.getTime());
            }
        }

        return newLocation;
    }

    /**
     * The position is stored even while follow-me is off, so enabling later can search at once.
     */
    public void notifyPositionChanged(Location location) {
        boolean newLocation = storeLocation(location);
        if (isEnabled() && mLastLocation != null) {
            LocationModel locationModel = mFollowMeRepository.getFollowMeLocation();
            // A search runs only for a new position, a missing stored place, or after a failed
            // search, which avoids a repeat request for the same position.
            if (newLocation || locationModel == null || mFollowMeRepository.isFollowMeError()) {
                mSearchService.getFollowMeSearch(mLastLocation.getLatitude(), mLastLocation.getLongitude(), serviceCallback, isPrizmDataSet());
            }
        }
        else if (mLastLocation == null) {
            broadcastResponse(buildResponse(null, false));
        }
    }

    /**
     * Null and already-registered callbacks are ignored, so a listener is called at most once for
     * each broadcast.
     */
    public void register(FollowMeManagerCallback<FollowMeResponse> callback) {
        if (callback != null) {
            if (mCallbacks.contains(callback) == false) {
                mCallbacks.add(callback);
            }
        }
    }

    public void unregister(FollowMeManagerCallback<FollowMeResponse> callback) {
        if (callback != null) {
            if (mCallbacks.contains(callback)) {
                mCallbacks.remove(callback);
            }
        }
    }

    /**
     * Replaces any previous device callback; passing null clears it.
     */
    public void setDeviceCallback(FollowMeManagerCallback<FollowMeResponse> callback) {
        mDeviceCallback = callback;
    }

    /**
     * The list is copied before the loop, so a callback may register or unregister another during
     * the loop.
     */
    private void broadcastResponse(FollowMeResponse followMeResponse) {
        List<FollowMeManagerCallback<FollowMeResponse>> callbacks = mCallbacks != null
                ? new ArrayList<FollowMeManagerCallback<FollowMeResponse>>(mCallbacks)
                : new ArrayList<FollowMeManagerCallback<FollowMeResponse>>();
        int callbackCount = callbacks.size();
        for (int i = 0; i < callbackCount; i++) {
            FollowMeManagerCallback<FollowMeResponse> callback = callbacks.get(i);
            if (callback != null) {
                callback.onResponse(followMeResponse);
            }
        }

        // The device callback runs after every list callback.
        if (mDeviceCallback != null) {
            // we broadcast it every time. Cleaning up is up to the receiving end
            mDeviceCallback.onResponse(followMeResponse);
        }
    }

    /**
     * Registers the callback for later changes and returns the state stored right now; passing
     * null only reads.
     */
    public FollowMeResponse getFollowMeLocation(FollowMeManagerCallback<FollowMeResponse> callback) {
        register(callback);

        LocationModel locationModel = mFollowMeRepository.getFollowMeLocation();
        return buildResponse(locationModel, false);
    }

    /**
     * With a place, the result is Success. Without one: follow-me on gives Timeout if timed out,
     * else Updating when services are on, else OnSettingsDisabled; follow-me off gives Disabled
     * when services are on, else SettingsDisabled.
     */
    private FollowMeResponse buildResponse(LocationModel locationModel, boolean timeout) {
        FollowMeResponse followMeResponse;

        if (locationModel == null) {
            if (isEnabled()) {
                if (timeout) {
                    followMeResponse = new FollowMeResponse(FollowMeResponse.FollowMeResult.Timeout);
                }
                else if (canEnable()) {
                    followMeResponse = new FollowMeResponse(FollowMeResponse.FollowMeResult.Updating);
                }
                else {
                    followMeResponse = new FollowMeResponse(FollowMeResponse.FollowMeResult.OnSettingsDisabled);
                }
            }
            else {
                if (canEnable()) {
                    followMeResponse = new FollowMeResponse(FollowMeResponse.FollowMeResult.Disabled);
                }
                else {
                    followMeResponse = new FollowMeResponse(FollowMeResponse.FollowMeResult.SettingsDisabled);
                }
            }
        }
        else {
            followMeResponse = new FollowMeResponse(locationModel, FollowMeResponse.FollowMeResult.Success);
        }
        return followMeResponse;
    }

    /**
     * Handles follow-me search results. A result that arrives after follow-me was turned off is
     * dropped.
     */
    private ServiceCallback<SearchResult> serviceCallback = new ServiceCallback<SearchResult>() {

        @Override
        public void onResponse(SearchResult response) {

            if (isEnabled()) {
                List<List<LocationModel>> searchLocations = response != null ? response.getLocations() : null;
                int searchLocationsCount = searchLocations != null ? searchLocations.size() : 0;
                if (searchLocationsCount > 0) {
                    // Only the first location of the first group is used.
                    List<LocationModel> locationsList = searchLocations.get(0);
                    int locationsCount = locationsList != null ? locationsList.size() : 0;
                    if (locationsCount > 0) {
                        LogManager.getInstance().logDebug(LOG_TAG, "FollowMeManager onResponse Success");
                        // The error flag is cleared on any non-empty result, so retries in
                        // checkBackgroundUpdates and notifyPositionChanged stop.
                        mFollowMeRepository.setFollowMeError(false);
                        LocationModel oldFollowMeLocation = mFollowMeRepository.getFollowMeLocation();
                        LocationModel newFollowMeLocation = locationsList.get(0);
                        // A place with the same search code as the stored one, compared
                        // case-insensitively, is not saved or broadcast again.
                        if (oldFollowMeLocation == null || oldFollowMeLocation.getSearchcode().equalsIgnoreCase(newFollowMeLocation.getSearchcode()) == false) {
                            if (isPrizmDataSet() == false) {
                                // temp prizm data is only stored if it hasn't been set yet
                                saveTempPrizmData(newFollowMeLocation);
                            }
                            mFollowMeRepository.setFollowMeLocation(newFollowMeLocation);
                            // The profile manager is told the new place after it is stored.
                            mProfileManager.cleanup(newFollowMeLocation);
                            broadcastResponse(new FollowMeResponse(newFollowMeLocation, FollowMeResponse.FollowMeResult.Success));
                        }
                    }
                    else {
                        // An empty result is reported as SearchError but does not set the error
                        // flag; only onError does that.
                        broadcastResponse(new FollowMeResponse(FollowMeResponse.FollowMeResult.SearchError));
                    }
                }
                else {
                    broadcastResponse(new FollowMeResponse(FollowMeResponse.FollowMeResult.SearchError));
                }
            }
            LogManager.getInstance().logDebug(LOG_TAG, "FollowMeManager onResponse completed");
        }

        @Override
        public void onError(ServiceError error) {
            // Connection failures are told apart from other errors. The error flag is set so the
            // next position update or background check searches again.
            if (isEnabled()) {
                if (error != null && error.isConnectionError()) {
                    broadcastResponse(new FollowMeResponse(FollowMeResponse.FollowMeResult.SearchConnectionError));
                }
                else {
                    broadcastResponse(new FollowMeResponse(FollowMeResponse.FollowMeResult.SearchError));
                }

                mFollowMeRepository.setFollowMeError(true);
            }

            LogManager.getInstance().logDebug(LOG_TAG, "FollowMeManager onResponse error");
        }
    };

    /**
     * Copies the place's prizm, search, place, postal, province and country codes into the temp
     * prizm fields. This happens only when no temp postal code is stored and the place has a
     * non-empty postal code.
     */
    private void saveTempPrizmData(LocationModel locationModel) {
        // We always update if temp prizm data is undefined.
        PrizmDataModel prizmDataModel = mPrizmDataRepository.getPrizmData();
        final String prizmPostalCode = prizmDataModel.getTempPrizmPostalCode();
        final String postalCode = locationModel.getPostalCode();

        if ((prizmPostalCode == null || prizmPostalCode.isEmpty()) && (postalCode != null && postalCode.isEmpty() == false)) {
            prizmDataModel.setTempPrizmCode(locationModel.getPrizmCode());
            prizmDataModel.setTempPrizmSearchCode(locationModel.getSearchcode());
            prizmDataModel.setTempPrizmPlaceCode(locationModel.getPlaceCode());
            prizmDataModel.setTempPrizmPostalCode(locationModel.getPostalCode());
            prizmDataModel.setTempPrizmProvinceCode(locationModel.getProvCode());
            prizmDataModel.setTempPrizmCountryCode(locationModel.getCountryCode());
            mPrizmDataRepository.addPrizmData(prizmDataModel);
        }
    }

    /**
     * Runs a place code search for the current follow me location and updates
     * its country name, province name and name from the result.
     */
    public void syncFollowMeLocation() {
        if (isEnabled()) {
            // Passing null reads the stored place without registering a listener.
            FollowMeResponse followMeResponse = getFollowMeLocation(null);
            if (followMeResponse.getFollowMeResult() == FollowMeResponse.FollowMeResult.Success) {
                LocationModel locationModel = followMeResponse.getLocationModel();
                mSearchService.getPlaceCodeSearch(locationModel.getPlaceCode(), new ServiceCallback<SearchResult>() {
                    @Override
                    public void onResponse(SearchResult response) {
                        if (isEnabled()) {
                            List<List<LocationModel>> searchLocations = response != null ? response.getLocations() : null;
                            int searchLocationsCount = searchLocations != null ? searchLocations.size() : 0;
                            if (searchLocationsCount > 0) {
                                List<LocationModel> locationsList = searchLocations.get(0);
                                int locationsCount = locationsList != null ? locationsList.size() : 0;
                                if (locationsCount > 0) {
                                    LogManager.getInstance().logDebug(LOG_TAG, "FollowMeManager syncFollowMeLocation Success");
                                    LocationModel newFollowMeLocation = locationsList.get(0);

                                    // The stored place is read again here because it may have
                                    // changed while the place code search was running.
                                    FollowMeResponse followMeResponse = getFollowMeLocation(null);
                                    if (followMeResponse.getFollowMeResult() == FollowMeResponse.FollowMeResult.Success) {
                                        LocationModel followMeModel = followMeResponse.getLocationModel();
                                        // Only the three name fields are replaced; search code,
                                        // place code and the other fields of the stored place are
                                        // kept.
                                        followMeModel.setCountryName(newFollowMeLocation.getCountryName());
                                        followMeModel.setProvName(newFollowMeLocation.getProvName());
                                        followMeModel.setName(newFollowMeLocation.getName());

                                        mFollowMeRepository.setFollowMeLocation(followMeModel);
                                        broadcastResponse(new FollowMeResponse(followMeModel, FollowMeResponse.FollowMeResult.Success));

                                    }
                                }
                            }
                        }
                    }

                    // Errors are ignored, and the stored place keeps its current names.
                    @Override
                    public void onError(ServiceError error) {

                    }

                });
            }
        }
    }
}
