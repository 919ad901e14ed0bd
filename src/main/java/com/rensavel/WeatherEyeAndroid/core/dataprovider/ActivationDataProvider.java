/*
 * Reports the user's activation state once. The first time getData sees a stored user setting
 * without the activation marker, it saves the marker and returns it; later calls return an empty
 * value.
 */
package com.rensavel.WeatherEyeAndroid.core.dataprovider;

import com.rensavel.WeatherEyeAndroid.core.model.UserSettingModel;
import com.rensavel.WeatherEyeAndroid.core.repository.IUserSettingRepository;

import java.util.Map;

public class ActivationDataProvider extends PackageDataProvider {
    private IUserSettingRepository repository;

    public ActivationDataProvider(IUserSettingRepository repository) {
        super();

        this.repository = repository;
    }

    @Override
    public void getData(Map<String, Object> metadata, DataProviderCallback<PackageData> callback) {
        UserSettingModel model = repository.getUserSetting();
        PackageData packageData = new PackageData(dataName);

        // With no stored user setting, an empty package is still delivered under dataName.
        if (model != null) {
            packageData.put("Activation", getUserActivation(model));
        }
        callback.onDataReady(dataName, packageData);
    }

    /**
     * Persists the marker before returning it, so only the first call returns "Activation". For
     * example, a null setting yields "Activation" and is saved, and the next call yields "".
     */
    private String getUserActivation(UserSettingModel model) {
        String activation = model.getActivation();
        if(activation == null || !activation.equalsIgnoreCase("Activation")){
            model.setActivation("Activation");
            repository.updateUserSetting(model);
            return "Activation";
        }
        else return "";
    }
}
