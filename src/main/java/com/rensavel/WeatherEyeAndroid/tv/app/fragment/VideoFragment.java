/*
 * Builds the video browse screen: a row of live TV channels, shown only when the device country is
 * supported, followed by one row per video category. Loading is chained: creating the screen or
 * changing location empties the rows, asks for the TV input description, may add the channel row,
 * and only then requests the videos, so the channel row sits above the categories. Clicks are
 * routed by row header title: channel items open a view intent or the live input's setup, and
 * other items open playback with the item serialized as JSON. The channel row is refilled on each
 * resume.
 */
package com.rensavel.WeatherEyeAndroid.tv.app.fragment;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.media.tv.TvContract;
import android.media.tv.TvInputInfo;
import android.media.tv.TvInputManager;
import android.net.Uri;
import android.os.Bundle;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;

import com.rensavel.WeatherEyeAndroid.core.common.JsonUtils;
import com.rensavel.WeatherEyeAndroid.core.service.CancelableServiceCallback;
import com.rensavel.WeatherEyeAndroid.core.service.ServiceCallback;
import com.rensavel.WeatherEyeAndroid.core.service.ServiceError;
import com.rensavel.WeatherEyeAndroid.core.tracking.TrackingData;
import com.rensavel.WeatherEyeAndroid.core.tracking.TrackingManager;
import com.rensavel.WeatherEyeAndroid.tv.R;
import com.rensavel.WeatherEyeAndroid.tv.app.activity.VideoPlaybackActivity;
import com.rensavel.WeatherEyeAndroid.tv.app.presenter.VideoCardPresenter;
import com.rensavel.WeatherEyeAndroid.tv.core.model.LightTvInputModel;
import com.rensavel.WeatherEyeAndroid.tv.core.model.VideoCategoryModels;
import com.rensavel.WeatherEyeAndroid.tv.core.model.VideoModel;
import com.rensavel.WeatherEyeAndroid.tv.core.model.VideosListModel;
import com.rensavel.WeatherEyeAndroid.tv.core.service.LocationService;
import com.rensavel.WeatherEyeAndroid.tv.liveapp.rich.RichTvInputService;
import com.rensavel.WeatherEyeAndroid.tv.liveapp.syncadapter.ChannelsUtil;

import java.util.List;

public class VideoFragment extends MainRowsFragment {

    private static final String TAG = VideoFragment.class.getSimpleName();
    /**
     * Outer adapter holding every row; createAdapter replaces it, and later rows are added to
     * whichever instance is current.
     */
    private ArrayObjectAdapter rowsAdapter;
    /**
     * Adapter of the live channel row; it stays null until a TV input answer passes
     * shouldShowChannel, and setChannelAdapter does nothing while it is null.
     */
    private ArrayObjectAdapter channelRowAdapter;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        track();
        setOnItemViewClickedListener(new OnItemViewClickedListener() {
            @Override
            public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {
                // The channel row is recognized by its header name, which createChannelAdapter
                // sets from this same string resource.
                if(row.getHeaderItem().getName().equals(getString(R.string.live_channels_title))){
                    String uriString = ((VideoModel)item).getVideoUrl();
                    // An empty URL marks the placeholder card that setChannelAdapter adds when no
                    // channels exist yet.
                    if(!uriString.equals("")){
                        startActivity(new Intent("android.intent.action.VIEW", Uri.parse(uriString)));
                    } else {
                        // No channels yet: open the setup of the live TV input
                        TvInputManager manager = (TvInputManager) getTvApplication()
                                .getApplicationContext().getSystemService("tv_input");
                        // Looks up this app's own live input by an id built from the package name
                        // and RichTvInputService; the input's setup intent lets the user create
                        // channels.
                        TvInputInfo input = manager.getTvInputInfo(
                                TvContract.buildInputId(new ComponentName(getTvApplication()
                                        .getPackageName(), RichTvInputService.class.getName())));
                        startActivity(input.createSetupIntent());
                    }
                } else {
                    Intent intent = new Intent(getActivity(), VideoPlaybackActivity.class);
                    // The playback side decodes this JSON back from the same key, as
                    // VideoPlaybackControlFragment does.
                    intent.putExtra("intent_extra_data_key", JsonUtils.classToString(item));
                    startActivity(intent);
                }
            }
        });
        createAdapter();
        requestDataService();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the channel row on every resume, for instance after returning from the input
        // setup, so that newly created channels replace the placeholder.
        setChannelAdapter();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {

        clearAdapter();
        super.onDestroy();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onLocationChange() {
        // A new location discards all rows and repeats the whole load, because both the channel
        // decision and the video request use the location.
        createAdapter();
        requestDataService();
    }

    private boolean shouldShowChannel(LightTvInputModel model) {
        // Returns true only when the device address's country code equals one of the input's
        // supported countries, ignoring case; "us" matches "US". A null model, a null country list
        // or any exception while reading the address gives false and hides the channel row.
        try {
            if (model != null && model.getSupportedCountries() != null) {
                String countryCode = LocationService.getAddress(getTvApplication()).getCountryCode();
                for (String search : model.getSupportedCountries()) {
                    if (countryCode.equalsIgnoreCase(search)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {

        }
        return false;
    }

    private void track() {
        TrackingManager.trackData(new TrackingData()
                .put("Location", getLocation())
                .put("Channel", "video")
                .put("Product", "video")
                .put("PageName", "video: main screen"));
    }

    /**
     * Appends one row per category to the current rowsAdapter; an error adds nothing, leaving only
     * the channel row if one was added.
     */
    private ServiceCallback<VideoCategoryModels> videoServiceCallback = new CancelableServiceCallback<VideoCategoryModels>(VideoFragment.this) {
        @Override
        protected void doOnResponse(VideoCategoryModels result) {
            setAdapter(result);
        }

        @Override
        protected void doOnError(ServiceError error) {
        }
    };

    /**
     * First step of the load chain: success and error both go on to request the videos, so a
     * failed input lookup loses only the channel row.
     */
    private ServiceCallback<LightTvInputModel> tvInputServiceCallback = new CancelableServiceCallback<LightTvInputModel>(VideoFragment.this) {
        @Override
        protected void doOnResponse(LightTvInputModel result) {
            if (shouldShowChannel(result)) {
                createChannelAdapter();
            }
            getTvApplication().getVideoService().getVideosModel(getLocation(), forCurrentAdapter(videoServiceCallback));
        }

        @Override
        protected void doOnError(ServiceError error) {
            getTvApplication().getVideoService().getVideosModel(getLocation(), forCurrentAdapter(videoServiceCallback));
        }
    };

    private void requestDataService() {
        getTvApplication().getTvInputService().getLightTvInput(forCurrentAdapter(tvInputServiceCallback));
    }


    private void createAdapter(){

        // Empties the old rows before replacing them, so a reload after a location change starts
        // from an empty screen.
        clearAdapter();
        rowsAdapter = new ArrayObjectAdapter(new ListRowPresenter());
        // Resolves to the inherited setAdapter overload, because the private one takes
        // VideoCategoryModels; rows added to rowsAdapter afterwards show up through this adapter.
        setAdapter(rowsAdapter);
    }

    private void clearAdapter() {
        if (rowsAdapter != null) {
            rowsAdapter.clear();
            rowsAdapter = null;
        }
    }
    private void setAdapter(VideoCategoryModels videos) {
        VideoCardPresenter videoCardPresenter = new VideoCardPresenter();

        for(int i = 0; i<videos.getVideoCategoryList().size();i++)
        {
            VideosListModel videoCategoryModel = videos.getVideoCategoryList().get(i);

            ArrayObjectAdapter videoRowAdapter = new ArrayObjectAdapter(videoCardPresenter);
            for(int item = 0; item<videoCategoryModel.getVideoModelList().size(); item++)
            {
                videoRowAdapter.add(videoCategoryModel.getVideoModelList().get(item));
            }
            // Header ids start at 1 because 0 belongs to the channel row, so three categories get
            // ids 1, 2 and 3. One VideoCardPresenter is shared by every category row.
            rowsAdapter.add(new ListRow(new HeaderItem(i + 1, videoCategoryModel.getCategory()), videoRowAdapter));
        }
    }

    private void setChannelAdapter(){
        if(channelRowAdapter!=null){
            channelRowAdapter.clear();
            List<VideoModel> channels = ChannelsUtil.getChannelsInVideoModel(getTvApplication());
            if(!channels.isEmpty()){
                for(int i=0; i<channels.size(); i++) {
                    channelRowAdapter.add(channels.get(i));
                }
            } else {
                // Placeholder card shown while no channels exist; its empty video URL is what
                // sends a click to the input setup instead of a view intent.
                VideoModel config = new VideoModel();
                config.setTitle(getString(R.string.live_channels_setup_title));
                config.setThumbnailUrl("res://com.rensavel.WeatherEyeAndroid.tv/2130837739");
                config.setType("None");
                config.setDuration(getString(R.string.live_channels_sub_title));
                config.setVideoUrl("");
                channelRowAdapter.add(config);
            }

        }
    }

    private void createChannelAdapter(){
        if(channelRowAdapter!=null){
            channelRowAdapter.clear();
            channelRowAdapter = null;
        }
        channelRowAdapter = new ArrayObjectAdapter(new VideoCardPresenter());
        // The row is added before the videos are requested, so it comes ahead of every category
        // row.
        rowsAdapter.add(new ListRow(new HeaderItem(0, getString(R.string.live_channels_title)), channelRowAdapter));
        setChannelAdapter();
    }
}
