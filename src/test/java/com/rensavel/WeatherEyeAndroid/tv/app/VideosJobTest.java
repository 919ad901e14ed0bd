/*
 * Drives video playback end to end under Robolectric against a local backend server that is
 * started fresh for each test and stopped after it. Each test opens a video card on the main
 * screen and builds the playback activity from the intent that click fires. It then advances the
 * main looper's clock to move through the preroll, playback, pause, autoplay and rewind. Screen
 * state is read from fragment visibility and from the ordered texts of the decor view, where index
 * 0 holds the title and index 1 the current position.
 */
package com.rensavel.WeatherEyeAndroid.tv.app;

import static com.rensavel.WeatherEyeAndroid.tv.app.TvJobs.texts;
import static com.rensavel.WeatherEyeAndroid.tv.app.TvJobs.until;
import static com.rensavel.WeatherEyeAndroid.tv.app.TvJobs.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.rensavel.WeatherEyeAndroid.tv.R;
import com.rensavel.WeatherEyeAndroid.tv.app.activity.MainActivity;
import com.rensavel.WeatherEyeAndroid.tv.app.activity.VideoPlaybackActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import standin.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
public class VideosJobTest {
    /**
     * The application context, needed both to start the server and to reach the notification
     * service.
     */
    private Application app;
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = TvJobs.start(app);
    }

    @After
    public void tearDown() {
        // Runs after every test, pass or fail, so the server is never left running into the next
        // test.
        server.stop();
    }

    /**
     * Builds and sets up the main activity, waits for the card with this title, clicks it and
     * returns the intent the click started, after checking that it targets VideoPlaybackActivity.
     * The intent is only returned, not started, so callers build the player from it themselves.
     */
    private Intent openVideoFromMainScreen(String title) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View screen = main.getWindow().getDecorView();
        // The card rows arrive asynchronously, so clicking before the title shows would find no
        // card.
        until(() -> withText(screen, title) != null);
        TvJobs.clickCard(screen, title);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoPlaybackActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * True only when the fragment with this id has a view and that view is VISIBLE. A fragment
     * whose view is not created yet counts as hidden, but an id with no fragment at all throws a
     * NullPointerException.
     */
    private static boolean shown(Activity activity, int id) {
        View view = activity.getFragmentManager().findFragmentById(id).getView();
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    /**
     * A key press needs both the down and the up event, so every media key here is sent as that
     * pair.
     */
    private static void press(Activity activity, int keyCode) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }

    @Test
    public void videoCardPlaysThePrerollThenTheVideoWithControlsRelatedRowAndNowPlayingCard() throws Exception {
        Intent intent = openVideoFromMainScreen("Vancouver rain returns");
        // Set before the player is built, so the ad request made during setup gets this preroll
        // media.
        AdsLoader.setNextAdForTest(server.getBaseUrl() + "/media/preroll.mp4");
        ActivityController<VideoPlaybackActivity> controller = Robolectric.buildActivity(VideoPlaybackActivity.class, intent).setup();
        VideoPlaybackActivity player = controller.get();

        // While the ad plays, only the ad controls are visible.
        until(() -> shown(player, R.id.ad_playback_controls_fragment));
        List<ShadowLog.LogItem> adLog = ShadowLog.getLogsForTag("AdTest");
        // The latest AdTest log line holds the ad request URL, which must carry the server's base
        // URL and exactly this path and query.
        assertEquals("AdUrl: " + server.getBaseUrl() + "/ads/preroll?iu=/0/tv/en-US/weather", adLog.get(adLog.size() - 1).msg);
        assertTrue(!shown(player, R.id.video_playback_controls_fragment));

        // Sixty-one seconds of looper time run the preroll out, after which the video controls
        // replace the ad controls.
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        assertTrue(shown(player, R.id.video_playback_controls_fragment));
        assertTrue(!shown(player, R.id.ad_playback_controls_fragment));
        until(() -> texts(player.getWindow().getDecorView()).contains("Coastal wind warning"));
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        List<String> playing = texts(player.getWindow().getDecorView());
        assertTrue(playing.toString(), playing.containsAll(List.of("Vancouver rain returns", "1:00", "Forecasts", "Coastal wind warning")));
        // Index 1 is the position label. The string comparison works only while labels are m:ss
        // with a single minute digit: 0:35 passes, because it is at least 0:10 and below 1:00,
        // while 1:00 itself fails the upper bound.
        String position = playing.get(1);
        // the related row arrives over the network, in real time, while the player clock runs on
        assertTrue(position, position.compareTo("0:10") >= 0 && position.compareTo("1:00") < 0);

        // The now-playing card is posted as notification id 0 and may arrive after the related
        // row, so it is polled.
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        until(() -> shadowOf(notifications).getNotification(0) != null);
        Notification nowPlaying = shadowOf(notifications).getNotification(0);
        assertEquals("Vancouver rain returns", nowPlaying.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(app.getString(R.string.recommendation_now_playiing), nowPlaying.extras.getString(Notification.EXTRA_TEXT));

        // Pause, then let one second pass so the label settles; five further seconds must leave
        // the position unchanged.
        press(player, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        String paused = texts(player.getWindow().getDecorView()).get(1);
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(paused, texts(player.getWindow().getDecorView()).get(1));
        // Resuming and running 55 more seconds carries the 1:00 video past its end.
        press(player, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        ShadowLooper.idleMainLooper(55, TimeUnit.SECONDS);
        // at its end, with more related videos, autoplay moves on to the next one
        assertEquals("Coastal wind warning", player.currentVideo.getTitle());
        assertEquals("Coastal wind warning", texts(player.getWindow().getDecorView()).get(0));
        until(() -> "Coastal wind warning".equals(shadowOf(notifications).getNotification(0).extras.getString(Notification.EXTRA_TITLE)));

        // Pausing and stopping the activity removes the now-playing notification.
        controller.pause().stop();
        assertNull(shadowOf(notifications).getNotification(0));
    }

    @Test
    public void withNoPrerollFilledTheVideoStartsAtOnceAndRewindGoesTenSecondsBack() throws Exception {
        Intent intent = openVideoFromMainScreen("Atmospheric river explained");
        VideoPlaybackActivity player = Robolectric.buildActivity(VideoPlaybackActivity.class, intent).setup().get();

        // With no preroll set, the video controls come up directly and the ad controls stay
        // hidden.
        until(() -> shown(player, R.id.video_playback_controls_fragment));
        assertTrue(!shown(player, R.id.ad_playback_controls_fragment));
        until(() -> texts(player.getWindow().getDecorView()).contains("Storms"));

        // At its end, with one related video, Play starts it again; the first rewind after that goes
        // ten seconds back rather than to the start.
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        // After the end, Play restarts the video, so twenty seconds later the position should be
        // near 0:20.
        press(player, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
        int before = seconds(texts(player.getWindow().getDecorView()).get(1));
        press(player, KeyEvent.KEYCODE_MEDIA_REWIND);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        int after = seconds(texts(player.getWindow().getDecorView()).get(1));
        // A second of slack either side: a before of 20 needs an after from 9 to 11, and before
        // itself must lie between 15 and 25.
        assertTrue(before + " to " + after, before >= 15 && before <= 25 && after >= before - 11 && after <= before - 9);
    }

    /**
     * Turns an m:ss label into seconds, so 1:05 gives 60 + 5 = 65. A label without a colon, or
     * with non-digits, throws.
     */
    private static int seconds(String position) {
        String[] parts = position.split(":");
        return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
    }
}
