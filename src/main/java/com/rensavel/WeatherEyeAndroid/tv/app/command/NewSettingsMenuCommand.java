/*
 * Command that opens SettingsActivity for a given settings menu model, passed as an intent extra;
 * only the Context overload does anything.
 */
package com.rensavel.WeatherEyeAndroid.tv.app.command;

import android.content.Context;
import android.content.Intent;

import com.rensavel.WeatherEyeAndroid.tv.R;
import com.rensavel.WeatherEyeAndroid.tv.app.activity.SettingsActivity;
import com.rensavel.WeatherEyeAndroid.tv.app.model.SettingsMenuModel;
import com.rensavel.WeatherEyeAndroid.tv.core.application.TvApplication;

public class NewSettingsMenuCommand extends ContextAwareCommand {
    private SettingsMenuModel settingsMenuModel;
    private int settingID;

    public NewSettingsMenuCommand(SettingsMenuModel settingsMenuModel, int settingID) {
        super();
        this.settingsMenuModel = settingsMenuModel;
        this.settingID = settingID;
    }

    @Override
    public void execute(Context context) {
        Intent intent = new Intent(context, SettingsActivity.class);
        // The extra's key comes from a string resource, so SettingsActivity must read it with the
        // same resource to get the model back.
        intent.putExtra(context.getResources().getString(R.string.intent_extra_settings_menu_model), settingsMenuModel);
        // NEW_TASK lets the start succeed from a non-Activity Context such as the application;
        // combined with MULTIPLE_TASK, each launch starts a separate task rather than bringing an
        // existing one forward.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        context.startActivity(intent);
    }

    @Override
    public void execute(Context context, TvApplication app) {

    }
}
