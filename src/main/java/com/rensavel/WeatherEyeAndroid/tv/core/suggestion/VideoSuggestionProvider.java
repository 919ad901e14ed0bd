/*
 * Answers video search-suggestion queries the same way as the photo provider, through the shared
 * base. A leading "video" word is stripped, the application's video suggestion service is asked
 * for results, and each result becomes a cursor row whose card image is the video's thumbnail URL.
 */
package com.rensavel.WeatherEyeAndroid.tv.core.suggestion;

import android.app.SearchManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.rensavel.WeatherEyeAndroid.core.common.JsonUtils;
import com.rensavel.WeatherEyeAndroid.tv.core.model.VideoSuggestionModel;
import com.rensavel.WeatherEyeAndroid.tv.core.model.VideoSuggestionsModel;

public class VideoSuggestionProvider extends SuggestionProvider {

    /**
     * Intent action written into every row, so choosing a video card fires this action instead of
     * the searchable's default.
     */
    public static String VIDEO_SEARCH_ACTION = "video_search_action";
    private static String VIDEO_AUTHORITY = "com.rensavel.WeatherEyeAndroid.tv.video";
    private static final String VIDEO_TAG = "video";

    @Override
    protected String getTag() {
        return VIDEO_TAG;
    }

    @Override
    protected String getAuthority() {
        return VIDEO_AUTHORITY;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {

        switch (getUriMatcher().match(uri)) {
            case SEARCH_SUGGEST:
                if (selectionArgs == null) {
                    throw new IllegalArgumentException(
                            "selectionArgs must be provided for the Uri: " + uri);
                }
                // Only selectionArgs[0] is used. "video cats" reaches the service as "cats "
                // because the base encodeQuery leaves the text unchanged.
                String query = parseQuery(selectionArgs[0]);
                VideoSuggestionsModel videoSuggestions = getTvApplication().getVideoSuggestionService().getVideoSuggestions(query);

                // Returns null instead of an empty cursor when the service has no result or an
                // empty list.
                if (videoSuggestions == null || videoSuggestions.getVideoSuggestions().isEmpty()) {
                    return null;
                }

                String[] columns = new String[]{
                        SearchManager.SUGGEST_COLUMN_TEXT_1,
                        SearchManager.SUGGEST_COLUMN_TEXT_2,
                        SearchManager.SUGGEST_COLUMN_RESULT_CARD_IMAGE,
                        SearchManager.SUGGEST_COLUMN_INTENT_ACTION,
                        SearchManager.SUGGEST_COLUMN_INTENT_EXTRA_DATA};
                MatrixCursor matrixCursor = new MatrixCursor(columns);

                for (VideoSuggestionModel videoSuggestion : videoSuggestions.getVideoSuggestions()) {
                    // Columns in order are the title, an empty second line, the thumbnail URL, the
                    // video action, and JsonUtils.classToString of the suggestion as intent extra
                    // data.
                    matrixCursor.addRow(new Object[]{videoSuggestion.getTitle(), "", videoSuggestion.getThumbnailUrl(), VIDEO_SEARCH_ACTION, JsonUtils.classToString(videoSuggestion)});
                }
                return matrixCursor;

            default:
                throw new IllegalArgumentException("Unknown Uri: " + uri);
        }
    }
}
