/*
 * Builds an ad unit path from an account ID, a placement and the current location model, each of
 * which can be replaced through a setter. The path has the form
 * "/account/placement/type/countryProv/location", where type comes from the location's category.
 * Any missing part yields null, which makes GoogleAdProvider hide the banner and return no call
 * structure.
 */
package com.rensavel.WeatherEyeAndroid.core.ads;

import com.rensavel.WeatherEyeAndroid.core.model.LocationModel;

public class GoogleAdUnitIDBuilder implements IGoogleAdUnitIDBuilder {
	
	protected String mAccountId;
	protected String mAdOpsPlacement;
	protected LocationModel mLocationModel;

	public GoogleAdUnitIDBuilder(String accountID, String adOpsPlacement) {
		mAccountId      = accountID;
	    mAdOpsPlacement = adOpsPlacement;
	}
	
	public void setLocationModel(LocationModel locationModel){
		mLocationModel = locationModel;
	}
	
	public void setAccountId(String accountId){
		mAccountId = accountId;
	}

	public void setAdOpsPlacement(String adOpsPlacement){
		mAdOpsPlacement = adOpsPlacement;
	}

	/**
	 * Unlisted types fall back to "cities"; only a null model gives null.
	 */
	public String getGoogleAdLocationTypeName(LocationModel locationModel) {
		
		String locationTypeName = null;

		if(locationModel != null)
		{
			switch (locationModel.getType())
			{	
				case City:
					locationTypeName = "cities"; break;
				case Park:
					locationTypeName = "parks"; break;
				case School:
					locationTypeName = "schools"; break;
				case Airport:
					locationTypeName = "airports"; break;
				case Golf:
					locationTypeName = "golf"; break;
				case Ski:
					locationTypeName = "ski"; break;
				default:
					locationTypeName = "cities"; break;
			}
		}
		return locationTypeName;
	}

	@Override
	public String getGoogleAdUnitID()
	{
		String googleAdUnitPath = null;

		// Example: account "123", placement "home" and a Park with countryProv "ca_on" and
		// location "central" give "/123/home/parks/ca_on/central".
		if(mAccountId != null && mAdOpsPlacement != null && mLocationModel != null){
			String locationType   = getGoogleAdLocationTypeName(mLocationModel);
			String adCountryProv  = mLocationModel.getAdCountryProv();
			String adLocation     = mLocationModel.getAdLocation();
			String locationPath   = null;

			if(locationType != null && adCountryProv != null && adLocation != null)
				locationPath = locationType + "/" + adCountryProv + "/" + adLocation;

			if(mAccountId != null && mAdOpsPlacement != null && locationPath != null)
				googleAdUnitPath = "/" + mAccountId + "/" + mAdOpsPlacement + "/" + locationPath;
		}

		return googleAdUnitPath;
	}
}
