/*
 * Holds an ad unit ID plus a map of string targeting parameters. loadAdParams merges entries into
 * that map, skipping null or empty values, and a later entry with the same key overwrites the
 * earlier one.
 */
package com.rensavel.WeatherEyeAndroid.core.ads;

import java.util.HashMap;

public class GoogleAdCallInfo  {
	
		protected String mGoogleAdUnitID;
		protected HashMap<String, String> mAdParams;

		public GoogleAdCallInfo(String googleAdUnitID) {
			mGoogleAdUnitID = googleAdUnitID;
			mAdParams = new HashMap<String, String>();
		}

		public String getGoogleAdUnitID() {
			return mGoogleAdUnitID;
		}

		public HashMap<String, String> getAdParams() {
			return mAdParams;
		}

		public void loadAdParams(HashMap<String, String> adParams) {
			if (adParams != null) {
				for (String key : adParams.keySet()) {
					String value = adParams.get(key);
					if (value != null && value.length() > 0)
						mAdParams.put(key, value);
				}
			}
		}
	}
