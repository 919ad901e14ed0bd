/*
 * Shows the saved locations as one row of cards ending in an add card, and lets the user reorder,
 * remove, pick or add a location. The listener fields handle card events from the presenters and
 * change both the row adapter and LocationRepository, so the shown order and the stored order move
 * together. The row is reloaded from the repository on every resume. The host activity must
 * implement OnLocationCardSelectedCallback to hear which card has focus.
 */
package com.rensavel.WeatherEyeAndroid.tv.app.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ClassPresenterSelector;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowPresenter;

import com.rensavel.WeatherEyeAndroid.core.model.LocationModel;
import com.rensavel.WeatherEyeAndroid.tv.app.activity.SearchActivity;
import com.rensavel.WeatherEyeAndroid.tv.app.model.BlankLocationModel;
import com.rensavel.WeatherEyeAndroid.tv.app.presenter.AddLocationCardPresenter;
import com.rensavel.WeatherEyeAndroid.tv.app.presenter.LocationCardPresenter;
import com.rensavel.WeatherEyeAndroid.tv.core.application.TvApplication;
import com.rensavel.WeatherEyeAndroid.tv.core.repository.LocationRepository;

import java.util.List;

public class LocationManagerFragment extends androidx.leanback.app.RowsFragment {

    private ArrayObjectAdapter rowsAdapter;
    /**
     * Holds the locations in repository order, with one BlankLocationModel appended last that
     * renders as the add card.
     */
    private ArrayObjectAdapter locationRowAdapter;
    private OnLocationCardSelectedCallback onLocationCardSelectedCallback;

    private LocationCardPresenter.OnMoveLocationListener onMoveLocationListener = new LocationCardPresenter.OnMoveLocationListener() {
        @Override
        public void onMoveLocationLeft(Object item) {
            // Swaps the item with its left neighbour. For example, with [A, B, C, add], moving B
            // gives position 1. Removing A leaves [B, C, add], and inserting A at 1 gives [B, A,
            // C, add], after which B's new index 0 is stored.
            int position = locationRowAdapter.indexOf(item);
            if (position != 0) {
                LocationModel firstLocation = (LocationModel)locationRowAdapter.get(0);
                // A follow-me location at index 0 stays first, so the card at index 1 cannot move
                // left past it.
                if (firstLocation.isFollowMe() && position == 1) {
                    // do not move into placeholder of followme location
                } else {
                    Object currentLocation = locationRowAdapter.get(position - 1);
                    locationRowAdapter.remove(currentLocation);
                    locationRowAdapter.add(position, currentLocation);
                    LocationRepository.updateLocationIndex(position - 1, (LocationModel) item);
                }
            }
        }

        @Override
        public void onMoveLocationRight(Object item) {
            int position = locationRowAdapter.indexOf(item);
            // Because the add card is always last, size - 2 is the last real location, and that
            // card does not move right onto the add card.
            if (position != locationRowAdapter.size() - 2) {
                // Moves the right neighbour in front of the item. For example, with [A, B, C,
                // add], moving B removes C to leave [A, B, add], then inserts C at 1 to give [A,
                // C, B, add], and index 2 is stored for B.
                Object currentLocation = locationRowAdapter.get(position + 1);
                locationRowAdapter.remove(currentLocation);
                locationRowAdapter.add(position, currentLocation);
                LocationRepository.updateLocationIndex(position + 1, (LocationModel)item);
            }
        }
    };

    private LocationCardPresenter.OnLocationSelectedListener onLocationSelectedListener = new LocationCardPresenter.OnLocationSelectedListener() {
        @Override
        public void onLocationSelected(Object item) {
            LocationModel selectedLocation = (LocationModel)item;
            // Picking a card makes it the current location and then closes the activity.
            LocationRepository.setLocation(selectedLocation);

            getActivity().finish();
        }
    };

    private LocationCardPresenter.OnLocationRemovedListener onLocationRemovedListener = new LocationCardPresenter.OnLocationRemovedListener() {
        @Override
        public void OnLocationRemoved(Object item) {
            // Removes the location from the row and from storage together so the two stay aligned.
            locationRowAdapter.remove(item);
            LocationRepository.removeLocation((LocationModel)item);
        }
    };

    private AddLocationCardPresenter.OnAddLocationSelectedListener onAddLocationSelectedListener = new AddLocationCardPresenter.OnAddLocationSelectedListener() {
        @Override
        public void onAddLocationSelected() {
            Intent intent = new Intent(getActivity(), SearchActivity.class);
            getActivity().startActivity(intent);
        }
    };

    private LocationCardPresenter.OnLocationCardSelectedListener onLocationCardSelectedListener = new LocationCardPresenter.OnLocationCardSelectedListener() {
        @Override
        public void OnLocationCardSelected(Object item) {
            LocationModel location = (LocationModel)item;
            onLocationCardSelectedCallback.onLocationCardSelected(location);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built once per fragment instance. The location row itself is filled in onResume.
        setupAdapter();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Cleared and refilled on each resume so the row matches the repository whenever this
        // screen returns to the front.
        locationRowAdapter.clear();
        List<LocationModel> locations = LocationRepository.getLocations();
        for (LocationModel location : locations) {
            locationRowAdapter.add(location);
        }
        // Appended after every location so the add card always ends the row.
        locationRowAdapter.add(new BlankLocationModel());
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Fails at once with a message naming the activity if it does not implement the
            // callback.
            onLocationCardSelectedCallback = (OnLocationCardSelectedCallback) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnLocationCardSelectedCallback");
        }
    }

    @Override
    public void onDestroy() {
        if (rowsAdapter != null) {
            rowsAdapter.clear();
        }
        super.onDestroy();
    }

    private void setupAdapter() {
        // remove anything related to a previous adapter
        if (rowsAdapter != null) {
            rowsAdapter.clear();
            rowsAdapter = null;
        }

        // create a new adapter for this fragment
        rowsAdapter = new ArrayObjectAdapter(new ListRowPresenter());

        // Setup presenter
        ClassPresenterSelector presenterSelector = new ClassPresenterSelector();

        // register the add location card presenter
        AddLocationCardPresenter addLocationPresenter = new AddLocationCardPresenter();
        addLocationPresenter.setOnAddLocationSelectedListener(onAddLocationSelectedListener);

        // register the location card presenter
        LocationCardPresenter locationCardPresenter = new LocationCardPresenter(getTvApplication());
        locationCardPresenter.setOnMoveLocationListener(onMoveLocationListener);
        locationCardPresenter.setOnLocationSelectedListener(onLocationSelectedListener);
        locationCardPresenter.setOnLocationRemovedListener(onLocationRemovedListener);
        locationCardPresenter.setOnLocationCardSelectedListener(onLocationCardSelectedListener);

        // add the presenters
        presenterSelector.addClassPresenter(LocationModel.class, locationCardPresenter);
        presenterSelector.addClassPresenter(BlankLocationModel.class, addLocationPresenter);

        // add the row for user saved locations
        locationRowAdapter = new ArrayObjectAdapter(presenterSelector);

        HeaderItem headerItem = new HeaderItem(0L, "Saved Locations");
        ListRow listRow = new ListRow(headerItem, locationRowAdapter);
        rowsAdapter.add(listRow);

        setAdapter(rowsAdapter);
    }

    protected TvApplication getTvApplication() {
        return (TvApplication)getActivity().getApplication();
    }

    public interface OnLocationCardSelectedCallback {
        void onLocationCardSelected(LocationModel locationModel);
    }
}
