/*
 * Declares reading, adding and updating the single stored PrizmDataModel.
 */
package com.rensavel.WeatherEyeAndroid.core.repository;

import com.rensavel.WeatherEyeAndroid.core.model.PrizmDataModel;

public interface IPrizmDataRepository {
	PrizmDataModel getPrizmData();
	void addPrizmData(PrizmDataModel prizmDataModel);
	void updatePrizmData(PrizmDataModel prizmDataModel);
}
