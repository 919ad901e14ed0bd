/*
 * Checks SplashActivity's start-up against the backend that StandInBackend serves from a data
 * folder. It covers the normal path to MainActivity, a missing dictionary, a refused carrier
 * look-up and a forced update. Each test calls start to set a fixed ANDROID_ID and start the
 * server, then drives the splash with Robolectric controllers kept in started. Start-up answers
 * come in on other threads and are handled on the paused main looper, so the helpers alternate
 * idling that looper with short sleeps until an intent or dialog appears or about 200 rounds pass.
 * The failure cases work on a copy of the test data with one file deleted or rewritten.
 */
package com.rensavel.WeatherEyeAndroid.tv.ui;

import static com.rensavel.WeatherEyeAndroid.tv.ui.TvRun.settle;
import static com.rensavel.WeatherEyeAndroid.tv.ui.TvRun.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;

import com.rensavel.WeatherEyeAndroid.tv.LocalPreferences;
import com.rensavel.WeatherEyeAndroid.tv.R;
import com.rensavel.WeatherEyeAndroid.tv.network.AlertsDataUpdateScheduler;
import com.rensavel.WeatherEyeAndroid.tv.network.WeatherDataLShapeUpdateScheduler;
import com.rensavel.WeatherEyeAndroid.tv.network.WeatherDataUpdateScheduler;
import com.rensavel.WeatherEyeAndroid.tv.ui.activities.MainActivity;
import com.rensavel.WeatherEyeAndroid.tv.ui.activities.SplashActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemProperties;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import standin.backend.BackendServer;
import standin.backend.StandInBackend;

/**
 * The current generation's start: tv.ui.activities.SplashActivity runs its start-up calls against
 * the backend stand-in and opens MainActivity with its headers and the first page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
public class SplashStartTest {

    private BackendServer server;
    /**
     * Launches insert at index 0, so teardown destroys later screens before the splash that opened
     * them.
     */
    private final List<ActivityController<? extends Activity>> started = new ArrayList<>();

    @After
    public void tearDown() {
        for (ActivityController<? extends Activity> controller : started) {
            controller.pause().stop().destroy();
        }
        // The start's update schedulers run on their own threads until stopped.
        WeatherDataUpdateScheduler.INSTANCE.stop();
        AlertsDataUpdateScheduler.INSTANCE.stop();
        WeatherDataLShapeUpdateScheduler.INSTANCE.stop();
        // Null when a test failed before start ran.
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void startsFromSplashAndShowsWeatherPageWithHeaders() throws Exception {
        start(StandInBackend.testData());
        // Only create is run here, unlike launch, so the progress bar and background can be read
        // before start and resume.
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).create();
        started.add(0, splash);
        // Right after create, before the main looper runs: the start-up answers are handled on it,
        // and only the thread that onResume starts hides the progress, so this does not race them.
        View progress = splash.get().findViewById(R.id.progressBar);
        assertEquals(View.VISIBLE, progress.getVisibility());
        ImageView background = splash.get().findViewById(R.id.splash_background);
        // getCreatedFromResId tells which drawable resource the background image was inflated
        // from.
        assertEquals(R.drawable.bg_splash_default, Shadows.shadowOf(background.getDrawable()).getCreatedFromResId());
        // Runs the remaining lifecycle steps that setup() would have run after create.
        splash.start().postCreate(null).resume().visible();

        Intent next = awaitStart(splash.get());
        assertNotNull("the splash opened no screen", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.get().isFinishing());
        // progress is the view found before resume, so GONE here shows the splash hid it during
        // its own start.
        assertEquals(View.GONE, progress.getVisibility());

        // MainActivity is launched by hand from the captured intent, and its controller goes first
        // in started.
        MainActivity main = launch(MainActivity.class, next).get();
        // Five rounds advance the main looper about 500 ms, well inside the menu's 3 s timer.
        settle(5);
        List<String> texts = texts(main.getWindow().getDecorView());
        // Headers, read before the menu closes on its 3 s timer: the location is in the US, so no
        // home header; no live TV without the carrier.
        assertTrue(texts.toString(), texts.containsAll(List.of("Weather", "Videos", "Photos", "Maps", "Settings", "Exit")));
        assertFalse(texts.contains("Home"));
        assertFalse(texts.contains("Live TV"));
        // Fifteen more rounds let the menu close and the weather page load its rows.
        settle(15);
        texts = texts(main.getWindow().getDecorView());
        // The weather page: rows and the current conditions of the stand-in's data.
        assertTrue(texts.toString(), texts.containsAll(List.of("Alerts", "36 Hours", "Hourly", "16", "Mainly sunny")));
        // The start stores the test data's location as the user's current location.
        assertEquals("USCA0987", LocalPreferences.INSTANCE.getUserCurrentLocation().getCode());
        assertFalse(LocalPreferences.INSTANCE.getIsLiveTvAuthenticated());
    }

    @Test
    public void failedDictionaryShowsErrorAndClosesSplash() throws Exception {
        // A copy without the dictionary answer, so the dictionary call fails during start-up.
        Path data = copyWithout("device/dictionary.json");
        start(data.toFile());
        ActivityController<SplashActivity> splash = launch(SplashActivity.class, null);

        AlertDialog dialog = awaitDialog();
        assertNotNull("no error dialog", dialog);
        assertTrue(Shadows.shadowOf(dialog).getTitle().toString().endsWith("Code:3"));
        // The neutral button dismisses the error; after it the splash finishes and opens no other
        // screen.
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        settle(20);
        assertTrue(splash.get().isFinishing());
        assertNull(Shadows.shadowOf(splash.get()).getNextStartedActivity());
    }

    @Test
    public void refusedCarrierLookUpLeavesLiveTvOffAndStillStarts() throws Exception {
        // A device with a serial number runs the carrier chain; the ASN look-up is refused.
        ShadowSystemProperties.override("persist.sys.hwblk.sn", "SN0001");
        start(StandInBackend.testData());
        ActivityController<SplashActivity> splash = launch(SplashActivity.class, null);

        AlertDialog dialog = awaitDialog();
        assertNotNull("no error dialog", dialog);
        assertTrue(Shadows.shadowOf(dialog).getTitle().toString().endsWith("Code:6"));
        // After the neutral button the start goes on to MainActivity, with live TV and the L-shape
        // left off.
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();

        Intent next = awaitStart(splash.get());
        assertNotNull("the splash opened no screen", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(LocalPreferences.INSTANCE.getIsLiveTvAuthenticated());
        assertFalse(LocalPreferences.INSTANCE.getLShapeEnabled());
    }

    @Test
    public void backendVersionAboveCurrentShowsForcedUpdateInsteadOfMainScreen() throws Exception {
        // The config file is deleted from the copy and written back with the forced version raised
        // from 4.0.0 to 4.3.1, so the splash must show the forced-update dialog.
        Path data = copyWithout("androidtv/getConfig.json");
        String config = Files.readString(StandInBackend.testData().toPath().resolve("androidtv/getConfig.json"));
        // String.replace leaves the text unchanged if this exact forced-version text is not in the
        // file, and then no update dialog appears.
        Files.writeString(data.resolve("androidtv/getConfig.json"),
                config.replace("\"forced\": {\"version\": \"4.0.0\"}", "\"forced\": {\"version\": \"4.3.1\"}"));
        start(data.toFile());
        // The splash does not wait for the config answer; it races the weather answer, the last
        // call it waits for. The weather answer is held until the config answer has been handled.
        CountDownLatch configHandled = new CountDownLatch(1);
        // Weather requests are answered by this handler, which holds each answer until the latch
        // is released.
        server.getHttpServer().createContext("/getwxdata", exchange -> {
            try {
                // If the latch times out after 30 s the answer is sent anyway, so a stuck run
                // still ends.
                configHandled.await(30, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            // Takes the location parameter from the query, e.g. a=1&location=USCA0987&b=2 gives
            // USCA0987, and serves that code's JSON file from the copy.
            String code = exchange.getRequestURI().getQuery().replaceAll(".*location=([^&]*).*", "$1");
            byte[] body = Files.readAllBytes(data.resolve("getwxdata/" + code + ".json"));
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        ActivityController<SplashActivity> splash = launch(SplashActivity.class, null);
        // The config answer's carrier table is stored in the same main-looper task that hands the
        // update versions to the splash.
        for (int i = 0; i < 200 && LocalPreferences.INSTANCE.getCarriersAsnData() == null; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        configHandled.countDown();

        AlertDialog dialog = awaitDialog();
        assertNotNull("no update dialog", dialog);
        assertEquals(splash.get().getString(R.string.app_force_update_message), Shadows.shadowOf(dialog).getMessage().toString());
        // The progress bar is hidden once the update dialog shows.
        assertEquals(View.GONE, splash.get().findViewById(R.id.progressBar).getVisibility());
        settle(20);
        // No next screen and no finish: the forced update stops the start without ending the
        // splash.
        assertNull(Shadows.shadowOf(splash.get()).getNextStartedActivity());
        assertFalse(splash.get().isFinishing());
    }

    /**
     * The fixed ANDROID_ID is written before the server starts; startForTv gets the application
     * and the data folder.
     */
    private void start(File data) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        server = StandInBackend.startForTv(app, data);
    }

    private <T extends Activity> ActivityController<T> launch(Class<T> type, Intent intent) {
        // setup runs create, start, postCreate, resume and visible in one call.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(0, controller);
        return controller;
    }

    /**
     * Idles before each check, for about 200 rounds; returns null on time-out so the caller's
     * assertNotNull gives the message.
     */
    private static Intent awaitStart(Activity activity) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(50);
        }
        return null;
    }

    private static AlertDialog awaitDialog() throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            // The instanceof test also acts as the null check while no dialog has been shown.
            if (ShadowAlertDialog.getLatestAlertDialog() instanceof AlertDialog) {
                return ShadowAlertDialog.getLatestAlertDialog();
            }
            Thread.sleep(50);
        }
        return null;
    }

    private static Path copyWithout(String left) throws Exception {
        // Works on a fresh copy, so deleting a file never touches the shared test data.
        Path to = StandInBackend.copyOfTestData();
        Files.delete(to.resolve(left));
        return to;
    }
}
