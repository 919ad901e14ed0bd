/*
 * Answers photo search-suggestion queries. The inherited matcher accepts the URI, and the
 * inherited parseQuery drops a leading "photo" word. The application's photo suggestion service
 * then returns results, and each result becomes one row of a MatrixCursor that the search UI shows
 * as a card.
 */
package com.rensavel.WeatherEyeAndroid.tv.core.suggestion;

import android.app.SearchManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.rensavel.WeatherEyeAndroid.core.common.JsonUtils;
import com.rensavel.WeatherEyeAndroid.tv.core.model.PhotoSuggestionModel;
import com.rensavel.WeatherEyeAndroid.tv.core.model.PhotoSuggestionsModel;

public class PhotoSuggestionProvider extends SuggestionProvider {

    /**
     * Intent action placed in every row, so choosing a photo card fires this action instead of the
     * searchable's default action.
     */
    public static String PHOTO_SEARCH_ACTION = "photo_search_action";
    private static String PHOTO_AUTHORITY = "com.rensavel.WeatherEyeAndroid.tv.photo";
    private static final String PHOTO_TAG = "photo";

    @Override
    protected String getTag() {
        return PHOTO_TAG;
    }

    @Override
    protected String getAuthority() {
        return PHOTO_AUTHORITY;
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
                // Only the first selection argument is read. For "photo sunset beach", parseQuery
                // yields "sunset beach " with a trailing space, because the base encodeQuery
                // returns its input unchanged.
                String query = parseQuery(selectionArgs[0]);
                PhotoSuggestionsModel photoSuggestions = getTvApplication().getPhotoSuggestionService().getPhotoSuggestions(query);

                // When the service returns null or an empty list, the query returns null rather
                // than an empty cursor.
                if (photoSuggestions == null || photoSuggestions.getPhotoSuggestions().isEmpty()) {
                    return null;
                }

                String[] columns = new String[]{
                        SearchManager.SUGGEST_COLUMN_TEXT_1,
                        SearchManager.SUGGEST_COLUMN_TEXT_2,
                        SearchManager.SUGGEST_COLUMN_RESULT_CARD_IMAGE,
                        SearchManager.SUGGEST_COLUMN_INTENT_ACTION,
                        SearchManager.SUGGEST_COLUMN_INTENT_EXTRA_DATA};
                MatrixCursor matrixCursor = new MatrixCursor(columns);

                for (PhotoSuggestionModel photoSuggestion : photoSuggestions.getPhotoSuggestions()) {
                    // Each row holds, in column order, the title, an empty second line, the medium
                    // image URL as the card picture, the photo action, and JsonUtils.classToString
                    // of the whole suggestion, which the fired intent carries as extra data.
                    matrixCursor.addRow(new Object[]{photoSuggestion.getTitle(), "", photoSuggestion.getMediumImageUrl(), PHOTO_SEARCH_ACTION, JsonUtils.classToString(photoSuggestion)});
                }
                return matrixCursor;

            default:
                throw new IllegalArgumentException("Unknown Uri: " + uri);
        }
    }
}
