/*
 * Creates location cards and wires four kinds of card events (move left or right, click, remove,
 * and card selection) to optional listeners set on the presenter. Each bind also starts an
 * asynchronous photo lookup through the application's photo service. The callback adapters are
 * fields shared by every card, and each reads its presenter listener when the event happens, so
 * listeners can be set or replaced after binding. The view's tag records which location the view
 * is currently bound to, so a photo response can tell whether the view has since been rebound.
 */
package com.rensavel.WeatherEyeAndroid.tv.app.presenter;

import androidx.leanback.widget.Presenter;
import android.view.ViewGroup;

import com.rensavel.WeatherEyeAndroid.core.model.LocationModel;
import com.rensavel.WeatherEyeAndroid.core.service.ServiceCallback;
import com.rensavel.WeatherEyeAndroid.core.service.ServiceError;
import com.rensavel.WeatherEyeAndroid.tv.app.ui.BaseCardView;
import com.rensavel.WeatherEyeAndroid.tv.app.ui.LocationCardView;
import com.rensavel.WeatherEyeAndroid.tv.core.application.TvApplication;
import com.rensavel.WeatherEyeAndroid.tv.core.model.PhotoByLocationModel;
import com.rensavel.WeatherEyeAndroid.tv.core.model.PhotosByLocationModel;

public class LocationCardPresenter extends Presenter{
    /**
     * Supplies the photo service. It must be non-null, because every bind dereferences it.
     */
    private TvApplication application;

    /**
     * Receives the view model of the card whose move-right or move-left control was pressed.
     */
    public interface OnMoveLocationListener{
        void onMoveLocationRight(Object viewModel);
        void onMoveLocationLeft(Object viewModel);
    }

    /**
     * Receives clicks on a card. This is separate from OnLocationCardSelectedListener, which
     * receives card-view selection.
     */
    public interface OnLocationSelectedListener {
        void onLocationSelected(Object viewModel);
    }

    public interface OnLocationCardSelectedListener{
        void OnLocationCardSelected(Object viewModel);
    }

    public interface OnLocationRemovedListener {
        void OnLocationRemoved(Object viewModel);
    }

    private OnMoveLocationListener onMoveLocationListener;

    public void setOnLocationCardSelectedListener(OnLocationCardSelectedListener onLocationCardSelected) {
        this.onLocationCardSelected = onLocationCardSelected;
    }

    private OnLocationCardSelectedListener onLocationCardSelected;


    public void setOnMoveLocationListener(OnMoveLocationListener onMoveLocationListener) {
        this.onMoveLocationListener = onMoveLocationListener;
    }

    public LocationCardPresenter(TvApplication application){
        this.application = application;
    }

    private OnLocationSelectedListener onLocationSelectedListener;

    public void setOnLocationSelectedListener(OnLocationSelectedListener onLocationSelectedListener) {
        this.onLocationSelectedListener = onLocationSelectedListener;
    }

    private OnLocationRemovedListener onLocationRemovedListener;

    public void setOnLocationRemovedListener(OnLocationRemovedListener onLocationRemovedListener) {
        this.onLocationRemovedListener = onLocationRemovedListener;
    }

    /**
     * Adapts the card's own move interface to the presenter's. A null presenter listener makes the
     * press a no-op.
     */
    private LocationCardView.OnMoveLocationPressedListener onMoveLocationPressedListener = new LocationCardView.OnMoveLocationPressedListener() {
        @Override
        public void onMoveRightPressed(Object viewModel) {
            if(onMoveLocationListener != null) {
                onMoveLocationListener.onMoveLocationRight(viewModel);
            }
        }

        @Override
        public void onMoveLeftPressed(Object viewModel) {
            if(onMoveLocationListener != null) {
                onMoveLocationListener.onMoveLocationLeft(viewModel);
            }
        }
    };

    /**
     * Adapts the card's click callback. Only onLocationSelectedListener is notified.
     */
    private LocationCardView.OnLocationClickedListener onLocationClickedListener = new LocationCardView.OnLocationClickedListener() {
        @Override
        public void OnLocationSelected(Object viewModel) {
            if(onLocationSelectedListener != null) {
                onLocationSelectedListener.onLocationSelected(viewModel);
            }
        }
    };

    /**
     * Adapts the card's remove press. The presenter only forwards it and does not remove anything
     * itself.
     */
    private LocationCardView.OnRemoveLocationPressedListener onRemoveLocationPressedListener = new LocationCardView.OnRemoveLocationPressedListener() {
        @Override
        public void OnRemoveLocationPressed(Object viewModel) {
            if(onLocationRemovedListener != null) {
                onLocationRemovedListener.OnLocationRemoved(viewModel);
            }
        }
    };

    /**
     * Card-view selection from BaseCardView is forwarded to onLocationCardSelected.
     */
    private BaseCardView.OnCardViewSelectedListener onCardViewSelectedListener = new BaseCardView.OnCardViewSelectedListener() {
        @Override
        public void OnCardViewSelected(Object viewModel) {
            if(onLocationCardSelected != null) {
                onLocationCardSelected.OnLocationCardSelected(viewModel);
            }
        }
    };

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        LocationCardView root = new LocationCardView(parent.getContext());
        root.setFocusable(true);
        root.setFocusableInTouchMode(true);

        return new ViewHolder(root);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        // The item must be a LocationModel; any other type throws ClassCastException.
        final LocationModel location = (LocationModel)item;
        final LocationCardView locationCardView = (LocationCardView)viewHolder.view;
        // The same four adapter instances are attached to every card, so binding does not allocate
        // new listeners.
        locationCardView.setOnMoveLocationPressedListener(onMoveLocationPressedListener);
        locationCardView.setOnLocationClickedListener(onLocationClickedListener);
        locationCardView.setOnRemoveLocationPressedListener(onRemoveLocationPressedListener);
        locationCardView.setOnCardViewSelectedListener(onCardViewSelectedListener);

        locationCardView.setViewModel(location);
        // The tag records the location the view is bound to, so a late photo for an earlier one is
        // ignored; a rebound view drops the earlier photo until this one's arrives.
        locationCardView.setTag(location);
        locationCardView.setLocationImage(null);

        // Each bind issues a new lookup. Nothing here cancels an earlier one, which is why the tag
        // check below is needed.
        application.getPhotoByLocationService().getPhotoByLocation(location, new ServiceCallback<PhotosByLocationModel>() {
            @Override
            public void onResponse(PhotosByLocationModel photosByLocationModel) {
                // The check compares identity. A view rebound to an equal but distinct
                // LocationModel object also discards this response.
                if (locationCardView.getTag() != location) {
                    return;
                }

                // Only the first photo's URL is used. A null model, a null list or an empty list
                // leaves the image cleared from the bind.
                if(photosByLocationModel != null && photosByLocationModel.getPhotos() != null && !photosByLocationModel.getPhotos().isEmpty()) {
                    PhotoByLocationModel photoByLocationModel = photosByLocationModel.getPhotos().get(0);
                    locationCardView.setLocationImage(photoByLocationModel.getUrl());
                }
            }

            @Override
            public void onError(ServiceError serviceError) {

            }
        });

    }

    @Override public void onUnbindViewHolder(ViewHolder viewHolder) {
        // All four adapters are detached so a recycled view fires no events. The tag is left as it
        // is, so a response that arrives before the view is rebound still passes the tag check.
        LocationCardView locationCardView = (LocationCardView)viewHolder.view;
        locationCardView.setOnLocationClickedListener(null);
        locationCardView.setOnRemoveLocationPressedListener(null);
        locationCardView.setOnMoveLocationPressedListener(null);
        locationCardView.setOnCardViewSelectedListener(null);
    }
}
