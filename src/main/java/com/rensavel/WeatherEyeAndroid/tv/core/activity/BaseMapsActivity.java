/*
 * Hosts a Google Map driven by a TV remote. onCreate asks the map fragment for its map, and
 * onMapReady wraps the map in a TvMap and flies the camera to the stored location. When that
 * flight finishes, it installs a direction listener and calls the subclass hook onBaseMapReady.
 * The key handlers turn D-pad presses into listener calls: arrows pan, a single center press zooms
 * in and a quick double center press zooms out. A Handler delays the single press so that a second
 * press can cancel it, and until the listener exists the key handlers do nothing with presses.
 */
package com.rensavel.WeatherEyeAndroid.tv.core.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.KeyEvent;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.rensavel.WeatherEyeAndroid.core.model.LocationModel;
import com.rensavel.WeatherEyeAndroid.tv.R;
import com.rensavel.WeatherEyeAndroid.tv.core.map.TvMap;
import com.rensavel.WeatherEyeAndroid.tv.core.repository.LocationRepository;
import com.rensavel.WeatherEyeAndroid.tv.core.util.AnimationUtil;
import com.rensavel.WeatherEyeAndroid.tv.core.util.DisplayUtil;

public abstract class BaseMapsActivity extends LocationBasedActivity {

    /**
     * Used only for the pan animations; the zoom steps use the map's default animation duration.
     */
    private static final int CAMERA_ANIMATION_MS = 250;
    /**
     * Pan steps are given in dp and converted on each press by DisplayUtil.dpToPx, because
     * CameraUpdateFactory.scrollBy takes pixel offsets.
     */
    private static final int HORIZONTAL_SCROLL_BY = 100;
    private static final int VERTICAL_SCROLL_BY = 90;
    /**
     * Window in uptime milliseconds within which a second center release counts as a double press;
     * it is also the delay before a single press takes effect.
     */
    private static final int KEYCODE_DPAD_CENTER_UP_DELAY = 250;
    private static final int KEYCODE_DPAD_CENTER_UP_MSG = 0;

    /**
     * Uptime of the previous center-key release; it starts at 0, so the first release falls
     * outside the double-press window.
     */
    private long lastTimeDPadCenterUp = 0;
    /**
     * Stays null until onMapReady runs, so getMap returns null before then.
     */
    private TvMap map;
    /**
     * Stays null until the startup camera flight completes; every key path checks it for null, so
     * presses before then have no effect.
     */
    private OnMapsDirectionEventListener mapsDirectionEventListener;

    private OnMapReadyCallback onMapReadyCallback = new OnMapReadyCallback() {
        @Override
        public void onMapReady(final GoogleMap googleMap) {
            map = new TvMap(getTvApplication(), googleMap);
            // The start target is read from the shared LocationRepository and reached over a 2000
            // ms flight at the zoom level the subclass supplies.
            LocationModel location = LocationRepository.getLocation();
            map.getGoogleMap().animateCamera(
                    CameraUpdateFactory.newCameraPosition(
                            CameraPosition.builder()
                                    .target(new LatLng(location
                                            .getLatitude(), location
                                            .getLongitude())).zoom(getStartupZoomLevel()).build()), 2000,
                    new GoogleMap.CancelableCallback() {
                        // Only a completed flight creates the listener and calls onBaseMapReady;
                        // onCancel is empty, so a cancelled flight leaves both undone and the
                        // D-pad stays inert.
                        @Override
                        public void onFinish() {
                            mapsDirectionEventListener = new OnMapsDirectionEventListener() {
                                @Override
                                public void onNorthward() {
                                    // A negative y offset moves the camera up the screen, which is
                                    // north on an unrotated map; south uses the positive offset.
                                    map.getGoogleMap().animateCamera(CameraUpdateFactory.scrollBy(0, -DisplayUtil.dpToPx(BaseMapsActivity.this, VERTICAL_SCROLL_BY)), CAMERA_ANIMATION_MS, null);
                                }
                                @Override
                                public void onSouthward() {
                                    map.getGoogleMap().animateCamera(CameraUpdateFactory.scrollBy(0, DisplayUtil.dpToPx(BaseMapsActivity.this, VERTICAL_SCROLL_BY)), CAMERA_ANIMATION_MS, null);
                                }
                                @Override
                                public void onEastward() {
                                    // A positive x offset pans east and a negative one pans west.
                                    map.getGoogleMap().animateCamera(CameraUpdateFactory.scrollBy(DisplayUtil.dpToPx(BaseMapsActivity.this, HORIZONTAL_SCROLL_BY), 0), CAMERA_ANIMATION_MS, null);
                                }
                                @Override
                                public void onWestward() {
                                    map.getGoogleMap().animateCamera(CameraUpdateFactory.scrollBy(-DisplayUtil.dpToPx(BaseMapsActivity.this, HORIZONTAL_SCROLL_BY), 0), CAMERA_ANIMATION_MS, null);
                                }
                                @Override
                                public void onZoomIn() {
                                    // The bound is compared with the current zoom level before the
                                    // one-level step, and a press at or beyond the bound is
                                    // ignored; zoom out mirrors this with the minimum.
                                    if (map.getZoomLevel() >= getMaxZoomLevel()) {
                                        return;
                                    }
                                    map.getGoogleMap().animateCamera(CameraUpdateFactory.zoomIn());
                                }
                                @Override
                                public void onZoomOut() {
                                    if (map.getZoomLevel() <= getMinZoomLevel()) {
                                        return;
                                    }
                                    map.getGoogleMap().animateCamera(CameraUpdateFactory.zoomOut());
                                }
                            };
                            onBaseMapReady();
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
            // The navigation help overlay is shown at once, while the camera flight is still
            // running rather than after it.
            AnimationUtil.showBottomOverlay(findViewById(R.id.map_navigation_helper_overlay), 4000);
        }
    };

    /**
     * A Handler built without a Looper binds to the thread that creates the activity, so the
     * delayed zoom-in runs on the UI thread where map calls are allowed.
     */
    private Handler clicksHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == KEYCODE_DPAD_CENTER_UP_MSG) {
                if (mapsDirectionEventListener != null) {
                    mapsDirectionEventListener.onZoomIn();
                }
            }

            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);

        // The layout must hold a MapFragment with the id map; getMapAsync calls onMapReadyCallback
        // on the main thread once the map can be used.
        MapFragment mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(onMapReadyCallback);
    }

    /**
     * The subclass supplies the zoom bounds checked by the zoom handlers, the starting zoom, and
     * onBaseMapReady, which runs once after the startup flight completes.
     */
    protected abstract float getMaxZoomLevel();
    protected abstract float getMinZoomLevel();
    protected abstract void onBaseMapReady();
    protected abstract float getStartupZoomLevel();

    protected TvMap getMap() {
        return map;
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean handled = true;

        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_CENTER:
                long currentTimeDPadCenterUp = SystemClock.uptimeMillis();

                // Example: releases at 1000 ms and 1200 ms. The first schedules a zoom-in for 1250
                // ms; the second comes 200 ms later, so it cancels that zoom-in and zooms out. A
                // third release at 1400 ms is again within 250 ms of 1200 ms, so it zooms out
                // again.
                if (currentTimeDPadCenterUp - lastTimeDPadCenterUp <= KEYCODE_DPAD_CENTER_UP_DELAY) {
                    clicksHandler.removeMessages(KEYCODE_DPAD_CENTER_UP_MSG);

                    if (mapsDirectionEventListener != null) {
                        mapsDirectionEventListener.onZoomOut();
                    }
                } else {
                    // Removing any pending message first keeps at most one zoom-in queued.
                    clicksHandler.removeMessages(KEYCODE_DPAD_CENTER_UP_MSG);

                    clicksHandler.sendMessageDelayed(clicksHandler.obtainMessage(KEYCODE_DPAD_CENTER_UP_MSG),
                            KEYCODE_DPAD_CENTER_UP_DELAY);
                }

                // Both branches update the timestamp, so the window is always measured from the
                // most recent release.
                lastTimeDPadCenterUp = SystemClock.uptimeMillis();
                break;

            default:
                handled = super.onKeyUp(keyCode, event);
                break;
        }

        return handled;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;

        switch (keyCode) {
            // Arrows act on key down, so the auto-repeat from a held key pans again on each repeat
            // event.
            case KeyEvent.KEYCODE_DPAD_UP:
                if (mapsDirectionEventListener != null) {
                    mapsDirectionEventListener.onNorthward();
                }
                break;

            case KeyEvent.KEYCODE_DPAD_DOWN:
                if (mapsDirectionEventListener != null) {
                    mapsDirectionEventListener.onSouthward();
                }
                break;

            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (mapsDirectionEventListener != null) {
                    mapsDirectionEventListener.onWestward();
                }
                break;

            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (mapsDirectionEventListener != null) {
                    mapsDirectionEventListener.onEastward();
                }
                break;

            case KeyEvent.KEYCODE_DPAD_CENTER:
                // Center is left unconsumed on key down, and its action happens in onKeyUp.
                handled = false;
                break;

            default:
                handled = super.onKeyDown(keyCode, event);
                break;
        }

        return handled;
    }

    /**
     * These are the six camera actions the key handlers call; the only implementation is built in
     * the startup flight's onFinish callback.
     */
    private interface OnMapsDirectionEventListener {
        void onNorthward();
        void onSouthward();
        void onEastward();
        void onWestward();
        void onZoomIn();
        void onZoomOut();
    }
}
