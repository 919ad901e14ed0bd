/*
 * Keeps consumer notification rules grouped by location search code in two persisted stores, a
 * general one and a profile one, and keeps account data in a third. syncAllCnpProductRules clears
 * both rule stores and repartitions an incoming list: rules for the PublicSafetyAlerts product go
 * to the general store and rules for every other product go to the profile store, each regrouped
 * by search code. getAllCnpProductRules does the reverse and merges both stores per search code.
 * The add, remove and lookup helpers each load the whole stored model, change it in memory and
 * write all of it back, matching search codes without regard to case.
 */
package com.rensavel.WeatherEyeAndroid.core.cnp;

import android.content.Context;

import com.rensavel.WeatherEyeAndroid.core.cnp.model.CnpAccountData;
import com.rensavel.WeatherEyeAndroid.core.cnp.model.CnpLocationsProductsRulesModel;
import com.rensavel.WeatherEyeAndroid.core.cnp.model.CnpProductRulesByLocationModel;
import com.rensavel.WeatherEyeAndroid.core.cnp.model.CnpRulesByProductModel;
import com.rensavel.WeatherEyeAndroid.core.model.CnpProductType;
import com.rensavel.WeatherEyeAndroid.core.repository.AppDataRepository;
import com.rensavel.WeatherEyeAndroid.core.utilities.StringUtil;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CnpRepository implements ICnpRepository {
    // region Class Members
    private final AppDataRepository<CnpLocationsProductsRulesModel> repository;
    /**
     * Holds the same model class as the general store but is opened with its own name,
     * "ProfileCnpLocationsProductsRulesModel".
     */
    private final AppDataRepository<CnpLocationsProductsRulesModel> profileRepository;
    private final AppDataRepository<CnpAccountData> accountRepository;


    // endregion

    // region Constructors

    /**
     * Constructor.
     *
     * @param context App context.
     */
    public CnpRepository(Context context) {
        repository = new AppDataRepository<>(context, CnpLocationsProductsRulesModel.class);
        profileRepository = new AppDataRepository<>(context, CnpLocationsProductsRulesModel.class, "ProfileCnpLocationsProductsRulesModel");
        accountRepository = new AppDataRepository<>(context, CnpAccountData.class);
    }

    // endregion

    // region Public Methods
    @Override
    public CnpAccountData getCnpAccountData() {
        CnpAccountData accountData = accountRepository.getData();
        // Callers never get null. When nothing is stored, a new default object is returned without
        // being persisted.
        return accountData == null ? new CnpAccountData() : accountData;
    }

    @Override
    public void setCnpAccountData(CnpAccountData cnpAccountData) {
        // Replaces whatever account data was stored before.
        accountRepository.addData(cnpAccountData);
    }

    @Override
    public CnpLocationsProductsRulesModel getAllProfileCnpData() {
        // Unlike getCnpAccountData, this passes through a null when the profile store holds
        // nothing.
        return profileRepository.getData();
    }

    /**
     * Returns the first entry whose search code matches without regard to case. A null or empty
     * code returns null without touching storage.
     */
    private CnpProductRulesByLocationModel getCnpDataInRepository(AppDataRepository<CnpLocationsProductsRulesModel> repository, String searchCode) {
        // Find the entry stored in the repository for the search code
        if (StringUtil.isNotNullOrEmpty(searchCode)) {
            // Side effect: when the store is empty, this call writes an empty model into it before
            // the search runs.
            CnpLocationsProductsRulesModel cnpLocationsProductsRulesModel = getCnpDataInRepository(repository);

            List<CnpProductRulesByLocationModel> cnpProductRulesByLocationModels = cnpLocationsProductsRulesModel.getProductRulesByLocations();
            int count = cnpProductRulesByLocationModels.size();
            for (int i = 0; i < count; i++) {
                CnpProductRulesByLocationModel categoryProduct = cnpProductRulesByLocationModels.get(i);
                if (categoryProduct.getSearchCode().equalsIgnoreCase(searchCode)) {
                    return categoryProduct;
                }
            }
        }

        return null;
    }

    /**
     * Get-or-create. The returned object is the one callers change and pass back to addData. When
     * nothing is stored, an empty model is persisted at once, so later reads find a model instead
     * of null.
     */
    private CnpLocationsProductsRulesModel getCnpDataInRepository(AppDataRepository<CnpLocationsProductsRulesModel> repository) {
        // get the associated repository
        CnpLocationsProductsRulesModel cnpLocationsProductsRulesModel = repository.getData();

        if (cnpLocationsProductsRulesModel == null) {
            cnpLocationsProductsRulesModel = new CnpLocationsProductsRulesModel();
            repository.addData(cnpLocationsProductsRulesModel);
        }

        return cnpLocationsProductsRulesModel;
    }

    /**
     * An upsert keyed by search code. A null entry is ignored. Otherwise the first entry with the
     * same code, compared without regard to case, is removed and the new entry is appended. With
     * stored [A,B,C], adding b' gives [A,C,b'], so a replaced entry moves to the end of the list.
     */
    public void addCnpDataInRepository(AppDataRepository<CnpLocationsProductsRulesModel> repository, CnpProductRulesByLocationModel cnpProductRulesByLocationModel) {
        // Add the consumer notification product to the category in the repository
        if (cnpProductRulesByLocationModel != null) {
            // get the associated repository
            CnpLocationsProductsRulesModel cnpLocationsProductsRulesModel = getCnpDataInRepository(repository);

            // remove category if exists
            List<CnpProductRulesByLocationModel> cnpProductRulesByLocationModels = cnpLocationsProductsRulesModel.getProductRulesByLocations();
            int count = cnpProductRulesByLocationModels.size();
            for (int i = 0; i < count; i++) {
                CnpProductRulesByLocationModel currentCnpProductRulesByLocationModel = cnpProductRulesByLocationModels.get(i);
                if (currentCnpProductRulesByLocationModel.getSearchCode().equalsIgnoreCase(cnpProductRulesByLocationModel.getSearchCode())) {
                    // The break is needed because count was read before the removal; continuing
                    // the loop would run past the shortened list.
                    cnpProductRulesByLocationModels.remove(currentCnpProductRulesByLocationModel);
                    break;
                }
            }

            // add the category with products
            cnpProductRulesByLocationModels.add(cnpProductRulesByLocationModel);
            // The whole model is written back, including every entry that was not touched.
            repository.addData(cnpLocationsProductsRulesModel);
        }
    }

    /**
     * Removes only the first entry matching the code without regard to case. The store is
     * rewritten only when a match was found, although fetching the model can already have
     * persisted an empty one.
     */
    public void removeCnpDataInRepository(AppDataRepository<CnpLocationsProductsRulesModel> repository, String searchCode) {
        // Remove the category
        if ( StringUtil.isNotNullOrEmpty(searchCode)) {
            boolean dataFound = false;
            CnpLocationsProductsRulesModel cnpLocationsProductsRulesModel = getCnpDataInRepository(repository);
            List<CnpProductRulesByLocationModel> cnpProductRulesByLocationModels = cnpLocationsProductsRulesModel.getProductRulesByLocations();
            int count = cnpProductRulesByLocationModels.size();
            for (int i = 0; i < count; i++) {
                CnpProductRulesByLocationModel currentCnpProductRulesByLocationModel = cnpProductRulesByLocationModels.get(i);
                if (currentCnpProductRulesByLocationModel.getSearchCode().equalsIgnoreCase(searchCode)) {
                    // remove cnpProductRulesByLocationModel from the list of categories
                    cnpProductRulesByLocationModels.remove(currentCnpProductRulesByLocationModel);
                    dataFound = true;
                    break;
                }
            }
            if (dataFound) {
                repository.addData(cnpLocationsProductsRulesModel);
            }
        }
    }

    // region ICnpRepository IMPLEMENTATION
    /**
     * Indicates the profile Cnp data corresponding to the searchCode from the repository.
     *
     * @return the profile Cnp data corresponding to the searchCode, or null if none.
     */
    @Override
    public CnpProductRulesByLocationModel getProfileCnpData(String searchCode) {
        // Reads from the profile store; see the helper for the empty-store side effect.
        return getCnpDataInRepository(profileRepository, searchCode);
    }

    /**
     * Add a category to the repository.
     */
    @Override
    public void addProfileCnpData(CnpProductRulesByLocationModel cnpProductRulesByLocationModel) {
        // Upserts into the profile store, replacing any entry with the same search code.
        addCnpDataInRepository(profileRepository, cnpProductRulesByLocationModel);
    }

    /**
     * Remove a category from the repository.
     *
     * @param searchCode The search code.
     */
    @Override
    public void removeProfileCnpData(String searchCode) {
        // Removes the profile entry for the code; an unknown code leaves the stored data
        // unchanged.
        removeCnpDataInRepository(profileRepository, searchCode);
    }

    /**
     * Remove all the categories from the repository.
     */
    @Override
    public void removeAllProfileCnpData() {
        // Clears the whole stored profile model, not just its entries.
        profileRepository.removeData();
    }
    // endregion

    @Override
    public CnpLocationsProductsRulesModel getAllCnpData() {
        // Like getAllProfileCnpData, this may return null when the general store holds nothing.
        return repository.getData();
    }

    /**
     * Indicates the Cnp data corresponding to the searchCode from the repository.
     *
     * @return the Cnp data corresponding to the searchCode, or null if none.
     */
    @Override
    public CnpProductRulesByLocationModel getCnpData(String searchCode) {
        // Reads from the general store, which after a sync holds only PublicSafetyAlerts rules.
        return getCnpDataInRepository(repository, searchCode);
    }

    /**
     * Add a category to the repository.
     */
    @Override
    public void addCnpData(CnpProductRulesByLocationModel cnpProductRulesByLocationModel) {
        // Upserts into the general store, replacing any entry with the same search code.
        addCnpDataInRepository(repository, cnpProductRulesByLocationModel);
    }

    /**
     * Remove a category from the repository.
     */
    @Override
    public void removeCnpData(String searchCode) {
        // Removes the general store's entry for the code, if any.
        removeCnpDataInRepository(repository, searchCode);
    }

    /**
     * Remove all the categories from the repository.
     */
    @Override
    public void removeAllCnpData() {
        // Clears the whole stored general model.
        repository.removeData();
    }

    // endregion

    // region ICnpRepository IMPLEMENTATION

    /**
     * Synchronize all the categories to the repository.
     */
    @Override
    public void syncAllCnpProductRules(List<CnpProductRulesByLocationModel> cnpProductRulesByLocationModels) {
        // Both stores are cleared first, so a sync fully replaces earlier data. A null input list
        // leaves both stores holding empty models once the writes at the end run.
        removeAllCnpData();
        removeAllProfileCnpData();

        // prepare to isolate psa categories and ruleby psa products
        CnpLocationsProductsRulesModel psaRepository = new CnpLocationsProductsRulesModel();
        // This list is filled in place, and the model that owns it is what gets saved at the end,
        // so entries added here reach storage.
        List<CnpProductRulesByLocationModel> psaCnpProductRulesByLocationModels = psaRepository.getProductRulesByLocations();
        // prepare to isolate profile categories and RuleByProducts
        CnpLocationsProductsRulesModel newProfileRepository = new CnpLocationsProductsRulesModel();
        List<CnpProductRulesByLocationModel> profileCnpProductRulesByLocationModels = newProfileRepository.getProductRulesByLocations();
        if (cnpProductRulesByLocationModels != null) {
            for (CnpProductRulesByLocationModel cnpProductRulesByLocationModel : cnpProductRulesByLocationModels) {
                String searchCode = cnpProductRulesByLocationModel.getSearchCode();
                List<CnpRulesByProductModel> cnpRulesByProductModels = cnpProductRulesByLocationModel.getRulesByProducts();
                for (CnpRulesByProductModel cnpRulesByProductModel : cnpRulesByProductModels) {
                    // A location that has both PublicSafetyAlerts rules and other rules ends up
                    // with an entry in each store under the same search code.
                    if (cnpRulesByProductModel.getProduct() == CnpProductType.PublicSafetyAlerts) {
                        // check if category addresses the same searchCode and product has already been added
                        boolean searchCodeFound = false;
                        // Groups rules by search code without regard to case. Input entries "abc"
                        // and "ABC" that both carry PublicSafetyAlerts rules produce one general
                        // entry named "abc" holding both rules, because a new entry is created
                        // only when no match exists.
                        for (CnpProductRulesByLocationModel psaCnpProductRulesByLocationModel : psaCnpProductRulesByLocationModels) {
                            String currentSearchCode = psaCnpProductRulesByLocationModel.getSearchCode();
                            if (currentSearchCode.equalsIgnoreCase(searchCode)) {
                                searchCodeFound = true;
                                psaCnpProductRulesByLocationModel.getRulesByProducts().add(cnpRulesByProductModel);
                            }
                        }
                        if (!searchCodeFound) {
                            // add the new cateogory to the list of psa categories
                            CnpProductRulesByLocationModel psaCnpProductRulesByLocationModel = new CnpProductRulesByLocationModel();
                            psaCnpProductRulesByLocationModel.setSearchCode(searchCode);
                            psaCnpProductRulesByLocationModel.getRulesByProducts().add(cnpRulesByProductModel);
                            psaCnpProductRulesByLocationModels.add(psaCnpProductRulesByLocationModel);
                        }
                    } else {
                        // check if category addresses the same searchCode and product has already been added
                        boolean searchCodeFound = false;
                        // Same grouping as the PublicSafetyAlerts branch, applied to the profile
                        // partition.
                        for (CnpProductRulesByLocationModel profileCnpProductRulesByLocationModel : profileCnpProductRulesByLocationModels) {
                            String currentSearchCode = profileCnpProductRulesByLocationModel.getSearchCode();
                            if (currentSearchCode.equalsIgnoreCase(searchCode)) {
                                searchCodeFound = true;
                                profileCnpProductRulesByLocationModel.getRulesByProducts().add(cnpRulesByProductModel);
                            }
                        }
                        if (!searchCodeFound) {
                            // add the new category to the list of profile categories
                            CnpProductRulesByLocationModel profileCnpProductRulesByLocationModel = new CnpProductRulesByLocationModel();
                            profileCnpProductRulesByLocationModel.setSearchCode(searchCode);
                            profileCnpProductRulesByLocationModel.getRulesByProducts().add(cnpRulesByProductModel);
                            profileCnpProductRulesByLocationModels.add(profileCnpProductRulesByLocationModel);
                        }
                    }
                }
            }
        }
        // Both stores are written only after the whole input has been partitioned.
        repository.addData(psaRepository);
        profileRepository.addData(newProfileRepository);
    }

    /**
     * Merges the rules of the general and the profile repositories by search code.
     *
     * @return all the rules grouped by search code.
     */
    @Override
    public CnpLocationsProductsRulesModel getAllCnpProductRules() {
        CnpLocationsProductsRulesModel result = new CnpLocationsProductsRulesModel();
        List<CnpProductRulesByLocationModel> resultCnpProductRulesByLocationModel = result.getProductRulesByLocations();

        // The set removes exact duplicate codes. Its iteration order is unspecified, so the order
        // of the merged entries can differ from the stored order.
        Set<String> searchCodes = new HashSet<>();
        // get all unique search codes from the general repository consumer notification
        CnpLocationsProductsRulesModel psaRepository = getAllCnpData();
        CnpLocationsProductsRulesModel profileRepository = getAllProfileCnpData();
        if (psaRepository != null) {
            for (CnpProductRulesByLocationModel cnpProductRulesByLocationModel : psaRepository.getProductRulesByLocations()) {
                searchCodes.add(cnpProductRulesByLocationModel.getSearchCode());
            }
        }

        if (profileRepository != null) {
            for (CnpProductRulesByLocationModel cnpProductRulesByLocationModel : profileRepository.getProductRulesByLocations()) {
                searchCodes.add(cnpProductRulesByLocationModel.getSearchCode());
            }
        }

        for (String searchCode : searchCodes) {
            CnpProductRulesByLocationModel cnpProductRulesByLocationModel = new CnpProductRulesByLocationModel();
            cnpProductRulesByLocationModel.setSearchCode(searchCode);
            List<CnpRulesByProductModel> ruleList = cnpProductRulesByLocationModel.getRulesByProducts();
            // For each code, general store rules come first, followed by profile store rules.
            addAllRulesForSearchCode(psaRepository, searchCode, ruleList);
            addAllRulesForSearchCode(profileRepository, searchCode, ruleList);
            resultCnpProductRulesByLocationModel.add(cnpProductRulesByLocationModel);
        }

        // A new model that is never persisted; its rule objects are the same instances read from
        // the stores.
        return result;
    }
    // endregion

    // region Protected Methods
    protected void addAllRulesForSearchCode(CnpLocationsProductsRulesModel repository, String searchCode, List<CnpRulesByProductModel> ruleList) {
        // A null store adds nothing. Every entry whose code matches without regard to case adds
        // all of its rules, and the rule objects are added themselves rather than copies.
        if (repository != null) {
            for (CnpProductRulesByLocationModel currentCnpProductRulesByLocationModel : repository.getProductRulesByLocations()) {
                if (currentCnpProductRulesByLocationModel.getSearchCode().equalsIgnoreCase(searchCode)) {
                    List<CnpRulesByProductModel> currentRuleList = currentCnpProductRulesByLocationModel.getRulesByProducts();
                    for (CnpRulesByProductModel currentRule : currentRuleList) {
                        ruleList.add(currentRule);
                    }
                }
            }
        }
    }

    // endregion
}
