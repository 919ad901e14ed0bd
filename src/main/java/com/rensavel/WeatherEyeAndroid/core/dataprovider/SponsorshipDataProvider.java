/*
 * Builds the ad unit id and the ad parameter string for the location passed under the context key
 * "Location". When getLocation yields null, the callback still fires, but with an empty package.
 * The account, the placement, the id and the parameters come from protected methods, so a subclass
 * can replace any one of them while getData keeps the same flow.
 */
package com.rensavel.WeatherEyeAndroid.core.dataprovider;

import com.rensavel.WeatherEyeAndroid.core.ads.GoogleAdUnitIDBuilder;
import com.rensavel.WeatherEyeAndroid.core.model.LocationModel;
import com.rensavel.WeatherEyeAndroid.core.setting.IConfiguration;
import com.rensavel.WeatherEyeAndroid.core.utilities.ObjectUtil;

import java.util.Map;

public class SponsorshipDataProvider extends PackageDataProvider {

	/**
	 * Written into the iconpos value as a literal token rather than a position; this class never
	 * substitutes it.
	 */
	public static final String ICON_POSITION = "#ICONPOS#";

	private IConfiguration configuration;

	public SponsorshipDataProvider(IConfiguration configuration) {
		this.configuration = configuration;
	}

	@Override
	public void getData(Map<String, Object> contextData, DataProviderCallback<PackageData> callback) {

		LocationModel location = getLocation(contextData);
		PackageData data = new PackageData(dataName);
		if (location != null) {
			data.put("AdUnitId", getAdUnitId(location)).put("AdParams", getAdParams(location));
		}
		callback.onDataReady(dataName, data);
	}

    private LocationModel getLocation(Map<String, Object> contextData) {
        LocationModel locationModel = null;
        // Checks for the key first, so a missing "Location" gives null and never reaches
        // ObjectUtil.as.
        if (contextData.containsKey("Location")) {
        	locationModel = ObjectUtil.as(LocationModel.class, contextData.get("Location"));
        }
        return locationModel;
    }


	protected String getAdUnitId(LocationModel location) {

		// A new builder is made on each call, so a change in configuration takes effect on the
		// next request.
		GoogleAdUnitIDBuilder googleAdUnitIDBuilder = new GoogleAdUnitIDBuilder(getAdAccount(), getAdOpsPlacement());
		googleAdUnitIDBuilder.setLocationModel(location);
		return googleAdUnitIDBuilder.getGoogleAdUnitID();
	}

	protected String getAdAccount() {
		return configuration.getGoogleAdsConfig().getAccount();
	}

	protected String getAdOpsPlacement() {
		return configuration.getGoogleAdsConfig().getLocalAdOpsPlacement();
	}

	protected String getAdParams(LocationModel location) {

		// The pairs are joined with %3D and %26, the percent-encoded forms of = and &, so the
		// result is one pre-encoded value; the field values themselves are appended as they are,
		// unencoded, and the last pair has no trailing %26.
		StringBuilder sb = new StringBuilder();
		sb.append("location").append("%3D").append(location.getPlaceCode()).append("%26");
		sb.append("locationname").append("%3D").append(location.getAdLocationName()).append("%26");
		sb.append("country").append("%3D").append(location.getCountryCode()).append("%26");
		sb.append("province").append("%3D").append(location.getProvCode()).append("%26");
		sb.append("product").append("%3D").append("dashboard_icon").append("%26");
		sb.append("platform").append("%3D").append("AndroidPhoneApp").append("%26");
		sb.append("iconpos").append("%3D").append(ICON_POSITION).append("%26");
		sb.append("androidnewapp").append("%3D").append("1");
		return sb.toString();
	}
}
