/*
 * Abstract base for presenters whose cards are WeatherCardView instances: it builds each focusable
 * card and forwards its selections to onSelectedListener, while binding is not defined here.
 */
package com.rensavel.WeatherEyeAndroid.tv.app.presenter;

import androidx.leanback.widget.Presenter;
import android.view.ViewGroup;

import com.rensavel.WeatherEyeAndroid.tv.app.ui.BaseCardView;
import com.rensavel.WeatherEyeAndroid.tv.app.ui.WeatherCardView;

public abstract class WeatherCardPresenter extends BasePresenter {

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent) {
        final WeatherCardView weatherCardView = new WeatherCardView(parent.getContext());

        weatherCardView.setOnCardViewSelectedListener(new BaseCardView.OnCardViewSelectedListener() {
            @Override
            public void OnCardViewSelected(Object item) {
                // The listener is looked up when the card is selected, so one set after creation
                // still receives events.
                if (onSelectedListener != null)
                    onSelectedListener.onSelected(item);
            }
        });

        weatherCardView.setFocusable(true);
        weatherCardView.setFocusableInTouchMode(true);
        return new ViewHolder(weatherCardView);
    }
}
