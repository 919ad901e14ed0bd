/*
 * Drives the videos page and the video player end to end under Robolectric through a TvRun helper,
 * which each test starts on StandInBackend.testData() and tearDown stops. The first test reads the
 * page's row texts. It then long-presses cards to add a video to LocalPreferences' playlist and
 * take it out again, checking both the store and the leading Playlist row. The second test clicks
 * a card, takes the start intent MainActivity records and launches PlayerActivity with it. It then
 * checks the player's file and state, the labels, play/pause, skipping, the playlist button, the
 * control timeout, the ad tag and the result on back.
 */
package com.rensavel.WeatherEyeAndroid.tv.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.leanback.widget.ImageCardView;

import com.jwplayer.pub.api.JWPlayer;
import com.jwplayer.pub.api.PlayerState;
import com.jwplayer.pub.view.JWPlayerView;
import com.rensavel.WeatherEyeAndroid.tv.LocalPreferences;
import com.rensavel.WeatherEyeAndroid.tv.R;
import com.rensavel.WeatherEyeAndroid.tv.models.Card;
import com.rensavel.WeatherEyeAndroid.tv.ui.activities.MainActivity;
import com.rensavel.WeatherEyeAndroid.tv.ui.activities.PlayerActivity;
import com.rensavel.WeatherEyeAndroid.tv.ui.fragments.VideosFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.util.List;

import standin.backend.StandInBackend;

/**
 * The videos page (playlist row and one row per category of the stand-in's
 * video list, long press toggles the stored playlist) and the player a video card opens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
public class VideosPlayerJobTest {

    /**
     * JUnit builds a new instance for every test method, so each test gets its own TvRun, and
     * tearDown stops it even after a failed assertion.
     */
    private final TvRun run = new TvRun();

    @After
    public void tearDown() {
        run.stop();
    }

    @Test
    public void videosPageShowsCategoriesAndLongPressTogglesStoredPlaylist() throws Exception {
        MainActivity main = run.startMain(StandInBackend.testData());
        Fragment page = run.showHeader(main, "Videos");
        assertTrue(page instanceof VideosFragment);
        // One row per category with videos; the empty category gives none, no playlist row yet.
        assertEquals(List.of("News: Storm over the lakes, Heat wave ahead, Spring flood watch", "Science: How hail forms"),
                TvRun.rows((VideosFragment) page));

        // Before anything is in the playlist, only the News row holds a card with this title, so
        // card() finds that one.
        ImageCardView card = card(page, "Storm over the lakes");
        assertTrue(card.performLongClick());
        TvRun.settle(5);
        // vid-news-1 is the id the test data gives "Storm over the lakes"; the store, not the
        // screen, shows that the long press took effect.
        assertTrue(LocalPreferences.INSTANCE.getVideosPlaylist().stream().anyMatch(v -> "vid-news-1".equals(v.getId())));
        assertEquals("Playlist: Storm over the lakes", TvRun.rows((VideosFragment) page).get(0));

        // A long press on the playlist's card removes it: the row goes, the store forgets it.
        TvRun.settle(5);
        // Matched by card type, not title, because the same title now shows in both the Playlist
        // row and the News row.
        ImageCardView inPlaylist = TvRun.find(page.requireView(), ImageCardView.class,
                v -> ((Card) v.getTag()).getType() == Card.CardType.PLAYLIST_VIDEO_CARD);
        assertNotNull(inPlaylist);
        assertTrue(inPlaylist.performLongClick());
        TvRun.settle(5);
        assertTrue(LocalPreferences.INSTANCE.getVideosPlaylist().isEmpty());
        assertEquals(2, TvRun.rows((VideosFragment) page).size());
    }

    @Test
    public void videoCardOpensPlayerThatWalksItsCategoryAndReturnsCanceled() throws Exception {
        MainActivity main = run.startMain(StandInBackend.testData());
        Fragment page = run.showHeader(main, "Videos");
        card(page, "Storm over the lakes").performClick();
        // Robolectric records started activities rather than opening them, so the intent is read
        // back and launched by hand below.
        Intent intent = TvRun.awaitStart(main);
        assertNotNull("no player opened", intent);
        assertEquals(PlayerActivity.class.getName(), intent.getComponent().getClassName());

        PlayerActivity player = run.launch(PlayerActivity.class, intent);
        TvRun.settle(10);
        JWPlayer device = ((JWPlayerView) player.findViewById(R.id.video_view)).getPlayer();
        // The file URL is built from the running server's base URL, so it carries whatever port
        // that server started on.
        assertEquals(run.server.getBaseUrl() + "/media/news-1.mp4", device.getConfig().getFile());
        assertEquals(PlayerState.PLAYING, device.getState());
        assertEquals("Storm over the lakes", ((TextView) player.findViewById(R.id.video_title)).getText().toString());
        // The video's date as its card shows it; the position runs on while playing, not while paused.
        assertEquals("Thu May 2 2024", ((TextView) player.findViewById(R.id.video_description)).getText().toString());
        TextView position = player.findViewById(R.id.current_time);
        TvRun.settle(20);
        assertEquals("01:00", ((TextView) player.findViewById(R.id.end_time)).getText().toString());
        String played = position.getText().toString();
        // After settle(20) the position must lie between 00:01 and 00:09; 00:00 would mean
        // playback never advanced.
        assertTrue(played, played.matches("00:0[1-9]"));

        // Play/pause, then next (HLS wins over MP4) and previous within the category.
        player.findViewById(R.id.play).performClick();
        assertEquals(PlayerState.PAUSED, device.getState());
        TvRun.settle(20);
        // While paused, the same string after another settle shows the clock stopped.
        assertEquals(played, position.getText().toString());
        player.findViewById(R.id.play).performClick();
        TvRun.settle(20);
        // A plain string comparison works because both times are zero-padded mm:ss, so "00:05"
        // sorts after "00:03" just as the times do.
        assertTrue(position.getText().toString().compareTo(played) > 0);
        assertEquals(PlayerState.PLAYING, device.getState());
        player.findViewById(R.id.skip_next).performClick();
        assertEquals(run.server.getBaseUrl() + "/media/news-2.m3u8", device.getConfig().getFile());
        assertEquals("Heat wave ahead", ((TextView) player.findViewById(R.id.video_title)).getText().toString());
        player.findViewById(R.id.skip_previous).performClick();
        assertEquals("Storm over the lakes", ((TextView) player.findViewById(R.id.video_title)).getText().toString());

        // Add to playlist: stored and shown in the player's playlist row.
        player.findViewById(R.id.playlist_add_button).performClick();
        TvRun.settle(5);
        assertTrue(LocalPreferences.INSTANCE.getVideosPlaylist().stream().anyMatch(v -> "vid-news-1".equals(v.getId())));
        assertTrue(TvRun.texts(player.getWindow().getDecorView()).contains("Playlist"));

        // The controls hide on their timer and a key brings them back.
        TvRun.settle((int) (LocalPreferences.INSTANCE.getPlayerControlTimeOut() / 100) + 10);
        assertEquals(View.GONE, player.findViewById(R.id.controls_container).getVisibility());
        player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        assertEquals(View.VISIBLE, player.findViewById(R.id.controls_container).getVisibility());
        assertTrue(player.findViewById(R.id.play).isFocused());

        // The pre-roll ad tag carries the video section's targeting from AdsUtils.
        String adTag = player.getAdTagUrl();
        assertNotNull(adTag);
        // %3D is the URL-encoded "=", so the tag must carry tvapp_product=video inside
        // cust_params.
        assertTrue(adTag, adTag.contains("&vpos=preroll&vpa=click&vpmute=0&cust_params=") && adTag.contains("tvapp_product%3Dvideo"));

        player.onBackPressed();
        assertTrue(player.isFinishing());
        // Leaving with back gives RESULT_CANCELED, not a playback result.
        assertEquals(Activity.RESULT_CANCELED, Shadows.shadowOf(player).getResultCode());
    }

    /**
     * Finds the first ImageCardView, depth-first, whose title text matches. String.valueOf turns a
     * missing title into "null" instead of throwing, and a miss fails the test with the title in
     * the message.
     */
    private static ImageCardView card(Fragment page, String title) {
        ImageCardView card = TvRun.find(page.requireView(), ImageCardView.class,
                v -> title.equals(String.valueOf(v.getTitleText())));
        assertNotNull("no card " + title, card);
        return card;
    }
}
