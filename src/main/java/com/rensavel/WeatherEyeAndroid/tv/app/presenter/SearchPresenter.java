package com.rensavel.WeatherEyeAndroid.tv.app.presenter;

import android.content.Context;
import android.util.Log;

import com.rensavel.WeatherEyeAndroid.core.model.LocationModel;
import com.rensavel.WeatherEyeAndroid.core.service.ServiceCallback;
import com.rensavel.WeatherEyeAndroid.core.service.ServiceError;
import com.rensavel.WeatherEyeAndroid.tv.R;
import com.rensavel.WeatherEyeAndroid.tv.app.ui.ImageCardView;
import com.rensavel.WeatherEyeAndroid.tv.core.application.TvApplication;
import com.rensavel.WeatherEyeAndroid.tv.core.model.PhotoByLocationModel;
import com.rensavel.WeatherEyeAndroid.tv.core.model.PhotosByLocationModel;
import com.rensavel.WeatherEyeAndroid.tv.core.util.LocationUtil;

/**
 * This presenter extends base presenter methods
 */

public class SearchPresenter extends BaseImageCardPresenter {

    private TvApplication application;

    public SearchPresenter(TvApplication application) {
        this.application = application;
    }


    /**
     * Text and attribution are set at once; the photo arrives later through the service callback.
     */
    @Override
    protected void setCard(final Context context, final ImageCardView cardView, final Object item) {
        final LocationModel model = (LocationModel) item;
        cardView.setTitleText(model.getName());
        cardView.setContentText(LocationUtil.getLongLocationAreaName(model));
        cardView.setAttribution(context.getResources().getDrawable(R.drawable.panoramio, null));
        // The callback keeps a reference to this card view; the tag records which location the
        // view is currently bound to, so a late response for an earlier location is ignored.
        cardView.setTag(model);
        // A rebound view drops the earlier location's photo until this one's arrives.
        cardView.setMainImageUrl(null);
        application.getPhotoByLocationService().getPhotoByLocation(model, new ServiceCallback<PhotosByLocationModel>() {
            @Override
            public void onResponse(PhotosByLocationModel photosByLocationModel) {
                // Only the first photo is used, and a null or empty result leaves the card without
                // a main image.
                if (cardView.getTag() != model) {
                    return;
                }
                if (photosByLocationModel != null && photosByLocationModel.getPhotos() != null && !photosByLocationModel.getPhotos().isEmpty()) {
                    final PhotoByLocationModel photoModel= photosByLocationModel.getPhotos().get(0);
                    cardView.setMainImageUrl(photoModel.getUrl());
                }
            }

            @Override
            public void onError(ServiceError serviceError) {
                // Errors are only logged; the card keeps its text and no image is set.
                Log.i("SearchTest", "SearchPresenter: onError" +  serviceError.getMessage());
            }
        });
    }
}
