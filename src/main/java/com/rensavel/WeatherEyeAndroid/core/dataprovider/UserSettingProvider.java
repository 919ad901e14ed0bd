/*
 * Reads the stored user setting and turns gender, birth year, age and unit choices into string
 * fields of a package. A null setting from the repository gives an empty package, but the callback
 * is still invoked. Each helper maps unknown or unparsable input to a default ("0", "", "c",
 * "metric") rather than failing.
 */
package com.rensavel.WeatherEyeAndroid.core.dataprovider;

import com.rensavel.WeatherEyeAndroid.core.model.UserSettingModel;
import com.rensavel.WeatherEyeAndroid.core.repository.IUserSettingRepository;
import com.rensavel.WeatherEyeAndroid.core.setting.Temperature;
import com.rensavel.WeatherEyeAndroid.core.setting.Unit;
import com.rensavel.WeatherEyeAndroid.core.utilities.StringUtil;

import java.util.Calendar;
import java.util.Map;

public class UserSettingProvider extends PackageDataProvider {
    
    private static final String FEMALE = "F";
    private static final String MALE = "M";
    
	private IUserSettingRepository repository;
	
	public UserSettingProvider(IUserSettingRepository repository) {
	    this.repository = repository;
	}
	
	@Override
	public void getData(Map<String, Object> contextData, DataProviderCallback<PackageData> callback) {

        UserSettingModel userSettingData = repository.getUserSetting();
        PackageData data = new PackageData(dataName);

        if (userSettingData != null) {
            
            // GenderFlag keeps the raw stored value, while GenderId is its numeric code.
            data.put("GenderFlag", userSettingData.getUserGender()).put("GenderId", getUserGenderId(userSettingData))
                .put("BirthYear", userSettingData.getUserBirthYear())
                .put("Age", getUserAge(userSettingData))
                .put("TemperatureUnit", getTemperatureUnit(userSettingData))
                .put("SystemUnit", getSystemUnit((userSettingData)))
                .put("UupId", userSettingData.getUupId());

        }
        callback.onDataReady(dataName, data);
	}
	
	private String getUserGenderId(UserSettingModel userSettingData){
	    String userGenderId = "";
	    String userGender = userSettingData.getUserGender(); 
	    // Matching ignores case: "m" or "M" gives "1", "f" or "F" gives "2", and null, empty or
	    // any other value gives "0".
	    if ( StringUtil.isNullOrEmpty(userGender)){
	        userGenderId = "0";
	    }else if ( userGender.equalsIgnoreCase(MALE) ){
	        userGenderId = "1";
	    }else if ( userGender.equalsIgnoreCase(FEMALE)){
	        userGenderId = "2";
	    }else{
	        userGenderId = "0";
	    }
	    return userGenderId;
	}
	
	private String getUserAge(UserSettingModel userSettingData){
	    String userAge = "";
	    try{
	        // A null or non-numeric birth year throws NumberFormatException here, which is caught
	        // and leaves the age as "".
	        int birthYear = Integer.valueOf(userSettingData.getUserBirthYear());
            int year = Calendar.getInstance().get(Calendar.YEAR);
            // Subtracts the years only, without checking whether the birthday has passed this
            // year, so the result can be one higher than the exact age.
            userAge = String.valueOf(year - birthYear);
	    }catch(Exception ex){
	        // no luck, don't log
	    }
	    return userAge;
	}
	
	private String getTemperatureUnit(UserSettingModel userSettingData) {
	    // Any value other than Fahrenheit, null included, yields "c".
	    String temperatureUnit = "c";
	    if ( userSettingData.getTemperatureUnit() == Temperature.Fahrenheit){
	        temperatureUnit = "f";
	    }
	    return temperatureUnit;
	}
	
    private String getSystemUnit(UserSettingModel userSettingData) {
        // Any value other than Imperial, null included, yields "metric".
        String systemUnit = "metric";
        if (userSettingData.getSystemUnit() == Unit.Imperial) {
            systemUnit = "imperial";
        }
        return systemUnit;
    }
}
