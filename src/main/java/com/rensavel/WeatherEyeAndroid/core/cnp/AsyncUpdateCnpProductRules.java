/*
 * Adjusts each location's saved product rule to match that location's preferred temperature and
 * system units, then pushes all rules back through CnpManager. For every rules entry it finds the
 * first location with the same search code, ignoring case. For each product it takes the first
 * rule id, looks up that rule's index in the product type model, and replaces the rule list with
 * the single id at the same index in the unit-specific list. Nothing runs unless the product types
 * are loaded. Entries with no matching location are synced unchanged.
 */
package com.rensavel.WeatherEyeAndroid.core.cnp;

import android.os.AsyncTask;

import com.rensavel.WeatherEyeAndroid.core.RensavelApplication;
import com.rensavel.WeatherEyeAndroid.core.cnp.model.CnpProductRulesByLocationModel;
import com.rensavel.WeatherEyeAndroid.core.cnp.model.CnpRulesByProductModel;
import com.rensavel.WeatherEyeAndroid.core.model.CnpProductRuleModel;
import com.rensavel.WeatherEyeAndroid.core.model.CnpProductType;
import com.rensavel.WeatherEyeAndroid.core.model.CnpProductTypeModel;
import com.rensavel.WeatherEyeAndroid.core.model.LocationModel;
import com.rensavel.WeatherEyeAndroid.core.repository.ILocationRepository;
import com.rensavel.WeatherEyeAndroid.core.setting.Temperature;
import com.rensavel.WeatherEyeAndroid.core.setting.Unit;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AsyncUpdateCnpProductRules extends AsyncTask<Void,Void,Void> {

    private RensavelApplication rensavelApplication;

    private CnpManager cnpManager;
    private ICnpProductTypeModelRepository cnpProductTypeModelRepository;
    private ILocationRepository locationRepository;

    public AsyncUpdateCnpProductRules(RensavelApplication rensavelApplication) {
        this.rensavelApplication = rensavelApplication;
        this.cnpManager = rensavelApplication.getCnpManager();
        this.cnpProductTypeModelRepository = rensavelApplication.getCnpProductTypeModelRepository();
        this.locationRepository = rensavelApplication.getLocationRepository();
    }

    @Override
    protected Void doInBackground(Void... voids) {

        // Without loaded product types the rule ids cannot be resolved, so the whole update and
        // the sync are skipped.
        if (cnpProductTypeModelRepository.isLoaded()) {

            List<LocationModel> locations = locationRepository.getLocations();
            // These models are edited in place through setRules and are the same list sent to
            // syncAllCnpProductRules at the end.
            List<CnpProductRulesByLocationModel> cnpProductRulesByLocationModels = cnpManager.getAllCnpProductRules();

            for (CnpProductRulesByLocationModel cnpProductRulesByLocationModel : cnpProductRulesByLocationModels) {

                String searchCode = cnpProductRulesByLocationModel.getSearchCode();
                List<CnpRulesByProductModel> rulesByProductModels = cnpProductRulesByLocationModel.getRulesByProducts();

                for (LocationModel locationModel : locations) {

                    if (searchCode.equalsIgnoreCase(locationModel.getSearchcode())) {

                        Temperature temperature = locationModel.getPreferredTempUnit();
                        Unit unit = locationModel.getPreferredSystemUnit();

                        for (CnpRulesByProductModel rulesByProductModel : rulesByProductModels) {

                            List<String> rules = rulesByProductModel.getRules();
                            String rule = null;
                            // Only the first rule id is considered; a product with no rules is
                            // left as it is.
                            if (rules != null && rules.size() > 0) {
                                rule = rules.get(0);
                            }

                            if (rule != null) {

                                CnpProductType productType = rulesByProductModel.getProduct();
                                CnpProductTypeModel cnpProductTypeModel = cnpProductTypeModelRepository.getCnpProductTypeModel(productType);
                                List<CnpProductRuleModel> cnpProductRuleModels = cnpProductTypeModel.getCnpProductRuleModels();

                                //noinspection ForLoopReplaceableByForEach
                                for (Iterator<CnpProductRuleModel> iterator = cnpProductRuleModels.iterator(); iterator.hasNext(); ) {

                                    CnpProductRuleModel cnpProductRuleModel = iterator.next();
                                    // Rule ids are compared ignoring case, and the rule's index
                                    // links it to its variants for other unit settings.
                                    if (rule.equalsIgnoreCase(cnpProductRuleModel.getRuleId())) {

                                        int ruleIndex = cnpProductRuleModel.getIndex();

                                        // Holds the product's rules ordered for this location's
                                        // temperature and system units; the entry with the same
                                        // index is the equivalent rule.
                                        List<CnpProductRuleModel> metriquedRuleModels = cnpProductTypeModel.getMetriquedOrderedCnpProductRuleModels(temperature, unit);

                                        //noinspection ForLoopReplaceableByForEach
                                        for (Iterator<CnpProductRuleModel> iterator2 = metriquedRuleModels.iterator(); iterator2.hasNext(); ) {

                                            CnpProductRuleModel metriquedRuleModel = iterator2.next();

                                            // Example: a stored rule with index 3 is replaced by
                                            // the id of the index-3 rule in this list. The loop
                                            // does not stop, so if several entries share the index
                                            // the last one wins, and if none matches the rules
                                            // stay unchanged.
                                            if (ruleIndex == metriquedRuleModel.getIndex()) {

                                                List<String> newRules = new ArrayList<>();
                                                newRules.add(metriquedRuleModel.getRuleId());
                                                rulesByProductModel.setRules(newRules);

                                            }
                                        }

                                        // Stops after the first rule model whose id matches, so
                                        // each product is converted at most once.
                                        break;
                                    }
                                }
                            }

                        }

                        // Only the first location with this search code is used for the unit
                        // preferences.
                        break;
                    }
                }
            }

            // Every entry is synced, whether or not its rules changed.
            cnpManager.syncAllCnpProductRules(cnpProductRulesByLocationModels);

        }

        return null;
    }
}
