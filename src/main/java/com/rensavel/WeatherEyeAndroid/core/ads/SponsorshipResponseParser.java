/*
 * Extracts sponsorship data from a response string by taking the text between configured prefix
 * and suffix markers. The constructor reads the sponsorship config and its per-density icon list
 * once from the configuration. decode then pulls out the click URL, the sponsorship text and one
 * icon URL per density, all using the same suffix. For each token a primary prefix is tried first,
 * then an alternate one.
 */
package com.rensavel.WeatherEyeAndroid.core.ads;

import com.rensavel.WeatherEyeAndroid.core.model.SponsorshipDensityModel;
import com.rensavel.WeatherEyeAndroid.core.model.SponsorshipModel;
import com.rensavel.WeatherEyeAndroid.core.setting.IConfiguration;
import com.rensavel.WeatherEyeAndroid.core.setting.SponsorshipConfig;
import com.rensavel.WeatherEyeAndroid.core.setting.SponsorshipDensity;

import java.util.ArrayList;
import java.util.List;

public class SponsorshipResponseParser {
    
    protected IConfiguration mConfiguration;
    protected SponsorshipConfig mSponsorshipConfig;
    protected List<SponsorshipDensity> mDensityList;
    
    public SponsorshipResponseParser(IConfiguration configuration){
        
        mConfiguration = configuration;
        mSponsorshipConfig  = (mConfiguration != null)  ? mConfiguration.getGoogleAdsConfig().getSponsorshipConfig() : null;
        mDensityList        = (mSponsorshipConfig != null) ? mSponsorshipConfig.getDensityList() : null;
    }
    
    /**
     * Null or empty input returns a SponsorshipModel with nothing set. Otherwise a field whose
     * markers are not found is set to null rather than left out.
     */
    public SponsorshipModel decode(String input){

        List<SponsorshipDensityModel> mSponsorshipDensityList = new ArrayList<SponsorshipDensityModel>();        
        SponsorshipModel response = new SponsorshipModel();
        
        if (input != null && input.length() > 0) {

            response.setClickUrl(getSponsorshipDataToken(input, mSponsorshipConfig.getClickPrefix(), mSponsorshipConfig.getClickPrefixAlt(), mSponsorshipConfig.getSuffix()));
            response.setSponsorshipText(getSponsorshipDataToken(input, mSponsorshipConfig.getTextPrefix(), mSponsorshipConfig.getTextPrefixAlt(), mSponsorshipConfig.getSuffix()));
            
            int densityCount = (mDensityList != null) ? mDensityList.size() : 0;
            
            // Null entries in the density list are skipped, so the resulting model list can be
            // shorter than the config list.
            for (int i = 0; i < densityCount; i++) {
                
                SponsorshipDensity currentDensity = mDensityList.get(i);
                
                if (currentDensity != null)
                {
                    SponsorshipDensityModel currentModel = new SponsorshipDensityModel();
                    currentModel.setIconResolution(currentDensity.getDensity());
                    currentModel.setIconUrl(getSponsorshipDataToken(input, currentDensity.getPrefix(), currentDensity.getPrefixAlt(), mSponsorshipConfig.getSuffix()));
                    mSponsorshipDensityList.add(currentModel);
                }
            }

            response.setSponsorshipModels(mSponsorshipDensityList);
        }
        
        return response;
    }

    /**
     * Example: "x;ck=abc&t=hi&" with prefix "ck=" and suffix "&" finds "ck=" at 2, so the value
     * starts at 5. The first "&" after that is at 8, so the result is "abc".
     */
    private static String getSponsorshipDataToken(String urlData, String tokenPrefix, String tokenPrefixAlternate, String sponsorship_data_suffix) {
        
        int start = urlData.indexOf(tokenPrefix);
        
        if (start != -1) {
            start = start + tokenPrefix.length();
        } else {
            // Fall back to the alternate prefix
            start = urlData.indexOf(tokenPrefixAlternate);
            start = (start != -1) ? start + tokenPrefixAlternate.length() : start;
        }
        
        int end = (start != -1) ? urlData.indexOf(sponsorship_data_suffix, start) : -1;
        
        // Returns null when neither prefix occurs or when no suffix follows the value start.
        return (start >= 0 && end != -1 && end >= start) ? urlData.substring(start, end) : null;
    }

}
