/*
 * Shows the list of choices for one settings page inside SettingsActivity. onStart copies the
 * activity's menu items into menuItems, wraps them in a SettingsMenuItemPresenter as the list
 * adapter, then moves the selection to the option that matches the stored user setting. Clicking a
 * row runs that item's command: a NewSettingsMenuCommand gets only a context and opens another
 * menu, while any other command also receives the application and then closes the activity.
 * menuItems must be filled before setupSelectedItem runs, because getSelectionPosition searches
 * it.
 */
package com.rensavel.WeatherEyeAndroid.tv.app.fragment;

import android.app.ListFragment;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.rensavel.WeatherEyeAndroid.core.model.UserSettingModel;
import com.rensavel.WeatherEyeAndroid.core.setting.Temperature;
import com.rensavel.WeatherEyeAndroid.core.setting.Unit;
import com.rensavel.WeatherEyeAndroid.tv.R;
import com.rensavel.WeatherEyeAndroid.tv.app.activity.SettingsActivity;
import com.rensavel.WeatherEyeAndroid.tv.app.command.ContextAwareCommand;
import com.rensavel.WeatherEyeAndroid.tv.app.command.NewSettingsMenuCommand;
import com.rensavel.WeatherEyeAndroid.tv.app.model.SettingsMenuItemModel;
import com.rensavel.WeatherEyeAndroid.tv.app.model.SettingsMenuModel;
import com.rensavel.WeatherEyeAndroid.tv.app.presenter.SettingsMenuItemPresenter;
import com.rensavel.WeatherEyeAndroid.tv.app.ui.SettingsMenuItemView;
import com.rensavel.WeatherEyeAndroid.tv.core.application.TvApplication;

import java.util.ArrayList;
import java.util.List;

public class SettingsMenuFragment extends ListFragment {
    private static final String TAG = "SettingsMenuFragment";

    /**
     * Rebuilt on every onStart, so it mirrors the menu model's current item list.
     */
    private List<SettingsMenuItemModel> menuItems;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        menuItems = new ArrayList<>();
        // Requires the host activity to be SettingsActivity; any other host makes this cast throw.
        SettingsMenuModel settingsMenuModel = ((SettingsActivity) getActivity()).getSettingsMenuModel();

        for (int i = 0; i < settingsMenuModel.getAllMenuItem().size(); i++) {
            menuItems.add(settingsMenuModel.getAllMenuItem().get(i));
        }

        SettingsMenuItemPresenter menuItemPresenter = new SettingsMenuItemPresenter(getActivity(), menuItems);
        // Focusing a row turns on that row view's focus background color.
        menuItemPresenter.setOnSelectedListener(new SettingsMenuItemPresenter.OnSelectedListener() {
            @Override
            public void onSelected(Object object) {
                ((SettingsMenuItemView) object).setEnableFocusBackgroundColor(true);
            }
        });

        setListAdapter(menuItemPresenter);

        setupSelectedItem();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The click listener is attached only once the list view exists.
        getListView().setOnItemClickListener(onItemClickListener);

    }

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> a, View v, int position, long id) {
            // The item at the clicked position; a null command makes the click do nothing.
            SettingsMenuItemModel menuItem = (SettingsMenuItemModel) getListAdapter().getItem(position);
            ContextAwareCommand itemCommand = menuItem.getItemCommand();
            if (itemCommand != null) {
                // Exact class match: a NewSettingsMenuCommand only opens another menu and leaves
                // this activity open.
                if (itemCommand.getClass() == NewSettingsMenuCommand.class) {
                    itemCommand.execute(getActivity().getBaseContext());
                } else {
                    // Other commands apply the setting with the application, then close this
                    // settings page.
                    itemCommand.execute(getActivity().getBaseContext(), getTvApplication());
                    getActivity().finish();
                }
            }
        }

    };

    public TvApplication getTvApplication() {
        return (TvApplication) getActivity().getApplication();
    }

    private void setupSelectedItem() {
        // Reads the menu model from the launching intent's extra under a key taken from a string
        // resource, separately from the model the activity supplied in onStart.
        SettingsMenuModel settingsMenuModel = (SettingsMenuModel) getActivity().getIntent().getSerializableExtra(getResources().getString(R.string.intent_extra_settings_menu_model));
        UserSettingModel userSettingModel = getTvApplication().getUserSettingRepository().getUserSetting();

        // Only Temperature and SystemUnit pages preselect a row; every other type keeps the list's
        // default selection.
        switch (settingsMenuModel.getSettingType()) {

            case Temperature:
                // The stored unit is mapped to its option label, so a Celcius setting selects the
                // row whose label equals the celsius string resource.
                if (userSettingModel.getTemperatureUnit() == Temperature.Celcius) {
                    setSelection(getSelectionPosition(R.string.settings_measurement_temperature_celsius));
                } else if (userSettingModel.getTemperatureUnit() == Temperature.Fahrenheit) {
                    setSelection(getSelectionPosition(R.string.settings_measurement_temperature_fahrenheit));
                }
                break;
            case SystemUnit:
                if (userSettingModel.getSystemUnit() == Unit.Metric) {
                    setSelection(getSelectionPosition(R.string.settings_measurement_unit_metric));
                } else if (userSettingModel.getSystemUnit() == Unit.Imperial) {
                    setSelection(getSelectionPosition(R.string.settings_measurement_unit_imperial));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Compares each label with the resource text and returns the first match, or 0 when none
     * matches, so an unknown label selects the top row.
     */
    private int getSelectionPosition(int stringID){
        for(int i = 0; i < menuItems.size(); i++){
            if(menuItems.get(i).getItemLabel().equals(getResources().getString(stringID))){
                return i;
            }
        }
        return 0;
    }
}
