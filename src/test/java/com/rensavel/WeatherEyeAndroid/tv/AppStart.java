/*
 * Drives the TV app in Robolectric the way a remote and a TV's system would, and records what each
 * step shows. run prepares the backend and the device, launches the first activity, then presses
 * each key and settles the looper after it. stack mirrors the activity back stack: push covers the
 * top screen with a new one, and settle polls every 100 ms for started or finished activities,
 * reorders the stack and hands ID3 metadata to the live player once it plays. press and show both
 * work on the window that front picks, a dialog of the top screen or the screen itself, and step
 * numbers the screenshots in order.
 */
package com.rensavel.WeatherEyeAndroid.tv;

import android.app.Activity;
import android.app.Dialog;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.InputDevice;
import android.view.InputEvent;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.android.exoplayer2.metadata.id3.TextInformationFrame;
import com.jwplayer.pub.api.PlayerState;
import com.jwplayer.pub.view.JWPlayerView;

import com.rensavel.WeatherEyeAndroid.core.RensavelApplication;
import com.rensavel.WeatherEyeAndroid.core.repository.UserSettingRepository;
import com.rensavel.WeatherEyeAndroid.core.service.AppUrlBuilder;
import com.rensavel.WeatherEyeAndroid.tv.core.service.TvAppUrlBuilder;
import com.rensavel.WeatherEyeAndroid.tv.network.LShapeDataUpdateScheduler;
import com.rensavel.WeatherEyeAndroid.tv.ui.TvRun;
import com.rensavel.WeatherEyeAndroid.tv.app.LiveTvHost;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowViewRootImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * Starts the app under Robolectric as a TV would: not a test (surefire picks no class of this
 * name), run with
 * mvn -B -ntp test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 *     -Dlauncher=com.rensavel.WeatherEyeAndroid.tv.app.activity.SplashActivity
 *     -Dkeys=DPAD_DOWN,DPAD_CENTER -Ddata=src/test/resources/backend [-Dlat=43.65 -Dlon=-79.38]
 *     [-DliveUrl=URL: the current generation's live TV begins behind the carrier check, with URL stored]
 *     [-Did3=FILE: the L-shape commands (JSON) the live stream's ID3 metadata carries, played 2 s on]
 *     [-Dcountry=CA: the device's geocoder places the position in that country]
 *     [-Dtune=23-1: after the keys, tunes that channel of the app's TV input, as the live TV app does]
 * It starts the backend stand-in on 127.0.0.1 on the data folder (when the stand-in is in the
 * build) and hands the app a config naming it (and the current generation the system property
 * tv.backend.url, which its NetworkUtils reads), starts the launcher, runs the main looper, presses
 * each key (through the window's view root, so arrows move focus; LONG_KEY holds it a second),
 * and after each step writes target/screens/NN-name.png and prints the resumed activity
 * and the texts on screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// Timer threads that animate views are given the main Choreographer, as on a device their views
// animate on the next frame. Views not yet in a window start out of touch mode, as a TV's framework says.
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi", shadows = {com.rensavel.WeatherEyeAndroid.tv.ui.TimerThreadAnimations.class,
        LiveTvHost.CountryGeocoder.class, TvTouchModeDefault.class})
public class AppStart {

    /** Looper time after the start, and after each key: less than the menu's 3 s auto-close, as a remote is pressed. */
    private static final long STEP_MS = 3000;
    // Looper time after each key or WAIT, shorter than STEP_MS so a menu's timer does not close
    // the menu between presses.
    private static final long KEY_MS = 1000;

    // The head of the deque is the screen in front; push and settle keep the other entries as the
    // covered screens below, in order.
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    // Counts the steps and numbers the screenshot files, two digits wide.
    private int step;
    // Null when no backend server runs; handId3 then leaves the ID3 file's URLs as they are.
    private String backendUrl;
    // Set once the metadata has been handed over, so each run hands it only once.
    private boolean id3Handed;
    // Set only by tune; from then on show draws the live TV overlay instead of the activity's
    // window.
    private LiveTvHost liveTv;

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Object server = startBackend(app, System.getProperty("data", "src/test/resources/backend"));
        // Reflection is used because the server class may be absent from the build, in which case
        // startBackend returns null.
        backendUrl = server == null ? null : (String) server.getClass().getMethod("getBaseUrl").invoke(server);
        // The device gets its id and position before the launcher starts, so the first screen
        // already finds both.
        placeDevice(app);
        LiveTvHost.install(app);
        try {
            // Without -Dlauncher, the run starts SplashActivity.
            Intent launch = new Intent(Intent.ACTION_MAIN).setClassName(app,
                    System.getProperty("launcher", "com.rensavel.WeatherEyeAndroid.tv.app.activity.SplashActivity"));
            // -Duri=<link> starts the launcher as a link does (an assistant's ACTION_VIEW with that data).
            if (System.getProperty("uri") != null) {
                launch.setAction(Intent.ACTION_VIEW).setData(Uri.parse(System.getProperty("uri")));
            }
            // A TV's windows start out of touch mode, so the first arrow moves focus.
            InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
            // push sets up the activity and gives its window focus; the first settle then runs
            // STEP_MS of looper time.
            push(launch);
            settle("start", STEP_MS);
            String keys = System.getProperty("keys", "");
            // Blank entries are skipped: with no keys, split yields one empty string. For example
            // "DPAD_DOWN,,WAIT" presses DPAD_DOWN and settles, skips the blank, then settles a
            // second with no press.
            for (String key : keys.split(",")) {
                if (key.trim().isEmpty()) {
                    continue;
                }
                // WAIT presses nothing: a second passes, as a user waits (for controls to hide on their timer).
                if (!key.trim().equalsIgnoreCase("WAIT")) {
                    // Keys are upper-cased, so dpad_down works like DPAD_DOWN.
                    press(key.trim().toUpperCase());
                }
                // The key's text names the step in the screenshot file and the printout.
                settle(key.trim(), KEY_MS);
            }
            if (System.getProperty("tune") != null) {
                // Tuning comes after all the keys, so the keys act on the app's own screens first.
                tune(app, System.getProperty("tune"));
            }
        } finally {
            if (server != null) {
                // The finally block stops the server even when a step throws.
                server.getClass().getMethod("stop").invoke(server);
            }
        }
    }

    /**
     * As the system's live TV app: opens a session of the app's TV input with its overlay over the
     * screen, tunes the channel its setup listed with this number; the steps then show the overlay.
     */
    private void tune(Application app, String number) throws Exception {
        // The front window's size gives the overlay its rectangle, so the overlay covers the same
        // screen area.
        View screen = front();
        liveTv = LiveTvHost.open(app, new Rect(0, 0, screen.getWidth(), screen.getHeight()));
        System.out.println("  tuned " + liveTv.tune(app, number));
        // Two settles follow the tune: one named tune and one named WAIT, three seconds each, then
        // the session is released.
        settle("tune", STEP_MS);
        settle("WAIT", STEP_MS);
        liveTv.release();
    }

    /** Starts standin.backend.BackendServer when the build has it, and points the app at it. */
    private static Object startBackend(Application app, String data) throws Exception {
        Class<?> helper;
        try {
            // Looking the class up by name lets AppStart compile and run when the build has no
            // StandInBackend.
            helper = Class.forName("standin.backend.StandInBackend");
        } catch (ClassNotFoundException e) {
            System.out.println("no backend stand-in in this build; the app uses its packaged config");
            return null;
        }
        // startForTv is static, so it is invoked with a null receiver; the data path is made
        // absolute against the working directory.
        Object server = helper.getMethod("startForTv", Context.class, File.class).invoke(null, app, new File(data).getAbsoluteFile());
        System.out.println("backend stand-in: " + server.getClass().getMethod("getBaseUrl").invoke(server) + " on " + data);
        RensavelApplication application = (RensavelApplication) app;
        // The configuration is reloaded before both URL builders are configured from it, so the
        // URLs they build use the configuration as it stands with the server running.
        application.getConfigurationManager().updateConfiguration();
        AppUrlBuilder.configure(app, application.getConfigurationManager().getConfiguration(), new UserSettingRepository(app));
        TvAppUrlBuilder.configure(app, application.getConfigurationManager().getConfiguration(), application.getUserSettingRepository());
        return server;
    }

    /** Gives the device its ANDROID_ID, as every device has one, and the position -Dlat/-Dlon, if the run names one. */
    private static void placeDevice(Application app) {
        // A fixed ANDROID_ID, so every run gives the app the same device id.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        LiveTvHost.CountryGeocoder.country = System.getProperty("country");
        String lat = System.getProperty("lat");
        String lon = System.getProperty("lon");
        // A position needs both -Dlat and -Dlon; with only one, no location is set.
        if (lat == null || lon == null) {
            return;
        }
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Both providers are enabled and fed the same fix, so the app gets the position from
        // whichever provider it asks.
        for (String provider : new String[] { LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER }) {
            Location location = new Location(provider);
            location.setLatitude(Double.parseDouble(lat));
            location.setLongitude(Double.parseDouble(lon));
            // The fix is stamped with the current wall clock and elapsed clock, as a fresh fix
            // would be.
            location.setTime(System.currentTimeMillis());
            location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            Shadows.shadowOf(locationManager).setProviderEnabled(provider, true);
            Shadows.shadowOf(locationManager).simulateLocation(location);
        }
    }

    @SuppressWarnings("unchecked")
    private void push(Intent intent) throws Exception {
        // The intent must name a component: settle calls push only for intents that have one, and
        // run sets one with setClassName.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        if (!stack.isEmpty()) {
            // The covered screen loses focus, pauses and stops, in the order Android takes a
            // screen to the background.
            stack.peek().windowFocusChanged(false).pause().stop();
        }
        String liveUrl = System.getProperty("liveUrl");
        // The preferences apply only when the pushed screen is the ui.activities MainActivity and
        // the run names a live URL.
        if (liveUrl != null && type == com.rensavel.WeatherEyeAndroid.tv.ui.activities.MainActivity.class) {
            // Live TV begins behind the carrier check (its stand-in refuses), as a passed check
            // leaves it: the live URL stored and the L-shape data fetched.
            LocalPreferences.INSTANCE.setIsLiveTvAuthenticated(true);
            LocalPreferences.INSTANCE.setLShapeEnabled(true);
            LocalPreferences.INSTANCE.setLShapeLiveURL(liveUrl);
            // The scheduler starts after the preferences are set, so they are already in place
            // when it starts.
            LShapeDataUpdateScheduler.INSTANCE.start();
        }
        // setup runs the activity through create, start and resume, and window focus lets its view
        // root take keys.
        stack.push(Robolectric.buildActivity(type, intent).setup().windowFocusChanged(true));
    }

    /**
     * Runs the looper, as much real time as looper time (the app's java.util.Timer tasks and the
     * stand-in run in real time), follows started and finished activities, then shows the screen.
     */
    private void settle(String name, long ms) throws Exception {
        // Each 100 ms slice advances the looper by 100 ms and then sleeps 100 ms of real time, so
        // both clocks move together; STEP_MS of 3000 gives 30 slices.
        for (long waited = 0; waited < ms; waited += 100) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(100);
            Activity top = stack.peek().get();
            // Activities started from the top screen are checked first, then those started from
            // the application context; each call takes one intent, so at most one start is handled
            // per slice.
            Intent next = Shadows.shadowOf(top).getNextStartedActivity();
            if (next == null) {
                next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            // An intent with no component targets another app's screen, so the top screen is
            // paused and resumed as if the user came back from it.
            if (next != null && next.getComponent() == null) {
                // Another app's screen (a speech recognizer): it opens and is left at once.
                System.out.println("  outside activity " + next.getAction() + ": opened and left");
                stack.peek().pause().resume().windowFocusChanged(true);
            } else if (next != null) {
                // A screen that starts another and finishes is removed beneath the new one. For
                // example, [Splash] becomes [Main, Splash] after push, then the loop pops Main,
                // pops and destroys Splash, and pushes Main back, leaving [Main].
                boolean finishing = top.isFinishing();
                push(next);
                if (finishing) {
                    ActivityController<? extends Activity> front = stack.pop();
                    stack.pop().destroy();
                    stack.push(front);
                }
            } else if (top.isFinishing() && stack.size() > 1) {
                ActivityController<? extends Activity> done = stack.pop();
                done.pause().stop().destroy();
                // The lower screen restarts and gets the result before it resumes, the order in
                // which Android delivers a result.
                stack.peek().restart();
                giveResult(done);
                stack.peek().resume().windowFocusChanged(true);
            }
            // The check repeats every slice until the player plays and the metadata has been
            // handed over.
            if (System.getProperty("id3") != null && !id3Handed) {
                handId3(front());
            }
        }
        show(name);
    }

    /**
     * Once the live player plays, hands it the stream's ID3 metadata as a stream carries it: a TDRL
     * time code of the current reference time and a TXXX frame with the -Did3 file's commands, to
     * play two seconds later (the file's http://backend.example is the stand-in).
     */
    private void handId3(View window) throws Exception {
        // Until a player view is PLAYING, nothing is handed over, and settle tries again in the
        // next slice.
        JWPlayerView view = TvRun.find(window, JWPlayerView.class,
                v -> v.getPlayer() != null && v.getPlayer().getState() == PlayerState.PLAYING);
        if (view == null) {
            return;
        }
        String text = new String(Files.readAllBytes(new File(System.getProperty("id3")).toPath()), StandardCharsets.UTF_8);
        // When a server runs, the backend host text in the file is replaced with the server's base
        // URL.
        JSONObject commands = new JSONObject(backendUrl == null ? text : text.replace("http://backend.example", backendUrl));
        // playoutTS is the reference time plus 2000 ms, and TDRL carries the reference as HH:mm:ss
        // in UTC. For a reference of 12:00:05 UTC, TDRL is "12:00:05" and playoutTS ends in
        // T12:00:07Z.
        long reference = LocalPreferences.INSTANCE.getReferenceUTCTime();
        commands.put("playoutTS", Instant.ofEpochMilli(reference + 2000).toString());
        SimpleDateFormat timeCode = new SimpleDateFormat("HH:mm:ss");
        timeCode.setTimeZone(TimeZone.getTimeZone("UTC"));
        view.getPlayer().reportMetadata(List.of(new TextInformationFrame("TDRL", null, timeCode.format(reference)),
                new TextInformationFrame("TXXX", "lshape", commands.toString())));
        System.out.println("  ID3 metadata handed to the live player: " + commands);
        id3Handed = true;
    }

    /** A finished screen's result goes to the one below, if that one started it for a result. */
    private void giveResult(ActivityController<? extends Activity> done) {
        try {
            // receiveResult throws when the lower screen did not start this one for a result; the
            // catch leaves that case with no result delivered.
            Shadows.shadowOf(stack.peek().get()).receiveResult(done.getIntent(),
                    Shadows.shadowOf(done.get()).getResultCode(), Shadows.shadowOf(done.get()).getResultIntent());
        } catch (RuntimeException startedWithoutResult) {
            // Robolectric knows no request code for it: nothing waits for a result.
        }
    }

    /**
     * Hands the key to the window's view root, as the input system does, so arrows move focus
     * (focus search) and the focused view gets the key. LONG_ held for a second (a long press).
     */
    private void press(String key) throws Exception {
        // A key such as LONG_DPAD_CENTER has its LONG_ prefix removed, so it becomes
        // KEYCODE_DPAD_CENTER and is held.
        boolean hold = key.startsWith("LONG_");
        int keyCode = KeyEvent.keyCodeFromString("KEYCODE_" + (hold ? key.substring(5) : key));
        Object root = viewRoot(front());
        // dispatchInputEvent is reached by reflection, so the key takes the view root's input
        // path, with focus search, rather than going straight to a view.
        Method dispatch = root.getClass().getMethod("dispatchInputEvent", InputEvent.class);
        // Both events share one down time. The up event's time is read after the idle, so a held
        // key spans about 1000 ms of looper time, and a plain press spans 50 ms.
        long down = SystemClock.uptimeMillis();
        dispatch.invoke(root, new KeyEvent(down, down, KeyEvent.ACTION_DOWN, keyCode, 0, 0,
                KeyCharacterMap.VIRTUAL_KEYBOARD, 0, 0, InputDevice.SOURCE_DPAD));
        ShadowLooper.idleMainLooper(hold ? 1000 : 50, TimeUnit.MILLISECONDS);
        dispatch.invoke(root, new KeyEvent(down, SystemClock.uptimeMillis(), KeyEvent.ACTION_UP, keyCode, 0, 0,
                KeyCharacterMap.VIRTUAL_KEYBOARD, 0, 0, InputDevice.SOURCE_DPAD));
    }

    // Opens a private field for reading or writing; show uses it to reach the view's attach info.
    private static Field field(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    private static Object viewRoot(View window) throws Exception {
        // getViewRootImpl is called by reflection on the window's top view.
        return window.getClass().getMethod("getViewRootImpl").invoke(window);
    }

    /** The window in front: a dialog the screen shows, else the screen. */
    private View front() throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            Context owner = dialog.getContext();
            // A dialog's context may be a wrapper, so the loop unwraps it until it reaches the
            // activity that owns the dialog.
            while (owner instanceof ContextWrapper && !(owner instanceof Activity)) {
                owner = ((ContextWrapper) owner).getBaseContext();
            }
            // Only a dialog of the screen in front counts; a dialog left over from a screen below
            // is ignored.
            if (owner == stack.peek().get()) {
                View decor = dialog.getWindow().getDecorView();
                if (!decor.hasWindowFocus()) {
                    // The window in front has the input focus (else its view root drops keys), as the window manager gives it.
                    ((ShadowViewRootImpl) Shadow.extract(viewRoot(decor))).callWindowFocusChanged(true);
                    ShadowLooper.idleMainLooper();
                }
                return decor;
            }
        }
        // Without such a dialog, the front window is the top screen's own window.
        return stack.peek().get().getWindow().getDecorView();
    }

    private void show(String name) throws Exception {
        Activity activity = stack.peek().get();
        // After tune, the overlay is drawn and its texts are read instead of the app's window.
        View decor = liveTv != null ? liveTv.overlay() : front();
        File dir = new File("target/screens");
        dir.mkdirs();
        // Characters outside letters, digits and underscore become underscores. For example, step
        // 3 with key LONG_DPAD_CENTER gives 03-LONG_DPAD_CENTER.png, and the step count rises even
        // when no image is written.
        File png = new File(dir, String.format("%02d-%s.png", step++, name.replaceAll("[^A-Za-z0-9_]", "_")));
        // A window that has not been laid out has zero size; no image is written for it, though
        // its path is still printed.
        if (decor.getWidth() > 0 && decor.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            if (liveTv != null) {
                // the session's surface under its overlay: black, as the player device draws nothing
                canvas.drawColor(Color.BLACK);
            }
            // A device's frame draws at the frame's time (its view root sets it), so a view animation shows as far as it
            // has run; drawn here without it, the views read time 0 and a fade-in in progress would show nothing.
            Object attachInfo = field(View.class, "mAttachInfo").get(decor);
            // mAttachInfo is null for a view not attached to a window, and the drawing time is
            // then left alone.
            if (attachInfo != null) {
                field(attachInfo.getClass(), "mDrawingTime").setLong(attachInfo, SystemClock.uptimeMillis());
            }
            decor.draw(canvas);
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        List<String> texts = new ArrayList<>();
        collectTexts(decor, texts);
        // The label is blank for the activity's own window and otherwise marks the live TV overlay
        // or a dialog.
        System.out.println("[" + name + "] " + activity.getClass().getName() + (activity.isFinishing() ? " finished" : "")
                + (decor == activity.getWindow().getDecorView() ? " " : liveTv != null ? " (live TV overlay) " : " (dialog) ") + png.getPath());
        System.out.println("  texts: " + texts);
        if (liveTv != null) {
            System.out.println("  session reports " + liveTv.reports + ", playing "
                    + (liveTv.player() == null ? "nothing" : liveTv.player().getVideo().getUrl()));
        }
    }

    private static void collectTexts(View view, List<String> out) {
        // The web view check comes before the visibility test, so a hidden web view still reports
        // its URL.
        if (view instanceof WebView && ((WebView) view).getUrl() != null) {
            // Robolectric loads no page, and a web view may wait hidden for it: its URL stands for it.
            out.add("web page " + ((WebView) view).getUrl());
        }
        // A view that is not visible is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            // Children are visited depth-first in child order, so the texts follow the view tree's
            // order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
