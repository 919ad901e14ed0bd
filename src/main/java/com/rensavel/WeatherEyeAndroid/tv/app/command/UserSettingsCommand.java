/*
 * Command that changes one unit preference, chosen by an integer code, and saves it through the
 * app's user setting repository; only the TvApplication overload does work.
 */
package com.rensavel.WeatherEyeAndroid.tv.app.command;

import android.content.Context;

import com.rensavel.WeatherEyeAndroid.core.model.UserSettingModel;
import com.rensavel.WeatherEyeAndroid.core.setting.Temperature;
import com.rensavel.WeatherEyeAndroid.core.setting.Unit;
import com.rensavel.WeatherEyeAndroid.tv.core.application.TvApplication;

public class UserSettingsCommand extends ContextAwareCommand {
    /**
     * Codes 1001 and 1002 set the temperature unit, while 1003 and 1004 set the measurement
     * system; each command changes only one of those two fields.
     */
    public static final int MEASUREMENT_CELSIUS = 1001;
    public static final int MEASUREMENT_FAHRENHEIT = 1002;
    public static final int MEASUREMENT_METRIC = 1003;
    public static final int MEASUREMENT_IMPERIAL = 1004;

    private int selectedCommand;

    public UserSettingsCommand(int selectedCommand) {
        super();
        this.selectedCommand = selectedCommand;
    }

    @Override
    public void execute(Context context) {

    }

    @Override
    public void execute(Context context, TvApplication app) {
        UserSettingModel userSetting = app.getUserSettingRepository().getUserSetting();
	    // With no stored setting, a new model is started so the chosen unit can still be saved.
	    if(userSetting == null)
		    userSetting = new UserSettingModel();

        // A code outside the four constants matches no case, and the setting is then saved without
        // changes.
        switch (selectedCommand) {
            case MEASUREMENT_CELSIUS:
                userSetting.setTemperatureUnit(Temperature.Celcius);
                break;
            case MEASUREMENT_FAHRENHEIT:
                userSetting.setTemperatureUnit(Temperature.Fahrenheit);
                break;
            case MEASUREMENT_METRIC:
                userSetting.setSystemUnit(Unit.Metric);
                break;
            case MEASUREMENT_IMPERIAL:
                userSetting.setSystemUnit(Unit.Imperial);
                break;
        }

        app.getUserSettingRepository().updateUserSetting(userSetting);
    }
}
