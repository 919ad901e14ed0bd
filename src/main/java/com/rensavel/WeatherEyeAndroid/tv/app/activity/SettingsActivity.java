/*
 * Builds a settings screen from a SettingsMenuModel carried in the launching intent's extras.
 * onCreate reads the model, or builds a default one if the extra is absent, and records a tracking
 * event. It then copies the title, brief, drawer width and image IDs into a SettingsMenuViewModel
 * and passes that to applyMenuViewModel, which sizes the menu drawer and fills in the title and
 * images. If the intent has no extras, the layout is shown but no model is read and nothing is
 * tracked.
 */
package com.rensavel.WeatherEyeAndroid.tv.app.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensavel.WeatherEyeAndroid.core.model.LocationModel;
import com.rensavel.WeatherEyeAndroid.core.tracking.TrackingData;
import com.rensavel.WeatherEyeAndroid.core.tracking.TrackingManager;
import com.rensavel.WeatherEyeAndroid.tv.R;
import com.rensavel.WeatherEyeAndroid.tv.app.model.SettingsMenuModel;
import com.rensavel.WeatherEyeAndroid.tv.app.model.SettingsMenuViewModel;
import com.rensavel.WeatherEyeAndroid.tv.core.repository.LocationRepository;

public class SettingsActivity extends Activity {

    @SuppressWarnings("unused")
    private static final String TAG = SettingsActivity.class.getSimpleName();
    /**
     * Stays null when the intent carries no extras; otherwise it is set during onCreate.
     */
    private SettingsMenuModel settingsMenuModel = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // The extra's key is a string resource, so the sender must put the model under that
            // same resource value.
            settingsMenuModel = (SettingsMenuModel) extras.get(getResources().getString(R.string.intent_extra_settings_menu_model));
            if (settingsMenuModel == null) {
                // A missing extra still gives a tracked, rendered screen, built from a default
                // model.
                settingsMenuModel = new SettingsMenuModel();
            }

            track(settingsMenuModel);

            SettingsMenuViewModel settingsMenuViewModel = new SettingsMenuViewModel();
            settingsMenuViewModel.setMenuTitle(settingsMenuModel.getMenuTitle());
            settingsMenuViewModel.setMenuBrief(settingsMenuModel.getMenuBrief());
            settingsMenuViewModel.setMenuDrawerWidth(settingsMenuModel.getDrawerWidth());
            settingsMenuViewModel.setMenuImageID(settingsMenuModel.getMenuIconID());
            settingsMenuViewModel.setMenuBannerImageID(settingsMenuModel.getMenuBannerImageID());

            applyMenuViewModel(settingsMenuViewModel);
        }
    }

    /**
     * Returns null if the activity was started without extras.
     */
    public SettingsMenuModel getSettingsMenuModel() {
        return settingsMenuModel;
    }

    public void applyMenuViewModel(SettingsMenuViewModel model) {

        if (model != null) {

            // The drawer width is clamped to the range set by the two dimension resources.
            // Example: with a minimum of 300px and a maximum of 600px, a width of 800 becomes 600,
            // 100 becomes 300, and 450 stays 450.
            Integer width = model.getMenuDrawerWidth();

            int minWidth = getResources().getDimensionPixelSize(R.dimen.settings_menu_drawer_min_width);
            int maxWidth = getResources().getDimensionPixelSize(R.dimen.settings_menu_drawer_max_width);

            if (width > maxWidth) {
                findViewById(R.id.settings_menu_fragment).getLayoutParams().width = maxWidth;
            } else if(width < minWidth ){
                findViewById(R.id.settings_menu_fragment).getLayoutParams().width = minWidth;
            }
            else {
                findViewById(R.id.settings_menu_fragment).getLayoutParams().width = width;
            }

            TextView generalTitle = (TextView) findViewById(R.id.settings_general_title);
            // The general title always shows the fixed "settings" string, whatever the model's
            // title is.
            generalTitle.setText(getResources().getString(R.string.settings));

            TextView title = (TextView) findViewById(R.id.settings_menu_title);
            title.setText(model.getMenuTitle());

            ImageView image = (ImageView) findViewById(R.id.settings_menu_image);
            Integer resourceID = model.getMenuImageID();
            // With no menu image ID, the view gets a transparent colour, so no earlier image stays
            // visible.
            int imageResourceID = resourceID != null ? resourceID : android.R.color.transparent;
            image.setImageResource(imageResourceID);

            Integer bannerResourceID = model.getMenuBannerImageID();
            ImageView bannerImageView = null;

            // Without a banner ID, the banner view keeps whatever visibility the layout gives it.
            if(bannerResourceID != null)
            {
                bannerImageView = (ImageView) findViewById(R.id.settings_banner_image);

                bannerImageView.setImageResource(bannerResourceID);
                bannerImageView.setVisibility(View.VISIBLE);
            }



        }
    }

    /**
     * The model's tracking sub-product is used both as the SubProduct value and inside the page
     * name.
     */
    private void track(SettingsMenuModel menuModel) {
        TrackingManager.trackData(new TrackingData()
                .put("Location", getLocation())
                .put("Channel", "settings")
                .put("Product", "settings")
                .put("SubProduct", menuModel.getTrackingSubProduct())
                .put("PageName", "settings: " + menuModel.getTrackingSubProduct()));
    }

    private LocationModel getLocation() {
        return LocationRepository.getLocation();
    }
}
