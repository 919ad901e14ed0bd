package com.rensavel.WeatherEyeAndroid.tv.ui;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.InputDevice;
import android.view.InputEvent;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.leanback.app.BrowseSupportFragment;
import androidx.leanback.app.RowsSupportFragment;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ObjectAdapter;
import androidx.leanback.widget.PageRow;

import com.rensavel.WeatherEyeAndroid.tv.R;
import com.rensavel.WeatherEyeAndroid.tv.models.Card;
import com.rensavel.WeatherEyeAndroid.tv.models.PlaylistManager;
import com.rensavel.WeatherEyeAndroid.tv.ui.activities.MainActivity;
import com.rensavel.WeatherEyeAndroid.tv.ui.activities.SplashActivity;
import com.rensavel.WeatherEyeAndroid.tv.ui.fragments.MainFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowViewRootImpl;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import standin.backend.BackendServer;
import standin.backend.StandInBackend;

/**
 * A run of the current generation for its tests: the backend stand-in on a data
 * folder, SplashActivity to MainActivity, then the pages and screens the app opens itself.
 */
public final class TvRun {
    BackendServer server;
    private final List<ActivityController<? extends Activity>> started = new ArrayList<>();

    /** Starts the stand-in and the app from its launcher; returns the main screen. */
    MainActivity startMain(File data) throws Exception {
        startBackend(data);
        return startApp();
    }

    void startBackend(File data) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        server = StandInBackend.startForTv(app, data);
        // A new run starts from the stored playlist, as a new process of the app does.
        PlaylistManager.INSTANCE.refreshPlaylist();
    }

    MainActivity startApp() throws Exception {
        return startApp(() -> { });
    }

    /** As startApp; behindSplash runs after the splash is done, before the main screen opens. */
    MainActivity startApp(Runnable behindSplash) throws Exception {
        SplashActivity splash = launch(SplashActivity.class, null);
        Intent next = null;
        for (int i = 0; i < 200 && next == null; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            next = Shadows.shadowOf(splash).getNextStartedActivity();
            Thread.sleep(50);
        }
        if (next == null) {
            throw new AssertionError("the splash opened no screen");
        }
        behindSplash.run();
        MainActivity main = launch(MainActivity.class, next);
        settle(20);
        return main;
    }

    <T extends Activity> T launch(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(0, controller);
        return controller.get();
    }

    /** The controller of an activity started here, to drive its lifecycle as the system does. */
    @SuppressWarnings("unchecked")
    <T extends Activity> ActivityController<T> controller(T activity) {
        for (ActivityController<? extends Activity> controller : started) {
            if (controller.get() == activity) {
                return (ActivityController<T>) controller;
            }
        }
        throw new AssertionError("not started here: " + activity);
    }

    /** Selects the header with the given title, as the menu does, and returns its page. */
    Fragment showHeader(MainActivity main, String title) throws InterruptedException {
        MainFragment browse = (MainFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_browse_fragment);
        ObjectAdapter headers = browse.getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < headers.size(); i++) {
            names.add(((PageRow) headers.get(i)).getHeaderItem().getName());
            if (title.equals(names.get(i))) {
                browse.setSelectedPosition(i);
                browse.startHeadersTransition(false);
                settle(20);
                return page(browse);
            }
        }
        throw new AssertionError("no header " + title + " in " + names);
    }

    static Fragment page(BrowseSupportFragment browse) {
        return browse.getChildFragmentManager().findFragmentById(androidx.leanback.R.id.scale_frame);
    }

    void stop() {
        for (ActivityController<? extends Activity> controller : started) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished by the app itself
            }
        }
        if (server != null) {
            server.stop();
        }
    }

    static void settle(int steps) throws InterruptedException {
        for (int i = 0; i < steps; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
    }

    /** Waits for the activity's next started screen. */
    static Intent awaitStart(Activity activity) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        return null;
    }

    /** A remote's key, through the focused window's view root, so an arrow no view takes moves focus. */
    static void press(Activity activity, int keyCode) throws Exception {
        View decor = activity.getWindow().getDecorView();
        Object root = View.class.getMethod("getViewRootImpl").invoke(decor);
        if (!decor.hasWindowFocus()) {
            ((ShadowViewRootImpl) Shadow.extract(root)).callWindowFocusChanged(true);
        }
        for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            long now = SystemClock.uptimeMillis();
            root.getClass().getMethod("dispatchInputEvent", InputEvent.class).invoke(root, new KeyEvent(now, now, action,
                    keyCode, 0, 0, KeyCharacterMap.VIRTUAL_KEYBOARD, 0, 0, InputDevice.SOURCE_DPAD));
            settle(5);
        }
    }

    /** The rows a rows page holds: "header: card titles". */
    static List<String> rows(RowsSupportFragment page) {
        List<String> out = new ArrayList<>();
        ObjectAdapter rows = page.getAdapter();
        for (int i = 0; i < rows.size(); i++) {
            ListRow row = (ListRow) rows.get(i);
            List<String> titles = new ArrayList<>();
            for (int j = 0; j < row.getAdapter().size(); j++) {
                titles.add(((Card) row.getAdapter().get(j)).getTitle());
            }
            out.add(row.getHeaderItem().getName() + ": " + String.join(", ", titles));
        }
        return out;
    }

    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The colour at the middle of the view as it draws (under native graphics). */
    public static int shownColour(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(view.getWidth() / 2, view.getHeight() / 2);
    }

    /** The colour of the solid image that the stand-in serves from this path of the test data. */
    public static int servedColour(String path) throws Exception {
        return BitmapFactory.decodeFile(new File(StandInBackend.testData(), path).getPath()).getPixel(0, 0);
    }

    /** The first shown view under root that matches. */
    @SuppressWarnings("unchecked")
    public static <V extends View> V find(View root, Class<V> type, Predicate<V> test) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (type.isInstance(root) && test.test((V) root)) {
            return (V) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                V found = find(((ViewGroup) root).getChildAt(i), type, test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
