/*
 * Settings home screen in the main rows area: it builds one adapter of setting rows through
 * SettingsCustomUtil and opens a settings activity for the card the user clicks. onCreate must
 * create and attach the adapter before the listener and fill steps run, since fillRowAdapter and
 * later updateCardBriefs both read rowsAdapter. Each onResume rewrites the Measurement card's
 * brief text in the first row, so a value changed in the settings activity shows on return.
 */
package com.rensavel.WeatherEyeAndroid.tv.app.fragment;

import android.os.Bundle;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;

import com.rensavel.WeatherEyeAndroid.core.model.UserSettingModel;
import com.rensavel.WeatherEyeAndroid.tv.app.model.SettingsMenuModel;
import com.rensavel.WeatherEyeAndroid.tv.app.presenter.BasePresenter;
import com.rensavel.WeatherEyeAndroid.tv.app.presenter.SettingsCardPresenter;
import com.rensavel.WeatherEyeAndroid.tv.app.settings.SettingsCustomBuilder;
import com.rensavel.WeatherEyeAndroid.tv.app.settings.SettingsCustomFactory;
import com.rensavel.WeatherEyeAndroid.tv.app.settings.SettingsCustomUtil;

public class SettingsFragment extends MainRowsFragment {

    /**
     * Returned by getSettingsCardPosition when no card of the requested type exists; valid
     * positions are 0 or greater.
     */
    private static final int ERROR = -1;

    /**
     * Built once per fragment instance and passed to rebuildSettingsRowAdapter to produce the
     * rows.
     */
    private final SettingsCustomBuilder settingsBuilder = SettingsCustomFactory.createSettingsCustomBuilder(this);
    private ArrayObjectAdapter rowsAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        createAdapter();
        setupListeners();
        fillRowAdapter();
    }

    @Override
    public void onResume() {
        super.onResume();

        updateCardBriefs();
    }

    @Override
    public void onLocationChange() {
        // The settings rows are left unchanged when the location changes.
        return;
    }

    public UserSettingModel getUserSettings() {
        return getTvApplication().getUserSettingRepository().getUserSetting();
    }

    private void createAdapter() {
        rowsAdapter = new ArrayObjectAdapter(new ListRowPresenter());
        setAdapter(rowsAdapter);
    }

    private void setupListeners() {
        setOnItemViewClickedListener(new OnItemViewClickedListener() {
            @Override
            public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {
                // Exact class match, so subclasses of SettingsMenuModel and other card types do
                // nothing on click.
                if (item.getClass() == SettingsMenuModel.class) {
                    getActivity().startActivity(SettingsCustomFactory.createStartSettingsActivityIntent(getActivity(), (SettingsMenuModel) item));
                }
            }
        });
    }

    private void fillRowAdapter() {
        SettingsCardPresenter settingsPresenter = new SettingsCardPresenter();
        settingsPresenter.setOnSelectedListener(new BasePresenter.OnSelectedListener() {
            @Override
            public void onSelected(Object viewModel) {
                // Card focus is forwarded to the row selection callback held by MainRowsFragment.
                rowItemSelectedCallback.onRowItemSelected(viewModel);
            }
        });

        SettingsCustomUtil.rebuildSettingsRowAdapter(rowsAdapter, getActivity(), settingsBuilder, settingsPresenter);
    }

    private void updateCardBriefs() {
        // Requires the rows to start with a ListRow backed by an ArrayObjectAdapter; any other
        // first row makes these casts throw.
        ListRow changeLocationRow = (ListRow) rowsAdapter.get(0); // first settings row
        ArrayObjectAdapter changeLocationArray = (ArrayObjectAdapter) changeLocationRow.getAdapter();
        int measurementCardPosition = getSettingsCardPosition(changeLocationArray, SettingsMenuModel.SettingType.Measurement);
        if (measurementCardPosition != ERROR) {
            SettingsMenuModel newMeasurementModel = (SettingsMenuModel) changeLocationArray.get(measurementCardPosition);
            newMeasurementModel.setMenuBrief(SettingsCustomBuilder.getMeasurementBrief(this));
            // Replacing the item at its own position makes the adapter report a change, so the
            // card redraws with the new brief.
            changeLocationArray.replace(measurementCardPosition, newMeasurementModel);
        }
    }

    private int getSettingsCardPosition(ArrayObjectAdapter arrayObjectAdapter, SettingsMenuModel.SettingType cardType) {

        // Linear scan that returns the first match and skips items that are not SettingsMenuModel;
        // for cards [Location, Measurement], asking for Measurement yields 1.
        for (int i = 0; i < arrayObjectAdapter.size(); i++) {
            if (arrayObjectAdapter.get(i) instanceof SettingsMenuModel) {
                if (((SettingsMenuModel) arrayObjectAdapter.get(i)).getSettingType() == cardType) {
                    return i;
                }
            }
        }

        return ERROR;
    }

}
