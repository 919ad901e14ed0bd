/*
 * Builds focusable warning cards, each pairing a warning with the place it applies to. Each
 * WarningsCardView created here passes selections on to onSelectedListener. Binding takes a
 * WarningByLocationModel and fills a new WarningsViewModel with the short location name, the
 * warning's name and message, and a fixed white alert icon.
 */
package com.rensavel.WeatherEyeAndroid.tv.app.presenter;

import android.graphics.drawable.Drawable;
import androidx.leanback.widget.Presenter;
import android.view.ViewGroup;

import com.rensavel.WeatherEyeAndroid.tv.R;
import com.rensavel.WeatherEyeAndroid.tv.app.model.WarningsViewModel;
import com.rensavel.WeatherEyeAndroid.tv.app.ui.BaseCardView;
import com.rensavel.WeatherEyeAndroid.tv.app.ui.WarningsCardView;
import com.rensavel.WeatherEyeAndroid.tv.core.model.WarningByLocationModel;
import com.rensavel.WeatherEyeAndroid.tv.core.util.LocationUtil;

/**
 * This presenter extends base presenter methods
 */

public class WarningsPresenter extends BasePresenter {


    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent) {

        final WarningsCardView warningsCardView = new WarningsCardView(parent.getContext());

        warningsCardView.setOnCardViewSelectedListener(new BaseCardView.OnCardViewSelectedListener() {
            @Override
            public void OnCardViewSelected(Object item) {
                // The listener is read at selection time; without one the selection is ignored.
                if (onSelectedListener != null)
                    onSelectedListener.onSelected(item);
            }
        });

        warningsCardView.setFocusable(true);
        warningsCardView.setFocusableInTouchMode(true);
        return new ViewHolder(warningsCardView);
    }

    @Override
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
        WarningsCardView warningsCardView = (WarningsCardView)   viewHolder.view;
        WarningByLocationModel warningModel= (WarningByLocationModel) item;

        // The same drawable resource is loaded on every bind, so the icon does not vary with the
        // warning.
        Drawable icon = viewHolder.view.getResources().getDrawable(R.drawable.icon_alert_white,null);

        WarningsViewModel warningsViewModel = new WarningsViewModel();
        warningsViewModel.setCityTitle(LocationUtil.getShortLocationName(warningModel.getLocationModel()));
        warningsViewModel.setWarningTitle(warningModel.getWarningModel().getName());
        // The subtitle is always empty; the nested warning model supplies only the name and
        // message here.
        warningsViewModel.setWarningSubtitle("");
        warningsViewModel.setWarningDescription(warningModel.getWarningModel().getMessage());
        warningsViewModel.setIcon(icon);

        warningsCardView.setViewModel(warningsViewModel);
    }

    /**
     * Unbinding leaves the card's view model in place.
     */
    @Override
    public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {
    }
}
