/*
 * Holds one PrizmDataModel through an AppDataRepository keyed by that class, and passes get, add
 * and update straight through to it. The constructor writes an empty model when nothing is stored,
 * so getPrizmData normally finds data from the first read.
 */
package com.rensavel.WeatherEyeAndroid.core.repository;

import android.content.Context;

import com.rensavel.WeatherEyeAndroid.core.model.PrizmDataModel;

public class PrizmDataRepository implements IPrizmDataRepository {

    private final AppDataRepository<PrizmDataModel> repository;

    public PrizmDataRepository(Context context) {
        repository = new AppDataRepository<PrizmDataModel>(context, PrizmDataModel.class);

        // Make sure stored data exists
        PrizmDataModel prizmDataModel = repository.getData();
        // Seeding only when the read is empty keeps existing stored data intact.
        if (prizmDataModel == null) {
            PrizmDataModel newPrizmData = new PrizmDataModel();
            repository.addData(newPrizmData);
        }
    }

    @Override
    public PrizmDataModel getPrizmData() {
        return repository.getData();
    }

    @Override
    public void addPrizmData(PrizmDataModel prizmData) {
        repository.addData(prizmData);
    }

    @Override
    public void updatePrizmData(PrizmDataModel prizmData) {
        repository.updateData(prizmData);
    }
}
