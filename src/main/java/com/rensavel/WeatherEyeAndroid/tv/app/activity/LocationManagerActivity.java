/*
 * Shows the location-editing screen and, once the user stays on a location card for half a second,
 * loads a blurred background photo for that location. onCreate records a page view and creates the
 * Handler. Each card selection cancels any pending background request and posts a new one, and
 * onPause cancels it as well, so only a card held for the full delay starts a photo lookup. A
 * missing, empty or failed photo response clears the background by passing null.
 */
package com.rensavel.WeatherEyeAndroid.tv.app.activity;

import android.os.Bundle;
import android.os.Handler;

import com.rensavel.WeatherEyeAndroid.core.model.LocationModel;
import com.rensavel.WeatherEyeAndroid.core.service.ServiceCallback;
import com.rensavel.WeatherEyeAndroid.core.service.ServiceError;
import com.rensavel.WeatherEyeAndroid.core.tracking.TrackingData;
import com.rensavel.WeatherEyeAndroid.core.tracking.TrackingManager;
import com.rensavel.WeatherEyeAndroid.tv.R;
import com.rensavel.WeatherEyeAndroid.tv.app.fragment.LocationManagerFragment;
import com.rensavel.WeatherEyeAndroid.tv.core.activity.LocationBasedActivity;
import com.rensavel.WeatherEyeAndroid.tv.core.model.PhotoByLocationModel;
import com.rensavel.WeatherEyeAndroid.tv.core.model.PhotosByLocationModel;
import com.rensavel.WeatherEyeAndroid.tv.core.ui.BackgroundImageView;
import com.rensavel.WeatherEyeAndroid.tv.core.util.AnimationUtil;

/**
 * Activity displaying available locations for editing.
 */
public class LocationManagerActivity extends LocationBasedActivity implements LocationManagerFragment.OnLocationCardSelectedCallback {
  /**
   * Delay in milliseconds before a selected card's photo is requested; selecting another card
   * sooner cancels the request.
   */
  private static final int BACKGROUND_DRAW_DELAY = 500;

  private BackgroundImageView backgroundImageView;
  private Handler handler;
  /**
   * The one pending background request, replaced on every card selection so that stopHandler can
   * remove it.
   */
  private Runnable runnable;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_location_manager);
    track();
    backgroundImageView = (BackgroundImageView)findViewById(R.id.location_manager_background_image);
    handler = new Handler();
  }

  @Override
  protected void onPause() {
    super.onPause();
    stopHandler();
  }

  @Override
  public void onResume() {
    super.onResume();
    showInstructionBar();
  }

  @Override
  public void onLocationCardSelected(final LocationModel location) {
    // Removing the earlier Runnable first keeps cards passed over within the delay from starting
    // lookups of their own.
    stopHandler();
    runnable = new Runnable() {
      @Override
      public void run() {
        getTvApplication().getPhotoByLocationService().getPhotoByLocation(location, new ServiceCallback<PhotosByLocationModel>() {
          @Override
          public void onResponse(PhotosByLocationModel photosByLocationModel) {
            if (photosByLocationModel == null || photosByLocationModel.getPhotos() == null || photosByLocationModel.getPhotos().isEmpty()) {
              backgroundImageView.setImageWithBlurEffect(null);
            } else {
              // Only the first photo in the list is used.
              PhotoByLocationModel photoByLocationModel = photosByLocationModel.getPhotos().get(0);
              backgroundImageView.setImageWithBlurEffect(photoByLocationModel.getUrl());
            }
          }

          @Override
          public void onError(ServiceError error) {
            backgroundImageView.setImageWithBlurEffect(null);
          }
        });
      }
    };
    handler.postDelayed(runnable, BACKGROUND_DRAW_DELAY);
  }

  private void showInstructionBar() {
    AnimationUtil.showBottomOverlay(findViewById(R.id.edit_locations_help_overlay), 4000);
  }

  private void stopHandler() {
    // The runnable stays null until the first card is selected, so this guard also covers a pause
    // before any selection.
    if (handler != null && runnable != null) {
      handler.removeCallbacks(runnable);
    }
  }

  private void track() {
    TrackingManager.trackData(new TrackingData()
        .put("Location", getLocation())
        .put("Channel", "settings")
        .put("Product", "settings")
        .put("SubProduct", "edit locations")
        .put("PageName", "settings: edit locations"));
  }
}
