/*
 * Declares a store of CnpProductTypeModel entries. Entries are looked up by CnpProductType or by a
 * default product definition code. The store is filled from a ProductRequestResult and can report
 * whether it has been loaded.
 */
package com.rensavel.WeatherEyeAndroid.core.cnp;

import com.rensavel.WeatherEyeAndroid.core.cnp.model.ProductRequestResult;
import com.rensavel.WeatherEyeAndroid.core.model.CnpProductType;
import com.rensavel.WeatherEyeAndroid.core.model.CnpProductTypeModel;

import java.util.List;

public interface ICnpProductTypeModelRepository {
    List<CnpProductTypeModel> getCnpProductTypeModels();

    List<CnpProductTypeModel> getOrderedCnpProductTypeModels();

    CnpProductTypeModel getCnpProductTypeModel(CnpProductType productType);

    CnpProductTypeModel getCnpProductTypeModel(String defaultProductDefinitionCode);

    boolean isLoaded();

    void loadFromProductRequestResult(ProductRequestResult productRequestResult);
}
