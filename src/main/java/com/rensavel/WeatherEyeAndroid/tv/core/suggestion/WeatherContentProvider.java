/*
 * Serves weather search suggestions on its own, without the shared base class. A static matcher
 * accepts suggestion-path URIs, parseQuery strips a leading "weather" word and URL-encodes the
 * rest, and the application's weather suggestion service returns forecasts. Each forecast is drawn
 * into a WeatherSuggestionView, rendered to a bitmap, saved to the media store, and returned as a
 * card whose image column holds the saved Uri. Every query call first clears images stored under
 * the "weather_suggestion" name. Insert, delete and update always throw.
 */
package com.rensavel.WeatherEyeAndroid.tv.core.suggestion;

import android.app.SearchManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;

import com.rensavel.WeatherEyeAndroid.core.common.JsonUtils;
import com.rensavel.WeatherEyeAndroid.core.utilities.StringUtil;
import com.rensavel.WeatherEyeAndroid.tv.R;
import com.rensavel.WeatherEyeAndroid.tv.core.application.TvApplication;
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
public class WeatherContentProvider extends ContentProvider {

    private static String AUTHORITY = "com.rensavel.WeatherEyeAndroid.tv";
    private static final String WEATHER_QUERY = "weather";
    private static final int SEARCH_SUGGEST = 0;
    private static final int REFRESH_SHORTCUT = 1;
    /**
     * Built once when the class loads. Static fields initialize in text order, so AUTHORITY must
     * stay declared above this line or the matcher is built before AUTHORITY is set.
     */
    private static final UriMatcher URI_MATCHER = buildUriMatcher();

    private static UriMatcher buildUriMatcher() {
        UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
        // Both the bare suggestion path and that path plus one extra segment map to
        // SEARCH_SUGGEST; all other URIs give NO_MATCH.
        matcher.addURI(AUTHORITY, SearchManager.SUGGEST_URI_PATH_QUERY, SEARCH_SUGGEST);
        matcher.addURI(AUTHORITY, SearchManager.SUGGEST_URI_PATH_QUERY + "/*", SEARCH_SUGGEST);
        return matcher;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {

        // Runs before the URI is matched, so every call asks StorageUtil to remove images stored
        // under "weather_suggestion", even a call that then throws. The new cards below are saved
        // under that same name.
        StorageUtil.deleteImageFromMediaStore(getTvApplication().getContentResolver(), "weather_suggestion");

        switch (URI_MATCHER.match(uri)) {
            case SEARCH_SUGGEST:
                if (selectionArgs == null) {
                    throw new IllegalArgumentException(
                            "selectionArgs must be provided for the Uri: " + uri);
                }
                // Only the first selection argument is used. "weather New York" reaches the
                // service as "New+York".
                String query = parseQuery(selectionArgs[0]);
                WeatherSuggestionsModel weatherSuggestions = getTvApplication().getWeatherSuggestionService().getWeatherSuggestions(query);

                // Returns null rather than an empty cursor when the service gives null or an empty
                // list.
                if (weatherSuggestions != null && !weatherSuggestions.getWeatherSuggestions().isEmpty()) {
                    // With no intent-action column, a chosen card uses the searchable's default
                    // action, and the serialized location travels as intent extra data.
                    String[] columns = new String[]{
                            SearchManager.SUGGEST_COLUMN_TEXT_1,
                            SearchManager.SUGGEST_COLUMN_TEXT_2,
                            SearchManager.SUGGEST_COLUMN_RESULT_CARD_IMAGE,
                            SearchManager.SUGGEST_COLUMN_INTENT_EXTRA_DATA};

                    MatrixCursor matrixCursor = new MatrixCursor(columns);
                    for (WeatherSuggestionModel weatherSuggestion : weatherSuggestions.getWeatherSuggestions()) {

                        // One card view per suggestion, showing the short location name,
                        // condition, temperature with its unit, and an icon and background that
                        // IconLookup picks from the weather's icon and type.
                        WeatherSuggestionView weatherSuggestionView = new WeatherSuggestionView(getContext())
                                .setLocation(LocationUtil.getShortLocationName(weatherSuggestion.getLocation()))
                                .setWeatherCondition(weatherSuggestion.getWeather().getCondition())
                                .setTemperature(weatherSuggestion.getWeather().getTemperature(), weatherSuggestion.getWeather().getTemperatureUnit())
                                .setWeatherIcon(IconLookup.getWeatherIcon(weatherSuggestion.getWeather().getIcon()))
                                .setBackground(IconLookup.getWeatherBackground(weatherSuggestion.getWeather().getWeatherType()));

                        // BitmapUtil renders the view with the fixed arguments 214 and 120, and
                        // the bitmap is saved to the media store. The returned Uri fills the
                        // card-image column.
                        Bitmap bitmap = BitmapUtil.convertViewToBitmap(weatherSuggestionView.getView(), 214, 120);
                        Uri imageUri = StorageUtil.saveImageToMediaStore(bitmap, getTvApplication().getContentResolver(), "weather_suggestion");
                        // Both title lines come from string resources and are identical on every
                        // row; rows differ only in their image and location.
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

    /**
     * Casts the application context, so this throws ClassCastException when the application object
     * is not a TvApplication.
     */
    public TvApplication getTvApplication() {
        return (TvApplication) getContext().getApplicationContext();
    }

    @Override
    public String getType(Uri uri) {
        // The suggestion MIME type is returned for matched suggestion URIs; anything unmatched
        // throws IllegalArgumentException.
        switch (URI_MATCHER.match(uri)) {
            case SEARCH_SUGGEST:
                return SearchManager.SUGGEST_MIME_TYPE;
            case REFRESH_SHORTCUT:
                return SearchManager.SHORTCUT_MIME_TYPE;
            default:
                throw new IllegalArgumentException("Unknown URL " + uri);
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The provider is read-only; every write method throws UnsupportedOperationException.
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    private boolean isWeatherQuery(String query) {
        // Returns true only when StringUtil finds the query non-empty, the text contains lowercase
        // "weather" anywhere, and a split on single spaces yields exactly two pieces. "paris
        // weather" passes, while "Weather paris" and "weather new york" do not.
        return !StringUtil.isNullOrEmpty(query) && query.contains(WEATHER_QUERY) && query.split(" ").length == 2;
    }

    /**
     * Drops a leading "weather" (any letter case) when more words follow, joins the rest with
     * spaces, then encodes it. "WEATHER  new york" becomes "new york " and then "new+york"; a lone
     * "weather" is encoded as is.
     */
    private String parseQuery(String query) {
        String newQuery;

        String[] querySplits = query.split("\\s+");

        if (querySplits.length > 1 && querySplits[0].equalsIgnoreCase(WEATHER_QUERY)) {
            StringBuilder stringBuilder = new StringBuilder();

            for (int i = 1; i < querySplits.length; i++) {
                stringBuilder.append(querySplits[i]).append(" ");
            }
            newQuery = encodeQuery(stringBuilder.toString());
        } else {
            newQuery = encodeQuery(query);
        }
        return newQuery;
    }

    private String encodeQuery(String query) {
        try {
            // Trims the trailing space that parseQuery adds, then form-encodes the text as UTF-8,
            // so spaces become "+" and "&" becomes "%26". If encoding throws, the original
            // untrimmed input is returned.
            query = URLEncoder.encode(query.trim(), "UTF-8");
        } catch (Exception e) {
        }
        return query;
    }
}
