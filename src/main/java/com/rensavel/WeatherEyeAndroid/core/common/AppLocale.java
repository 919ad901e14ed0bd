/*
 * Resolves the app's country code by trying sources in a fixed order: the stored user setting, the
 * follow-me location, the SIM, the mobile network, then the default JVM locale. Each later source
 * is tried only while the code is still null or empty. getCountryCode runs that chain and writes
 * the answer back into the user setting, so once a non-empty code is saved, later calls stop at
 * the first source. The single-source getters can also be called alone; those using the follow-me
 * manager or telephony return null instead of throwing when their source fails.
 */
package com.rensavel.WeatherEyeAndroid.core.common;

import android.telephony.TelephonyManager;

import com.rensavel.WeatherEyeAndroid.core.RensavelApplication;
import com.rensavel.WeatherEyeAndroid.core.manager.FollowMeResponse;
import com.rensavel.WeatherEyeAndroid.core.model.UserSettingModel;
import com.rensavel.WeatherEyeAndroid.core.repository.IUserSettingRepository;
import com.rensavel.WeatherEyeAndroid.core.utilities.StringUtil;

import java.util.Locale;

public class AppLocale {

    private RensavelApplication context;
    private IUserSettingRepository userSettingRepository;

    public AppLocale(RensavelApplication app, IUserSettingRepository userSettingRepository) {
        this.context = app;
        this.userSettingRepository = userSettingRepository;
    }

    /**
     * Resolves first and then persists, so whatever the chain yields is stored, even an empty
     * locale country.
     */
    public String getCountryCode(){
        String countryCode = doGetCountryCode();
        saveCountryCode(countryCode);
        return  countryCode;
    }

    public String getUserCountryCode() {
        UserSettingModel userSetting = userSettingRepository.getUserSetting();
        // Returns null both when there is no setting and when its code is null or empty, which
        // makes doGetCountryCode move on to the next source.
        return (userSetting!=null && StringUtil.isNotNullOrEmpty( userSetting.getCountryCode() )) ? userSetting.getCountryCode() : null;
    }

    public String getFollowMeCountryCode() {
        String followMeCountryCode = null;
        try {
            // Any failure here, including a null response or location model, is caught and leaves
            // the result null.
            FollowMeResponse followMeResponse = context.getFollowMeManager().getFollowMeLocation(null);
            followMeCountryCode = followMeResponse.getLocationModel().getCountryCode();
        }
        catch (Exception ex) {
        }

        return followMeCountryCode;
    }

    public String getPhoneCountryCode() {
        String phoneCountryCode = null;
        try {
            // If the telephony service is missing or the cast or call fails, the catch leaves the
            // result null.
            TelephonyManager mTelephonyMgr = (TelephonyManager) context.getSystemService(context.TELEPHONY_SERVICE);
            phoneCountryCode =  mTelephonyMgr.getSimCountryIso();
        } catch (Exception ex) {
            // No telephony
        }
        return phoneCountryCode ;
    }

    public String getNetworkCountryCode() {
        String networkCountryCode = null;
        try {
            TelephonyManager mTelephonyMgr = (TelephonyManager) context.getSystemService(context.TELEPHONY_SERVICE);
            networkCountryCode =  mTelephonyMgr.getNetworkCountryIso();
        } catch (Exception ex) {
            // No telephony
        }

        return networkCountryCode;
    }

    public String getLocaleCountryCode() {
        // Can be empty when the default locale has no country; as the last fallback, that empty
        // value may be what getCountryCode returns and saves.
        return Locale.getDefault().getCountry();
    }

    public String getLanguage() {
        return Locale.getDefault().getLanguage();
    }


    //--------------------------------------------------------------------------------------------
    // Private methods
    //--------------------------------------------------------------------------------------------

    private String doGetCountryCode() {
        String countryCode = getUserCountryCode();

        // Each guard negates isNotNullOrEmpty, so an empty string counts as missing just like
        // null.
        if (!StringUtil.isNotNullOrEmpty(countryCode)){
            countryCode = getFollowMeCountryCode();
        }

        if(!StringUtil.isNotNullOrEmpty(countryCode)) {
            countryCode = getPhoneCountryCode();
        }

        if(!StringUtil.isNotNullOrEmpty(countryCode)) {
            countryCode = getNetworkCountryCode();
        }

        if(!StringUtil.isNotNullOrEmpty(countryCode)) {
            countryCode = getLocaleCountryCode();
        }

        return countryCode;
    }

    private void saveCountryCode(String countryCode) {
        UserSettingModel model = userSettingRepository.getUserSetting();
        // A missing setting is replaced by a new model, so the first call on a fresh setting still
        // stores the code.
        if (model==null)
            model = new UserSettingModel();

        model.setCountryCode(countryCode);

        userSettingRepository.updateUserSetting(model);
    }
}
