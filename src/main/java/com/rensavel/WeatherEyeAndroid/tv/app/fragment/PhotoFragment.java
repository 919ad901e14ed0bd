/*
 * Shows the photos main screen: it logs a page view, builds a rows adapter, asks the photo service
 * for photos at the current location, and adds one list row per non-empty response. Clicking a
 * photo opens PhotoDetailsActivity with that photo as a serialized extra, which
 * PhotoDetailsFragment reads back. A location change rebuilds the adapter and requests data again.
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
import android.util.Log;

import com.rensavel.WeatherEyeAndroid.core.service.CancelableServiceCallback;
import com.rensavel.WeatherEyeAndroid.core.service.ServiceCallback;
import com.rensavel.WeatherEyeAndroid.core.service.ServiceError;
import com.rensavel.WeatherEyeAndroid.core.tracking.TrackingData;
import com.rensavel.WeatherEyeAndroid.core.tracking.TrackingManager;
import com.rensavel.WeatherEyeAndroid.tv.app.activity.PhotoDetailsActivity;
import com.rensavel.WeatherEyeAndroid.tv.app.presenter.PhotoPresenter;
import com.rensavel.WeatherEyeAndroid.tv.core.model.PhotoModel;
import com.rensavel.WeatherEyeAndroid.tv.core.model.PhotosModel;

import java.util.List;

public class PhotoFragment extends MainRowsFragment {

    private static final String TAG = "PhotoFragment";
    private ArrayObjectAdapter rowsAdapter;

    /**
     * Built on CancelableServiceCallback with this fragment, so responses are delivered through
     * doOnResponse and doOnError rather than directly.
     */
    private ServiceCallback<PhotosModel> photoServiceCallback = new CancelableServiceCallback<PhotosModel>(this) {
        @Override
        protected void doOnResponse(final PhotosModel photos) {
            // Each level of the nested result is checked, so a missing or empty photo list adds no
            // row.
            if (photos != null && photos.getPhotosResult() != null && photos.getPhotosResult().getPhotos() != null && !photos.getPhotosResult().getPhotos().isEmpty()) {
                addPhotosRow(photos.getPhotosResult().getPhotos());
            }
        }

        @Override
        protected void doOnError(final ServiceError error) {

        }
    };

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        track();
        createAdapter();
        setupListeners();
        requestDataService();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        clearAdapter();
        super.onDestroy();
    }

    @Override
    public void onLocationChange() {
        // Replaces the adapter before requesting data so rows for the old location are dropped. A
        // late response for the old location is dropped, as it was asked for the old adapter.
        createAdapter();
        requestDataService();
    }

    private void requestDataService() {
        // The callback is wrapped for the adapter that exists at request time, which ties each
        // response to the adapter it was requested for.
        getTvApplication().getPhotoService().getPhotosModel(getLocation(), forCurrentAdapter(photoServiceCallback));
    }

    private void createAdapter() {
        // The old adapter is cleared first, and the new one replaces it in the fragment.
        clearAdapter();
        rowsAdapter = new ArrayObjectAdapter(new ListRowPresenter());
        setAdapter(rowsAdapter);
    }

    private void track() {
        // Records the page view with the current location and fixed channel, product and page-name
        // values.
        TrackingManager.trackData(new TrackingData().put("Location", getLocation()).put("Channel", "ugc").put("Product", "photos").put("PageName", "photos: main"));
    }

    private void setupListeners() {
        setOnItemViewClickedListener(new OnItemViewClickedListener() {
            @Override
            public void onItemClicked(final Presenter.ViewHolder itemViewHolder, final Object item, final RowPresenter.ViewHolder rowViewHolder, final Row row) {
                // Any exception while starting the details screen is logged and ignored, so fast
                // repeated clicks do not end the screen.
                try {
                    Intent intent = new Intent(getActivity(), PhotoDetailsActivity.class);
                    intent.putExtra(PhotoDetailsFragment.PHOTO, (PhotoModel) item);
                    getActivity().startActivity(intent);
                } catch (Exception ex) {
                    Log.i(TAG, "Caught Exception from Navigating too fast to Photo Details");
                }
            }
        });
    }

    private void clearAdapter() {
        if (rowsAdapter != null) {
            rowsAdapter.clear();
            // The field is nulled as well as cleared, so a second call does nothing.
            rowsAdapter = null;
        }
    }

    private void addPhotosRow(final List<PhotoModel> retrievedPhotos) {
        PhotoPresenter photoPresenter = new PhotoPresenter();
        ArrayObjectAdapter rowAdapter = new ArrayObjectAdapter(photoPresenter);
        for (int i = 0; i < retrievedPhotos.size(); i++) {
            rowAdapter.add(retrievedPhotos.get(i));
        }
        // The header id is the number of rows already present, so the first row gets id 0; its
        // title comes from the first photo, which the callback ensures exists.
        rowsAdapter.add(new ListRow(new HeaderItem(rowsAdapter.size(), retrievedPhotos.get(0).getCategoryName()), rowAdapter));
    }
}
