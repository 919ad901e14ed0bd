/*
 * Runs the splash screen until it finishes, checks what it starts, then sets up the main screen
 * from the intent the splash sent and checks the texts that screen shows. texts gathers the text
 * of every visible view, depth-first, for the final assertions.
 */
package com.rensavel.WeatherEyeAndroid.tv.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rensavel.WeatherEyeAndroid.tv.R;
import com.rensavel.WeatherEyeAndroid.tv.app.activity.MainActivity;
import com.rensavel.WeatherEyeAndroid.tv.app.activity.SplashActivity;
import com.rensavel.WeatherEyeAndroid.tv.core.recommendation.RecommendationsService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
public class AppStartTest {

    private static void texts(View view, List<String> out) {
        // A view that is not visible is skipped with all its children, so hidden texts never count
        // as shown.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test
    public void splashReachesMainScreenWhenTheLookupFails() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // The loop runs at most 50 slices of 100 ms, five seconds of looper time, and stops as
        // soon as the splash finishes.
        for (int i = 0; i < 50 && !splash.get().isFinishing(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertTrue(splash.get().isFinishing());
        ShadowApplication app = Shadows.shadowOf(RuntimeEnvironment.getApplication());
        // The started service must be RecommendationsService; getNextStartedService takes the next
        // service start in the order the starts happened.
        Intent service = app.getNextStartedService();
        assertEquals(RecommendationsService.class.getName(), service.getComponent().getClassName());
        Intent main = Shadows.shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

        // The main screen is built from the intent the splash sent, so it gets any extras the
        // splash put on it.
        Activity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        // One second of looper time lets the main screen fill its views before the texts are read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        List<String> shown = new ArrayList<>();
        texts(activity.getWindow().getDecorView(), shown);
        System.out.println("shown: " + shown);
        // The list is the failure message, so a failing run shows what was on screen.
        assertTrue(shown.toString(), shown.containsAll(List.of("Videos", "Weather", "Photos", "Maps", "Settings")));
        // The clock text must not be empty once the main screen has run for a second.
        assertTrue(((TextView) activity.findViewById(R.id.current_time)).getText().length() > 0);
    }
}
