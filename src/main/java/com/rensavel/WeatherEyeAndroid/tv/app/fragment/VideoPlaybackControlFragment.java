/*
 * Supplies the playback title, preferring the activity's current video and falling back to the
 * JSON model that VideoFragment put in the launching intent.
 */
package com.rensavel.WeatherEyeAndroid.tv.app.fragment;

import android.content.Intent;
import android.os.Bundle;

import com.rensavel.WeatherEyeAndroid.core.common.JsonUtils;
import com.rensavel.WeatherEyeAndroid.tv.app.activity.VideoPlaybackActivity;
import com.rensavel.WeatherEyeAndroid.tv.core.model.VideoModel;

/**
 * Fragment that shows the video playback control in the playback activity.
 */
public class VideoPlaybackControlFragment extends PlaybackControlFragment {

    @Override
    public String getVideoTitle() {

        // When a current video is set, its title is also pushed to the description before it is
        // returned.
        VideoModel video = ((VideoPlaybackActivity)getActivity()).currentVideo;
        if(video != null){
            updateDescriptionTitle(video.getTitle());
            return video.getTitle();
        }
        // Fallback: decodes the VideoModel that was serialized under "intent_extra_data_key" when
        // playback was launched.
        Intent intent = getActivity().getIntent();
        Bundle data = intent.getExtras();
        String modelJsonString = data.getString("intent_extra_data_key");
        VideoModel model = JsonUtils.stringToClass(modelJsonString, VideoModel.class);
        return model.getTitle();
    }
}
