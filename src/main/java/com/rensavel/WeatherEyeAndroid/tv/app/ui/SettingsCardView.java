/*
 * A selectable card that shows one settings entry's icon, title and brief text, inflated from its
 * own layout into the base card. onSetViewModel copies those three values from a
 * SettingsMenuViewModel. setSelected routes selection through setFocused, which switches the title
 * and brief text between two colors read at construction.
 */
package com.rensavel.WeatherEyeAndroid.tv.app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensavel.WeatherEyeAndroid.tv.R;
import com.rensavel.WeatherEyeAndroid.tv.app.model.SettingsMenuViewModel;

public class SettingsCardView extends BaseCardView {

    /**
     * Static, so every instance shares these two colors, and each constructor call reassigns them
     * from its own context's resources.
     */
    private static int COLOR_FOOTER_TEXT_UNFOCUSED ;
    private static int COLOR_FOOTER_TEXT_FOCUSED;

    private View settingsView;
    private ImageView settingsIconView;
    private TextView settingsTitleView;
    private TextView settingsBriefView;

    public SettingsCardView(Context context) {
        super(context);
        COLOR_FOOTER_TEXT_UNFOCUSED = context.getResources().getColor(R.color.settings_card_footer_text_unfocused);
        COLOR_FOOTER_TEXT_FOCUSED = context.getResources().getColor(R.color.settings_card_footer_text_focused);

        // Inflating with this as the root attaches the layout's views to the card, so the lookups
        // below search the card's new children.
        settingsView = LayoutInflater.from(context).inflate(R.layout.settings_card, this);

        settingsIconView = (ImageView) settingsView.findViewById(R.id.settings_card_icon);
        settingsTitleView = (TextView) settingsView.findViewById(R.id.settings_card_title);
        settingsBriefView = (TextView) settingsView.findViewById(R.id.settings_card_brief);
        // Must come after the lookups, because setFocused uses the title and brief views without a
        // null check.
        setFocused(false);
    }

    @Override
    public void setSelected(boolean selected) {
        // The text colors change before the base class records the selection state.
        setFocused(selected);
        super.setSelected(selected);
    }

    @Override
    protected void onSetViewModel(Object viewModel) {
        // A model of any other type makes this cast throw ClassCastException.
        SettingsMenuViewModel settingsModel = (SettingsMenuViewModel) viewModel;
        setTitle(settingsModel.getMenuTitle());
        setBrief(settingsModel.getMenuBrief());
        setIcon(settingsModel.getMenuImageID());
    }

    protected void setTitle(CharSequence title) {
        if (settingsTitleView != null) {
            settingsTitleView.setText(title);
        }
    }

    protected void setBrief(CharSequence brief) {
        if (settingsBriefView != null) {
            settingsBriefView.setText(brief);
        }
    }

    protected void setIcon(int resourceId) {
        if (settingsIconView != null) {
            settingsIconView.setImageResource(resourceId);
        }
    }

    public final void setFocused(boolean isFocused) {
        if (isFocused) {
            settingsTitleView.setTextColor(COLOR_FOOTER_TEXT_FOCUSED);
            settingsBriefView.setTextColor(COLOR_FOOTER_TEXT_FOCUSED);
        } else {
            settingsTitleView.setTextColor(COLOR_FOOTER_TEXT_UNFOCUSED);
            settingsBriefView.setTextColor(COLOR_FOOTER_TEXT_UNFOCUSED);
        }
    }
}
