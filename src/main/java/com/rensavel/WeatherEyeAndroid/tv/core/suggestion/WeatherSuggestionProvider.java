/*
 * Serves weather search suggestions through the shared base class, which supplies the URI matcher
 * under this authority and a parseQuery that drops a leading "weather" word. This class overrides
 * encodeQuery to URL-encode what remains. Each forecast from the application's weather suggestion
 * service is drawn as a card view with a large background, rendered to a bitmap, saved to the
 * media store, and returned as a cursor row pointing at that image. Images stored under
 * "weather_suggestion" are removed at the start of each call.
 */
package com.rensavel.WeatherEyeAndroid.tv.core.suggestion;

import android.app.SearchManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;

import com.rensavel.WeatherEyeAndroid.core.common.JsonUtils;
import com.rensavel.WeatherEyeAndroid.tv.R;
import com.rensavel.WeatherEyeAndroid.tv.core.model.WeatherSuggestionModel;
import com.rensavel.WeatherEyeAndroid.tv.core.model.WeatherSuggestionsModel;
import com.rensavel.WeatherEyeAndroid.tv.core.ui.WeatherSuggestionView;
import com.rensavel.WeatherEyeAndroid.tv.core.util.BitmapUtil;
import com.rensavel.WeatherEyeAndroid.tv.core.util.IconLookup;
import com.rensavel.WeatherEyeAndroid.tv.core.util.LocationUtil;
import com.rensavel.WeatherEyeAndroid.tv.core.util.StorageUtil;

import java.net.URLEncoder;

/**
 * A Leanback Suggestion provider for Weather
 */
public class WeatherSuggestionProvider extends SuggestionProvider {

    private static String AUTHORITY = "com.rensavel.WeatherEyeAndroid.tv";
    /**
     * Word that parseQuery removes from the front of a query, so "weather London" reaches the
     * service as "London".
     */
    private static final String TAG = "weather";

    @Override
    protected String getTag() {
        return TAG;
    }

    @Override
    protected String getAuthority() {
        return AUTHORITY;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {

        // Runs before URI matching, so every call asks StorageUtil to delete images saved under
        // "weather_suggestion", including calls that then throw. The cards built below reuse that
        // name.
        StorageUtil.deleteImageFromMediaStore(getTvApplication().getContentResolver(), "weather_suggestion");

        switch (getUriMatcher().match(uri)) {
            case SEARCH_SUGGEST:
                if (selectionArgs == null) {
                    throw new IllegalArgumentException(
                            "selectionArgs must be provided for the Uri: " + uri);
                }
                // Only selectionArgs[0] is read, and a missing array throws above. "weather New
                // York" becomes "New+York" through parseQuery and then encodeQuery.
                String query = parseQuery(selectionArgs[0]);
                WeatherSuggestionsModel weatherSuggestions = getTvApplication().getWeatherSuggestionService().getWeatherSuggestions(query);

                if (weatherSuggestions != null && !weatherSuggestions.getWeatherSuggestions().isEmpty()) {
                    // There is no intent-action column, so a chosen card fires the searchable's
                    // default action; the serialized location is passed as intent extra data.
                    String[] columns = new String[]{
                            SearchManager.SUGGEST_COLUMN_TEXT_1,
                            SearchManager.SUGGEST_COLUMN_TEXT_2,
                            SearchManager.SUGGEST_COLUMN_RESULT_CARD_IMAGE,
                            SearchManager.SUGGEST_COLUMN_INTENT_EXTRA_DATA};

                    MatrixCursor matrixCursor = new MatrixCursor(columns);
                    for (WeatherSuggestionModel weatherSuggestion : weatherSuggestions.getWeatherSuggestions()) {

                        // IconLookup picks the icon from the weather's icon value and the large
                        // background from its weather type. The location is shortened through
                        // LocationUtil.
                        WeatherSuggestionView weatherSuggestionView = new WeatherSuggestionView(getContext())
                                .setLocation(LocationUtil.getShortLocationName(weatherSuggestion.getLocation()))
                                .setWeatherCondition(weatherSuggestion.getWeather().getCondition())
                                .setTemperature(weatherSuggestion.getWeather().getTemperature(), weatherSuggestion.getWeather().getTemperatureUnit())
                                .setWeatherIcon(IconLookup.getWeatherIcon(weatherSuggestion.getWeather().getIcon()))
                                .setBackground(IconLookup.getLargeWeatherBackground(weatherSuggestion.getWeather().getWeatherType()));

                        // The view is rendered with BitmapUtil at the fixed arguments 214 and 120.
                        // StorageUtil saves the bitmap and returns the Uri that the card-image
                        // column points at.
                        Bitmap bitmap = BitmapUtil.convertViewToBitmap(weatherSuggestionView.getView(), 214, 120);
                        Uri imageUri = StorageUtil.saveImageToMediaStore(bitmap, getTvApplication().getContentResolver(), "weather_suggestion");
                        // Every row shares the two resource title strings; only the image Uri and
                        // the location string from JsonUtils.classToString vary.
                        matrixCursor.addRow(new Object[]{
                                getContext().getResources().getString(R.string.weather_suggestion_card_title_1),
                                getContext().getResources().getString(R.string.weather_suggestion_card_title_2),
                                imageUri,
                                JsonUtils.classToString(weatherSuggestion.getLocation())
                        });
                    }
                    return matrixCursor;
                }
                return null;

            default:
                throw new IllegalArgumentException("Unknown Uri: " + uri);
        }
    }

    @Override
    protected String encodeQuery(String query) {
        try {
            query = URLEncoder.encode(query.trim(), "UTF-8");
        } catch (Exception e) {
        }
        return query;
    }
}
