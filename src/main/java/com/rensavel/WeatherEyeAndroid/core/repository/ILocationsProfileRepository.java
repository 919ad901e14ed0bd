/*
 * Declares reading, adding and updating a single LocationsProfileModel, in the same get, add and
 * update shape as the other single-model repositories.
 */
package com.rensavel.WeatherEyeAndroid.core.repository;

import com.rensavel.WeatherEyeAndroid.core.model.LocationsProfileModel;

public interface ILocationsProfileRepository {

	LocationsProfileModel getLocationsProfileModel();

	void addLocationsProfileModel(LocationsProfileModel model);

	void updateLocationsProfileModel(LocationsProfileModel model);

}
