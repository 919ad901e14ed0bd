/*
 * Builds a package of PRIZM fields for the location passed under the context key "Location". It
 * scans the saved locations in list order and uses the first one with a non-empty postal code. If
 * none has one, it falls back to the temporary values in the PRIZM repository and always labels
 * them as follow-me. The private helpers turn search-code comparisons into "Yes"/"No" strings, cut
 * a matching postal code to its first three characters, and build a location-type label from the
 * country code. The callback is invoked on every path, with an empty package when neither source
 * yields a postal code.
 */
package com.rensavel.WeatherEyeAndroid.core.dataprovider;

import com.rensavel.WeatherEyeAndroid.core.RensavelApplication;
import com.rensavel.WeatherEyeAndroid.core.model.LocationModel;
import com.rensavel.WeatherEyeAndroid.core.model.PrizmDataModel;
import com.rensavel.WeatherEyeAndroid.core.repository.ILocationRepository;
import com.rensavel.WeatherEyeAndroid.core.repository.IPrizmDataRepository;

import java.util.List;
import java.util.Map;

public class PrizmDataProvider extends PackageDataProvider {

    private RensavelApplication context;
    private ILocationRepository repository;
    private IPrizmDataRepository prizmRepository;
    /**
     * Accepts only uppercase postal codes shaped letter-digit-letter, an optional space, then
     * digit-letter-digit, with the first letter drawn from a restricted set; "A1B 2C3" matches,
     * while "a1b 2c3" does not.
     */
    private static final String postalCodeRegex = "(^[ABCEGHJKLMNPRSTVXY]{1}\\d{1}[A-Z]{1}\\s?\\d{1}[A-Z]{1}\\d{1}$)";

    public PrizmDataProvider(RensavelApplication context, ILocationRepository repository, IPrizmDataRepository prizmRepository) {
        this.context = context;
        this.repository = repository;
        this.prizmRepository = prizmRepository;
    }

    @Override
    public void getData(Map<String, Object> contextData, DataProviderCallback<PackageData> callback) {
        PackageData data = new PackageData(dataName);
        // Stays null when the key is absent, and a null location makes both view flags "No"; a
        // value of another type fails the cast with ClassCastException.
        LocationModel currentLocation = (LocationModel) contextData.get("Location");
        boolean isPrizmLocationFound = false;
        LocationModel prizmLocationModel;
        
        List<LocationModel> locationModelList = repository.getUnsortedLocations();
        // A null list is treated as empty, which sends control straight to the repository
        // fallback.
        int locationsCount = locationModelList != null ? locationModelList.size() : 0;

        for (int i = 0; i < locationsCount; i++) {
            prizmLocationModel =  locationModelList.get(i);
            String searchPostalCode = prizmLocationModel.getPostalCode();
            // Only the first location with a non-empty postal code is used; the break below stops
            // the scan so later locations never overwrite these fields.
            if (searchPostalCode != null && searchPostalCode.length() > 0) {
                isPrizmLocationFound = true;
                
                // Primary and secondary are computed from the same search code, and their rules
                // exclude each other, so at most one of them is "Yes".
                data.put("PrizmViewPrimary", isPrizmPrimary(currentLocation, prizmLocationModel.getSearchcode()))
                    .put("PrizmViewSecondary", isPrizmSecondary(currentLocation, prizmLocationModel.getSearchcode()))
                    .put("PlaceCode", prizmLocationModel.getPlaceCode())
                    .put("PostalCode", prizmLocationModel.getPostalCode())
                    .put("ShortPostalCode", getShortPostalCode(prizmLocationModel.getPostalCode()))
                    .put("PrizmType", getPrizmLocationType(prizmLocationModel.getCountryCode(), prizmLocationModel.isFollowMe()));
                break;
            }
        }
        if (!isPrizmLocationFound) {
                // Only reached when no saved location had a postal code; if the temporary postal
                // code is also empty, no fields are added.
                PrizmDataModel prizmLocationTemp = prizmRepository.getPrizmData();
                String tempPrizmPostalCode = prizmLocationTemp.getTempPrizmPostalCode();
                if (tempPrizmPostalCode != null && tempPrizmPostalCode.length() > 0) {
                    // The follow-me flag is passed as true, so the type label always reads "
                    // Follow Me" on this path.
                    data.put("PrizmViewPrimary", isPrizmPrimary(currentLocation, prizmLocationTemp.getTempPrizmSearchCode()))
                            .put("PrizmViewSecondary", isPrizmSecondary(currentLocation, prizmLocationTemp.getTempPrizmSearchCode()))
                            .put("PlaceCode", prizmLocationTemp.getTempPrizmPlaceCode())
                            .put("PostalCode", prizmLocationTemp.getTempPrizmPostalCode())
                            .put("ShortPostalCode", getShortPostalCode(prizmLocationTemp.getTempPrizmPostalCode()))
                            .put("PrizmType", getPrizmLocationType(prizmLocationTemp.getTempPrizmCountryCode(), true));
                }
        }

        callback.onDataReady(dataName, data);
    }

    /**
     * Returns "" for null or non-matching input; "A1B 2C3" gives "A1B", the first three characters
     * before the optional space.
     */
    private String getShortPostalCode(String postalCode) {
        String shortPostalCode = "";
        if(postalCode != null && postalCode.matches(postalCodeRegex)){
        	shortPostalCode = postalCode.substring(0,3);
        }
        return shortPostalCode;
    }
    
    /**
     * Yes only when both arguments are non-null and the current location's search code equals the
     * given one ignoring case, so "abc" against "ABC" gives "Yes".
     */
    private String isPrizmPrimary (LocationModel currentLocation, String prizmLocationSearchCode){
            String prizmPrimary = (prizmLocationSearchCode == null) || ( currentLocation == null ) ? "No" 
                            : (currentLocation.getSearchcode().equalsIgnoreCase(prizmLocationSearchCode) ? "Yes" : "No");
                            
            return prizmPrimary;
    }
    
    /**
     * Yes only when the search codes differ and the current location is a pointcast; matching
     * codes or a null argument give "No".
     */
    private String isPrizmSecondary(LocationModel currentLocation, String prizmLocationSearchCode){
            String prizmSecondary = "No" ;
            if((prizmLocationSearchCode != null) && (currentLocation != null) &&
                       !currentLocation.getSearchcode().equalsIgnoreCase(prizmLocationSearchCode)){
                            prizmSecondary = currentLocation.isPointcast() ? "Yes" : "No";
            }
            
            return prizmSecondary;
    }
    
    /**
     * Returns "" when the country code is null or empty; ("ca", false) gives "PointCast User:
     * Saved Cdn" and ("fr", true) gives "PointCast User: Follow Me Intl: fr".
     */
    private String getPrizmLocationType(String prizmCountryCode, boolean isPrizmFollowMe){
            String prizmSelection = "";
            if(prizmCountryCode != null && prizmCountryCode.length() > 0){
                    String isFollowMe = " Follow Me";
                    if(!isPrizmFollowMe){
                            isFollowMe = " Saved";
                    }
                    
                    // Country matching ignores case, so "CA" and "ca" both map to the Cdn label.
                    if(prizmCountryCode.equalsIgnoreCase("ca")){
                            prizmSelection = "PointCast User:" + isFollowMe + " Cdn";
                    }else if(prizmCountryCode.equalsIgnoreCase("us")){
                            prizmSelection = "PointCast User:" + isFollowMe + " US";
                    }else{
                            prizmSelection = "PointCast User:" + isFollowMe + " Intl: " + prizmCountryCode;
                    }
            }
            return prizmSelection;
    }
}
