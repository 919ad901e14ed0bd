/*
 * Drives navigation routing end to end under Robolectric, using real activity instances. setUp
 * registers two test screens, builds routes keyed by screen name and action, and installs a
 * Navigation over one NavigationStack through a static NavigationManager call, so setUp must run
 * before any navigate. Each test sends NavigationMessages and then checks which activity was
 * started, which screens are finishing, what Bundle each screen received, and what is left on the
 * stack.
 */
package com.rensavel.WeatherEyeAndroid.core.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    /** A screen the routes name by its class, as NavigationDestination does. */
    public static class TestScreen extends Activity implements INavigationScreen {
        /**
         * Holds the last Bundle given to setData, which is how the tests see data that a backward
         * route hands back; it stays null until some route delivers data.
         */
        Bundle data;
        /**
         * The simple class name is what routes match on, so a HomeScreen instance takes the
         * from("HomeScreen") routes.
         */
        public String getName() { return getClass().getSimpleName(); }
        public Context getContext() { return this; }
        public void setData(Bundle data) { this.data = data; }
        /**
         * finish() marks the activity as finishing, which is what the isFinishing assertions
         * observe when a route closes a screen.
         */
        public void close() { finish(); }
    }
    public static class HomeScreen extends TestScreen {}
    public static class DetailScreen extends TestScreen {}

    private NavigationStack stack;

    @Before
    public void setUp() {
        Context app = RuntimeEnvironment.getApplication();
        // Registers both screens with the shadow package manager so that intents naming them can
        // resolve.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(new ComponentName(app, HomeScreen.class));
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(new ComponentName(app, DetailScreen.class));

        ClearTopNavigationDispatcher clearTop = new ClearTopNavigationDispatcher(new NavigationDestination(DetailScreen.class));
        // Closing the source is what the second test observes as home.isFinishing() after the
        // "top" action.
        clearTop.setCloseSource(true);
        NavigationConfigurationBuilder builder = new NavigationConfigurationBuilder();
        // The first test sends "DETAILS" and expects the "details" route to fire, so action lookup
        // here does not depend on case.
        builder.configure()
                .from("HomeScreen").when("details").goTo(new ForwardNavigationDispatcher(new NavigationDestination(DetailScreen.class)))
                .when("top").goTo(clearTop)
                .then()
                .from("DetailScreen").when("back").goTo(new BackwardNavigationDispatcher(new NavigationDestination(HomeScreen.class)))
                .when("pop").goTo(new BackwardNavigationDispatcher())
                .when("home").goTo(new HomeNavigationDispatcher())
                .done();
        stack = new NavigationStack();
        NavigationManager.setNavigation(new Navigation(stack, builder.getNavigationRoutes()));
    }

    /**
     * Builds a message with a single string extra, which a forward route passes on as intent
     * extras and a backward route passes through setData.
     */
    private static NavigationMessage message(INavigationScreen source, String action, String key, String value) {
        NavigationMessage message = new NavigationMessage(source, action);
        Bundle data = new Bundle();
        data.putString(key, value);
        message.setData(data);
        return message;
    }

    @Test
    public void forwardStartsTheRoutedActivityAndBackwardReturnsItsDataToTheSource() {
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
        NavigationManager.navigate(message(home, "DETAILS", "code", "CAON0696"));

        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(DetailScreen.class.getName(), started.getComponent().getClassName());
        assertEquals("CAON0696", started.getStringExtra("code"));
        assertFalse(home.isFinishing());
        // A forward move leaves the source open and pushes it, so home becomes the top of the
        // stack.
        assertSame(home, stack.getTop());

        DetailScreen detail = Robolectric.buildActivity(DetailScreen.class, started).setup().get();
        // Going back to HomeScreen closes detail, hands home the data and pops home, which leaves
        // the stack empty.
        NavigationManager.navigate(message(detail, "back", "picked", "Toronto"));
        assertTrue(detail.isFinishing());
        assertFalse(home.isFinishing());
        assertEquals("Toronto", home.data.getString("picked"));
        assertNull(stack.getTop());
    }

    @Test
    public void clearTopClosesTheSourceAndPopAndHomeUnwindTheStack() {
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
        NavigationManager.navigate(message(home, "top", "code", "CAON0696"));
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(DetailScreen.class.getName(), started.getComponent().getClassName());
        // Because the clear-top route closes its source, home is never pushed, and the stack stays
        // empty.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(home.isFinishing());
        assertNull(stack.getTop());

        // With no destination, back pops one screen and hands it the data.
        HomeScreen bottom = Robolectric.buildActivity(HomeScreen.class).setup().get();
        DetailScreen middle = Robolectric.buildActivity(DetailScreen.class).setup().get();
        DetailScreen top = Robolectric.buildActivity(DetailScreen.class).setup().get();
        // The stack is seeded directly with bottom and then middle, while top acts as the current
        // screen and is not on the stack.
        stack.add(bottom);
        stack.add(middle);
        NavigationManager.navigate(message(top, "pop", "picked", "Ottawa"));
        assertTrue(top.isFinishing());
        assertEquals("Ottawa", middle.data.getString("picked"));
        assertFalse(middle.isFinishing());
        // The pop removes only middle, which leaves bottom on top.
        assertSame(bottom, stack.getTop());

        // The home route finishes the source and every screen on the stack, which empties it.
        NavigationManager.navigate(new NavigationMessage(middle, "home"));
        assertTrue(middle.isFinishing());
        assertTrue(bottom.isFinishing());
        assertNull(stack.getTop());
    }
}
