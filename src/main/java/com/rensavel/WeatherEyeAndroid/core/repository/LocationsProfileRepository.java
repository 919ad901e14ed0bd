/*
 * Wraps a single stored LocationsProfileModel held by an AppDataRepository keyed by the model
 * class, and passes get, add and update straight through to it. The constructor stores a default
 * model when none exists, so reads made after construction normally find data.
 */
package com.rensavel.WeatherEyeAndroid.core.repository;

import android.content.Context;

import com.rensavel.WeatherEyeAndroid.core.model.LocationsProfileModel;

public class LocationsProfileRepository implements ILocationsProfileRepository {

    private final AppDataRepository<LocationsProfileModel> repository;

    public LocationsProfileRepository(Context context) {
        repository = new AppDataRepository<LocationsProfileModel>(context, LocationsProfileModel.class);

        // Make sure stored data exists
        LocationsProfileModel locationsProfileModel = repository.getData();
        // Seeding here keeps getLocationsProfileModel from coming back empty on first use.
        if (locationsProfileModel == null) {
            repository.addData(new LocationsProfileModel());
        }
    }

    @Override
    public LocationsProfileModel getLocationsProfileModel() {
        return repository.getData();
    }

    @Override
    public void addLocationsProfileModel(LocationsProfileModel locationsProfileModel) {
        repository.addData(locationsProfileModel);
    }

    @Override
    public void updateLocationsProfileModel(LocationsProfileModel locationsProfileModel) {
        repository.updateData(locationsProfileModel);
    }
}
