/*
 * Fills the title and subtitle of a leanback details description from a TV input model.
 */
package com.rensavel.WeatherEyeAndroid.tv.liveapp.rich;

import androidx.leanback.widget.AbstractDetailsDescriptionPresenter;

import com.rensavel.WeatherEyeAndroid.tv.core.model.TvInputModel;

/**
 * A presenter that renders the details of a TV input.
 */
public class DetailsDescriptionPresenter extends AbstractDetailsDescriptionPresenter {
    @Override
    protected void onBindDescription(ViewHolder viewHolder, Object item) {
        // An item that is not a TvInputModel throws ClassCastException here, while a null item
        // passes the cast and is skipped by the check below.
        TvInputModel tvInput = (TvInputModel) item;

        if (tvInput != null) {
            // The display name goes in the title and the plain name in the subtitle.
            viewHolder.getTitle().setText(tvInput.getDisplayName());
            viewHolder.getSubtitle().setText(tvInput.getName());
        }
    }
}
