/*
 * Creates the settings builder for a fragment, and the intent that opens the settings activity
 * with one menu model attached as an extra.
 */
package com.rensavel.WeatherEyeAndroid.tv.app.settings;

import android.content.Context;
import android.content.Intent;

import com.rensavel.WeatherEyeAndroid.tv.R;
import com.rensavel.WeatherEyeAndroid.tv.app.activity.SettingsActivity;
import com.rensavel.WeatherEyeAndroid.tv.app.fragment.SettingsFragment;
import com.rensavel.WeatherEyeAndroid.tv.app.model.SettingsMenuModel;

public final class SettingsCustomFactory {

	private SettingsCustomFactory() { }

    public static SettingsCustomBuilder createSettingsCustomBuilder(SettingsFragment fragment) {
        return new SettingsCustomBuilder(fragment);
    }

    /**
     * The extra key is read from a string resource so the sender and the receiving activity can
     * share it; the menu model must be a type that Intent.putExtra accepts, such as Parcelable or
     * Serializable.
     */
    public static Intent createStartSettingsActivityIntent(Context context, SettingsMenuModel menuModel) {
        Intent intent = new Intent(context, SettingsActivity.class);
        intent.putExtra(context.getResources().getString(R.string.intent_extra_settings_menu_model), menuModel);
        return intent;
    }

}
