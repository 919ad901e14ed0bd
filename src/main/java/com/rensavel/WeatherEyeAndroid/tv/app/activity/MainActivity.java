/*
 * Runs the main TV screen: a headers list that acts as a drawer on the left, a rows area chosen by
 * the selected header, a weather panel with an optional warning view, a search orb and an
 * add-location button. MainFrameLayout hands focus searches and child-focus changes to the two
 * listeners, which route D-pad movement among these controls and open or close the drawer when
 * focus enters the header or rows container. toggleDrawer slides both containers by animating
 * their left margins and sets the drawer flag when the slide starts. A location change refreshes
 * the rows and loads a blurred background photo, and a time-tick receiver registered in onCreate
 * and removed in onDestroy keeps the clock current.
 */
package com.rensavel.WeatherEyeAndroid.tv.app.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.os.Bundle;
import androidx.leanback.widget.HorizontalGridView;
import androidx.leanback.widget.SearchOrbView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensavel.WeatherEyeAndroid.core.model.LocationModel;
import com.rensavel.WeatherEyeAndroid.core.service.ServiceCallback;
import com.rensavel.WeatherEyeAndroid.core.service.ServiceError;
import com.rensavel.WeatherEyeAndroid.tv.R;
import com.rensavel.WeatherEyeAndroid.tv.app.fragment.FragmentFactory;
import com.rensavel.WeatherEyeAndroid.tv.app.fragment.MainHeadersFragment;
import com.rensavel.WeatherEyeAndroid.tv.app.fragment.MainRowsFragment;
import com.rensavel.WeatherEyeAndroid.tv.app.fragment.MainWeatherFragment;
import com.rensavel.WeatherEyeAndroid.tv.app.fragment.WeatherFragment;
import com.rensavel.WeatherEyeAndroid.tv.app.model.WeatherViewModel;
import com.rensavel.WeatherEyeAndroid.tv.app.ui.MainFrameLayout;
import com.rensavel.WeatherEyeAndroid.tv.core.activity.LocationBasedActivity;
import com.rensavel.WeatherEyeAndroid.tv.core.model.PhotoByLocationModel;
import com.rensavel.WeatherEyeAndroid.tv.core.model.PhotoSize;
import com.rensavel.WeatherEyeAndroid.tv.core.model.PhotosByLocationModel;
import com.rensavel.WeatherEyeAndroid.tv.core.ui.BackgroundImageView;
import com.rensavel.WeatherEyeAndroid.tv.core.util.DateTimeUtil;
import com.rensavel.WeatherEyeAndroid.tv.core.util.DisplayUtil;

/**
 * Main Activity of the application.
 */
public class MainActivity extends LocationBasedActivity implements MainRowsFragment.OnRowItemSelectedCallback, MainHeadersFragment.OnHeaderItemSelectedCallback {
  /**
   * Fraction of the headers container's width that the drawer slides by; a 300 px wide container
   * moves 270 px, leaving 30 px showing when closed.
   */
  private static final float NAVIGATION_DRAWER_SCALE_FACTOR = 0.9f;

  private BackgroundImageView backgroundImageView;
  /**
   * True while the drawer is open or opening; it is set in onAnimationStart, so it changes when
   * the slide begins, not when it ends.
   */
  private boolean navigationDrawerOpen;
  private MainHeadersFragment mainHeadersFragment;
  private MainRowsFragment mainRowsFragment;
  private MainWeatherFragment mainWeatherFragment;
  private MainFrameLayout mainFrameLayout;
  private View addLocationView;
  private SearchOrbView orbView;

  /**
   * Sends focus into the headers first and falls back to the rows; when focus enters either
   * container, the drawer opens or closes to match.
   */
  private final MainFrameLayout.OnChildFocusListener onChildFocusListener = new MainFrameLayout.OnChildFocusListener() {
    @Override
    public boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
      // && binds tighter than ||, so the rows view is tried only when the headers view is missing
      // or refuses focus.
      return mainHeadersFragment != null && mainHeadersFragment.getView() != null &&
          mainHeadersFragment.getView().requestFocus(direction, previouslyFocusedRect) ||
          (mainRowsFragment != null && mainRowsFragment.getView() != null &&
              mainRowsFragment.getView().requestFocus(direction, previouslyFocusedRect));
    }

    @Override
    public void onRequestChildFocus(View child, View focused) {
      int id = child.getId();
      if (id == R.id.rows_container) {
        toggleDrawer(false);
      } else if (id == R.id.header_container) {
        toggleDrawer(true);
      }
    }
  };

  /**
   * Picks the next focus target for a D-pad move. Returning focused keeps focus in place, the
   * early returns jump straight into a grid, and the final branch returns null.
   */
  private final MainFrameLayout.OnFocusSearchListener onFocusSearchListener = new MainFrameLayout.OnFocusSearchListener() {
    @Override
    public View onFocusSearch(View focused, int direction) {
      View result = focused;
      // Left from add-location goes to the warning when it is shown, otherwise to the orb; left
      // from the warning goes to the orb; from anywhere else it enters the headers only when the
      // drawer is closed and neither grid is scrolling.
      if (direction == View.FOCUS_LEFT) {
        if (focused == addLocationView) {
          if (mainWeatherFragment.isWarningDisplayed()) {
            result = mainWeatherFragment.getWarningView();
          } else {
            result = orbView;
          }
        } else if (focused == mainWeatherFragment.getWarningView()) {
          result = orbView;
        } else if (!isVerticalScrolling() && !navigationDrawerOpen) {
          return mainHeadersFragment.getVerticalGridView();
        }
      } else if (direction == View.FOCUS_RIGHT) {
        if (focused == mainWeatherFragment.getWarningView()) {
            result = addLocationView;
        } else if (focused == addLocationView) {
          // keep current focus
        } else if (focused == orbView) {
          toggleDrawer(false);
          if (mainWeatherFragment.isWarningDisplayed()) {
            result = mainWeatherFragment.getWarningView();
          } else {
            result = addLocationView;
          }
        } else if (!isVerticalScrolling() && navigationDrawerOpen) {
          return mainRowsFragment.getVerticalGridView();
        }
      } else if ((focused == orbView) && (direction == View.FOCUS_DOWN)) {
          if (navigationDrawerOpen) {
            result = mainHeadersFragment.getVerticalGridView();
          } else {
            result = mainRowsFragment.getVerticalGridView();
          }
      } else if ((focused == orbView) && (direction == View.FOCUS_UP)) {
        // Up from the orb reaches the top controls only while the drawer is closed; with it open,
        // focus stays on the orb.
        if (!isNavigationDrawerOpen()) {
          if (mainWeatherFragment.isWarningDisplayed()) {
            result = mainWeatherFragment.getWarningView();
          } else {
            result = addLocationView;
          }
        }
      } else if ((focused == addLocationView || focused == mainWeatherFragment.getWarningView()) && (direction == View.FOCUS_UP)) {
        // keep current focus
      } else if ((focused == addLocationView || focused == mainWeatherFragment.getWarningView()) && (direction == View.FOCUS_DOWN)) {
        result = orbView;
      } else if ((focused != orbView) && (direction == View.FOCUS_UP)) {
        result = orbView;
      } else {
        // All other moves, such as down from a grid item, return null.
        result = null;
      }
      return result;
    }
  };

  private final BroadcastReceiver timeChangedReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      // Only ACTION_TIME_TICK is registered, and the system sends it once a minute, so the clock
      // refreshes every minute.
      if (intent.getAction().equals(Intent.ACTION_TIME_TICK)) {
        updateDateTimeView();
      }
    }
  };

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main);
    // Sets the clock at once, because the first tick can be up to a minute away.
    updateDateTimeView();
    registerTimeChangedReceiver();
    backgroundImageView = (BackgroundImageView)findViewById(R.id.main_background_image);
    orbView = (SearchOrbView)findViewById(R.id.my_search_orb);
    orbView.setOrbColor(getResources().getColor(R.color.search_opaque));
    // Draws the orb above its siblings in the same parent.
    orbView.bringToFront();
    orbView.setOnOrbClickedListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        startActivity(new Intent(MainActivity.this, SearchActivity.class));
      }
    });

    addLocationView = findViewById(R.id.add_location);
    addLocationView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        startActivity(new Intent(MainActivity.this, LocationManagerActivity.class));
      }
    });
    // On focus the button gets a white background, the blue icon and the larger focused height;
    // losing focus restores the default colour, icon and size.
    addLocationView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View view, boolean hasFocus) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (hasFocus) {
          // The add-location view must be an ImageView in the layout, or the casts below fail.
          view.getBackground().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC);
          ((ImageView)view).setImageResource(R.drawable.add_location_icon_blue);
          params.height = getResources().getDimensionPixelSize(R.dimen.add_location_icon_focused_size);
        } else {
          view.getBackground().setColorFilter(getResources().getColor(R.color.search_orb_bg), PorterDuff.Mode.SRC);
          ((ImageView)view).setImageResource(R.drawable.add_location_icon);
          params.height = getResources().getDimensionPixelSize(R.dimen.add_location_icon_size);
        }
        // Setting the params again is what requests a new layout with the changed height.
        view.setLayoutParams(params);
      }
    });

    // The rows start on the videos content and are replaced each time a header is selected.
    mainRowsFragment = FragmentFactory.getRowsFragment(FragmentFactory.VIDEOS_FRAGMENT);
    mainHeadersFragment = FragmentFactory.getHeadersFragment(this);
    // The weather fragment is declared in the layout, so it is found by id instead of being added
    // in the transaction below.
    mainWeatherFragment = (MainWeatherFragment)getFragmentManager().findFragmentById(R.id.main_weather_fragment);

    mainFrameLayout = (MainFrameLayout)findViewById(R.id.main_frame);
    mainFrameLayout.setOnFocusSearchListener(onFocusSearchListener);
    mainFrameLayout.setOnChildFocusListener(onChildFocusListener);

    getFragmentManager().beginTransaction()
        .replace(R.id.header_container, mainHeadersFragment, "main_headers_fragment")
        .replace(R.id.rows_container, mainRowsFragment, "main_rows_fragment")
        .commit();
  }

  @Override
  protected void onResume() {
    super.onResume();
  }

  @Override
  protected void onLocationChange(LocationModel location) {
    // Only the current rows fragment receives the change; fragments replaced earlier are not told.
    mainRowsFragment.onLocationChange();
    updateLocationBackground(location);
    if (orbView.hasFocus()) {
      // A city chosen in search comes back to the orb; focus goes to the headers, as at the start.
      mainHeadersFragment.getVerticalGridView().requestFocus();
    }
  }

  @Override
  protected void onDestroy() {
    // Releases the receiver registered in onCreate before the activity is torn down.
    unregisterTimeChangedReceiver();
    super.onDestroy();
  }

  @Override
  public void onBackPressed() {
    // The first back press opens the drawer; back leaves the activity only while the drawer is
    // already open.
    if (!isNavigationDrawerOpen()) {
      toggleDrawer(true);
    } else {
      super.onBackPressed();
    }
  }

  @Override
  public boolean onSearchRequested() {
    startActivity(new Intent(this, SearchActivity.class));
    return true;
  }

  private void updateLocationBackground(LocationModel location) {
    // Asks for medium-size photos. Only the first photo is used, and no photos or an error clears
    // the background.
    getTvApplication().getPhotoByLocationService().getPhotoByLocation(location, PhotoSize.MEDIUM, new ServiceCallback<PhotosByLocationModel>() {
      @Override
      public void onResponse(PhotosByLocationModel photosByLocationModel) {
        if (photosByLocationModel == null || photosByLocationModel.getPhotos() == null || photosByLocationModel.getPhotos().isEmpty()) {
          backgroundImageView.setImageWithBlurEffect(null);
        } else {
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

  /**
   * Acts only when the requested state differs from the flag and both fragments' views are
   * attached to containers; otherwise the call does nothing. Both containers slide together over
   * 200 ms.
   */
  public synchronized void toggleDrawer(final boolean doOpen) {
    boolean doToggle = false;
    if (doOpen) {
      if (!isNavigationDrawerOpen()) {
        doToggle = true;
      }
    } else {
      if (isNavigationDrawerOpen()) {
        doToggle = true;
      }
    }
    if (doToggle) {
      if (mainHeadersFragment.getView() != null && mainHeadersFragment.getView().getParent() != null
          && mainRowsFragment.getView() != null && mainRowsFragment.getView().getParent() != null) {
        final View headersContainer = ((View)mainHeadersFragment.getView().getParent());
        final View rowsContainer = (View)mainRowsFragment.getView().getParent();
        final float delta = headersContainer.getWidth() * NAVIGATION_DRAWER_SCALE_FACTOR;
        final int currentHeadersMargin = ((ViewGroup.MarginLayoutParams)headersContainer.getLayoutParams()).leftMargin;
        final int currentRowsMargin = ((ViewGroup.MarginLayoutParams)rowsContainer.getLayoutParams()).leftMargin;
        int headersDestination = 0;
        int rowDestination;
        if (!doOpen) {
          // Closing moves the headers left by delta; a 300 px wide container ends at margin -270.
          headersDestination = (int)(0 - delta);
        }
        // The rows sit 300 dp in when open and move left by the same delta when closed. If 300 dp
        // is 600 px and delta is 270, the margin is 600 when open and 330 when closed.
        rowDestination = doOpen ? DisplayUtil.dpToPx(this, 300) : (int)(DisplayUtil.dpToPx(this, 300) - delta);
        // Deltas are measured from the current margins, so a toggle started mid-slide continues
        // from where the containers are.
        final int headersDelta = headersDestination - currentHeadersMargin;
        final int rowsDelta = rowDestination - currentRowsMargin;
        Animation animation = new Animation() {
          @Override
          protected void applyTransformation(float interpolatedTime, Transformation t) {
            ViewGroup.MarginLayoutParams newLayoutParams = ((ViewGroup.MarginLayoutParams)headersContainer.getLayoutParams());
            // Each frame places a margin between its start and destination. Closing from 0 with
            // headersDelta -270 puts the headers at -135 when interpolatedTime is 0.5.
            newLayoutParams.leftMargin = (int)(currentHeadersMargin + (headersDelta) * interpolatedTime);
            headersContainer.setLayoutParams(newLayoutParams);
            newLayoutParams = ((ViewGroup.MarginLayoutParams)rowsContainer.getLayoutParams());
            newLayoutParams.leftMargin = (int)(currentRowsMargin + (rowsDelta) * interpolatedTime);
            rowsContainer.setLayoutParams(newLayoutParams);
          }
        };
        animation.setAnimationListener(new Animation.AnimationListener() {
          @Override
          public void onAnimationStart(Animation animation) {
            // The flag changes at the start so that focus search and back handling see the new
            // state during the slide.
            MainActivity.this.navigationDrawerOpen = doOpen;
            if (doOpen) {
              mainHeadersFragment.getVerticalGridView().requestFocus();
            } else {
              // When closing, focus moves to the rows unless it is already on the warning or
              // add-location, so the target picked by a right press from the orb is not
              // overridden.
              if (!mainWeatherFragment.getWarningView().hasFocus() && !addLocationView.hasFocus()) {
                mainRowsFragment.getVerticalGridView().requestFocus();
              }
            }
          }

          @Override
          public void onAnimationEnd(Animation animation) {
            if (!doOpen) {
              // The rows refresh only after a close has finished; opening does not refresh them.
              mainRowsFragment.refresh();
            }
          }

          @Override
          public void onAnimationRepeat(Animation animation) {

          }
        });
        animation.setDuration(200);
        ((View)rowsContainer.getParent()).startAnimation(animation);
      }
    }
  }

  /**
   * True when both grids exist and either one is not idle; if any grid is missing it returns
   * false, so focus moves are not held back.
   */
  private boolean isVerticalScrolling() {
    return mainHeadersFragment != null &&
        mainHeadersFragment.getVerticalGridView() != null &&
        mainRowsFragment != null &&
        mainRowsFragment.getVerticalGridView() != null &&
        ((mainHeadersFragment.getVerticalGridView().getScrollState() != HorizontalGridView.SCROLL_STATE_IDLE) ||
        (mainRowsFragment.getVerticalGridView().getScrollState() != HorizontalGridView.SCROLL_STATE_IDLE));
  }
  /**
   * Reads the flag set at the start of each drawer animation.
   */
  public synchronized boolean isNavigationDrawerOpen() {
    return navigationDrawerOpen;
  }

  @Override
  public void onRowItemSelected(Object viewModel) {
    // Only weather items update the weather panel; other row items are ignored.
    if (viewModel instanceof WeatherViewModel) {
      WeatherViewModel weatherDetail = (WeatherViewModel)viewModel;
      MainWeatherFragment mainWeatherFragment = (MainWeatherFragment)getFragmentManager().findFragmentById(R.id.main_weather_fragment);
      mainWeatherFragment.updateMainWeather(weatherDetail);
    }
  }

  @Override
  public void onHeaderItemSelected(int position) {
    // Each header selection builds a new rows fragment for that position and swaps it in. The
    // field is updated so focus routing and toggleDrawer use the new one, and toggleDrawer does
    // nothing until its view is attached.
    mainRowsFragment = FragmentFactory.getRowsFragment(position);
    getFragmentManager().beginTransaction()
        .replace(R.id.rows_container, mainRowsFragment)
        .commit();
    // showWeatherDetails is called in both branches, but the weather_detail view is only ever made
    // visible here.
    if (mainRowsFragment instanceof WeatherFragment) {
      mainWeatherFragment.showWeatherDetails(true);
      findViewById(R.id.weather_detail).setVisibility(View.VISIBLE);
    } else {
      mainWeatherFragment.showWeatherDetails(false);
    }
  }

  @Override
  public void onHeaderItemClicked() {
    // Clicking a header closes the drawer, which moves focus to the rows.
    toggleDrawer(false);
  }

  private void updateDateTimeView() {
    ((TextView)findViewById(R.id.current_time)).setText(DateTimeUtil.getCurrentTime());
    ((TextView)findViewById(R.id.current_date)).setText(DateTimeUtil.getCurrentDate());
  }

  private void registerTimeChangedReceiver() {
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction(Intent.ACTION_TIME_TICK);
    // Time ticks reach only receivers registered in code, as this one is.
    registerReceiver(timeChangedReceiver, intentFilter);
  }

  private void unregisterTimeChangedReceiver() {
    unregisterReceiver(timeChangedReceiver);
  }
}
