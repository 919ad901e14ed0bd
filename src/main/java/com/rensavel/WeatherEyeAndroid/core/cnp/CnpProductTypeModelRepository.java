/*
 * Builds one product type model per product type, each with its rule models, from a product
 * request result, and stores the whole list as a single JSON string in shared preferences along
 * with a flag saying a load has happened. loadFromProductRequestResult is the only writer, and
 * each load replaces the stored list. The read methods parse the stored string again on every
 * call, so callers get new objects and changes to them are never saved. The ordered read and both
 * single-model lookups build on getCnpProductTypeModels, while isLoaded reads only the flag.
 */
package com.rensavel.WeatherEyeAndroid.core.cnp;

import com.fasterxml.jackson.core.type.TypeReference;
import com.rensavel.WeatherEyeAndroid.core.RensavelApplication;
import com.rensavel.WeatherEyeAndroid.core.cnp.model.PlatformInformation;
import com.rensavel.WeatherEyeAndroid.core.cnp.model.ProductInformation;
import com.rensavel.WeatherEyeAndroid.core.cnp.model.ProductRequestResult;
import com.rensavel.WeatherEyeAndroid.core.cnp.model.RuleInformation;
import com.rensavel.WeatherEyeAndroid.core.common.JsonUtils;
import com.rensavel.WeatherEyeAndroid.core.model.CnpProductRuleModel;
import com.rensavel.WeatherEyeAndroid.core.model.CnpProductType;
import com.rensavel.WeatherEyeAndroid.core.model.CnpProductTypeModel;
import com.rensavel.WeatherEyeAndroid.core.repository.AppSharedPreferences;

import java.util.ArrayList;
import java.util.List;

public class CnpProductTypeModelRepository implements ICnpProductTypeModelRepository {

    // region Class Members

    protected static final String CNP_PRODUCT_TYPE_MODELS_KEY = "CnpProductTypeModels";
    /**
     * Flag key written as true in the same edit as the list; isLoaded reads it with a default of
     * false, so it stays false until the first load.
     */
    protected static final  String CNP_PRODUCT_TYPE_MODELS_LOADED_KEY = "CnpProductTypeModelsLoaded";
    /**
     * Holds both keys; each repository instance wraps its own AppSharedPreferences over the
     * application passed to the constructor.
     */
    private final AppSharedPreferences appSharedPreferences;

    // endregion

    // region Constructors
    // /////////////////////////////////////////////////////////////////////
    // Constructors
    // /////////////////////////////////////////////////////////////////////

    public CnpProductTypeModelRepository(RensavelApplication rensavelApplication) {
        appSharedPreferences = new AppSharedPreferences(rensavelApplication);
    }

    // endregion

    // region Private Methods

    /**
     * Saves the CpnProductTypeModels in the SharedPreferences and sets the is loaded flag to true.
     * @param cnpProductTypeModels the collection of CnpProductTypeModels to save.
     */
    private void saveCnpProductTypeModels(List<CnpProductTypeModel> cnpProductTypeModels) {
        // The whole list is serialized, so a save replaces the stored list rather than merging
        // with it.
        String cnpProductTypeModelsString = JsonUtils.classToString(cnpProductTypeModels);
        // The list and the flag go through one editor and one commit, so they are written
        // together; commit writes synchronously on the calling thread, and its boolean result is
        // ignored here.
        appSharedPreferences.getEditor().putString(CNP_PRODUCT_TYPE_MODELS_KEY, cnpProductTypeModelsString)
                .putBoolean(CNP_PRODUCT_TYPE_MODELS_LOADED_KEY, true).commit();
    }

    // endregion

    // region ICnpProductTypeModelRepository Implementation

    @Override
    public void loadFromProductRequestResult(ProductRequestResult productRequestResult) {
        // An empty list is still saved and the flag is still set to true when the result has no
        // platforms or no mappable products.
        List<CnpProductTypeModel> cnpProductTypeModels = new ArrayList<CnpProductTypeModel>();
        List<PlatformInformation> platformInformations = productRequestResult.getPlatformsInformation();
        if (platformInformations != null) {
            for (PlatformInformation platformInformation : platformInformations) {
                List<ProductInformation> productInformations = platformInformation.getProductsInformation();
                for (ProductInformation productInformation : productInformations) {
                    String productId = productInformation.getProductId();
                    int index = productInformation.getIndex();
                    // Product ids that createFromProductId cannot map give null and are skipped
                    // along with their rules.
                    CnpProductTypeModel cnpProductTypeModel = CnpProductTypeModel.createFromProductId(productId, index);
                    if (cnpProductTypeModel != null) {
                        boolean loaded = false;
                        // Keeps one model per product type across all platforms, and the first
                        // occurrence wins. If platforms A and B both list the same product, A's
                        // index and rules are kept and B's entry is dropped entirely. The scan is
                        // linear, so the total work grows with the square of the product count.
                        for (CnpProductTypeModel loadedCnpProductTypeModel : cnpProductTypeModels) {
                            if (loadedCnpProductTypeModel.getCnpProductType() == cnpProductTypeModel.getCnpProductType()) {
                                loaded = true;
                                break;
                            }
                        }
                        if (!loaded) {
                            // Rules are built only for a product that is kept, so rules of a
                            // dropped duplicate are never merged in.
                            List<CnpProductRuleModel> cnpProductRuleModels = new ArrayList<CnpProductRuleModel>();
                            List<RuleInformation> ruleInformations = productInformation.getRulesInformation();
                            if (ruleInformations != null) {
                                for (RuleInformation ruleInformation : productInformation.getRulesInformation()) {
                                    CnpProductRuleModel cnpProductRuleModel = CnpProductRuleModel.createCnpProductRuleModel(ruleInformation.getRuleId(), ruleInformation.getIndex(), ruleInformation.getUnit());
                                    // Rule entries the factory cannot map come back as null and
                                    // are left out; the rule order otherwise follows the input.
                                    if (cnpProductRuleModel != null) {
                                        cnpProductRuleModels.add(cnpProductRuleModel);
                                    }
                                }
                            }
                            // Every kept model gets a non-null rule list, which is empty when the
                            // product carries no rule information.
                            cnpProductTypeModel.setCnpProductRuleModels(cnpProductRuleModels);
                            cnpProductTypeModels.add(cnpProductTypeModel);
                        }
                    }
                }
            }
        }

        // Runs even when nothing was collected, which clears any previously stored models.
        saveCnpProductTypeModels(cnpProductTypeModels);
    }

    @Override
    public boolean isLoaded() {
        // Returns false until a load has been saved, even though getCnpProductTypeModels would
        // then return an empty list.
        return appSharedPreferences.getSharedPreferences().getBoolean(CNP_PRODUCT_TYPE_MODELS_LOADED_KEY, false);
    }

    /**
     * Returns the collection of CnpProductTypeModels in the SharedPreferences.
     * @return the collection of CnpProductTypeModels in the SharedPreferences or empty list
     *         if none were found
     */
    @Override
    public List<CnpProductTypeModel> getCnpProductTypeModels() {
        List<CnpProductTypeModel> cnpProductTypeModels;
        String cnpProductTypeModelsString = appSharedPreferences.getSharedPreferences().getString(CNP_PRODUCT_TYPE_MODELS_KEY, "");
        // A missing key falls back to the empty-string default, so "no data yet" and "empty string
        // stored" both yield a new empty list rather than null.
        if (cnpProductTypeModelsString == null || "".equalsIgnoreCase(cnpProductTypeModelsString)) {
            cnpProductTypeModels = new ArrayList<CnpProductTypeModel>();
        } else {
            // The anonymous TypeReference subclass keeps the generic element type at runtime, so
            // Jackson builds CnpProductTypeModel elements instead of plain maps.
            TypeReference<List<CnpProductTypeModel>> typeRefCnpProductTypeModels = new TypeReference<List<CnpProductTypeModel>>() {};
            cnpProductTypeModels = JsonUtils.stringToClass(cnpProductTypeModelsString, typeRefCnpProductTypeModels);
        }

        return cnpProductTypeModels;
    }

    /**
     * Returns the collection of CnpProductTypeModels in the SharedPreferences ordered by
     * CnpProductTypeModel.Index.
     * @return the collection of CnpProductTypeModels in the SharedPreferences ordered by
     * CnpProductTypeMode.Index or empty list if none were found.
     */
    @Override
    public List<CnpProductTypeModel> getOrderedCnpProductTypeModels() {
        List<CnpProductTypeModel> cnpProductTypeModels = getCnpProductTypeModels();
        ArrayList<CnpProductTypeModel> orderedCnpProductTypeModels = new ArrayList<CnpProductTypeModel>();
        // An insertion sort on getIndex: each model goes after every model already placed whose
        // index is less than or equal to its own, so equal indexes keep their stored order.
        if (cnpProductTypeModels.size() > 0) {
            for (CnpProductTypeModel cnpProductTypeModel : cnpProductTypeModels) {
                int elementIndex = cnpProductTypeModel.getIndex();
                int insertionIndex = 0;
                int orderedListCount = orderedCnpProductTypeModels.size();
                // Example with stored indexes [3,1,3b,2]. 3 gives [3]. For 1, the first item 3 is
                // greater, so it is inserted at 0, giving [1,3]. For 3b, no item is greater, so
                // insertionIndex equals the count and it is appended, giving [1,3,3b]. For 2, the
                // scan stops at 3, so it is inserted at 1, giving [1,2,3,3b].
                for (int i = 0; i < orderedListCount; i++) {
                    CnpProductTypeModel orderedListItem = orderedCnpProductTypeModels.get(i);
                    if (orderedListItem.getIndex() > elementIndex) {
                        break;
                    }
                    insertionIndex++;
                }
                // When insertionIndex equals the current size, the model belongs at the end and is
                // appended.
                if (insertionIndex < orderedListCount) {
                    orderedCnpProductTypeModels.add(insertionIndex, cnpProductTypeModel);
                } else {
                    orderedCnpProductTypeModels.add(cnpProductTypeModel);
                }
            }
        }
        return orderedCnpProductTypeModels;
    }

    @Override
    public CnpProductTypeModel getCnpProductTypeModel(String productId) {
        // Maps the id to its product type and delegates; each call reads and parses the whole
        // stored list again.
        return getCnpProductTypeModel(CnpProductType.fromProductId(productId));
    }

    @Override
    public CnpProductTypeModel getCnpProductTypeModel(CnpProductType cnpProductType) {
        List<CnpProductTypeModel> cnpProductTypeModels = getCnpProductTypeModels();
        for (CnpProductTypeModel cnpProductTypeModel : cnpProductTypeModels) {
            // Returns the first model whose type is the same reference. Because a load keeps one
            // model per type, a stored list holds at most one match.
            if (cnpProductType == cnpProductTypeModel.getCnpProductType()) {
                return cnpProductTypeModel;
            }
        }
        // Also returned before any load, when the stored list is empty.
        return null;
    }

    // endregion
}
