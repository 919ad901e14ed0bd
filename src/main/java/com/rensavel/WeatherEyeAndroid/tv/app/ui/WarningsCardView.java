/*
 * A selectable card for one weather warning, showing its city, icon, title, subtitle and
 * description from an inflated warning layout. onSetViewModel unpacks a WarningsViewModel into the
 * views through setters that each check their view for null. setSelected restyles the footer
 * background and the title text color before passing the state to the base class. The four colors
 * are static fields that each constructor call reloads, so all cards share the values loaded by
 * the most recently constructed one.
 */
package com.rensavel.WeatherEyeAndroid.tv.app.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensavel.WeatherEyeAndroid.tv.R;
import com.rensavel.WeatherEyeAndroid.tv.app.model.WarningsViewModel;

public class WarningsCardView extends BaseCardView {

    private static int defaultFooterBackgroundColor;
    private static int selectedFooterBackgroundColor;
    private static int defaultFooterTextColor;
    private static int selectedFooterTextColor;

    private View warningView;
    private View bodyView;

    private TextView warningCityView;
    private ImageView warningIconView;
    private TextView warningDescriptionView;
    private TextView warningTitleView;
    private TextView warningSubtitleView;
    private View footerView;

    public WarningsCardView(Context context) {
        super(context);
        defaultFooterBackgroundColor = context.getResources().getColor(R.color.settings_card_footer_bg);
        selectedFooterBackgroundColor = context.getResources().getColor(R.color.settings_card_footer_bg);
        defaultFooterTextColor = context.getResources().getColor(R.color.settings_card_footer_text_unfocused);
        selectedFooterTextColor = context.getResources().getColor(R.color.settings_card_footer_text_focused);
        warningView = LayoutInflater.from(context).inflate(R.layout.warning_card, this);

        bodyView = warningView.findViewById(R.id.warning_body);
        warningCityView = (TextView)warningView.findViewById(R.id.warning_city);
        warningIconView = (ImageView)warningView.findViewById(R.id.warning_icon);
        warningDescriptionView = (TextView)warningView.findViewById(R.id.warning_description);
        warningTitleView = (TextView)warningView.findViewById(R.id.warning_title);
        warningSubtitleView = (TextView)warningView.findViewById(R.id.warning_subtitle);
        footerView = warningView.findViewById(R.id.warning_footer);
        // The unselected colors are applied up front, so a card has its default look before
        // setSelected is ever called.
        footerView.setBackgroundColor(defaultFooterBackgroundColor);
        // Only the title is recolored here and in setSelected, so the city, subtitle and
        // description keep their layout colors in both states.
        warningTitleView.setTextColor(defaultFooterTextColor);
    }


    protected void onSetViewModel(Object viewModel) {
        // The cast throws ClassCastException for any other model type. Each getter's result goes
        // to its view unchanged.
        WarningsViewModel warningModel = (WarningsViewModel) viewModel;
        setCityTitle(warningModel.getCityTitle());
        setAlertTitle(warningModel.getWarningTitle());
        setAlertSubtitle(warningModel.getWarningSubtitle());
        setAlertDescription(warningModel.getWarningDescription());
        setAlertIcon(warningModel.getIcon());
    }

    /**
     * Each setter skips its view when the lookup found nothing, so a layout that lacks one of
     * these ids is tolerated.
     */
    protected void setCityTitle(CharSequence title) {
        if (warningCityView != null) {
            warningCityView.setText(title);
        }
    }

    protected void setAlertTitle(CharSequence title) {
        if (warningTitleView != null) {
            warningTitleView.setText(title);
        }
    }

    protected void setAlertSubtitle(CharSequence subtitle) {
        if (warningSubtitleView != null) {
            warningSubtitleView.setText(subtitle);
        }
    }

    protected void setAlertDescription(CharSequence description) {
        if (warningDescriptionView != null) {
            warningDescriptionView.setText(description);
        }
    }

    /**
     * Takes a Drawable instead of a resource id, and a null icon clears the image.
     */
    protected void setAlertIcon(Drawable icon) {
        if (warningIconView != null) {
            warningIconView.setImageDrawable(icon);
        }
    }

    @Override
    public void setSelected(boolean selected) {
        // The deselected branch repeats the constructor's defaults, so turning selection off
        // restores the initial look.
        if (selected) {
            footerView.setBackgroundColor(selectedFooterBackgroundColor);
            warningTitleView.setTextColor(selectedFooterTextColor);
        } else {
            footerView.setBackgroundColor(defaultFooterBackgroundColor);
            warningTitleView.setTextColor(defaultFooterTextColor);
        }
        super.setSelected(selected);
    }
}
