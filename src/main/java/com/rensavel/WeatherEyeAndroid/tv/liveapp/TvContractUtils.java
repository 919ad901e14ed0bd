/*
 * Static helpers that turn comma-separated text into arrays and back, skipping what does not parse
 * instead of failing. Ratings go through TvContentRating's flattened form both ways, which is the
 * form the setup screen stores with each program.
 */
package com.rensavel.WeatherEyeAndroid.tv.liveapp;

import android.media.tv.TvContentRating;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Parses the comma-separated lists of the live channel feed: supported country codes and flattened
 * content ratings.
 */
public class TvContractUtils {

    private static final String DELIMITER = ",";

    private TvContractUtils() {}

    /**
     * Returns the trimmed country codes, or an empty array for an empty or null text.
     */
    public static String[] stringToSupportedCountries(String commaSeparatedCountries) {
        List<String> countries = new ArrayList<>();
        if (!TextUtils.isEmpty(commaSeparatedCountries)) {
            // Splitting " ca, us ,, mx" gives " ca", " us ", "" and " mx"; trimming each and
            // skipping the blank one leaves ca, us and mx.
            for (String country : commaSeparatedCountries.split(DELIMITER)) {
                if (!country.trim().isEmpty()) {
                    countries.add(country.trim());
                }
            }
        }
        return countries.toArray(new String[0]);
    }

    /**
     * Returns the ratings that parse; a rating that does not is left out.
     */
    public static TvContentRating[] stringToContentRatings(String commaSeparatedRatings) {
        List<TvContentRating> ratings = new ArrayList<>();
        if (!TextUtils.isEmpty(commaSeparatedRatings)) {
            // The pattern eats spaces around each comma, so "a , b" splits into "a" and "b";
            // spaces before the first entry or after the last one are kept.
            for (String rating : commaSeparatedRatings.split("\\s*" + DELIMITER + "\\s*")) {
                try {
                    ratings.add(TvContentRating.unflattenFromString(rating));
                } catch (IllegalArgumentException e) {
                    // not a flattened rating
                }
            }
        }
        return ratings.toArray(new TvContentRating[0]);
    }

    /**
     * Returns the flattened ratings joined by commas, the form the TV provider's programs hold.
     */
    public static String contentRatingsToString(TvContentRating[] contentRatings) {
        List<String> ratings = new ArrayList<>();
        // The array must not be null; an empty array gives an empty string.
        for (TvContentRating rating : contentRatings) {
            ratings.add(rating.flattenToString());
        }
        return TextUtils.join(DELIMITER, ratings);
    }
}
