/*
 * Shows one "maps" row of three cards (weather map, precipitation radar, traffic) in a leanback
 * rows fragment. Clicking a card starts the activity that matches its type. The row adapter is
 * rebuilt from scratch when the view is created and on onLocationChange, and cleared on destroy.
 * The weather card's subtitle contains the current location's name.
 */
package com.rensavel.WeatherEyeAndroid.tv.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rensavel.WeatherEyeAndroid.tv.R;
import com.rensavel.WeatherEyeAndroid.tv.app.activity.PrecipitationMapsActivity;
import com.rensavel.WeatherEyeAndroid.tv.app.activity.TrafficMapsActivity;
import com.rensavel.WeatherEyeAndroid.tv.app.activity.WeatherMapsActivity;
import com.rensavel.WeatherEyeAndroid.tv.app.model.MapCardModel;
import com.rensavel.WeatherEyeAndroid.tv.app.presenter.MapPresenter;

/**
 * Rows fragment for the Maps feature
 *
 */
public class MapsFragment extends MainRowsFragment {

  /**
   * The single top-level rows adapter. createAdapter replaces it, and clearAdapter empties it and
   * sets it to null.
   */
  private ArrayObjectAdapter rowsAdapter;

  @Override
  public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
  {
    // The superclass builds the view first; the click listener and adapter are installed on top of
    // it.
    final View view = super.onCreateView(inflater, container, savedInstanceState);
    setOnItemViewClickedListener(new OnItemViewClickedListener() {
                             @Override
                             public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item,
                                                       RowPresenter.ViewHolder rowViewHolder, Row row) {

                               // The cast holds because createAdapter adds only MapCardModel
                               // items. The card's type selects the activity, and any other type
                               // starts nothing.
                               MapCardModel model = (MapCardModel) item;
                               if (model.getType() == MapCardModel.MapCardType.WEATHER) {
                                 startActivity(new Intent(getActivity(), WeatherMapsActivity.class));
                               } else if (model.getType() == MapCardModel.MapCardType.PRECIPITATION) {
                                 startActivity(new Intent(getActivity(), PrecipitationMapsActivity.class));
                               } else if (model.getType() == MapCardModel.MapCardType.TRAFFIC) {
                                 startActivity(new Intent(getActivity(), TrafficMapsActivity.class));
                               }
                             }

                           }
    );

    // The adapter is built here because getString and getLocation need an attached fragment.
    createAdapter();
    return view;
  }

  @Override
  public void onDestroy() {
    clearAdapter();
    super.onDestroy();
  }

  @Override
  public void onLocationChange() {
    // Rebuilds every card so the weather card's subtitle shows the new location's name.
    createAdapter();
  }

  /**
   * Create list adapter holding the map cards
   */
  private void createAdapter(){
    // Empties the previous adapter before a new one replaces it, so repeated rebuilds do not leave
    // the old rows behind.
    clearAdapter();
    rowsAdapter = new ArrayObjectAdapter(new ListRowPresenter());
    MapPresenter mapPresenter = new MapPresenter();
    ArrayObjectAdapter mapRowAdapter = new ArrayObjectAdapter(mapPresenter);

    // The subtitle is the location name, a space, then the resource text, so it must be rebuilt
    // when the location changes.
    mapRowAdapter.add(new MapCardModel(MapCardModel.MapCardType.WEATHER,
            getString(R.string.map_weather_title),
            getLocation().getName()+ " " +getString(R.string.map_weather_sub_title),
            R.drawable.weather_map));
    mapRowAdapter.add(new MapCardModel(MapCardModel.MapCardType.PRECIPITATION,
            getString(R.string.map_radar_title),
            getString(R.string.map_precipitation_title),
            R.drawable.radar_map));
    mapRowAdapter.add(new MapCardModel(MapCardModel.MapCardType.TRAFFIC,
            getString(R.string.map_traffic_title),
            getString(R.string.map_traffic_subtitle),
            R.drawable.traffic_map));

    // Header id 0 labels the only row.
    rowsAdapter.add(new ListRow(new HeaderItem(0L, getString(R.string.maps)), mapRowAdapter));
    setAdapter(rowsAdapter);

  }

  private void clearAdapter(){
      // The null check lets this run repeatedly, both at the first build, when no adapter exists
      // yet, and again on destroy.
      if (rowsAdapter != null) {
          rowsAdapter.clear();
          rowsAdapter = null;
      }
  }
}
