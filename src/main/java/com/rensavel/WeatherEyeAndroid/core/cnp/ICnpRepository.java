/*
 * Declares storage for per-location product rule models, keyed by location id. It holds two
 * separate sets, a plain set and a profile set, and each has add, get, remove-one, remove-all and
 * get-all operations. It also holds a single CnpAccountData value.
 */
package com.rensavel.WeatherEyeAndroid.core.cnp;

import com.rensavel.WeatherEyeAndroid.core.cnp.model.CnpAccountData;
import com.rensavel.WeatherEyeAndroid.core.cnp.model.CnpLocationsProductsRulesModel;
import com.rensavel.WeatherEyeAndroid.core.cnp.model.CnpProductRulesByLocationModel;

import java.util.List;

public interface ICnpRepository {
    void addCnpData(CnpProductRulesByLocationModel cnpProductRulesByLocationModel);

    CnpProductRulesByLocationModel getCnpData(String locationId);

    void removeCnpData(String locationId);

    void removeAllCnpData();

    CnpLocationsProductsRulesModel getAllCnpData();

    void syncAllCnpProductRules(List<CnpProductRulesByLocationModel> locationsProductRules);

    CnpLocationsProductsRulesModel getAllCnpProductRules();

    /**
     * The profile methods mirror the plain add, get and remove methods above, but they act on
     * their own separate set.
     */
    void addProfileCnpData(CnpProductRulesByLocationModel cnpProductRulesByLocationModel);

    CnpProductRulesByLocationModel getProfileCnpData(String locationId);

    void removeProfileCnpData(String locationId);

    void removeAllProfileCnpData();

    CnpLocationsProductsRulesModel getAllProfileCnpData();

    CnpAccountData getCnpAccountData();

    void setCnpAccountData(CnpAccountData cnpAccountData);
}
