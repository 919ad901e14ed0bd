/*
 * Runs four kinds of location search against the search servers: free text, place code, follow-me
 * coordinates and nearby coordinates, each with its own URL builder. Every search wraps its URL in
 * a PelmSearchModelRequest and queues it on the shared DataFramework queue under a fresh UUID tag.
 * That tag is returned for later use with cancelRequests. On success, ObjectUtil converts the
 * server model into a SearchResult for the callback. Bad input (an empty URL, or coordinates that
 * cannot be rounded) calls onError synchronously and returns null.
 */
package com.rensavel.WeatherEyeAndroid.core.service;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.rensavel.WeatherEyeAndroid.core.data.DataFramework;
import com.rensavel.WeatherEyeAndroid.core.data.PelmSearchModelRequest;
import com.rensavel.WeatherEyeAndroid.core.model.PelmSearchResultByCodeModel;
import com.rensavel.WeatherEyeAndroid.core.model.PelmSearchResultModel;
import com.rensavel.WeatherEyeAndroid.core.model.SearchResult;
import com.rensavel.WeatherEyeAndroid.core.utilities.ObjectUtil;

import java.math.BigDecimal;
import java.util.UUID;

/**
 * Search Service implements the ISearchService interface to get data from the search servers
 */
public class SearchService implements ISearchService {
    /**
     * Decimal places kept when coordinates are rounded, for example 45.501234 becomes 45.5012.
     */
    private static final int MAX_SEARCH_DIGIT = 4;
    private Context mContext;
    private ITextSearchUrlBuilder mTextSearchUrlBuilder;
    private IPlaceCodeSearchUrlBuilder mPlaceCodeSearchUrlBuilder;
    /**
     * Held as the concrete class rather than an interface because getFollowMeSearch calls
     * setNoPostalCode on it.
     */
    private FollowMeSearchUrlBuilder mFollowMeSearchUrlBuilder;
    private  IPositionSearchUrlBuilder mNearbySearchUrlBuilder;


    public SearchService(Context context,
                         FollowMeSearchUrlBuilder followMeSearchUrlBuilder,
                         IPositionSearchUrlBuilder nearbySearchUrlBuilder,
                         ITextSearchUrlBuilder textSearchUrlBuilder,
                         IPlaceCodeSearchUrlBuilder placeCodeSearchUrlBuilder) {

        this.mContext = context;
        this.mFollowMeSearchUrlBuilder = followMeSearchUrlBuilder;
        this.mNearbySearchUrlBuilder = nearbySearchUrlBuilder;
        this.mTextSearchUrlBuilder = textSearchUrlBuilder;
        this.mPlaceCodeSearchUrlBuilder = placeCodeSearchUrlBuilder;
    }

    /**
     * Goes through Double.toString and BigDecimal so rounding works on the decimal text rather
     * than on binary error. Rounding mode 4 is BigDecimal.ROUND_HALF_UP: round(45.50125, 4) gives
     * 45.5013. NaN or infinity yields the text "NaN" or "Infinity", which BigDecimal rejects with
     * NumberFormatException, so null is returned. Because amount is a primitive, a null Double
     * from a caller throws NullPointerException while unboxing, before this method runs.
     */
    public static Double round(double amount, int decPlace) {
        Double returnValue = null;
        try {
            returnValue = new BigDecimal(Double.toString(amount)).setScale(decPlace, 4).doubleValue();
        }
        catch(NumberFormatException e) {

        }

        return returnValue;
    }


    /**
     * Get Text Search results from the search server
     * @param query string containing the terms to search
     * @param cb callback
     * @return search tag
     */
    @Override
    public String getTextSearch(String query, final ServiceCallback<SearchResult> cb) {
        String tag = null;
        String textSearchUrl = mTextSearchUrlBuilder.getUrl(query);
        // A null or empty URL calls onError synchronously and returns a null tag. No request is
        // queued.
        if(textSearchUrl != null && textSearchUrl.length()>0) {
            tag = String.valueOf(UUID.randomUUID());
            PelmSearchModelRequest<PelmSearchResultModel> searchRequest = new PelmSearchModelRequest<PelmSearchResultModel>(textSearchUrl,
                    null,
                    PelmSearchResultModel.class,
                    new Response.Listener<PelmSearchResultModel>() {
                        @Override
                        public void onResponse(PelmSearchResultModel result) {
                            // Converts the server's text search model into the framework
                            // SearchResult before handing it on.
                            cb.onResponse(ObjectUtil.ConvertPelmSearchResultToFrameWorkSearchResult(result, mContext));
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // A null error is dropped and the callback is not notified.
                            if (error != null) {
                                cb.onError(new ServiceError(error.getMessage(), error.getCause()));
                            }
                        }
                    }, mContext);

            DataFramework.getInstance(mContext).addToRequestQueue(searchRequest, tag);
        } else {
            cb.onError(new ServiceError("Invalid url, null or empty"));
        }

        return tag;
    }

    /**
     * Get Place Code Search results from the search server
     * @param placecode string containing the place code
     * @param cb callback
     * @return search tag
     */
    @Override
    public String getPlaceCodeSearch(String placecode, final ServiceCallback<SearchResult> cb) {
        String tag = null;
        String textSearchUrl = mPlaceCodeSearchUrlBuilder.getUrl(placecode);
        // Same guard as the text search: on a null or empty URL, onError is called before
        // returning null.
        if(textSearchUrl != null && textSearchUrl.length()>0) {
            tag = String.valueOf(UUID.randomUUID());
            PelmSearchModelRequest<PelmSearchResultByCodeModel> searchRequest = new PelmSearchModelRequest<PelmSearchResultByCodeModel>(textSearchUrl,
                    null,
                    PelmSearchResultByCodeModel.class,
                    new Response.Listener<PelmSearchResultByCodeModel>() {
                        @Override
                        public void onResponse(PelmSearchResultByCodeModel result) {
                            // Place code results come back as a by-code model, so a different
                            // converter than the text search's is used.
                            cb.onResponse(ObjectUtil.ConvertPelmSearchResultByCodeToFrameWorkResult(result, mContext));
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            if (error != null) {
                                cb.onError(new ServiceError(error.getMessage(), error.getCause()));
                            }
                        }
                    }, mContext);

            DataFramework.getInstance(mContext).addToRequestQueue(searchRequest, tag);
        } else {
            cb.onError(new ServiceError("Invalid url, null or empty"));
        }

        return tag;
    }

    @Override
    public String getFollowMeSearch(Double lat, Double lon, final ServiceCallback<SearchResult> cb, boolean useNoPostalCode) {
        final ServiceCallback<SearchResult> callback = cb;
        String tag = null;
        // The tag is made before validation and reset to null in the failure branch, so callers
        // get null whenever nothing was queued.
        tag = String.valueOf(UUID.randomUUID());

        // This sets state on the shared builder field, and it must happen before getUrl below. The
        // flag stays set for later follow-me calls until it is set again.
        mFollowMeSearchUrlBuilder.setNoPostalCode(useNoPostalCode);

        PelmSearchModelRequest<PelmSearchResultModel> searchRequest= null;
        Double lat4 = round(lat, MAX_SEARCH_DIGIT);
        Double lon4 = round(lon, MAX_SEARCH_DIGIT);
        // Both values are non-null only when round succeeded for each, meaning both coordinates
        // were finite.
        if(lat4 != null && lon4 != null) {
             // The builder's URL is not checked for null or empty here, unlike the text and place
             // code searches.
             searchRequest = new PelmSearchModelRequest<PelmSearchResultModel>(mFollowMeSearchUrlBuilder.getUrl(lat4, lon4),
                    null,
                    PelmSearchResultModel.class,
                    new Response.Listener<PelmSearchResultModel>() {
                        @Override
                        public void onResponse(PelmSearchResultModel result) {

                            callback.onResponse(ObjectUtil.ConvertPelmSearchResultToFrameWorkSearchResult(result, mContext));
                        }

                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            if (error != null) {
                                callback.onError(new ServiceError(error.getMessage(), error.getCause()));
                            }
                        }
                    }, mContext);

            DataFramework.getInstance(mContext).addToRequestQueue(searchRequest, tag);
        } else {
            // Reached when either coordinate is NaN or infinite.
            cb.onError(new ServiceError("Invalid coordinates"));
            tag = null;
        }
        return tag;
    }

    @Override
    public String getNearbySearch(Double lat, Double lon, final ServiceCallback<SearchResult> cb) {
        final ServiceCallback<SearchResult> callback = cb;
        String tag = null;
        tag = String.valueOf(UUID.randomUUID());
        PelmSearchModelRequest<PelmSearchResultModel> searchRequest= null;
        Double lat4 = round(lat, MAX_SEARCH_DIGIT);
        Double lon4 = round(lon, MAX_SEARCH_DIGIT);
        if(lat4 != null && lon4 != null) {
            // Rounds again to MAX_SEARCH_DIGIT; the values equal lat4 and lon4.
            searchRequest = new PelmSearchModelRequest<PelmSearchResultModel>(mNearbySearchUrlBuilder.getUrl(round(lat, MAX_SEARCH_DIGIT),
                    round(lon, MAX_SEARCH_DIGIT)),
                    null,
                    PelmSearchResultModel.class,
                    new Response.Listener<PelmSearchResultModel>() {
                        @Override
                        public void onResponse(PelmSearchResultModel result) {

                            callback.onResponse(ObjectUtil.ConvertPelmSearchResultToFrameWorkSearchResult(result, mContext));
                        }

                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            if (error != null) {
                                callback.onError(new ServiceError(error.getMessage(), error.getCause()));
                            }
                        }
                    }, mContext);

            // Queued under the same tag that is returned, so cancelRequests(tag) matches this
            // request.
            DataFramework.getInstance(mContext).addToRequestQueue(searchRequest, tag);
        } else {
            cb.onError(new ServiceError("Invalid coordinates"));
            tag = null;
        }
        return tag;
    }

    @Override
    public void cancelRequests(String tag) {
        // Delegates to the shared DataFramework queue, using a tag returned by one of the search
        // methods.
        DataFramework.getInstance(mContext).cancelRequests(tag);
    }

}
