/*
 * Builds a leanback rows screen of weather cards for the current location and reports card
 * selections to tracking. On creation and on each location change, it replaces the rows adapter
 * and asks the application's WeatherDataService for data. The callback fills up to three rows in a
 * fixed order: current weather plus short-term forecasts, then hourly forecasts, then long-term
 * forecasts. Each row's presenter gets a selection listener that first records a tracking event
 * and then forwards the selected view model through rowItemSelectedCallback. Every row builder
 * adds to the shared rowsAdapter field, so an adapter must exist before rows are added, which
 * createAdapter or setAdapter ensures.
 */
package com.rensavel.WeatherEyeAndroid.tv.app.fragment;

import android.app.Activity;
import android.os.Bundle;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ClassPresenterSelector;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;
import android.view.View;

import com.rensavel.WeatherEyeAndroid.core.model.LocationModel;
import com.rensavel.WeatherEyeAndroid.core.tracking.TrackingData;
import com.rensavel.WeatherEyeAndroid.core.tracking.TrackingManager;
import com.rensavel.WeatherEyeAndroid.tv.R;
import com.rensavel.WeatherEyeAndroid.tv.app.presenter.BasePresenter;
import com.rensavel.WeatherEyeAndroid.tv.app.presenter.CurrentWeatherCardPresenter;
import com.rensavel.WeatherEyeAndroid.tv.app.presenter.ForecastWeatherCardPresenter;
import com.rensavel.WeatherEyeAndroid.tv.app.presenter.LongTermWeatherCardPresenter;
import com.rensavel.WeatherEyeAndroid.tv.core.model.CurrentWeatherModel;
import com.rensavel.WeatherEyeAndroid.tv.core.model.ForecastModel;
import com.rensavel.WeatherEyeAndroid.tv.core.model.HourliesModel;
import com.rensavel.WeatherEyeAndroid.tv.core.model.LongTermModel;
import com.rensavel.WeatherEyeAndroid.tv.core.model.LongTermsModel;
import com.rensavel.WeatherEyeAndroid.tv.core.model.ShortTermsModel;
import com.rensavel.WeatherEyeAndroid.tv.core.model.WeatherDataModel;
import com.rensavel.WeatherEyeAndroid.tv.core.service.WeatherDataService;
import com.rensavel.WeatherEyeAndroid.tv.core.util.DisplayUtil;

import java.util.List;

public class WeatherFragment extends MainRowsFragment {

	/**
	 * Product name of the last tracking event. It starts empty, and every product passed to track
	 * is non-empty, so the first selection is always sent.
	 */
	private String lastTrackedProduct = "";
	private ArrayObjectAdapter rowsAdapter;
	/**
	 * Set in onAttach and used for string lookups when building row headers.
	 */
	private Activity activity;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

        // Registers a click listener that does nothing; card actions in this class come from the
        // presenters' selection listeners instead.
        setOnItemViewClickedListener(new OnItemViewClickedListener() {
            @Override
            public void onItemClicked(Presenter.ViewHolder viewHolder, Object o, RowPresenter.ViewHolder viewHolder2, Row row) {
            }
        });

		// The adapter is created before the request so that rows added by the callback go into an
		// adapter already attached to the fragment.
		createAdapter();
		requestDataService();
	}

    @Override
    public void setPadding() {
        View view = getView();
        if(view != null) {
            // The left padding is negative, pulling the rows 24 dp to the left; top is 250 dp,
            // right 48 dp and bottom 0, each passed through DisplayUtil.dpToPx.
            view.setPadding(DisplayUtil.dpToPx(getActivity(), -24),
                    DisplayUtil.dpToPx(getActivity(), 250),
                    DisplayUtil.dpToPx(getActivity(), 48),
                    0);
        }
    }

    @Override
    public void refresh() {
        View view = getView();
        if(view != null) {
            // Same padding as setPadding except that the right side is 300 dp instead of 48 dp.
            view.setPadding(DisplayUtil.dpToPx(getActivity(), -24),
                    DisplayUtil.dpToPx(getActivity(), 250),
                    DisplayUtil.dpToPx(getActivity(), 300),
                    0);
        }
    }

	@Override
	public void onDestroy() {
		// Empties and drops the rows adapter before the superclass tears the fragment down.
		clearAdapter();
		super.onDestroy();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public void onLocationChange() {
		// Replacing the adapter first removes the previous location's rows while the new data
		// loads.
		createAdapter();
		requestDataService();
	}

	private void createAdapter() {
		// Empties any previous adapter so the old rows disappear before the new one is attached;
		// on the first call the field is null and nothing is cleared.
		clearAdapter();
		rowsAdapter = new ArrayObjectAdapter(new ListRowPresenter());
		setAdapter(rowsAdapter);
	}

	/**
	 * Does nothing when no adapter exists; otherwise empties it and sets the field to null, so a
	 * later setAdapter call builds a fresh one.
	 */
	private void clearAdapter() {
		if (rowsAdapter != null) {
			rowsAdapter.clear();
			rowsAdapter = null;
		}
	}

	private void requestDataService() {
		// Requests data for the current location. A null response is ignored, which leaves the
		// adapter empty as createAdapter left it.
		this.getTvApplication()
				.getWeatherDataService()
				.getWeatherData(getLocation(),
						new WeatherDataService.WeatherDataServiceCallback() {
							@Override
							public void onResponse(WeatherDataModel data) {
								if (data != null) {
									setAdapter(data);
								}
							}
						});
	}

	/**
	 * Rebuilds all rows from one data set. It clears the adapter, makes one presenter per card
	 * kind with a listener that tracks and then forwards the selection, and adds the rows in
	 * order.
	 */
	private void setAdapter(WeatherDataModel data) {

		// Recreates the adapter if clearAdapter dropped it, for example after onDestroy, so the
		// row builders below never meet a null rowsAdapter.
		if (rowsAdapter == null) {
			createAdapter();
		}

		// Clearing first stops rows from an earlier response piling up above the new ones.
		rowsAdapter.clear();
		CurrentWeatherCardPresenter currentWeatherCardPresenter = new CurrentWeatherCardPresenter();
		currentWeatherCardPresenter.setOnSelectedListener( new BasePresenter.OnSelectedListener() {
			@Override
			public void onSelected(Object viewModel) {
				track("current weather");
				rowItemSelectedCallback.onRowItemSelected(viewModel);
			}
		});

		ForecastWeatherCardPresenter shortTermWeatherPresenter = new ForecastWeatherCardPresenter();
		shortTermWeatherPresenter.setOnSelectedListener( new BasePresenter.OnSelectedListener() {
			@Override
			public void onSelected(Object viewModel) {
				track("short term fx");
				rowItemSelectedCallback.onRowItemSelected(viewModel);
			}
		});

		ForecastWeatherCardPresenter hourlyWeatherPresenter = new ForecastWeatherCardPresenter();
		hourlyWeatherPresenter.setOnSelectedListener( new BasePresenter.OnSelectedListener() {
			@Override
			public void onSelected(Object viewModel) {
				track("hourly fx");
				rowItemSelectedCallback.onRowItemSelected(viewModel);
			}
		});

		LongTermWeatherCardPresenter longTermWeatherPresenter = new LongTermWeatherCardPresenter();
		longTermWeatherPresenter.setOnSelectedListener( new BasePresenter.OnSelectedListener() {
			@Override
			public void onSelected(Object viewModel) {
				track("long term fx");
				rowItemSelectedCallback.onRowItemSelected(viewModel);
			}
		});

		// The first row mixes two item types, so a ClassPresenterSelector picks the presenter by
		// class: CurrentWeatherModel items use the current card and ForecastModel items use the
		// short-term card.
		ClassPresenterSelector presenterSelector = new ClassPresenterSelector();
		presenterSelector.addClassPresenter(CurrentWeatherModel.class,currentWeatherCardPresenter);
		presenterSelector.addClassPresenter(ForecastModel.class,shortTermWeatherPresenter);
		setShortTermWeather(data, presenterSelector);
		// The hourly and long-term rows each hold one item type, so their presenters are passed
		// directly.
		setHourlyWeather(data, hourlyWeatherPresenter);
		setLongTermWeatherRow(data, longTermWeatherPresenter);
	}

	/**
	 * Adds the 36-hour row only when the current weather, the short-term model and its list are
	 * all non-null; otherwise no row is added. The current weather card comes first, followed by
	 * each short-term forecast in list order, so three forecasts give a four-card row.
	 */
	private void setShortTermWeather(WeatherDataModel weatherDataModel, ClassPresenterSelector presenterSelector) {

		if( presenterSelector != null && weatherDataModel != null ) {
			CurrentWeatherModel currentWeatherModel = weatherDataModel.getCurrentWeather();
			ShortTermsModel shortTermsModel = weatherDataModel.getShortTerms();

			if( currentWeatherModel != null && shortTermsModel != null ) {
				List<ForecastModel> shortTermWeatherList = shortTermsModel.getShortTerms();
				if(shortTermWeatherList != null) {
					ArrayObjectAdapter shortTermWeatherRowAdapter = new ArrayObjectAdapter(presenterSelector);

					shortTermWeatherRowAdapter.add(currentWeatherModel);

					for( int ix = 0; ix < shortTermsModel.getShortTerms().size(); ix++ ) {
						shortTermWeatherRowAdapter.add(shortTermsModel.getShortTerms().get(ix));
					}

					// Header ids 1, 2 and 3 follow the row order that setAdapter builds.
					HeaderItem cardHeader = new HeaderItem(1, activity.getString(R.string._36_hours));
					ListRow listRow = new ListRow( cardHeader, shortTermWeatherRowAdapter );
					rowsAdapter.add(listRow);
				}
			}
		}

	}

	/**
	 * Adds one hourly card per forecast, in list order. Nothing is added when the hourlies model
	 * or its list is null, but an empty list still adds a row with no cards.
	 */
	private void setHourlyWeather(WeatherDataModel weatherDataModel, Presenter presenterSelector) {

		if( presenterSelector != null && weatherDataModel != null ) {
			HourliesModel hourliesModel = weatherDataModel.getHourlies();

			if( hourliesModel != null ) {
				if(hourliesModel.getHourlies() != null ) {
					ArrayObjectAdapter hourlyWeatherRowAdapter = new ArrayObjectAdapter(presenterSelector);
					for( int ix = 0; ix < hourliesModel.getHourlies().size(); ix++ ) {
						ForecastModel forecastModel = hourliesModel.getHourlies().get(ix);
						hourlyWeatherRowAdapter.add(forecastModel);
					}

					HeaderItem cardHeader = new HeaderItem(2, activity.getString(R.string.hourly));
					ListRow listRow = new ListRow(cardHeader, hourlyWeatherRowAdapter);
					rowsAdapter.add(listRow);
				}
			}
		}

	}

	/**
	 * Follows the same pattern as setHourlyWeather for long-term models under the 14-days header;
	 * a null model or list adds no row.
	 */
	private void setLongTermWeatherRow(WeatherDataModel weatherDataModel, Presenter presenterSelector) {

		if( presenterSelector != null && weatherDataModel != null ) {

			LongTermsModel longTermsModel = weatherDataModel.getLongTerms();

			if( longTermsModel != null ) {
				if(longTermsModel.getLongTerms() != null ) {
					ArrayObjectAdapter longTermWeatherRowAdapter = new ArrayObjectAdapter(presenterSelector);

					for( int ix = 0; ix < longTermsModel.getLongTerms().size(); ix++ ) {
						LongTermModel forecastModel = longTermsModel.getLongTerms().get(ix);
						longTermWeatherRowAdapter.add(forecastModel);
					}

					HeaderItem cardHeader = new HeaderItem(3, activity.getString(R.string._14_days));
					ListRow listRow = new ListRow(cardHeader, longTermWeatherRowAdapter);
					rowsAdapter.add(listRow);
				}
			}

		}

	}

	/**
	 * Sends a tracking event only when the product differs from the previous one. For example,
	 * selecting current weather, current weather, then hourly fx sends two events, not three.
	 */
	private void track(String product) {
		if(!lastTrackedProduct.equals(product)) {
			lastTrackedProduct = product;

			LocationModel location = getLocation();

			String subproduct;
			// Location types other than Airport, Park and School all map to city.
			switch (location.getType()) {
				case Airport :
					subproduct = "airport";
					break;
				case Park:
					subproduct = "park";
					break;
				case School:
					subproduct = "school";
					break;
				default:
					subproduct = "city";
					break;
			}

			// The page name joins product, subproduct and place code; for example, "hourly fx:
			// park: " is followed by the place code.
			TrackingData trackingData = new TrackingData()
					.put("Location", location)
					.put("Channel", "weather")
					.put("Product", product)
					.put("SubProduct", subproduct)
					.put("PageName", product + ": " + subproduct + ": " + location.getPlaceCode());
			TrackingManager.trackData(trackingData);
		}
	}

}
