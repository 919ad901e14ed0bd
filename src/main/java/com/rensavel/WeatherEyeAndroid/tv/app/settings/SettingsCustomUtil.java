/*
 * Refills a leanback rows adapter with a single row of settings cards, built from a fresh settings
 * model.
 */
package com.rensavel.WeatherEyeAndroid.tv.app.settings;

import android.content.Context;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ClassPresenterSelector;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRow;

import com.rensavel.WeatherEyeAndroid.tv.R;
import com.rensavel.WeatherEyeAndroid.tv.app.model.SettingsMenuModel;
import com.rensavel.WeatherEyeAndroid.tv.app.presenter.SettingsCardPresenter;

import java.util.Vector;

public final class SettingsCustomUtil {

    private SettingsCustomUtil() { }

    /**
     * Clearing first means that repeated calls leave exactly one settings row rather than stacking
     * copies.
     */
    public static void rebuildSettingsRowAdapter(final ArrayObjectAdapter rowsAdapter, final Context context,
            final SettingsCustomBuilder settingsCustomBuilder, SettingsCardPresenter settingsPresenter) {
        // Remove all old rows.
        rowsAdapter.clear();

        // Only SettingsMenuModel is mapped to the card presenter, which matches the only item type
        // this row holds.
        ClassPresenterSelector presenterSelector = new ClassPresenterSelector();
        presenterSelector.addClassPresenter(SettingsMenuModel.class, settingsPresenter);

        // Building the model again picks up the current resources and user settings, including the
        // measurement brief.
        Vector<SettingsMenuModel> settingMenuModels = settingsCustomBuilder
            .buildSettings()
            .getAllMenuModels();

        ArrayObjectAdapter settingsRowAdapter = new ArrayObjectAdapter(presenterSelector);
        for (SettingsMenuModel menu : settingMenuModels) {
            settingsRowAdapter.add(menu);
        }

        // Add the settings row
        rowsAdapter.add(new ListRow(new HeaderItem(context.getString(R.string.settings)), settingsRowAdapter));
    }

}
