/*
 * Runs the Live TV header with the L-shape switched on. The app is started, live TV is enabled and
 * the L-shape data fetched inside the start hook. ID3 metadata handed to the player then drives
 * the ticker, headlines, forecast banner, city observation, locator map and sponsor-image widgets.
 * The widgets run on timers in real time, so assertions accept any value a timer may have reached,
 * and await polls instead of expecting an exact moment. The update schedulers started during the
 * run keep their own threads, so tearDown stops each of them.
 */
package com.rensavel.WeatherEyeAndroid.tv.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.exoplayer2.metadata.id3.TextInformationFrame;
import com.jwplayer.pub.api.JWPlayer;
import com.jwplayer.pub.api.PlayerState;
import com.jwplayer.pub.view.JWPlayerView;
import com.rensavel.WeatherEyeAndroid.tv.LocalPreferences;
import com.rensavel.WeatherEyeAndroid.tv.R;
import com.rensavel.WeatherEyeAndroid.tv.network.AlertsDataUpdateScheduler;
import com.rensavel.WeatherEyeAndroid.tv.network.LShapeDataUpdateScheduler;
import com.rensavel.WeatherEyeAndroid.tv.network.WeatherDataLShapeUpdateScheduler;
import com.rensavel.WeatherEyeAndroid.tv.network.WeatherDataUpdateScheduler;
import com.rensavel.WeatherEyeAndroid.tv.ui.activities.MainActivity;
import com.rensavel.WeatherEyeAndroid.tv.ui.fragments.LiveFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import standin.backend.StandInBackend;

/**
 * Live TV with the L-shape, begun behind the carrier check with a live URL stored;
 * the backend config enables the L-shape, and the ID3 metadata the player hands in plays its
 * widgets from the stand-in's L-shape and weather data.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi", shadows = TimerThreadAnimations.class)
public class LiveLShapeJobTest {

    /**
     * Owns the backend server and the app run for this test; tearDown stops it first.
     */
    private final TvRun run = new TvRun();

    @After
    public void tearDown() {
        run.stop();
        // The start's update schedulers run on their own threads until stopped.
        LShapeDataUpdateScheduler.INSTANCE.stop();
        WeatherDataUpdateScheduler.INSTANCE.stop();
        AlertsDataUpdateScheduler.INSTANCE.stop();
        WeatherDataLShapeUpdateScheduler.INSTANCE.stop();
    }

    @Test
    public void liveHeaderPlaysTheStoredUrlAndId3CommandsPlayTheLShapeWidgets() throws Exception {
        // The backend is started before the app so that the live URL can be built from its base
        // URL.
        run.startBackend(StandInBackend.testData());
        String liveUrl = run.server.getBaseUrl() + "/live/stream.m3u8";
        // The hook runs during the app's start. It first checks that the refused carrier check
        // left live TV off, then sets the preferences that a passed check would leave.
        MainActivity main = run.startApp(() -> {
            // The carrier stand-in refused: the start left live TV off.
            assertFalse(LocalPreferences.INSTANCE.getIsLiveTvAuthenticated());
            // Behind the check, as a passed check leaves it: the live URL stored, L-shape data fetched.
            LocalPreferences.INSTANCE.setIsLiveTvAuthenticated(true);
            LocalPreferences.INSTANCE.setLShapeEnabled(true);
            LocalPreferences.INSTANCE.setLShapeLiveURL(liveUrl);
            LShapeDataUpdateScheduler.INSTANCE.start();
        });
        // The scheduler fetches the L-shape data asynchronously, and the page must not open before
        // that data is stored.
        await(() -> LocalPreferences.INSTANCE.getLShapeData() != null);

        Fragment page = run.showHeader(main, "Live TV");
        assertTrue(page instanceof LiveFragment);
        View live = page.requireView();
        JWPlayer player = ((JWPlayerView) live.findViewById(R.id.video_view)).getPlayer();
        // The player is configured with the stored live URL and is already playing when the page
        // shows.
        assertEquals(liveUrl, player.getConfig().getFile());
        assertEquals(PlayerState.PLAYING, player.getState());
        // The backend's initial state plays the alerts band with the location's alert.
        assertTrue(body(live, R.id.alerts).startsWith("Strong winds of 70 km"));
        // The ticker stays INVISIBLE until a command plays it.
        assertEquals(View.INVISIBLE, live.findViewById(R.id.ticker).getVisibility());

        // The stream's ID3 frames: its time code and the commands to play two seconds later.
        long reference = LocalPreferences.INSTANCE.getReferenceUTCTime();
        SimpleDateFormat timeCode = new SimpleDateFormat("HH:mm:ss");
        // Without the UTC zone, the time code would be formatted in the JVM's default zone and
        // would no longer match the reference.
        timeCode.setTimeZone(TimeZone.getTimeZone("UTC"));
        // The tickerimage command lasts 3 seconds and takes its image from the backend's
        // sponsor.png, so the image must both appear and go again within the test.
        String commands = "{\"id3_tag_type\":\"event_id3\",\"playoutTS\":\"" + Instant.ofEpochMilli(reference + 2000) + "\",\"cmds\":["
                + "{\"type\":\"play\",\"template\":\"ticker\"},{\"type\":\"play\",\"template\":\"headlines\"},"
                + "{\"type\":\"play\",\"template\":\"forecastbanner\"},{\"type\":\"play\",\"template\":\"cityobservation\"},"
                + "{\"type\":\"play\",\"template\":\"locatormap\",\"args\":[{\"campaign_name\":\"wine-country\"}]},"
                + "{\"type\":\"play\",\"template\":\"tickerimage\",\"duration\":3,\"args\":[{\"clip_url\":\""
                + run.server.getBaseUrl() + "/androidtv/lshape/sponsor.png\"}]}]}";
        player.reportMetadata(List.of(new TextInformationFrame("TDRL", null, timeCode.format(reference)),
                new TextInformationFrame("TXXX", "lshape", commands)));
        // Nothing plays until the playout time, two seconds after the reference, is reached.
        await(() -> live.findViewById(R.id.ticker).getVisibility() == View.VISIBLE);
        // The sponsor image shows for its command's three seconds.
        ImageView sponsor = live.findViewById(R.id.ticker_image);
        await(() -> sponsor.getVisibility() == View.VISIBLE && sponsor.getDrawable() != null);
        // Gives the banners time to fill before their texts are read.
        TvRun.settle(10);

        // The widgets turn on one-second timers in real time, so a loaded machine may show a later story.
        String story = body(live, R.id.ticker);
        assertTrue(story, List.of("Ferry crossings on the bay resume at noon", "Golden Gate Park trails reopen after the storm").contains(story));
        assertTrue(List.of("Record spring rainfall fills Bay Area reservoirs", "Fog returns to the coast for the weekend")
                .contains(body(live, R.id.headlines)));
        List<String> observation = TvRun.texts(live.findViewById(R.id.city_observation));
        assertTrue(observation.toString(), observation.containsAll(List.of("San Francisco", "16")));
        // The forecast banner fades in the seven days of the long-term forecast.
        assertEquals(List.of("17", "18", "19", "20", "17", "18", "19"), texts(live, R.id.forecastbanner, R.id.temperature_text));
        List<String> location = texts(live, R.id.locator_map, R.id.locationTitle);
        assertTrue(location.toString(), List.of(List.of("Napa"), List.of("Sonoma")).contains(location));

        // On their timers the ticker goes on to its next story and the locator map to its next location.
        await(() -> !body(live, R.id.ticker).equals(story));
        await(() -> !texts(live, R.id.locator_map, R.id.locationTitle).equals(location));
        // The sponsor image goes when its command's three seconds are up.
        await(() -> sponsor.getVisibility() == View.INVISIBLE);
    }

    /**
     * Reads the R.id.body text inside the widget with this id, so every widget checked this way
     * must have such a child.
     */
    private static String body(View live, int id) {
        return ((TextView) live.findViewById(id).findViewById(R.id.body)).getText().toString();
    }

    /** The texts of the views with the given id in the shown items of a banner. */
    private static List<String> texts(View live, int bannerId, int textId) {
        List<String> out = new ArrayList<>();
        // The predicate always returns false, so the walk only collects the matching texts, in
        // visit order.
        TvRun.find(live.findViewById(bannerId), TextView.class, v -> {
            if (v.getId() == textId) {
                out.add(v.getText().toString());
            }
            return false;
        });
        return out;
    }

    /**
     * Settles up to 100 times, one unit at a time, and stops early once the condition holds. It
     * then asserts the condition, so one that is still false fails with timed out.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            TvRun.settle(1);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
