/*
 * Leanback search screen that turns typed or spoken text into a delayed location lookup and shows
 * the matches as rows of location cards. Each query change clears the rows and reposts one
 * SearchRunnable on the handler after a one-second delay, so only the last text entered within
 * that window reaches the location search service. The runnable cancels any outstanding request by
 * its stored ID before issuing a new one, and the response callback fills rowsAdapter with one
 * ListRow per group of locations. Picking a card saves the location to LocationRepository and
 * finishes the activity, while onPause cancels both the pending runnable and the in-flight
 * request.
 */
package com.rensavel.WeatherEyeAndroid.tv.app.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.ObjectAdapter;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;
import androidx.leanback.widget.SpeechRecognitionCallback;
import android.util.Log;
import android.view.View;

import com.rensavel.WeatherEyeAndroid.core.model.LocationModel;
import com.rensavel.WeatherEyeAndroid.core.model.SearchResult;
import com.rensavel.WeatherEyeAndroid.core.service.ServiceCallback;
import com.rensavel.WeatherEyeAndroid.core.service.ServiceError;
import com.rensavel.WeatherEyeAndroid.core.utilities.StringUtil;
import com.rensavel.WeatherEyeAndroid.tv.R;
import com.rensavel.WeatherEyeAndroid.tv.app.presenter.SearchPresenter;
import com.rensavel.WeatherEyeAndroid.tv.core.application.TvApplication;
import com.rensavel.WeatherEyeAndroid.tv.core.repository.LocationRepository;
import com.rensavel.WeatherEyeAndroid.tv.core.util.PermissionUtil;

import java.net.URLEncoder;
import java.util.List;

public class SearchFragment extends androidx.leanback.app.SearchFragment implements androidx.leanback.app.SearchFragment.SearchResultProvider {

    /**
     * Request code that ties the recognizer activity's result back to onActivityResult; results
     * with any other code are ignored there.
     */
    private static final int REQUEST_SPEECH = 0x00000010;
    /**
     * Delay window: a query is sent only after this many milliseconds pass without a further text
     * change.
     */
    private static final long SEARCH_DELAY_MS = 1000L;
    /**
     * Bound to the looper of the thread that constructs the fragment, so delayedLoad runs on that
     * thread and can update views.
     */
    private Handler handler = new Handler();
    private ArrayObjectAdapter rowsAdapter;
    /**
     * ID the search service returned for the request in flight; null when nothing is pending,
     * which is what cancelSearchRequest checks.
     */
    private String searchRequestID;
    /**
     * A single reusable runnable: removing it and posting it again is what restarts the delay
     * timer.
     */
    private SearchRunnable delayedLoad;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built before the provider is registered, so getResultsAdapter never hands back null.
        rowsAdapter = new ArrayObjectAdapter(new ListRowPresenter());

        setTitle(getString(R.string.search_text));
        setSearchResultProvider(this);

        delayedLoad = new SearchRunnable();

        setOnItemViewClickedListener(new OnItemViewClickedListener() {
            @Override
            public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {

                // Only LocationModel cards react: the chosen place is stored and the search
                // activity closes.
                if (item instanceof LocationModel) {
                    LocationModel location = (LocationModel) item;
                    LocationRepository.addLocation(location);
                    getActivity().finish();
                }
            }
        });

        //if voice search permission is NOT granted we use this callback.
        //otherwise leanback handles voice search internally
        if (!PermissionUtil.hasPermission(Manifest.permission.RECORD_AUDIO, getActivity())) {
            // The callback launches the recognizer through getRecognizerIntent; the spoken text
            // comes back through onActivityResult.
            setSpeechRecognitionCallback(new SpeechRecognitionCallback() {
                @Override
                public void recognizeSpeech() {
                    try {
                        startActivityForResult(getRecognizerIntent(), REQUEST_SPEECH);
                    } catch (ActivityNotFoundException e) {
                        Log.e("Search", "Cannot find activity for speech recognizer", e);
                    }
                }
            });
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops both the in-flight request and any pending delayed search, so no callback updates
        // this fragment after it leaves the foreground.
        cancelSearchRequest();
        handler.removeCallbacks(delayedLoad);
    }

    @Override
    public void onDestroy() {
        if (rowsAdapter != null) {
            rowsAdapter.clear();
        }
        super.onDestroy();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_SPEECH:
                // Only a successful recognition is applied; passing true fills the search box and
                // submits it, which reaches onQueryTextSubmit.
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        setSearchQuery(data, true);
                        break;
                }
        }
    }

    @Override
    public ObjectAdapter getResultsAdapter() {
        return rowsAdapter;
    }

    @Override
    public boolean onQueryTextChange(String newQuery) {
        performSearch(newQuery);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        performSearch(query);
        return true;
    }

    protected TvApplication getTvApplication() {
        return (TvApplication) getActivity().getApplication();
    }

    protected LocationModel getLocation() {
        return LocationRepository.getLocation();
    }

    private void performSearch(String query) {

        // Old results are dropped on every change, before the new request is even sent.
        rowsAdapter.clear();
        handler.removeCallbacks(delayedLoad);

        // Null or empty text schedules nothing, so erasing the query just leaves the list empty.
        if (!StringUtil.isNullOrEmpty(query)) {
            showProgressBar(true);
            showNoResultText(false);
            delayedLoad.setSearchQuery(query);
            // Typing "Par" and then "Pari" within a second removes the first posting, so only
            // "Pari" is sent, one second after the last change.
            handler.postDelayed(delayedLoad, SEARCH_DELAY_MS);
        }
    }


    /**
     * Trims, then URL-encodes as UTF-8, so " New York " becomes "New+York"; if encoding throws,
     * the trimmed text is used unchanged.
     */
    private String parseSearchQuery(String query) {
        String searchQuery = query.trim();
        try {
            searchQuery = URLEncoder.encode(searchQuery, "UTF-8");
        } catch (Exception e) {
        }

        return searchQuery;
    }

    /**
     * Each inner list becomes one row headed by the type of its last location; an empty inner list
     * keeps the previous row's header name, or an empty name if it comes first.
     */
    private void showSearchResults(List<List<LocationModel>> locationList) {

        SearchPresenter searchPresenter = new SearchPresenter(getTvApplication());

        int headerId = 0;
        String headerName = "";
        for (List<LocationModel> locations : locationList) {
            ArrayObjectAdapter arrayObjectAdapter = new ArrayObjectAdapter(searchPresenter);
            for (LocationModel location : locations) {
                headerName = location.getType().toString();
                arrayObjectAdapter.add(location);
            }

            HeaderItem headerItem = new HeaderItem(headerId, headerName);
            rowsAdapter.add(new ListRow(headerItem, arrayObjectAdapter));
        }

        showProgressBar(false);

        // The no-results text appears only when the outer list was empty, because an empty inner
        // list still adds a row.
        if (rowsAdapter.size() == 0) {
            showNoResultText(true);
        }
    }

    /**
     * A no-op before the view exists or after it is gone; INVISIBLE keeps the bar's layout space.
     */
    private void showProgressBar(boolean visibility) {
        if (getView() != null) {
            if (visibility) {
                getView().findViewById(R.id.search_progress).setVisibility(View.VISIBLE);
            } else {
                getView().findViewById(R.id.search_progress).setVisibility(View.INVISIBLE);
            }
        }
    }

    private void showNoResultText(boolean visibility) {
        if (getView() != null) {
            if (visibility) {
                getView().findViewById(R.id.search_no_results).setVisibility(View.VISIBLE);
            } else {
                getView().findViewById(R.id.search_no_results).setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Forgets the ID after cancelling, so a second call does nothing.
     */
    private void cancelSearchRequest() {
        if (searchRequestID != null) {
            getTvApplication().getLocationSearchService().cancelRequests(searchRequestID);
            searchRequestID = null;
        }
    }

    private void clearAdapter() {
        if (rowsAdapter != null) {
            rowsAdapter.clear();
        }
    }

    private class SearchRunnable implements Runnable {

        /**
         * Written by setSearchQuery and read in run; it holds the already trimmed and encoded
         * text.
         */
        private volatile String searchQuery;

        public SearchRunnable() {
        }

        public void run() {
            // Drops the previous request first, so only one request ID is tracked at a time.
            cancelSearchRequest();

            searchRequestID = getTvApplication().getLocationSearchService().getTextSearch(searchQuery, new ServiceCallback<SearchResult>() {
                @Override
                public void onResponse(SearchResult searchResult) {

                    // A result is drawn only when it carries a location list; the adapter is
                    // cleared again so rows from an earlier response don't stack.
                    if (searchResult != null && searchResult.getLocations() != null) {
                        showNoResultText(false);
                        clearAdapter();
                        showSearchResults(searchResult.getLocations());
                    }
                }

                @Override
                public void onError(ServiceError serviceError) {

                    // On error the rows already shown stay, the spinner hides and the no-results
                    // text shows.
                    Log.i("SearchTest", "onError: " + serviceError.getMessage());
                    showNoResultText(true);
                    showProgressBar(false);
                }
            });
        }

        public void setSearchQuery(String value) {
            searchQuery = parseSearchQuery(value);
        }
    }
}
