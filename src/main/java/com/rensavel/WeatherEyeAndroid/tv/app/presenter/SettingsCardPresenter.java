/*
 * Builds focusable settings menu cards and fills them from SettingsMenuModel items. Each
 * SettingsCardView created here forwards its selection to onSelectedListener. Binding copies the
 * title, brief and icon id into a new SettingsMenuViewModel for the card.
 */
package com.rensavel.WeatherEyeAndroid.tv.app.presenter;

import androidx.leanback.widget.Presenter;
import android.view.ViewGroup;

import com.rensavel.WeatherEyeAndroid.tv.app.model.SettingsMenuModel;
import com.rensavel.WeatherEyeAndroid.tv.app.model.SettingsMenuViewModel;
import com.rensavel.WeatherEyeAndroid.tv.app.ui.BaseCardView;
import com.rensavel.WeatherEyeAndroid.tv.app.ui.SettingsCardView;

/**
 * This presenter extends base presenter methods
 */

public class SettingsCardPresenter extends BasePresenter {

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent) {

        final SettingsCardView settingsCardView = new SettingsCardView(parent.getContext());

        settingsCardView.setOnCardViewSelectedListener(new BaseCardView.OnCardViewSelectedListener() {
            @Override
            public void OnCardViewSelected(Object item) {
                // This is checked on every selection, so cards made before a listener is set still
                // report to it once one exists.
                if (onSelectedListener != null)
                    onSelectedListener.onSelected(item);
            }
        });

        settingsCardView.setFocusable(true);
        settingsCardView.setFocusableInTouchMode(true);
        return new ViewHolder(settingsCardView);
    }

    @Override
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
        // The item must be a SettingsMenuModel; any other type fails this cast with a
        // ClassCastException.
        SettingsMenuModel settingsMenuModel = (SettingsMenuModel)     item;
        SettingsMenuViewModel settingsViewModel = new SettingsMenuViewModel();
        settingsViewModel.setMenuTitle(settingsMenuModel.getMenuTitle());
        settingsViewModel.setMenuBrief(settingsMenuModel.getMenuBrief());
        settingsViewModel.setMenuImageID(settingsMenuModel.getMenuIconID());

        SettingsCardView   settingsCardView = (SettingsCardView)   viewHolder.view;
        settingsCardView.setViewModel(settingsViewModel);
    }

    /**
     * Nothing is cleared on unbind, so a recycled card shows its old view model until it is bound
     * again.
     */
    @Override
    public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {
    }
}
