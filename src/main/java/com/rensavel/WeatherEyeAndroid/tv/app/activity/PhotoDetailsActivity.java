/*
 * Hosts the full-screen photo details fragment over a background image that follows the photo
 * being shown. onCreate records a page view for the stored location, and each photo change from
 * the fragment loads that photo's large image, ignoring null. Key events go to the fragment first.
 * The gamepad B button is turned into a back event, and media transport keys are consumed even
 * when the fragment does not handle them, so they never reach the activity's default handling.
 */
package com.rensavel.WeatherEyeAndroid.tv.app.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

import com.rensavel.WeatherEyeAndroid.core.model.LocationModel;
import com.rensavel.WeatherEyeAndroid.core.tracking.TrackingData;
import com.rensavel.WeatherEyeAndroid.core.tracking.TrackingManager;
import com.rensavel.WeatherEyeAndroid.tv.R;
import com.rensavel.WeatherEyeAndroid.tv.app.fragment.PhotoDetailsFragment;
import com.rensavel.WeatherEyeAndroid.tv.core.model.PhotoModel;
import com.rensavel.WeatherEyeAndroid.tv.core.repository.LocationRepository;
import com.rensavel.WeatherEyeAndroid.tv.core.ui.BackgroundImageView;
import com.rensavel.WeatherEyeAndroid.tv.core.util.KeyEventUtil;

/**
 * Activity used to display photo details.
 */
public class PhotoDetailsActivity extends Activity implements PhotoDetailsFragment.OnPhotoChangeCallback {

  private BackgroundImageView backgroundImageView;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_photo_details);
    track();
    backgroundImageView = (BackgroundImageView)findViewById(R.id.background_photo);
  }

  @Override
  public void onPhotoChange(PhotoModel photo) {
    if (photo != null) {
      backgroundImageView.setImage(photo.getLargeImageUrl());
    }
  }

  @Override
  public boolean dispatchKeyEvent(KeyEvent event) {
    PhotoDetailsFragment fragment = (PhotoDetailsFragment)getFragmentManager()
        .findFragmentById(R.id.photo_details_fragment);
    // With no fragment found, every key gets default handling.
    if (fragment == null) {
      return super.dispatchKeyEvent(event);
    }
    boolean eventHandled = false;
    if (event.getKeyCode() == KeyEvent.KEYCODE_BUTTON_B) {
      // B acts as back by dispatching a synthesized back key event instead of the original event.
      eventHandled = super.dispatchKeyEvent(KeyEventUtil.getKeyEventBack());
    } else {
      // Media keys count as handled even if the fragment ignores them, which keeps them out of the
      // default dispatch below; any other key the fragment does not handle falls through to it.
      eventHandled = fragment.onKeyEvent(event) ||
          event.getKeyCode() == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE ||
          event.getKeyCode() == KeyEvent.KEYCODE_MEDIA_PLAY ||
          event.getKeyCode() == KeyEvent.KEYCODE_MEDIA_PAUSE ||
          event.getKeyCode() == KeyEvent.KEYCODE_MEDIA_STOP ||
          event.getKeyCode() == KeyEvent.KEYCODE_MEDIA_NEXT ||
          event.getKeyCode() == KeyEvent.KEYCODE_MEDIA_PREVIOUS ||
          event.getKeyCode() == KeyEvent.KEYCODE_MEDIA_REWIND ||
          event.getKeyCode() == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD;
      if (!eventHandled) {
        eventHandled = super.dispatchKeyEvent(event);
      }
    }
    return eventHandled;
  }

  private void track() {
    TrackingManager.trackData(new TrackingData()
        .put("Location", getLocation())
        .put("Channel", "ugc")
        .put("Product", "photos")
        .put("PageName", "photos: full screen"));
  }

  /**
   * Reads the location from LocationRepository, because this activity extends plain Activity
   * rather than LocationBasedActivity.
   */
  private LocationModel getLocation() {
    return LocationRepository.getLocation();
  }

}
