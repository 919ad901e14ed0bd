/*
 * Serves sponsorship banners for a location, first from a per-search-code repository cache and
 * otherwise by fetching them over the network. getSponsorshipData always reports Loading first and
 * then purges cached entries stamped before today's midnight in the "EST" time zone. A cache hit
 * is reported as Updated straight away. On a miss, the location goes through DataProviderManager
 * with a translator built from configuration, and the resulting map drives SponsorshipUpdaterTask.
 * That task downloads up to numberOfSponsorship banners with their icons, stores them and reports
 * Updated or Error. The repository, parser and configuration are shared by the caller's thread and
 * the background task.
 */
package com.rensavel.WeatherEyeAndroid.core.ads;

import android.content.Context;
import android.os.AsyncTask;

import com.rensavel.WeatherEyeAndroid.core.connection.ConnectionManager;
import com.rensavel.WeatherEyeAndroid.core.connection.ConnectionResult;
import com.rensavel.WeatherEyeAndroid.core.connection.JavaNetConnectionManager;
import com.rensavel.WeatherEyeAndroid.core.dataprovider.DataProviderManager;
import com.rensavel.WeatherEyeAndroid.core.dataprovider.DataProviderSingleCallback;
import com.rensavel.WeatherEyeAndroid.core.dataprovider.DataProviderTranslator;
import com.rensavel.WeatherEyeAndroid.core.dataprovider.IData;
import com.rensavel.WeatherEyeAndroid.core.dataprovider.IDataProviderTranslator;
import com.rensavel.WeatherEyeAndroid.core.manager.LogManager;
import com.rensavel.WeatherEyeAndroid.core.manager.SponsorshipResponse;
import com.rensavel.WeatherEyeAndroid.core.model.LocationModel;
import com.rensavel.WeatherEyeAndroid.core.model.SponsorshipDensityModel;
import com.rensavel.WeatherEyeAndroid.core.model.SponsorshipModel;
import com.rensavel.WeatherEyeAndroid.core.model.SponsorshipRepositoryModel;
import com.rensavel.WeatherEyeAndroid.core.model.SponsorshipRepositoryModels;
import com.rensavel.WeatherEyeAndroid.core.repository.ISponsorshipRepository;
import com.rensavel.WeatherEyeAndroid.core.repository.SponsorshipRepository;
import com.rensavel.WeatherEyeAndroid.core.setting.IConfiguration;
import com.rensavel.WeatherEyeAndroid.core.utilities.StringUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class SponsorshipUpdater {
    private static String TAG = "SponsorshipUpdater";

    private Context context;
    private IConfiguration configuration;
    private SponsorshipResponseParser parser;
    private ISponsorshipRepository repository;

    /**
     * Count of banner tiles requested per fetch; tiles are numbered 1 to this value, and zero or
     * less means no requests are made and the fetch ends in Error.
     */
    private int numberOfSponsorship;

    /**
     * Construct a SponsorshipUpdater
     * @param context Application context
     * @param configuration Application configuration
     * @param sponsorshipNumber The number of sponsorship banners to retrieve
     */
    public SponsorshipUpdater(Context context, IConfiguration configuration, int sponsorshipNumber)
    {
        this.context = context;
        this.configuration = configuration;

        this.numberOfSponsorship = sponsorshipNumber;

        // The parser and repository are created once and reused by every fetch; cached entries are
        // keyed by the location's search code.
        this.parser = new SponsorshipResponseParser(configuration);
        this.repository = new SponsorshipRepository(context);
    }

    /**
     * Get or fetch the sponsorship data for a location.
     *
     * @param locationModel Location to get the sponsorship for
     * @param callback Callback when the result is available
     */
    public void getSponsorshipData(final LocationModel locationModel, final SponsorshipUpdaterCallback callback){
        // Set result to loading
        callback.onResponse(new SponsorshipResponse(null, SponsorshipResponse.SponsorshipResponseType.Loading));

        // Always remove the outdated sponsorship banners from the cache
        cleanupExpiredSponsorships();

        // Get the sponsorship data earlier retrieved
        SponsorshipRepositoryModel repositoryModel = repository.getSponsorshipData(locationModel.getSearchcode());

        // Use the cached data if it exists, otherwise fetch it
        if (repositoryModel != null) {
            // An entry that survived the cleanup above was stored today, so it is returned
            // synchronously and the callback sees Loading then Updated within this same call.
            LogManager.getInstance().logDebug(TAG,"Content not expired");
            callback.onResponse(new SponsorshipResponse(repositoryModel.getSponsorshipModels(), SponsorshipResponse.SponsorshipResponseType.Updated));
        } else {

            // The location is passed under the key "Location" to the data provider, which resolves
            // it into the request parameters used by buildSponsorshipContentUrl.
            HashMap<String, Object> inputData = new HashMap<String, Object>();
            inputData.put("Location", locationModel);


            // The mapper, assigner and builder all come from the sponsorship maps in configuration
            // and control how the location becomes the parameter map.
            IDataProviderTranslator translator = new DataProviderTranslator(
                    configuration.getGoogleAdsConfig().getSponsorshipConfig().getSponsorshipMaps().getMapper(),
                    configuration.getGoogleAdsConfig().getSponsorshipConfig().getSponsorshipMaps().getAssigner(),
                    configuration.getGoogleAdsConfig().getSponsorshipConfig().getSponsorshipMaps().getBuilder());

            // The provider answers asynchronously; its data is turned into a map and becomes
            // data[0] of the background task.
            DataProviderManager.getData(inputData, translator, new DataProviderSingleCallback<IData>() {
                @Override
                public void doOnDataReady(String requestName, IData data) {
                    new SponsorshipUpdaterTask(locationModel, callback).execute(data.toMap());
                }
            });
        }
    }

    /**
     * Runs the banner downloads off the main thread, then delivers the outcome on the main thread
     * through onPostExecute.
     */
    private class SponsorshipUpdaterTask extends AsyncTask<Map<String,Object>,Void,Void>{

        /**
         * Filled in doInBackground and read in onPostExecute; AsyncTask runs these in that order,
         * so the list is complete when it is read.
         */
        List<SponsorshipModel> sponsorshipModels;

        LocationModel locationModel;
        SponsorshipUpdaterCallback callback;

        public SponsorshipUpdaterTask(LocationModel locationModel, SponsorshipUpdaterCallback callback){
            this.locationModel = locationModel;
            this.callback = callback;
        }

        @Override
        protected Void doInBackground(Map<String, Object>... data) {
            // A new list per run, so a task never reports banners from an earlier run.
            sponsorshipModels = new ArrayList<SponsorshipModel>();
            for (int i = 1; i <= numberOfSponsorship; i++){

                String url = buildSponsorshipContentUrl(i, data[0]);

                LogManager.getInstance().logInfo(TAG,"Request: " + url);

                String sponsorshipContentResponse = getSponsorshipContent(url);

                LogManager.getInstance().logInfo(TAG,"Response: " + sponsorshipContentResponse);

                // A tile whose request failed or returned an empty body is skipped, and the loop
                // moves on to the next index.
                if (!StringUtil.isNullOrEmpty(sponsorshipContentResponse)){

                    // The parser may return null for a body it cannot decode; such a tile is
                    // dropped too.
                    SponsorshipModel model = parser.decode(sponsorshipContentResponse);
                    if (model != null){

                        // A banner is kept only when its icon downloads as well, so a missing icon
                        // removes the whole banner from the result.
                        String iconUrl = getSponsorshipIconUrl(model);
                        byte[] iconData = getSponsorshipIcon(iconUrl);
                        if (iconData != null) {
                            model.setIconData(iconData);
                            sponsorshipModels.add(model);
                        }
                    }
                }
            }

            // Nothing is cached when every tile failed, so the next call for this location tries
            // the network again instead of serving an empty entry.
            if (sponsorshipModels.size() > 0) {
                SponsorshipRepositoryModel repositoryModel = new SponsorshipRepositoryModel();
                repositoryModel.setSponsorshipModels(sponsorshipModels);
                repositoryModel.setSearchCode(locationModel.getSearchcode());
                // The stamp is today's midnight rather than the current time, which is what
                // isExpired compares against to expire entries at the next midnight.
                repositoryModel.setLastUpdated(getSponsorshipTime());

                repository.addSponsorshipData(repositoryModel);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // if we have at least one sponsorship object, then pass them back to the client
            if (sponsorshipModels.size() > 0) {
                callback.onResponse(new SponsorshipResponse(sponsorshipModels, SponsorshipResponse.SponsorshipResponseType.Updated));
            }
            else {
                // No banner could be built, so the client receives Error with null models.
                callback.onResponse(new SponsorshipResponse(null, SponsorshipResponse.SponsorshipResponseType.Error));
            }
        }

    }

    /**
     * Scans every cached location and removes the entries whose stamp is older than today's
     * midnight; it runs before each lookup so a stale entry is never served.
     */
    private void cleanupExpiredSponsorships(){
        SponsorshipRepositoryModels repositoryModel = repository.getAllSponsorshipData();
        if (repositoryModel != null && repositoryModel.getSponsorshipRepositoryModels() != null) {
            for (SponsorshipRepositoryModel searchCodeSponsorship : repositoryModel.getSponsorshipRepositoryModels()){
                if (isExpired(searchCodeSponsorship)){
                    repository.removeSponsorshipData(searchCodeSponsorship.getSearchCode());
                }
            }
        }
    }
    /**
     * Worked example: an entry stored at 15:00 on day D is stamped D 00:00; any time on D the two
     * values are equal and it is kept, and from D+1 00:00 the current value is larger and it
     * expires.
     */
    private boolean isExpired(SponsorshipRepositoryModel repositoryModel){
        long sponsorshipTime = getSponsorshipTime();
        return sponsorshipTime > repositoryModel.getLastUpdated();
    }

    /**
     * Returns null when the download failed; the bytes are decoded with the platform default
     * charset.
     */
    private String getSponsorshipContent(String url){
        byte[] data = getData(url);
        if (data != null) {
            return new String(data);
        }
        return null;
    }
    private byte[] getSponsorshipIcon(String url){
        return getData(url);
    }

    /**
     * Opens a new connection manager per request and returns null unless the result type is valid
     * and carries data.
     */
    private byte[] getData(String url){
        ConnectionManager connectionManager = new JavaNetConnectionManager(this.context);
        ConnectionResult connectionResult = connectionManager.performConnection(url);

        if (connectionResult.connectionResultType.isValidResult() && connectionResult.data != null){
            return connectionResult.data;
        }

        return null;
    }


    /**
     * Builds the query as "tile=<index>" followed by every non-null entry as key=value, joins the
     * parts with "&" and puts that string in place of "{0}" in the configured URL. For example,
     * index 2 and {t="a#ICONPOS#b", k="v", x=null} give tile=2, t=a2b and k=v, in the map's
     * iteration order. The "t" value must be a String for the cast to succeed.
     */
    private String buildSponsorshipContentUrl(int index,  Map<String,Object> input){
        List<String> params = new ArrayList<String>();
        params.add("tile=" + String.valueOf(index));
        for (Map.Entry<String,Object> entry : input.entrySet()) {
            if(entry.getValue() != null) {
                if ("t".equalsIgnoreCase(entry.getKey())) {
                    String value = ((String) entry.getValue()).replace("#ICONPOS#", String.valueOf(index));
                    params.add(entry.getKey() + "=" + value);
                } else {
                    params.add(entry.getKey() + "=" + entry.getValue());
                }
            }
        }

        String paramsRequest = StringUtil.join(params.toArray(), "&");

        return configuration.getGoogleAdsConfig().getSponsorshipConfig().getSponsorshipUrl().replace("{0}", paramsRequest);
    }

    /**
     * Looks for an icon that exactly matches the screen's densityDpi and falls back to the 240 dpi
     * variant; when neither exists the result is an empty string.
     */
    private String getSponsorshipIconUrl(SponsorshipModel sponsorshipModel) {
        String iconUrl = "";
        int currentDensity = context.getResources().getDisplayMetrics().densityDpi;

        iconUrl = getSponsorshipIconUrlByDensity(currentDensity, sponsorshipModel);

        if (!StringUtil.isNotNullOrEmpty(iconUrl)) { // use default
            iconUrl = getSponsorshipIconUrlByDensity(240, sponsorshipModel);
        }
        return iconUrl;
    }

    /**
     * Returns the URL of the first density entry whose resolution equals iconDensity exactly, or
     * "" when there is none or the list is null.
     */
    private String getSponsorshipIconUrlByDensity(int iconDensity, SponsorshipModel sponsorshipModel)  {
        if (sponsorshipModel.getSponsorshipModels() != null) {
            for (SponsorshipDensityModel densityModel : sponsorshipModel.getSponsorshipModels()) {
                if (densityModel.getIconResolution() == iconDensity) {
                    return densityModel.getIconUrl();
                }
            }
        }
        return "";
    }

    /**
     * Receives Loading and cached results on the calling thread, and fetched results on the main
     * thread after the background task finishes.
     */
    public interface SponsorshipUpdaterCallback{
        public void onResponse(SponsorshipResponse data);
    }


    /**
     * Truncates the current time to midnight in the "EST" time zone and returns it in epoch
     * milliseconds; for example, 14:37:12.500 that day gives that day's 00:00:00.000.
     */
    public static long getSponsorshipTime(){
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("EST"));
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.HOUR_OF_DAY, 0);

        return calendar.getTimeInMillis();
    }

}
