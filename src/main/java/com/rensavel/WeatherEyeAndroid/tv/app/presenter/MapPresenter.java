/*
 * Fills an image card from a MapCardModel: its title, its description as the content text, and a
 * drawable resource as the main image. Colours and unbinding come from BaseImageCardPresenter.
 */
package com.rensavel.WeatherEyeAndroid.tv.app.presenter;

import android.content.Context;

import com.rensavel.WeatherEyeAndroid.tv.app.model.MapCardModel;
import com.rensavel.WeatherEyeAndroid.tv.app.ui.ImageCardView;

public class MapPresenter extends BaseImageCardPresenter {

    @Override
    protected void setCard(Context context, ImageCardView imageCardView, Object item) {
        MapCardModel mapCardModel = (MapCardModel)item;

        imageCardView.setTitleText(mapCardModel.getTitle());
        imageCardView.setContentText(mapCardModel.getDescription());
        imageCardView.setMainImageResource(mapCardModel.getImageResourceId());
    }
}
