/*
 * Assembles the settings model for the TV settings screen from string, drawable and dimension
 * resources read through a fragment. buildSettings creates a top-level model that holds a
 * measurement menu and then an about menu. Each of the measurement menu's two items carries a
 * command that opens a temperature or unit submenu, and each submenu item carries a command with a
 * fixed user-setting constant. Submenus are built eagerly while their parent is built, so one
 * buildSettings call yields the whole tree. The measurement brief is read from the user settings
 * at build time, so a changed setting only shows once the model is built again.
 */
package com.rensavel.WeatherEyeAndroid.tv.app.settings;

import androidx.annotation.NonNull;

import com.rensavel.WeatherEyeAndroid.core.model.UserSettingModel;
import com.rensavel.WeatherEyeAndroid.core.setting.Temperature;
import com.rensavel.WeatherEyeAndroid.core.setting.Unit;
import com.rensavel.WeatherEyeAndroid.tv.R;
import com.rensavel.WeatherEyeAndroid.tv.app.command.NewSettingsMenuCommand;
import com.rensavel.WeatherEyeAndroid.tv.app.command.UserSettingsCommand;
import com.rensavel.WeatherEyeAndroid.tv.app.fragment.SettingsFragment;
import com.rensavel.WeatherEyeAndroid.tv.app.model.SettingsMenuModel;
import com.rensavel.WeatherEyeAndroid.tv.app.model.SettingsModel;

public final class SettingsCustomBuilder {

	/**
	 * Source of every resource lookup and of the current user settings; nothing is cached, so the
	 * fragment must be able to return resources whenever a build method runs.
	 */
	private SettingsFragment settingsFragment;
	
    /**
     * Index passed with each submenu to its opening command, which tells the temperature submenu
     * (0) apart from the units submenu (1); the two values must stay distinct.
     */
    private static final int SETTINGS_MEASUREMENTS_TEMP = 0;
    private static final int SETTINGS_MEASUREMENTS_UNIT = 1;
	
	public SettingsCustomBuilder(@NonNull SettingsFragment settingsFragment) {
	    this.settingsFragment = settingsFragment;
	}
	
	/**
	 * Builds a new tree on every call, adding the measurement menu before the about menu; the
	 * grand title uses the same settings string that SettingsCustomUtil uses as the row header.
	 */
	public SettingsModel buildSettings() {
		return SettingsBuilderFactory
		    .createSettingsModelBuilder()
		    .addGrandTitle(settingsFragment.getResources().getString(R.string.settings))
		    .addMenu(buildMeasurementMenu())

		    .addMenu(buildAboutMenu())
		    .build();
	}

    /**
     * Top-level measurement menu. Its brief comes from getMeasurementBrief, and each of its two
     * items wraps an already built submenu in a command, so building this menu also builds both
     * submenus.
     */
    private SettingsMenuModel buildMeasurementMenu() {
    	return SettingsBuilderFactory
    	    .createMenuModelBuilder()
    	    .addType(SettingsMenuModel.SettingType.Measurement)
    	    .addTitle(settingsFragment.getResources().getString(R.string.settings_measurement))
    	    .addBrief(getMeasurementBrief(settingsFragment))
    	    .addIcon(R.drawable.setting_measurement)
    	    .addDrawerWidth(settingsFragment.getResources().getDimensionPixelSize(R.dimen.settings_menu_measurement_drawer_width))
    	    .addTrackingSubproduct("preferences")
    	    .addItem(SettingsBuilderFactory
    	        .createMenuItemModelBuilder()
    	        .addTitle(settingsFragment.getResources().getString(R.string.settings_measurement_temperature))
    	        .addCommand(new NewSettingsMenuCommand(buildMeasurementTemperatureSubmenu(), SETTINGS_MEASUREMENTS_TEMP))
    	        .build())
    	    .addItem(SettingsBuilderFactory
    	        .createMenuItemModelBuilder()
    	        .addTitle(settingsFragment.getResources().getString(R.string.settings_measurement_unit))
    	        .addCommand(new NewSettingsMenuCommand(buildMeasurementUnitsSubmenu(), SETTINGS_MEASUREMENTS_UNIT))
    	        .build())
    	    .build();
    }

    // Setting codes: 1001 Celsius, 1002 Fahrenheit
    private SettingsMenuModel buildMeasurementTemperatureSubmenu() {
    	// Temperature submenu. Unlike the top-level menu, it has no brief or tracking subproduct:
    	// only an icon, a drawer width and two option items, each bound to a command with its
    	// setting constant.
    	return SettingsBuilderFactory
    	    .createMenuModelBuilder()
    	    .addType(SettingsMenuModel.SettingType.Temperature)
    	    .addTitle(settingsFragment.getResources().getString(R.string.settings_measurement_temperature))
    	    .addIcon(R.drawable.setting_measurement)
    	    .addDrawerWidth(settingsFragment.getResources().getDimensionPixelSize(R.dimen.settings_menu_measurement_temperature_drawer_width))
    	    .addItem(SettingsBuilderFactory
    	        .createMenuItemModelBuilder()
    	        .addTitle(settingsFragment.getResources().getString(R.string.settings_measurement_temperature_celsius))
    	        .addCommand(new UserSettingsCommand(UserSettingsCommand.MEASUREMENT_CELSIUS))
    	        .build())
    	    .addItem(SettingsBuilderFactory
    	        .createMenuItemModelBuilder()
    	        .addTitle(settingsFragment.getResources().getString(R.string.settings_measurement_temperature_fahrenheit))
    	        .addCommand(new UserSettingsCommand(UserSettingsCommand.MEASUREMENT_FAHRENHEIT))
    	        .build())
    	    .build();
    }

    // Setting codes: 1003 metric, 1004 imperial
    private SettingsMenuModel buildMeasurementUnitsSubmenu() {
    	// Units submenu, built the same way as the temperature one: two option items, metric
    	// first, each bound to a command that carries its setting constant.
    	return SettingsBuilderFactory
    	    .createMenuModelBuilder()
    	    .addType(SettingsMenuModel.SettingType.SystemUnit)
    	    .addTitle(settingsFragment.getResources().getString(R.string.settings_measurement_unit))
    	    .addIcon(R.drawable.setting_measurement)
    	    .addDrawerWidth(settingsFragment.getResources().getDimensionPixelSize(R.dimen.settings_menu_measurement_units_drawer_width))
    	    .addItem(SettingsBuilderFactory
    	        .createMenuItemModelBuilder()
    	        .addTitle(settingsFragment.getResources().getString(R.string.settings_measurement_unit_metric))
    	        .addCommand(new UserSettingsCommand(UserSettingsCommand.MEASUREMENT_METRIC))
    	        .build())
    	    .addItem(SettingsBuilderFactory
    	        .createMenuItemModelBuilder()
    	        .addTitle(settingsFragment.getResources().getString(R.string.settings_measurement_unit_imperial))
    	        .addCommand(new UserSettingsCommand(UserSettingsCommand.MEASUREMENT_IMPERIAL))
    	        .build())
    	    .build();
    }

    /**
     * About menu of informational items, each with a title and subtitle but no command, plus a
     * banner image and a tracking subproduct. Its drawer width comes from getDimension, whose
     * float result the cast truncates (a 300.7 px dimension becomes 300). The other menus use
     * getDimensionPixelSize, which rounds instead.
     */
    private SettingsMenuModel buildAboutMenu() {
    	return SettingsBuilderFactory
    	    .createMenuModelBuilder()
    	    .addType(SettingsMenuModel.SettingType.About)
    	    .addTitle(settingsFragment.getResources().getString(R.string.settings_about))
    	    .addIcon(R.drawable.setting_about)
    	    .addBannerImage(R.drawable.google_play_logo)
    	    .addDrawerWidth((int)settingsFragment.getResources().getDimension(R.dimen.settings_menu_about_drawer_width))
    	    .addTrackingSubproduct("information")
    	    .addItem(SettingsBuilderFactory
    	        .createMenuItemModelBuilder()
    	        .addTitle(settingsFragment.getResources().getString(R.string.settings_about_email_title))
                .addSubtitle(settingsFragment.getResources().getString(R.string.settings_about_email_content))
                .build())
            .addItem(SettingsBuilderFactory
                .createMenuItemModelBuilder()
                .addTitle(settingsFragment.getResources().getString(R.string.settings_about_facebook_title))
                .addSubtitle(settingsFragment.getResources().getString(R.string.settings_about_facebook_content))
                .build())
    	    .addItem(SettingsBuilderFactory
    	        .createMenuItemModelBuilder()
    	        .addTitle(settingsFragment.getResources().getString(R.string.settings_about_twitter_title))
    	        .addSubtitle(settingsFragment.getResources().getString(R.string.settings_about_twitter_content))
    	        .build())
    	    .addItem(SettingsBuilderFactory
    	        .createMenuItemModelBuilder()
    	        .addTitle(settingsFragment.getResources().getString(R.string.settings_about_appversion_title))
    	        .addSubtitle(settingsFragment.getResources().getString(R.string.settings_about_misc_version)
    	        		+ " 1.1.0.11")
    	        .build())
    	    .addItem(SettingsBuilderFactory
    	        .createMenuItemModelBuilder()
    	        .addTitle(settingsFragment.getResources().getString(R.string.settings_about_termsofuse_title))
    	        .addSubtitle(settingsFragment.getResources().getString(R.string.settings_about_termsofuse_content))
    	        .build())
            .addItem(SettingsBuilderFactory
                .createMenuItemModelBuilder()
                .addTitle(settingsFragment.getResources().getString(R.string.settings_about_panoramio_title))
                .addSubtitle(settingsFragment.getResources().getString(R.string.settings_about_panoramio_content))
                .build())
    	    .build();
    }

    /**
     * Joins the temperature label and the unit label with " | ". For example, Celcius with Metric
     * gives the Celsius string, " | ", then the metric string. Any temperature value other than
     * Celcius shows the Fahrenheit label, and any unit other than Metric shows the imperial label.
     * The method is static and takes the fragment as a parameter, so it needs no builder instance.
     */
    public static String getMeasurementBrief(SettingsFragment settingsFragment){
    	UserSettingModel userSetting = settingsFragment.getUserSettings();
    	
    	String tempBrief = userSetting.getTemperatureUnit() == Temperature.Celcius
    			? settingsFragment.getResources().getString(R.string.settings_measurement_temperature_celsius)
    			: settingsFragment.getResources().getString(R.string.settings_measurement_temperature_fahrenheit);
    	String unitsBrief = userSetting.getSystemUnit() == Unit.Metric
    			? settingsFragment.getResources().getString(R.string.settings_measurement_unit_metric)
    			: settingsFragment.getResources().getString(R.string.settings_measurement_unit_imperial);
    	return tempBrief + " | " + unitsBrief;
    }
}
