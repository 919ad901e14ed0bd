/*
 * A screen with no layout that runs one background task on creation and finishes as soon as that
 * task is done. The task fetches the schedule through the app's TvInputService, deletes every
 * channel already listed under this input, then inserts each channel and, keyed by the new
 * channel's row id, each of its programs. The input id is built the way the system builds
 * RichTvInputService's, from this package and that class name, which is what ties the rows to the
 * service that plays them.
 */
package com.rensavel.WeatherEyeAndroid.tv.liveapp.rich;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.media.tv.TvContract;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.rensavel.WeatherEyeAndroid.tv.core.application.TvApplication;
import com.rensavel.WeatherEyeAndroid.tv.core.model.ChannelInfoModel;
import com.rensavel.WeatherEyeAndroid.tv.core.model.ProgramInfoModel;
import com.rensavel.WeatherEyeAndroid.tv.core.model.TvInputModel;
import com.rensavel.WeatherEyeAndroid.tv.core.service.TvInputService;
import com.rensavel.WeatherEyeAndroid.tv.liveapp.TvContractUtils;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Setup screen of RichTvInputService, opened from the live channels row. It fetches the live-channel
 * schedule and lists its channels and their programs in the TV provider under this input, in place
 * of what the input listed before, then closes with RESULT_OK (RESULT_CANCELED when the fetch fails).
 */
public class RichTvInputSetupActivity extends Activity {
    private static final String TAG = RichTvInputSetupActivity.class.getSimpleName();

    // Channel video format by video height
    private static final Map<Integer, String> VIDEO_FORMATS = new HashMap<>();
    static {
        // A height missing here maps to null: a 360-line channel stores no video format.
        VIDEO_FORMATS.put(480, TvContract.Channels.VIDEO_FORMAT_480P);
        VIDEO_FORMATS.put(576, TvContract.Channels.VIDEO_FORMAT_576P);
        VIDEO_FORMATS.put(720, TvContract.Channels.VIDEO_FORMAT_720P);
        VIDEO_FORMATS.put(1080, TvContract.Channels.VIDEO_FORMAT_1080P);
        VIDEO_FORMATS.put(2160, TvContract.Channels.VIDEO_FORMAT_2160P);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs on every creation, so a recreated activity starts the fetch and the listing again.
        new ChannelSetupTask().execute();
    }

    /** Fetches the schedule and lists it off the main thread, then closes with the result. */
    private class ChannelSetupTask extends AsyncTask<Void, Void, Integer> {
        @Override
        protected Integer doInBackground(Void... params) {
            try {
                // The fetch blocks, so it stays on the background thread; because it runs before
                // listChannels, an IOException from it leaves the rows already listed untouched.
                listChannels(new TvInputService((TvApplication) getApplication()).getTvInput());
                return RESULT_OK;
            } catch (IOException e) {
                Log.e(TAG, "Live channel schedule not fetched", e);
                return RESULT_CANCELED;
            }
        }

        @Override
        protected void onPostExecute(Integer result) {
            // The result is set before finish so the caller receives it along with the closing
            // activity.
            setResult(result);
            finish();
        }
    }

    private void listChannels(TvInputModel tvInput) {
        String inputId = TvContract.buildInputId(new ComponentName(getPackageName(), RichTvInputService.class.getName()));
        ContentResolver resolver = getContentResolver();
        // The provider drops the programs of the channels deleted here.
        resolver.delete(TvContract.buildChannelsUriForInput(inputId), null, null);
        for (ChannelInfoModel channel : tvInput.getChannels()) {
            ContentValues values = new ContentValues();
            values.put(TvContract.Channels.COLUMN_INPUT_ID, inputId);
            // Display number and name are taken from the schedule unchanged, as are the three
            // stream ids below.
            values.put(TvContract.Channels.COLUMN_DISPLAY_NUMBER, channel.getNumber());
            values.put(TvContract.Channels.COLUMN_DISPLAY_NAME, channel.getName());
            values.put(TvContract.Channels.COLUMN_ORIGINAL_NETWORK_ID, channel.getOriginalNetworkId());
            values.put(TvContract.Channels.COLUMN_TRANSPORT_STREAM_ID, channel.getTransportStreamId());
            values.put(TvContract.Channels.COLUMN_SERVICE_ID, channel.getServiceId());
            values.put(TvContract.Channels.COLUMN_VIDEO_FORMAT, VIDEO_FORMATS.get(channel.getVideoHeight()));
            // The returned URI ends in the new row id, which ContentUris.parseId reads for every
            // program of this channel.
            Uri channelUri = resolver.insert(TvContract.Channels.CONTENT_URI, values);

            for (ProgramInfoModel program : channel.getPrograms()) {
                values = new ContentValues();
                values.put(TvContract.Programs.COLUMN_CHANNEL_ID, ContentUris.parseId(channelUri));
                values.put(TvContract.Programs.COLUMN_TITLE, program.getTitle());
                values.put(TvContract.Programs.COLUMN_POSTER_ART_URI, program.getPosterArtUri());
                values.put(TvContract.Programs.COLUMN_SHORT_DESCRIPTION, program.getDescription());
                values.put(TvContract.Programs.COLUMN_START_TIME_UTC_MILLIS, program.getStartTimeMs());
                values.put(TvContract.Programs.COLUMN_END_TIME_UTC_MILLIS, program.getEndTimeMs());
                // Ratings are stored flattened and comma-joined, so an empty array stores an empty
                // string.
                values.put(TvContract.Programs.COLUMN_CONTENT_RATING, TvContractUtils.contentRatingsToString(program.getContentRatings()));
                // Genres.encode packs the canonical genres into the text form of this single
                // column.
                values.put(TvContract.Programs.COLUMN_CANONICAL_GENRE, TvContract.Programs.Genres.encode(program.getGenres()));
                // The input's own data of a program: the video the session plays
                values.put(TvContract.Programs.COLUMN_INTERNAL_PROVIDER_DATA, program.getVideoUrl().getBytes(StandardCharsets.UTF_8));
                // Each program is its own insert, so a channel with 40 programs makes 40 provider
                // calls.
                resolver.insert(TvContract.Programs.CONTENT_URI, values);
            }
        }
    }
}
