/*
 * Base for read-only suggestion providers. Subclasses supply a search word through getTag and an
 * authority through getAuthority. Their query methods call getUriMatcher to accept the URI and
 * parseQuery to clean the typed text. Any URI outside the suggestion path is refused with
 * IllegalArgumentException.
 */
package com.rensavel.WeatherEyeAndroid.tv.core.suggestion;

import android.app.SearchManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.net.Uri;

import com.rensavel.WeatherEyeAndroid.tv.core.application.TvApplication;

public abstract class SuggestionProvider extends ContentProvider {

    /**
     * Match codes that subclasses use in their own switch statements over getUriMatcher().match.
     */
    protected static final int SEARCH_SUGGEST = 0;
    protected static final int REFRESH_SHORTCUT = 1;
    private UriMatcher uriMatcher;

    protected abstract String getTag();

    protected abstract String getAuthority();

    protected UriMatcher getUriMatcher() {
        if (uriMatcher == null) {
            uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
            uriMatcher.addURI(getAuthority(), SearchManager.SUGGEST_URI_PATH_QUERY, SEARCH_SUGGEST);
            uriMatcher.addURI(getAuthority(), SearchManager.SUGGEST_URI_PATH_QUERY + "/*", SEARCH_SUGGEST);
        }
        return uriMatcher;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    public TvApplication getTvApplication() {
        // Casts the application context, so this throws ClassCastException when the application
        // object is not a TvApplication.
        return (TvApplication) getContext().getApplicationContext();
    }

    @Override
    public String getType(Uri uri) {
        // Reports the search framework's suggestion MIME type for matched suggestion URIs and
        // throws for anything unmatched.
        switch (getUriMatcher().match(uri)) {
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

    /**
     * Drops the first word when it equals the tag in any letter case and at least one more word
     * follows, then passes the remainder to encodeQuery. With tag "video", "Video  cats dogs"
     * splits on runs of whitespace into ["Video","cats","dogs"] and becomes "cats dogs "; a lone
     * "video" is one piece and passes through whole.
     */
    protected String parseQuery(String query) {
        String newQuery;

        String[] querySplits = query.split("\\s+");

        if (querySplits.length > 1 && querySplits[0].equalsIgnoreCase(getTag())) {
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

    /**
     * Hook for subclasses. By default the query is returned as given, including the trailing space
     * that parseQuery appends.
     */
    protected String encodeQuery(String query) {
        return query;
    }
}
