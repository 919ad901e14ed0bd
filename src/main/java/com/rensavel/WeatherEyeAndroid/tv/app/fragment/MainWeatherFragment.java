/*
 * Shows the current location's weather and warning count on the TV main screen. onCreateView
 * inflates the layout and wires the warning icon: a click opens either a single-warning details
 * screen or a warning list, and focus changes resize the icon. Each onResume asks the
 * application's warning and current-weather services about the repository's location, and their
 * callbacks store the answers in the two fields and redraw the badge and main panel.
 * updateMainWeather fills five parameter slots whose labels depend on whether the model is a
 * CurrentWeatherViewModel. showWeatherDetails hides the detail panel and redraws the stored
 * current weather.
 */
package com.rensavel.WeatherEyeAndroid.tv.app.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensavel.WeatherEyeAndroid.core.model.LocationModel;
import com.rensavel.WeatherEyeAndroid.core.service.ServiceCallback;
import com.rensavel.WeatherEyeAndroid.core.service.ServiceError;
import com.rensavel.WeatherEyeAndroid.tv.R;
import com.rensavel.WeatherEyeAndroid.tv.app.activity.WarningDetailsActivity;
import com.rensavel.WeatherEyeAndroid.tv.app.activity.WarningsActivity;
import com.rensavel.WeatherEyeAndroid.tv.app.model.CurrentWeatherViewModel;
import com.rensavel.WeatherEyeAndroid.tv.app.model.WeatherViewModel;
import com.rensavel.WeatherEyeAndroid.tv.core.application.TvApplication;
import com.rensavel.WeatherEyeAndroid.tv.core.model.CurrentWeatherModel;
import com.rensavel.WeatherEyeAndroid.tv.core.model.WarningByLocationModel;
import com.rensavel.WeatherEyeAndroid.tv.core.model.WarningModel;
import com.rensavel.WeatherEyeAndroid.tv.core.model.WarningsModel;
import com.rensavel.WeatherEyeAndroid.tv.core.repository.LocationRepository;
import com.rensavel.WeatherEyeAndroid.tv.core.util.IconLookup;
import com.rensavel.WeatherEyeAndroid.tv.core.util.LocationUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Fragment showing the main weather and warnings for the current location
 */
public class MainWeatherFragment extends Fragment {

    /**
     * Last warnings response from onResume, read by the warning click handler. It stays null until
     * the first response arrives, and while it is null a click starts nothing.
     */
    private WarningsModel warningsModel;
    /**
     * Last non-null current weather converted for display. It is kept so that
     * showWeatherDetails(false) can restore the main panel. While it is still null,
     * updateMainWeather ignores it.
     */
    private CurrentWeatherViewModel currentWeatherViewModel;

    public MainWeatherFragment() {
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        final View view = inflater.inflate(R.layout.global_weather, container, false);

        final View warningView = view.findViewById(R.id.weather_warnings);
        // Chooses the target screen from the number of warnings in the last stored response, not
        // from the badge text.
        warningView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Each warning are created in one element of List
                if (warningsModel != null && warningsModel.getWarnings() != null && warningsModel.getWarnings().get(0) != null) {
                    // Pairs each warning with the same current location, so the next screen gets
                    // the location along with every warning. For example, three warnings give
                    // three entries that all share one LocationModel.
                    List<WarningByLocationModel> warningByLocationModelList = new ArrayList<WarningByLocationModel>();
                    for (int i = 0; i < warningsModel.getWarnings().size(); i++) {
                        WarningByLocationModel warningByLocationModel = new WarningByLocationModel();
                        warningByLocationModel.setWarningModel(warningsModel.getWarnings().get(i));
                        warningByLocationModel.setLocationModel(getLocation());
                        warningByLocationModelList.add(warningByLocationModel);
                    }
                    // A single warning goes straight to the details screen under the key
                    // "Warning". Two or more open the list screen under "WarningByLocationModel".
                    // The receiving activities must read these exact keys.
                    if (warningByLocationModelList.size() == 1) {
                        Intent intent = new Intent(getActivity(), WarningDetailsActivity.class);
                        intent.putExtra("Warning", warningByLocationModelList.get(0));
                        startActivity(intent);
                    } else if (warningByLocationModelList.size() > 1) {
                        Intent intent = new Intent(getActivity(), WarningsActivity.class);
                        // The cast selects the putExtra(String, Serializable) overload. ArrayList
                        // implements Serializable, so the whole list travels in the intent.
                        intent.putExtra("WarningByLocationModel", (Serializable) warningByLocationModelList);
                        startActivity(intent);

                    }

                }
            }
        });
        // Gaining focus enlarges the icon to the focused dimension and removes the badge padding.
        // Losing focus restores the normal size and a right and bottom padding of 2, given in raw
        // pixels, since setPadding takes pixels.
        warningView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                final ViewGroup.LayoutParams lp = v.getLayoutParams();
                FrameLayout notificationNbLayout = (FrameLayout) view.findViewById(R.id.weather_warnings_notification_layout);
                if (hasFocus) {
                    lp.height = getResources().getDimensionPixelSize(R.dimen.weather_warning_icon_focused_size);
                    lp.width = getResources().getDimensionPixelSize(R.dimen.weather_warning_icon_focused_size);
                    notificationNbLayout.setPadding(0, 0, 0, 0);
                } else {
                    lp.height = getResources().getDimensionPixelSize(R.dimen.weather_warning_icon_size);
                    lp.width = getResources().getDimensionPixelSize(R.dimen.weather_warning_icon_size);
                    notificationNbLayout.setPadding(0, 2, 2, 0);
                }
                // The params are set again because changing the LayoutParams object alone does not
                // make the view lay itself out again.
                v.setLayoutParams(lp);
            }
        });
        return view;
    }

    /**
     * Retrieve current warning View
     *
     * @return warning View
     */
    public View getWarningView() {
        // Only valid while the fragment's view exists, because getView() returns null before
        // onCreateView and after the view is destroyed.
        return getView().findViewById(R.id.weather_warnings);
    }

    /**
     * Return true if current weather warning is displayed
     *
     * @return true if displayed, else: false
     */
    public boolean isWarningDisplayed() {
        // Reads the container that updateWarningNotification shows for one or more warnings and
        // hides for zero.
        return getView().findViewById(R.id.weather_warnings_layout).getVisibility() == View.VISIBLE;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Both requests run again on every resume, so returning from another screen refetches data
        // for whatever location is current. They are independent, and neither callback depends on
        // the other's order. Errors are ignored, which leaves the fields and views as they were.
        getTvApplication().getWarningService().getWarningsModel(getLocation(), new ServiceCallback<WarningsModel>() {
            @Override
            public void onResponse(WarningsModel warnModel) {
                // The response is stored even when it is null. In that case the click handler does
                // nothing and the count falls back to 0, which hides the warning icon.
                warningsModel = warnModel;
                if (warningsModel != null && warningsModel.getWarnings() != null) {
                    updateWarningNotification(warningsModel.getWarnings().size());
                } else {
                    updateWarningNotification(0);
                }

            }

            @Override
            public void onError(ServiceError serviceError) {
            }
        });

        // Builds a fresh view model on each response instead of mutating the old one, so the
        // stored field always matches a single response.
        getTvApplication().getCurrentWeatherService().getCurrentWeatherModel(getLocation(), new ServiceCallback<CurrentWeatherModel>() {
            @Override
            public void onResponse(CurrentWeatherModel currentWeather) {

                // A null response keeps the previous view model, so hiding details still redraws
                // the last known weather. An answer after the fragment has left is dropped.
                if (currentWeather != null && isAdded()) {
                    // Maps the service's icon code to a drawable resource id for the main icon.
                    int weatherIconId = IconLookup.getWeatherIcon(currentWeather.getIcon());
                    currentWeatherViewModel = new CurrentWeatherViewModel();
                    currentWeatherViewModel.setTemperature(currentWeather.getTemperature());
                    currentWeatherViewModel.setTemperatureUnit(currentWeather.getTemperatureUnit());
                    currentWeatherViewModel.setIconId(weatherIconId);
                    currentWeatherViewModel.setFeelsLike(currentWeather.getFeelsLike());
                    currentWeatherViewModel.setCondition(currentWeather.getCondition());
                    // The period label comes from resources, which need the attached fragment.
                    currentWeatherViewModel.setPeriod(getResources().getString(R.string.right_now));
                    currentWeatherViewModel.setVisibility(currentWeather.getVisibility());
                    currentWeatherViewModel.setSunRise(currentWeather.getSunrise());
                    currentWeatherViewModel.setSunSet(currentWeather.getSunset());
                    currentWeatherViewModel.setWind(currentWeather.getWindSpeed());
                    currentWeatherViewModel.setWindDirection(currentWeather.getWindDirectionIcon());
                    currentWeatherViewModel.setHumidity(currentWeather.getHumidity());

                    // Because the model is a CurrentWeatherViewModel, updateMainWeather takes its
                    // current-weather branch: visibility, sunrise, sunset, wind, humidity.
                    updateMainWeather(currentWeatherViewModel);
                }
            }

            @Override
            public void onError(ServiceError serviceError) {
            }
        });
    }

    /**
     * Retrieve current weather location
     *
     * @return current location
     */
    public LocationModel getLocation() {
        // Reads the static repository on every call, so each request and the location label use
        // the location that is current at that moment.
        return LocationRepository.getLocation();
    }

    public TvApplication getTvApplication() {
        // Needs an attached activity, because getActivity() is null once the fragment is detached.
        // It also relies on the application object being a TvApplication.
        return (TvApplication) getActivity().getApplication();
    }

    /**
     * Shows weather details view
     *
     * @param show true to show, false to hide
     */
    public void showWeatherDetails(boolean show) {
        // Does nothing when the view is absent, so callers may invoke it at any point in the
        // lifecycle.
        if (getView() != null) {
            if (show) {
                getView().findViewById(R.id.weather_detail).setVisibility(View.VISIBLE);
            } else {
                getView().findViewById(R.id.weather_detail).setVisibility(View.GONE);
                // Hiding the details restores the main panel from the stored current weather. If
                // no weather has arrived yet, updateMainWeather receives null and leaves the panel
                // unchanged.
                updateMainWeather(currentWeatherViewModel);
            }
        }
    }

    /**
     * Updates warning notification icon
     *
     * @param nb total of current alerts
     */
    private void updateWarningNotification(int nb) {
        // Service callbacks can arrive after the view is gone. In that case the count and
        // visibility updates are skipped.
        if (getView() != null) {
            TextView nbAlerts = (TextView) getView().findViewById(R.id.alerts_notification_nb);
            nbAlerts.setText(Integer.toString(nb));

            FrameLayout notificationLayout = (FrameLayout) getView().findViewById(R.id.weather_warnings_notification_layout);
            RelativeLayout warningLayout = (RelativeLayout) getView().findViewById(R.id.weather_warnings_layout);
            // At 0, both the icon and the badge are hidden. At 1, the icon shows without a number.
            // At 2 or more, the badge shows the count as well; for example, nb = 3 shows "3".
            switch (nb) {
                case 0:
                    notificationLayout.setVisibility(View.GONE);
                    warningLayout.setVisibility(View.GONE);
                    break;
                case 1:
                    notificationLayout.setVisibility(View.GONE);
                    warningLayout.setVisibility(View.VISIBLE);
                    break;
                default:
                    notificationLayout.setVisibility(View.VISIBLE);
                    warningLayout.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }


    /**
     * Updates main weather informations
     *
     * @param weatherDetail weather to show
     */
    public void updateMainWeather(WeatherViewModel weatherDetail) {
        // A null model or a missing view makes this a no-op, which lets showWeatherDetails pass
        // the field before any weather has arrived.
        if (weatherDetail != null && getView() != null) {
            TextView mainLocationView = (TextView) getView().findViewById(R.id.main_location);
            // The location label always comes from the repository, not from the model, so it
            // follows the current location even when the model is older.
            mainLocationView.setText(LocationUtil.getShortLocationName(LocationRepository.getLocation()));

            ImageView mainIconView = (ImageView) getView().findViewById(R.id.main_weather_icon);
            mainIconView.setImageResource(weatherDetail.getIconId());

            TextView mainTemperatureView = (TextView) getView().findViewById(R.id.main_weather_temperature);
            mainTemperatureView.setText(weatherDetail.getTemperature());

            TextView mainUnitView = (TextView) getView().findViewById(R.id.main_weather_unit);
            mainUnitView.setText(weatherDetail.getTemperatureUnit());

            TextView mainFeelsLikeView = (TextView) getView().findViewById(R.id.main_weather_feels_like_temperature);
            mainFeelsLikeView.setText(weatherDetail.getFeelsLike());

            TextView mainConditionView = (TextView) getView().findViewById(R.id.main_weather_condition);
            mainConditionView.setText(weatherDetail.getCondition());

            // Any model other than current weather fills the slots with POP, rain, wind, gust and
            // humidity. Current weather instead uses visibility, sunrise, sunset, wind and
            // humidity, so the wind slot moves from 3 to 4 between the two layouts.
            if (!(weatherDetail instanceof CurrentWeatherViewModel)) {
                ImageView param1IconView = (ImageView) getView().findViewById(R.id.weather_param_1_icon);
                param1IconView.setImageResource(R.drawable.pop_icon);
                TextView param1TitleView = (TextView) getView().findViewById(R.id.weather_param_1_label);
                param1TitleView.setText("POP");
                TextView param1ValueView = (TextView) getView().findViewById(R.id.weather_param_1_value);
                param1ValueView.setText(weatherDetail.getPop());

                ImageView param2IconView = (ImageView) getView().findViewById(R.id.weather_param_2_icon);
                param2IconView.setImageResource(R.drawable.rain_icon);
                TextView param2TitleView = (TextView) getView().findViewById(R.id.weather_param_2_label);
                param2TitleView.setText("Rain");
                TextView param2ValueView = (TextView) getView().findViewById(R.id.weather_param_2_value);
                param2ValueView.setText(weatherDetail.getRain());

                ImageView param3IconView = (ImageView) getView().findViewById(R.id.weather_param_3_icon);
                // The wind icon is chosen from the model's wind direction, not a fixed drawable.
                param3IconView.setImageResource(IconLookup.getWindIcon(weatherDetail.getWindDirection()));
                TextView param3TitleView = (TextView) getView().findViewById(R.id.weather_param_3_label);
                param3TitleView.setText("Wind");
                TextView param3ValueView = (TextView) getView().findViewById(R.id.weather_param_3_value);
                param3ValueView.setText(weatherDetail.getWind());

                ImageView param4IconView = (ImageView) getView().findViewById(R.id.weather_param_4_icon);
                param4IconView.setImageResource(R.drawable.gust_icon);
                TextView param4TitleView = (TextView) getView().findViewById(R.id.weather_param_4_label);
                param4TitleView.setText("Gust");
                TextView param4ValueView = (TextView) getView().findViewById(R.id.weather_param_4_value);
                param4ValueView.setText(weatherDetail.getGust());

                ImageView param5IconView = (ImageView) getView().findViewById(R.id.weather_param_5_icon);
                param5IconView.setImageResource(R.drawable.humidity_icon);
                TextView param5TitleView = (TextView) getView().findViewById(R.id.weather_param_5_label);
                param5TitleView.setText("Humidity");
                TextView param5ValueView = (TextView) getView().findViewById(R.id.weather_param_5_value);
                param5ValueView.setText(weatherDetail.getHumidity());
            }//Current Weather
            else {
                // The cast cannot fail here, because the instanceof test above sent every other
                // type to the first branch.
                CurrentWeatherViewModel currentWeatherView = (CurrentWeatherViewModel) weatherDetail;
                ImageView param1IconView = (ImageView) getView().findViewById(R.id.weather_param_1_icon);
                param1IconView.setImageResource(R.drawable.visibility_icon);
                TextView param1TitleView = (TextView) getView().findViewById(R.id.weather_param_1_label);
                param1TitleView.setText("Visibility");
                TextView param1ValueView = (TextView) getView().findViewById(R.id.weather_param_1_value);
                param1ValueView.setText(currentWeatherView.getVisibility());

                ImageView param2IconView = (ImageView) getView().findViewById(R.id.weather_param_2_icon);
                param2IconView.setImageResource(R.drawable.sunrise_icon);
                TextView param2TitleView = (TextView) getView().findViewById(R.id.weather_param_2_label);
                param2TitleView.setText("Sunrise");
                TextView param2ValueView = (TextView) getView().findViewById(R.id.weather_param_2_value);
                param2ValueView.setText(currentWeatherView.getSunRise());

                ImageView param3IconView = (ImageView) getView().findViewById(R.id.weather_param_3_icon);
                param3IconView.setImageResource(R.drawable.sunset_icon);
                TextView param3TitleView = (TextView) getView().findViewById(R.id.weather_param_3_label);
                param3TitleView.setText("Sunset");
                TextView param3ValueView = (TextView) getView().findViewById(R.id.weather_param_3_value);
                param3ValueView.setText(currentWeatherView.getSunSet());

                ImageView param4IconView = (ImageView) getView().findViewById(R.id.weather_param_4_icon);
                param4IconView.setImageResource(IconLookup.getWindIcon(currentWeatherView.getWindDirection()));
                TextView param4TitleView = (TextView) getView().findViewById(R.id.weather_param_4_label);
                param4TitleView.setText("Wind");
                TextView param4ValueView = (TextView) getView().findViewById(R.id.weather_param_4_value);
                param4ValueView.setText(currentWeatherView.getWind());

                ImageView param5IconView = (ImageView) getView().findViewById(R.id.weather_param_5_icon);
                param5IconView.setImageResource(R.drawable.humidity_icon);
                TextView param5TitleView = (TextView) getView().findViewById(R.id.weather_param_5_label);
                param5TitleView.setText("Humidity");
                TextView param5ValueView = (TextView) getView().findViewById(R.id.weather_param_5_value);
                param5ValueView.setText(currentWeatherView.getHumidity());
            }
        }
    }


}
