/*
 * Keeps an in-memory map from a location's data code to its location profile, filled from
 * persistent storage by initProfiles and guarded by synchronizing on the map itself.
 * getAvailability and getCurrentProducts read that map. When an entry or its list is absent, they
 * answer from the default profile for the location's country and start an asynchronous fetch
 * through the profile service. Each fetched profile replaces the map entry and is written back to
 * storage by saveNewResponse, so later calls see it. The default profiles should be set before
 * lookups; while they are null, a miss yields Active or an empty product list. cleanup trims both
 * the map and storage to the data codes of current locations.
 */
package com.rensavel.WeatherEyeAndroid.core.manager;

import android.content.Context;

import com.rensavel.WeatherEyeAndroid.core.RensavelApplication;
import com.rensavel.WeatherEyeAndroid.core.lookup.IProfileLookup;
import com.rensavel.WeatherEyeAndroid.core.model.Availability;
import com.rensavel.WeatherEyeAndroid.core.model.DisplayType;
import com.rensavel.WeatherEyeAndroid.core.model.LocationModel;
import com.rensavel.WeatherEyeAndroid.core.model.LocationProfileModel;
import com.rensavel.WeatherEyeAndroid.core.model.LocationsProfileModel;
import com.rensavel.WeatherEyeAndroid.core.model.ProductModel;
import com.rensavel.WeatherEyeAndroid.core.model.ProfileModel;
import com.rensavel.WeatherEyeAndroid.core.repository.ILocationsProfileRepository;
import com.rensavel.WeatherEyeAndroid.core.repository.LocationsProfileRepository;
import com.rensavel.WeatherEyeAndroid.core.service.IUrlBuilder;
import com.rensavel.WeatherEyeAndroid.core.service.ProfileService;
import com.rensavel.WeatherEyeAndroid.core.service.ServiceCallback;
import com.rensavel.WeatherEyeAndroid.core.service.ServiceError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ProfileManager {
	/**
	 * Maps a model class to the data type string that getProfileModelFromList matches against.
	 */
	protected IProfileLookup mProfileLookup;
	/**
	 * Keyed by data code exactly as the profile reports it; every read and write of this map is
	 * done inside synchronized (mProfiles).
	 */
	protected HashMap<String, LocationProfileModel> mProfiles;
	protected ProfileService mProfileService;
	protected LocationProfileModel mDefaultProfile;
	protected LocationProfileModel mDefaultCanadianProfile;
	protected LocationProfileModel mDefaultUkProfile;
	protected ILocationsProfileRepository mLocationsProfileRepository;
	LocationManager mLocationManager;
	private static final String TAG = "ProfileManager";

	// Constructor
	public ProfileManager(Context context, IProfileLookup profileLookup, IUrlBuilder urlBuilder) {
		mProfileLookup = profileLookup;
		mProfiles = new HashMap<String, LocationProfileModel>();
		mProfileService = new ProfileService(context, urlBuilder);
		mLocationsProfileRepository = new LocationsProfileRepository(context);
		RensavelApplication rensavelApplication = (RensavelApplication) context;
		mLocationManager = rensavelApplication.getLocationManager();
	}

	public void setDefaultProfile(LocationProfileModel defaultProfile) {
		mDefaultProfile = defaultProfile;
	}

	public void setDefaultCanadianProfile(LocationProfileModel defaultCanadianProfile) {
		mDefaultCanadianProfile = defaultCanadianProfile;
	}

	public void setDefaultUkProfile(LocationProfileModel defaultUkProfile) {
		mDefaultUkProfile = defaultUkProfile;
	}

	/**
	 * If the stored profiles carry an older version than currentVersion, they are replaced in
	 * storage by a fresh model at the new version. For example, stored 3 and current 4 saves an
	 * empty model at version 4. The map is then rebuilt from whatever list the chosen model holds.
	 * If that list is null, the map is left as it was.
	 */
	public void initProfiles(int currentVersion) {
		// get profile list from persistent storage
		LocationsProfileModel locationsProfileModel = mLocationsProfileRepository.getLocationsProfileModel();

		if (currentVersion > locationsProfileModel.getProfileVersion()) {
			locationsProfileModel = new LocationsProfileModel();
			locationsProfileModel.setProfileVersion(currentVersion);
			mLocationsProfileRepository.addLocationsProfileModel(locationsProfileModel);
		}

		List<LocationProfileModel> profiles = null;
		if (locationsProfileModel != null) {
			profiles = locationsProfileModel.getLocationsProfile();
		}
		if (profiles != null) {
			int count = profiles.size();

			// Clearing and refilling under one lock means readers never see a half-rebuilt map;
			// with duplicate data codes in storage, the later entry wins.
			synchronized (mProfiles) {
				mProfiles.clear();
				for (int i = 0; i < count; i++) {
					LocationProfileModel currentModel = profiles.get(i);
					mProfiles.put(currentModel.getDataCode(), currentModel);
				}
			}
		}

		if (LogManager.getInstance().isDebug()) {
			LogManager.getInstance().logDebug(
					TAG,
					"initProfiles => number of profiles read from preferences=" + mProfiles.size() + " (" + listEntries(new ArrayList<LocationProfileModel>(mProfiles.values())) + ")");
		}
	}

	/**
	 * Returns the availability of the profile entry whose data type matches classOf, looked up
	 * first in this location's own profile and otherwise in a country default. Active is returned
	 * when no matching entry is found.
	 */
	public Availability getAvailability(LocationModel location, Class<?> classOf) {
		List<ProfileModel> profiles = null;
		final String dataCode = location.getDataCode();
		LocationProfileModel profile;
		synchronized (mProfiles) {
			profile = mProfiles.get(dataCode);
		}
		if (profile != null) {
			profiles = profile.getProfiles();
		}

		// A miss covers both a missing map entry and an entry whose profile list is null; every
		// miss starts a new fetch.
		if (profiles == null) {

			// SEARCH PROFILES
			if (profiles == null) {
				// search country default
				if (location.getCountryCode() != null && location.getCountryCode().toLowerCase().equals("ca")) {
					// search for Canadian default
					if (mDefaultCanadianProfile != null) {
						profiles = mDefaultCanadianProfile.getProfiles();
					}
				} else if (location.getCountryCode() != null && location.getCountryCode().toLowerCase().equals("gb")) {
					// search for UK default
					if (mDefaultUkProfile != null) {
						profiles = mDefaultUkProfile.getProfiles();
					}
				} else {
					// search for global default
					if (mDefaultProfile != null) {
						profiles = mDefaultProfile.getProfiles();
					}
				}
			}

			// The fetch only affects later calls; this call still returns the default-based answer
			// computed above.
			mProfileService.getModel(location, new ServiceCallback<LocationProfileModel>() {

				@Override
				public void onResponse(LocationProfileModel response) {
					synchronized (mProfiles) {
						// The entry is swapped inside the lock so concurrent readers get either
						// the old or the new profile, then the response is persisted outside the
						// lock.
						mProfiles.remove(dataCode);
						mProfiles.put(dataCode, response);
					}

					saveNewResponse(response);
				}

				@Override
				public void onError(ServiceError error) {
					LogManager.getInstance().logError(TAG, dataCode + " profile error");
				}
			});
		}

		ProfileModel profileModel = getProfileModelFromList(profiles, classOf);

		return (profileModel != null ? profileModel.getAvailability() : Availability.Active);
	}

	/**
	 * Mirrors getAvailability for products: this location's own product list, else the country
	 * default, then filtered to displayed products. The result is never null.
	 */
	public List<ProductModel> getCurrentProducts(LocationModel location) {
		List<ProductModel> products = null;
		final String dataCode = location.getDataCode();
		LocationProfileModel profile;
		synchronized (mProfiles) {
			profile = mProfiles.get(dataCode);
		}
		if (profile != null) {
			products = profile.getProducts();
		}

		if (products == null) {

			// search country default
			if (location.getCountryCode() != null && location.getCountryCode().toLowerCase().equals("ca")) {
				// search for Canadian default
				if (mDefaultCanadianProfile != null) {
					products = mDefaultCanadianProfile.getProducts();
				}
			} else if (location.getCountryCode() != null && location.getCountryCode().toLowerCase().equals("gb")) {
				// search for UK default
				if (mDefaultUkProfile != null) {
					products = mDefaultUkProfile.getProducts();
				}
			} else {
				// search for global default
				if (mDefaultProfile != null) {
					products = mDefaultProfile.getProducts();
				}
			}

			mProfileService.getModel(location, new ServiceCallback<LocationProfileModel>() {

				@Override
				public void onResponse(LocationProfileModel response) {
					synchronized (mProfiles) {
						mProfiles.remove(dataCode);
						mProfiles.put(dataCode, response);
					}

					saveNewResponse(response);
				}

				@Override
				public void onError(ServiceError error) {
					LogManager.getInstance().logError(TAG, dataCode + " product error");
				}
			});
		}

		return getProducts(products);
	}

	/**
	 * Finds the first profile in the list whose data code equals dataCode, ignoring case, and
	 * returns its profile list. A null list, no match or a matching entry with no profiles gives
	 * null.
	 */
	protected List<ProfileModel> getLocationProfileModelFromList(List<LocationProfileModel> profiles, String dataCode) {
		LocationProfileModel currentModel;
		int profileCount = 0;
		if (profiles != null) {
			profileCount = profiles.size();
		}

		for (int i = 0; i < profileCount; i++) {
			currentModel = profiles.get(i);
			if (currentModel != null && currentModel.getDataCode() != null) {
				if (currentModel.getDataCode().equalsIgnoreCase(dataCode))
					return currentModel.getProfiles();
			}
		}
		return null;
	}

	/**
	 * Returns the first entry whose data type equals, ignoring case, the type the lookup gives for
	 * classOf. Entries that are null or have a null type are skipped, and a null list yields null.
	 */
	protected ProfileModel getProfileModelFromList(List<ProfileModel> profiles, Class<?> classOf) {
		ProfileModel currentModel;
		String dataType = mProfileLookup.getDataType(classOf);
		int profileCount = 0;
		if (profiles != null) {
			profileCount = profiles.size();
		}

		for (int i = 0; i < profileCount; i++) {
			currentModel = profiles.get(i);
			if (currentModel != null && currentModel.getDataType() != null) {
				if (currentModel.getDataType().equalsIgnoreCase(dataType))
					return currentModel;
			}
		}
		return null;
	}

	/**
	 * Builds a new list of the products that are non-null, have a name and have display set to On.
	 * A null input gives an empty list.
	 */
	protected List<ProductModel> getProducts(List<ProductModel> products) {
		ProductModel currentModel;
		List<ProductModel> toReturn = new ArrayList<ProductModel>();
		int productCount = 0;
		if (products != null) {
			productCount = products.size();
		}

		for (int i = 0; i < productCount; i++) {
			currentModel = products.get(i);
			if (currentModel != null && currentModel.getProductName() != null) {
				if (currentModel.getDisplay() == DisplayType.On) {
					toReturn.add(currentModel);
				}
			}
		}
		return toReturn;
	}

	/**
	 * Rewrites the stored profile list so it holds the response in place of any earlier profile
	 * with the same data code (compared ignoring case). Responses without a data code are ignored.
	 */
	protected void saveNewResponse(LocationProfileModel response) {
		if (response != null && response.getDataCode() != null) {
			List<LocationProfileModel> profiles;
			// get profile list from persistent storage
			LocationsProfileModel locationsProfileModel = mLocationsProfileRepository.getLocationsProfileModel();
			if (locationsProfileModel != null) {
				profiles = locationsProfileModel.getLocationsProfile();
			} else {
				profiles = null;
			}

			if (profiles != null) {
				// get profile to delete
				LocationProfileModel currentModel;
				int count = profiles.size();
				// Only the first match is removed, and the loop stops right after removing it
				// because count and the indices no longer match the shortened list.
				for (int i = 0; i < count; i++) {
					currentModel = profiles.get(i);
					if (currentModel != null && currentModel.getDataCode() != null) {
						if (currentModel.getDataCode().equalsIgnoreCase(response.getDataCode())) {
							// profile found, delete it in object for
							// replacement
							profiles.remove(i);
							break;
						}
					}
				}
			} else {
				// create list if not exist
				profiles = new ArrayList<LocationProfileModel>();
				locationsProfileModel.setLocationsProfile(profiles);
			}

			// add new response
			profiles.add(response);

			// update preference
			mLocationsProfileRepository.updateLocationsProfileModel(locationsProfileModel);
		}
	}

	/**
	 * Keeps a profile only when its map key matches, ignoring case, the data code of a location
	 * from the location manager or of followMeLocation. The whole stored list is overwritten with
	 * the kept profiles, so their stored order follows the HashSet and not the earlier order.
	 */
	public void cleanup(LocationModel followMeLocation) {
		// Synchronize so that db and mProfiles are updated together
		synchronized (mProfiles) {
			// Get all location codes from BD
			List<LocationModel> activeLocations = mLocationManager.getLocations();
			if (followMeLocation != null) {
				activeLocations.add(followMeLocation);
			}

			LogManager.getInstance().logDebug(TAG, "FollowMeLocation =" + (followMeLocation == null ? "null" : ("'" + followMeLocation.getDataCode() + "'")));

			// This is a live view of the map's keys; removals are deferred until after the loops
			// so the view is not changed while being iterated.
			Set<String> profiles = mProfiles.keySet();
			Set<LocationProfileModel> profilesToKeep = new HashSet<LocationProfileModel>();

			for (String dataCode : profiles) {
				for (LocationModel location : activeLocations) {
					if (dataCode != null && dataCode.equalsIgnoreCase(location.getDataCode())) {
						profilesToKeep.add(mProfiles.get(dataCode));
						break;
					}
				}
			}

			// Write profiles to keep in DB
			LocationsProfileModel model = mLocationsProfileRepository.getLocationsProfileModel();
			// The stored model keeps its own version and other fields; only its profile list is
			// replaced.
			model.setLocationsProfile(new ArrayList<LocationProfileModel>(profilesToKeep));
			mLocationsProfileRepository.updateLocationsProfileModel(model);

			// Remove other profiles from memory
			Set<LocationProfileModel> profilesToRemove = new HashSet<LocationProfileModel>(mProfiles.values());
			profilesToRemove.removeAll(profilesToKeep);
			if (LogManager.getInstance().isDebug()) {
				LogManager.getInstance().logDebug(
						TAG,
						"cleanup => profilesInMemory=" + mProfiles.size() + ", profilesToKeep=" + profilesToKeep.size() + " (" + listEntries(new ArrayList<LocationProfileModel>(profilesToKeep)) + "), profilesToRemove="
								+ profilesToRemove.size() + " (" + listEntries(new ArrayList<LocationProfileModel>(profilesToRemove)) + ")");
			}

			// now we remove the profiles that are not kept
			for (LocationProfileModel profile : profilesToRemove) {
				// Entries are removed by each profile's own data code, which is also the key
				// initProfiles and the fetch callbacks store it under.
				mProfiles.remove(profile.getDataCode());
			}
			profilesToRemove.clear();
			profilesToKeep.clear();
		}
	}

	/**
	 * Joins the data codes with commas for log output; for example, profiles "a" and "b" give
	 * "a,b", and a null or empty list gives "".
	 */
	private String listEntries(List<LocationProfileModel> profiles) {
		String list = "";
		if (profiles != null) {
			for (int i = 0; i < profiles.size(); i++) {
				LocationProfileModel profile = profiles.get(i);
				list += profile.getDataCode();
				if (i < profiles.size() - 1) {
					list += ",";
				}
			}
		}
		return list;
	}
}
