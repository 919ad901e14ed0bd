/*
 * Test helper that runs the TV app in a simulated Android runtime against a local backend.
 * backend() must be called first in each test: it starts the server, loads the configuration,
 * configures the URL builders and resets process-wide state. start, follow, open,
 * outsideActivityLeft and back build activities and move them through their lifecycles, tracking
 * each activity's controller in CONTROLLERS. press sends D-pad key events through the window's
 * input path, and idle advances the main looper while letting network threads deliver. texts and
 * text read what a screen shows, and holdCurrentWeather delays one backend answer so a test can
 * leave a screen first.
 */
package com.rensavel.WeatherEyeAndroid.tv.app;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.InputEvent;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rensavel.WeatherEyeAndroid.core.RensavelApplication;
import com.rensavel.WeatherEyeAndroid.core.data.DataFramework;
import com.rensavel.WeatherEyeAndroid.core.repository.UserSettingRepository;
import com.rensavel.WeatherEyeAndroid.core.service.AppUrlBuilder;
import com.rensavel.WeatherEyeAndroid.tv.app.activity.SplashActivity;
import com.rensavel.WeatherEyeAndroid.tv.core.repository.LocationRepository;
import com.rensavel.WeatherEyeAndroid.tv.core.service.TvAppUrlBuilder;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import standin.backend.BackendServer;
import standin.backend.StandInBackend;

/**
 * Test helper: the app on the backend stand-in, started from SplashActivity, driven with D-pad keys
 * handed to the window's view root as the input system does.
 */
public final class TvRemote {
    private TvRemote() {
    }

    /** Starts the stand-in on the test data and points the running application at it. */
    public static BackendServer backend() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BackendServer server = StandInBackend.start(app);
        RensavelApplication application = (RensavelApplication) app;
        // The configuration must be loaded before the two URL builders read it, or they would be
        // configured without the server's endpoints.
        application.getConfigurationManager().updateConfiguration();
        AppUrlBuilder.configure(app, application.getConfigurationManager().getConfiguration(), new UserSettingRepository(app));
        TvAppUrlBuilder.configure(app, application.getConfigurationManager().getConfiguration(), application.getUserSettingRepository());
        // The repository's chosen location is process-wide; each test starts without one.
        LocationRepository.setLocation(null);
        // The controller map is static and would otherwise keep activities from the previous test.
        CONTROLLERS.clear();
        return server;
    }

    /**
     * Maps each activity built here to its controller, so later calls can pause, resume or destroy
     * it. Only open adds entries, and back removes them.
     */
    private static final Map<Activity, ActivityController<? extends Activity>> CONTROLLERS = new HashMap<>();

    /**
     * Empties the answer cache and holds San Francisco's current-weather answers until the returned
     * latch is counted down.
     */
    public static CountDownLatch holdCurrentWeather(BackendServer server) throws Exception {
        // The request cache is cleared so the next current-weather request really reaches the
        // server and waits on the latch.
        DataFramework.getInstance(RuntimeEnvironment.getApplication()).getRequestQueue().getCache().clear();
        CountDownLatch release = new CountDownLatch(1);
        Path observations = StandInBackend.testData().toPath().resolve("data/USCA0987/Observation");
        server.getHttpServer().createContext("/data/USCA0987/Observation", exchange -> {
            try {
                // The handler blocks until the latch is counted down, but for at most 30 seconds,
                // and then answers anyway.
                release.await(30, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            // A query of "units=X" selects the file X.json in the Observation folder.
            String units = exchange.getRequestURI().getQuery().replace("units=", "");
            byte[] body = Files.readAllBytes(observations.resolve(units + ".json"));
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        return release;
    }

    /** Starts the launcher and follows it to the screen it opens. */
    public static Activity start() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // Waits up to 50 rounds of 100 ms, that is 5 s of looper time, for the splash screen to
        // finish before following it.
        for (int i = 0; i < 50 && !splash.get().isFinishing(); i++) {
            idle(100);
        }
        Activity next = follow(splash.get());
        idle(1000);
        return next;
    }

    /** Builds the activity that the given one started last, with window focus. */
    public static Activity follow(Activity from) {
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            // If the activity itself started nothing, the start may have gone through the
            // application context, so that shadow is checked next.
            intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        ActivityController<? extends Activity> previous = CONTROLLERS.get(from);
        if (previous != null && !from.isFinishing()) {
            // An activity that is not finishing stays underneath, so it loses focus and is paused
            // and stopped but not destroyed, and back can bring it back.
            previous.windowFocusChanged(false).pause().stop();
        }
        return open(intent);
    }

    public static Activity open(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // Each activity is created, started and resumed with window focus, because
            // focus-driven key handling needs a focused window.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup().windowFocusChanged(true);
            CONTROLLERS.put(controller.get(), controller);
            idle(1000);
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Another app's screen that the activity started (no component here) opens and is left. */
    public static void outsideActivityLeft(Activity activity) {
        Intent intent = Shadows.shadowOf(activity).getNextStartedActivity();
        // An intent with no component is an implicit start of another app. The activity is paused
        // and resumed as if the user came back from that app. Reading the intent also consumes it.
        if (intent != null && intent.getComponent() == null) {
            CONTROLLERS.get(activity).pause().resume().windowFocusChanged(true);
            idle(500);
        }
    }

    /** The finished activity goes away and the one under it comes back. */
    public static void back(Activity finished, Activity under) {
        // The activity underneath is restarted and focused before the finished one is paused,
        // stopped and destroyed. The finished one's entry is removed from the map.
        CONTROLLERS.get(under).restart().resume().windowFocusChanged(true);
        CONTROLLERS.remove(finished).pause().stop().destroy();
        idle(1500);
    }

    /** Presses each key (LONG_ holds it for a second), letting the looper run after each. */
    public static void press(Activity activity, String... keys) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // ViewRootImpl and dispatchInputEvent are hidden APIs, reached by reflection so keys pass
        // through the same pipeline as real input, including focus search.
        Object root = decor.getClass().getMethod("getViewRootImpl").invoke(decor);
        Method dispatch = root.getClass().getMethod("dispatchInputEvent", InputEvent.class);
        for (String key : keys) {
            boolean hold = key.startsWith("LONG_");
            // "DPAD_DOWN" becomes KEYCODE_DPAD_DOWN, and "LONG_DPAD_CENTER" drops its 5-character
            // prefix before the lookup.
            int code = KeyEvent.keyCodeFromString("KEYCODE_" + (hold ? key.substring(5) : key));
            long down = SystemClock.uptimeMillis();
            dispatch.invoke(root, new KeyEvent(down, down, KeyEvent.ACTION_DOWN, code, 0, 0,
                    KeyCharacterMap.VIRTUAL_KEYBOARD, 0, 0, InputDevice.SOURCE_DPAD));
            // A held key waits 1000 ms between down and up so long-press timeouts can fire.
            // Otherwise the wait is 50 ms.
            idle(hold ? 1000 : 50);
            // The up event keeps the down event's time as its downTime, so the two form one press.
            dispatch.invoke(root, new KeyEvent(down, SystemClock.uptimeMillis(), KeyEvent.ACTION_UP, code, 0, 0,
                    KeyCharacterMap.VIRTUAL_KEYBOARD, 0, 0, InputDevice.SOURCE_DPAD));
            idle(700);
        }
    }

    public static void idle(long ms) {
        // Advances the main looper in 50 ms steps, rounding up. For example, 1000 ms makes 20
        // steps, each with 20 ms of real sleep.
        for (long waited = 0; waited < ms; waited += 50) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            // Answers of the stand-in arrive on network threads.
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        texts(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void texts(View view, List<String> out) {
        // A hidden or gone view is skipped along with all of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only non-empty texts are collected, in depth-first order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    public static String text(Activity activity, int id) {
        // Throws if no view has this id or it is not a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
