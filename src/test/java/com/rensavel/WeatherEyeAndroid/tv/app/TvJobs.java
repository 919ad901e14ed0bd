/*
 * Shared helpers for the service-level tests. start runs the backend server, refreshes the
 * configuration, points both URL builders at it and adds the vancouver location, so every service
 * has a saved place. until pumps the main looper in 50 ms steps with a short real sleep between
 * checks, so results computed on background threads can post back. texts, withText and clickCard
 * walk only the visible view tree, depth first, to read text or to click the card that shows a
 * given string.
 */
package com.rensavel.WeatherEyeAndroid.tv.app;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rensavel.WeatherEyeAndroid.core.RensavelApplication;
import com.rensavel.WeatherEyeAndroid.core.model.LocationModel;
import com.rensavel.WeatherEyeAndroid.core.model.LocationType;
import com.rensavel.WeatherEyeAndroid.core.repository.UserSettingRepository;
import com.rensavel.WeatherEyeAndroid.core.service.AppUrlBuilder;
import com.rensavel.WeatherEyeAndroid.tv.core.repository.LocationRepository;
import com.rensavel.WeatherEyeAndroid.tv.core.service.TvAppUrlBuilder;

import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import standin.backend.BackendServer;
import standin.backend.StandInBackend;

/** What the earlier generation's job tests share: the stand-in backend, a saved location, the looper, the screen. */
final class TvJobs {
    private TvJobs() {
    }

    /** Starts the backend stand-in on the test data, points the app at it and saves Vancouver (CABC0308) as the app does. */
    static BackendServer start(Application app) throws Exception {
        BackendServer server = StandInBackend.start(app);
        RensavelApplication application = (RensavelApplication) app;
        // Refreshed after the server starts and before the URL builders read getConfiguration from
        // it.
        application.getConfigurationManager().updateConfiguration();
        // AppUrlBuilder gets a new UserSettingRepository, while TvAppUrlBuilder gets the
        // application's own.
        AppUrlBuilder.configure(app, application.getConfigurationManager().getConfiguration(), new UserSettingRepository(app));
        TvAppUrlBuilder.configure(app, application.getConfigurationManager().getConfiguration(), application.getUserSettingRepository());
        // Saved through LocationRepository's static addLocation, with no repository instance.
        LocationRepository.addLocation(vancouver());
        return server;
    }

    static LocationModel vancouver() {
        LocationModel location = new LocationModel();
        // Search, data and place code are set to the same value because the model keeps them as
        // separate fields.
        location.setSearchcode("CABC0308");
        location.setDataCode("CABC0308");
        location.setPlaceCode("CABC0308");
        location.setType(LocationType.City);
        location.setName("Vancouver");
        location.setProvName("British Columbia");
        location.setProvCode("BC");
        location.setCountryName("Canada");
        location.setCountryCode("CA");
        location.setCountryDisplayCode("CA");
        location.setLatitude(49.2827);
        location.setLongitude(-123.1207);
        return location;
    }

    /** Runs the main looper (its clock moving on) until the condition holds; background answers post back to it. */
    static void until(BooleanSupplier done) throws InterruptedException {
        // A 15-second wall-clock deadline; each round sleeps 10 ms, so there are at most 1500
        // rounds.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            // Moves the looper clock on by 50 ms and runs what falls due, so delayed posts run
            // too.
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            // Checked after idling, so even a condition that already holds gets one looper pass
            // first.
            if (done.getAsBoolean()) {
                return;
            }
            // The real sleep gives background threads time to finish and post to the main looper.
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }

    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        texts(view, out);
        return out;
    }

    private static void texts(View view, List<String> out) {
        // A hidden view is skipped with its whole subtree, even children that are themselves
        // marked visible.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Text views with empty text are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The shown view that holds this text, or null. */
    static TextView withText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // contentEquals compares against any CharSequence, so styled text matches on its
        // characters alone.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) view).getChildAt(i), text);
                // The first match in depth-first order wins.
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the card (the nearest clickable parent) showing this text, as the remote's centre key does. */
    static void clickCard(View root, String text) {
        View view = withText(root, text);
        // Climbs parents until one has a click listener, e.g. text inside a card's title view
        // clicks the card itself.
        while (view != null && !view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        // Null here means no visible view showed the text or the climb ran out of parents.
        if (view == null) {
            throw new AssertionError("no card shows " + text);
        }
        view.performClick();
    }
}
