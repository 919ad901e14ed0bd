// Stand-in for Google Maps (Play Services maps): the framework fragment that hosts a map. Its view is
// a plain surface (the renderer stand-in draws no tiles); getMapAsync hands over one GoogleMap sized
// to that view, on the main thread.
package com.google.android.gms.maps;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class MapFragment extends Fragment {

    private final GoogleMap googleMap = new GoogleMap();
    private View mapView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Unlike Google Maps, whose fragment shows a rendered map, the view here is an empty
        // FrameLayout with a flat colour.
        mapView = new FrameLayout(inflater.getContext());
        mapView.setBackgroundColor(Color.rgb(170, 200, 225));
        mapView.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> googleMap.setViewSize(r - l, b - t));
        return mapView;
    }

    public void getMapAsync(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(googleMap));
    }
}
