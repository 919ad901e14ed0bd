/*
 * Fills an image card from a PhotoModel with its title, user name and medium-size image URL.
 */
package com.rensavel.WeatherEyeAndroid.tv.app.presenter;

import android.content.Context;

import com.rensavel.WeatherEyeAndroid.tv.app.ui.ImageCardView;
import com.rensavel.WeatherEyeAndroid.tv.core.model.PhotoModel;

public class PhotoPresenter extends BaseImageCardPresenter {

    @Override
    protected void setCard(Context context, ImageCardView imageCardView, Object item) {

        PhotoModel photoModel = (PhotoModel) item;

        // A null URL skips all three setters, so the card keeps whatever text and image it showed
        // before.
        if(photoModel.getUrl() != null) {
            imageCardView.setTitleText(photoModel.getTitle());
            imageCardView.setContentText(photoModel.getUserName());
            imageCardView.setMainImageUrl(photoModel.getMediumImageUrl());
        }
    }
}
