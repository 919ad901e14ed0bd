/*
 * Lists the warnings passed in the launching intent as cards in a single row and opens the details
 * screen for a clicked card. The list is read and the row built in onCreate, and each click passes
 * the chosen WarningByLocationModel on to WarningDetailsActivity under the key that
 * WarningDetailsFragment reads.
 */
package com.rensavel.WeatherEyeAndroid.tv.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;

import com.rensavel.WeatherEyeAndroid.tv.R;
import com.rensavel.WeatherEyeAndroid.tv.app.activity.WarningDetailsActivity;
import com.rensavel.WeatherEyeAndroid.tv.app.presenter.WarningsPresenter;
import com.rensavel.WeatherEyeAndroid.tv.core.model.WarningByLocationModel;

import java.util.List;

public class WarningsFragment extends RowsFragment {

    private static final String TAG = WarningsFragment.class.getSimpleName();
    /**
     * Intent key under which the caller stores the serializable list of warnings.
     */
    public static final String INTENT_WARNING_BY_LOCATION_MODEL = "WarningByLocationModel";
    private List<WarningByLocationModel> warningByLocationModelList;
    private ArrayObjectAdapter rowsAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getIntentExtras();
        setupClickListener();
    }

    private void getIntentExtras() {
        if(getActivity().getIntent().hasExtra(INTENT_WARNING_BY_LOCATION_MODEL)) {
            // The extra is cast unchecked to a list of WarningByLocationModel; a missing or null
            // list builds no rows.
            warningByLocationModelList = (List<WarningByLocationModel>) getActivity().getIntent().getSerializableExtra(INTENT_WARNING_BY_LOCATION_MODEL);
            if (warningByLocationModelList != null) {
                setAdapter(warningByLocationModelList);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        if (rowsAdapter != null) {
            rowsAdapter.clear();
        }
        super.onDestroy();
    }

    private void setupClickListener() {
        setOnItemViewClickedListener(new OnItemViewClickedListener() {
            @Override
            public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {
                WarningByLocationModel warningByLocation = (WarningByLocationModel) item;
                Intent intent = new Intent(getActivity(), WarningDetailsActivity.class);
                // Uses WarningDetailsFragment's key, so the details screen finds the clicked
                // warning there.
                intent.putExtra(WarningDetailsFragment.INTENT_WARNING_MODEL, warningByLocation);
                getActivity().startActivity(intent);
            }
        });
    }


    /**
     * Drops any earlier rows, then builds exactly one row, header id 1, with one card per warning
     * in list order; an empty list still produces the row, but with no cards.
     */
    private void setAdapter(List<WarningByLocationModel> list) {

        if (rowsAdapter != null) {
            rowsAdapter.clear();
            rowsAdapter = null;
        }

        rowsAdapter = new ArrayObjectAdapter(new ListRowPresenter());

        WarningsPresenter warningsPresenter = new WarningsPresenter();

        ArrayObjectAdapter warningsRowAdapter = new ArrayObjectAdapter(warningsPresenter);

        for(int i = 0; i < list.size(); i++) {
            warningsRowAdapter.add(list.get(i));
        }

        rowsAdapter.add(new ListRow(new HeaderItem(1, getActivity().getString(R.string.warnings)), warningsRowAdapter));

        // Goes to the inherited setAdapter overload, because this private one takes a List.
        setAdapter(rowsAdapter);
    }

}
