/*
 * Runs one long Robolectric test of MainActivity's Home header, using a TvRun that holds the
 * backend server and the activities it starts. The test goes through a fixed sequence: focus and
 * keys, the cards shown, clicks that open PlayerActivity (checked by assertPlayer), a resume after
 * a location rename, a recreation, and a home-screen answer that arrives after the page is left.
 * Later steps reuse state from earlier ones: the same `home` view, the playlist in
 * LocalPreferences and the running server. Reordering the steps can therefore break later
 * assertions.
 */
package com.rensavel.WeatherEyeAndroid.tv.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.test.platform.app.InstrumentationRegistry;

import com.rensavel.WeatherEyeAndroid.tv.LocalPreferences;
import com.rensavel.WeatherEyeAndroid.tv.R;
import com.rensavel.WeatherEyeAndroid.tv.models.Card;
import com.rensavel.WeatherEyeAndroid.tv.models.location.Location;
import com.rensavel.WeatherEyeAndroid.tv.models.videos.VideoModel;
import com.rensavel.WeatherEyeAndroid.tv.ui.activities.ExitConfirmActivity;
import com.rensavel.WeatherEyeAndroid.tv.ui.activities.MainActivity;
import com.rensavel.WeatherEyeAndroid.tv.ui.activities.PlayerActivity;
import com.rensavel.WeatherEyeAndroid.tv.ui.fragments.HomeScreenFragment;
import com.rensavel.WeatherEyeAndroid.tv.ui.fragments.MainFragment;

import io.reactivex.plugins.RxJavaPlugins;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import standin.backend.BackendServer;
import standin.backend.StandInBackend;

/**
 * The home header of a Canadian location shows HomeScreenFragment from the
 * stand-in's home-screen data, and its cards open the player.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
public class HomeScreenJobTest {

    /**
     * JUnit makes a new instance for each test method, so each test gets its own run, and tearDown
     * stops it.
     */
    private final TvRun run = new TvRun();

    @After
    public void tearDown() {
        // @After runs even when the test fails, so the run is stopped either way.
        run.stop();
    }

    @Test
    public void homeHeaderShowsHomeScreenAndItsCardsOpenThePlayer() throws Exception {
        // A TV's window is out of touch mode: the trending row takes focus.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        // canadianData makes the follow-me city Canadian, which is what gives the menu a Home
        // header.
        MainActivity main = run.startMain(canadianData());
        Fragment page = run.showHeader(main, "Home");
        View home = page.requireView();
        // Gives focus time to land on the trending row before it is checked.
        TvRun.settle(10);
        assertTrue(home.findViewById(R.id.trending).hasFocus());
        // Left from the trending row opens the header menu; Back there asks to leave the app.
        TvRun.press(main, KeyEvent.KEYCODE_DPAD_LEFT);
        // isShowingHeaders is true once Left has moved the browse fragment from its page to the
        // header list.
        assertTrue(((MainFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_browse_fragment)).isShowingHeaders());
        TvRun.press(main, KeyEvent.KEYCODE_BACK);
        // Back from the headers does not finish the activity; it starts ExitConfirmActivity, whose
        // intent awaitStart returns.
        assertEquals(ExitConfirmActivity.class.getName(), TvRun.awaitStart(main).getComponent().getClassName());

        List<String> shown = new java.util.ArrayList<>();
        // The predicate returns false every time, so it only visits views, recording "type:title"
        // for each one tagged with a Card.
        TvRun.find(home, View.class, v -> { if (v.getTag() instanceof Card) shown.add(((Card) v.getTag()).getType() + ":" + ((Card) v.getTag()).getTitle()); return false; });
        // containsAll lets other cards be present as well; on failure, the message prints every
        // card that was found.
        assertTrue(shown.toString(), shown.containsAll(List.of("HOMESCREEN_CARD_TRENDING:Tornado season opens",
                "HOMESCREEN_CARD_CONTENT_CATEGORY:Storm Chasers", "HOMESCREEN_CARD_CONTENT_CATEGORY:Sky Science")));
        assertNotNull("no features card", card(home, Card.CardType.HOMESCREEN_CARD_FEATURES_CATEGORY, "Northern lights tonight"));
        // A null title makes card() match any title of that type.
        assertNotNull("no watch-more card", card(home, Card.CardType.HOMESCREEN_CARD_WATCHMORE, null));

        // Trending card: the expanded view with play, add to playlist and more.
        card(home, Card.CardType.HOMESCREEN_CARD_TRENDING, "Tornado season opens").performClick();
        TvRun.settle(5);
        assertEquals(View.VISIBLE, home.findViewById(R.id.trending_video_expanded_view).getVisibility());
        assertTrue(TvRun.texts(home).contains("Where the first tornadoes of the year touched down."));
        home.findViewById(R.id.trending_expanded_view_playlist_button).performClick();
        // The playlist button stores the video in LocalPreferences, so it is checked there by id.
        assertTrue(LocalPreferences.INSTANCE.getVideosPlaylist().stream().anyMatch(v -> "home-tr-1".equals(v.getId())));
        home.findViewById(R.id.trending_expanded_view_play_button).performClick();
        assertPlayer(main, "home-tr-1");

        // Content category with seasons: season buttons, episodes of season 1, then season 2.
        card(home, Card.CardType.HOMESCREEN_CARD_CONTENT_CATEGORY, "Storm Chasers").performClick();
        TvRun.settle(5);
        // A content category replaces the rows with its season's episodes, which are tagged
        // HOMESCREEN_CARD_TWNORIGINALS_VIDEOS.
        assertNotNull(card(home, Card.CardType.HOMESCREEN_CARD_TWNORIGINALS_VIDEOS, "Season one, episode one"));
        card(home, Card.CardType.HOMESCREEN_CARD_TWNORIGINALS_VIDEOS, "Season one, episode one").performClick();
        assertPlayer(main, "home-sc-101");

        // A features card goes straight to the player, with no expanded view in between.
        card(home, Card.CardType.HOMESCREEN_CARD_FEATURES_CATEGORY, "Northern lights tonight").performClick();
        assertPlayer(main, "home-ft-1");

        // A longer location name on a later resume moves the temperature from the top bar down.
        assertEquals(View.VISIBLE, home.findViewById(R.id.current_temperature_text_top).getVisibility());
        // Renaming the current location and storing it as the selected one, then pausing and
        // resuming, makes the page read the longer name again on resume.
        Location location = LocalPreferences.INSTANCE.getUserCurrentLocation();
        location.setName("Niagara-on-the-Lake");
        LocalPreferences.INSTANCE.setUserSelectedLocation(location);
        run.controller(main).pause().resume();
        TvRun.settle(5);
        assertEquals(View.GONE, home.findViewById(R.id.current_temperature_text_top).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.current_temperature_text).getVisibility());

        // Recreated by the system, as after a configuration change, the main screen shows the home screen again, once.
        MainActivity again = run.controller(main).recreate().get();
        TvRun.settle(20);
        Fragment recreated = TvRun.page((MainFragment) again.getSupportFragmentManager().findFragmentById(R.id.main_browse_fragment));
        // A second HomeScreenFragment left behind by the recreation would make this count 2.
        assertEquals(1, recreated.getChildFragmentManager().getFragments().stream().filter(f -> f instanceof HomeScreenFragment).count());

        // Left for the weather page before its cards arrive, the home screen drops them.
        List<Throwable> errors = new java.util.ArrayList<>();
        // Rx errors that reach no subscriber are collected here rather than thrown; the handler is
        // reset before the assertion.
        RxJavaPlugins.setErrorHandler(errors::add);
        CountDownLatch answer = new CountDownLatch(1);
        // Reads the same file the server serves, with its placeholder base replaced by this
        // server's base URL, so the links in the cards point back to it.
        byte[] cards = Files.readString(StandInBackend.testData().toPath().resolve("video/homescreen/v2.json"))
                .replace(BackendServer.PLACEHOLDER_BASE, run.server.getBaseUrl()).getBytes(StandardCharsets.UTF_8);
        // Replaces the home-screen handler with one that withholds the answer until the latch is
        // released, for up to 30 seconds.
        run.server.getHttpServer().createContext("/video/homescreen/v2", exchange -> {
            try {
                answer.await(30, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            exchange.sendResponseHeaders(200, cards.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(cards);
            }
        });
        // Weather, then Home, then Weather leaves the Home request in flight after its page is
        // gone.
        run.showHeader(again, "Weather");
        run.showHeader(again, "Home");
        run.showHeader(again, "Weather");
        // Releases the answer only after the page is left, so the cards arrive late.
        answer.countDown();
        TvRun.settle(20);
        // Resetting before the assertion keeps the handler from outliving a failed test.
        RxJavaPlugins.reset();
        assertEquals(List.of(), errors);
    }

    /**
     * The assertNotNull gives a clear message before getComponent would fail on a null intent.
     */
    private static void assertPlayer(MainActivity main, String videoId) throws InterruptedException {
        Intent intent = TvRun.awaitStart(main);
        assertNotNull("no player opened", intent);
        assertEquals(PlayerActivity.class.getName(), intent.getComponent().getClassName());
        VideoModel video = intent.getParcelableExtra(PlayerActivity.VIDEO_MODEL_EXTRA);
        assertEquals(videoId, video.getId());
    }

    /**
     * Matches the first view whose tag is a Card of that type, that has a click listener and,
     * unless title is null, that has that title.
     */
    private static View card(View root, Card.CardType type, String title) {
        return TvRun.find(root, View.class, v -> v.getTag() instanceof Card && v.hasOnClickListeners()
                && ((Card) v.getTag()).getType() == type && (title == null || title.equals(((Card) v.getTag()).getTitle())));
    }

    /** The test data with a Canadian follow-me location, with a day of hourly periods for the live page's banner. */
    private static File canadianData() throws Exception {
        // Works on a copy so the shared test data stays unchanged, then overwrites
        // GetFollowMe.json with its Canadian variant.
        Path to = StandInBackend.copyOfTestData();
        Files.copy(to.resolve("city/GetFollowMe-home-ca.json"), to.resolve("city/GetFollowMe.json"), StandardCopyOption.REPLACE_EXISTING);
        return to.toFile();
    }
}
