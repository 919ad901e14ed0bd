/*
 * Drives the TV app's weather page, alert details, settings lists, FAQs, about page, exit
 * confirmation and hints, each starting from SplashActivity against a local backend served from
 * test data. Before each test the backend starts with a fixed device id; every screen is opened
 * through launch, which keeps its controller newest first so tearDown closes later screens before
 * the ones beneath them and then stops the server. Screens are chained the way the app chains
 * them: awaitStart idles the main looper until the shadow reports a started intent, and launch
 * builds the next activity from that intent. Views are found by walking the decor view tree by
 * text or tag.
 */
package com.rensavel.WeatherEyeAndroid.tv.ui;

import static com.rensavel.WeatherEyeAndroid.tv.ui.TvRun.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ListRow;

import com.rensavel.WeatherEyeAndroid.tv.LocalPreferences;
import com.rensavel.WeatherEyeAndroid.tv.R;
import com.rensavel.WeatherEyeAndroid.tv.events.UpdateInfoAreaEvent;
import com.rensavel.WeatherEyeAndroid.tv.models.Card;
import com.rensavel.WeatherEyeAndroid.tv.ui.activities.ExitConfirmActivity;
import com.rensavel.WeatherEyeAndroid.tv.ui.activities.FaqFullScreenActivity;
import com.rensavel.WeatherEyeAndroid.tv.ui.activities.MainActivity;
import com.rensavel.WeatherEyeAndroid.tv.ui.activities.MapsDetailsActivity;
import com.rensavel.WeatherEyeAndroid.tv.ui.activities.PlayerActivity;
import com.rensavel.WeatherEyeAndroid.tv.ui.activities.SettingsDetailsActivity;
import com.rensavel.WeatherEyeAndroid.tv.ui.activities.SplashActivity;
import com.rensavel.WeatherEyeAndroid.tv.ui.activities.WebViewActivity;
import com.rensavel.WeatherEyeAndroid.tv.ui.fragments.WeatherFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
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

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import standin.backend.BackendServer;
import standin.backend.StandInBackend;

/**
 * The current generation's weather, alert, settings, FAQ, about, developer-mode, exit
 * and hints jobs, each from SplashActivity against the backend stand-in's data.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
public class WeatherSettingsJobsTest {

    /**
     * Replaced by the empty-alert test with a server on a copied data folder, so tearDown stops
     * whichever server is current.
     */
    private BackendServer server;
    /**
     * Index 0 holds the most recent launch; tearDown pauses, stops and destroys in this order.
     */
    private final List<ActivityController<? extends Activity>> started = new ArrayList<>();
    /**
     * Filled by onUpdateInfoAreaEvent only while this instance is registered on the default
     * EventBus, which only the card-selection test does.
     */
    private final List<UpdateInfoAreaEvent> infoArea = new ArrayList<>();
    /**
     * Set by startMain so tests can move the main screen through pause, stop, restart and resume
     * as the system does when another screen covers it.
     */
    private ActivityController<MainActivity> mainController;

    /**
     * The secure ANDROID_ID is written before the backend and the app start, so every run sees the
     * same device id.
     */
    @Before
    public void startBackend() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        server = StandInBackend.startForTv(app, StandInBackend.testData());
    }

    /**
     * The isRegistered check means tests that never registered skip unregister; the server is
     * stopped last, after every screen is destroyed.
     */
    @After
    public void tearDown() {
        for (ActivityController<? extends Activity> controller : started) {
            controller.pause().stop().destroy();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        server.stop();
    }

    /**
     * With the default thread mode the handler runs on the posting thread, so events posted during
     * a focus change on the main looper are in infoArea once settle returns.
     */
    @Subscribe
    public void onUpdateInfoAreaEvent(UpdateInfoAreaEvent event) {
        infoArea.add(event);
    }

    /**
     * Expects the row order Alerts, 36 Hours, Hourly, 14 Days, and in the 36 Hours row the current
     * card before the 36-hour card.
     */
    @Test
    public void weatherPageShowsAlertsThenForecastRowsAndSelectionUpdatesInfoArea() throws Exception {
        MainActivity main = startMain();
        WeatherFragment weather = weatherFragment(main);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < weather.getAdapter().size(); i++) {
            titles.add(((ListRow) weather.getAdapter().get(i)).getHeaderItem().getName());
        }
        assertEquals(List.of("Alerts", "36 Hours", "Hourly", "14 Days"), titles);
        ArrayObjectAdapter thirtySix = (ArrayObjectAdapter) ((ListRow) weather.getAdapter().get(1)).getAdapter();
        assertEquals(Card.CardType.WEATHER_CARD_CURRENT, ((Card) thirtySix.get(0)).getType());
        assertEquals(Card.CardType.WEATHER_CARD_36HOURS, ((Card) thirtySix.get(1)).getType());
        // The current card's icon comes from the stand-in's icons mapping; the stored unit is Celsius.
        assertTrue(texts(main).containsAll(List.of("Wind warning", "16", "Mainly sunny")));

        // Registering only now keeps events posted during startup out of infoArea.
        EventBus.getDefault().register(this);
        View card = cardView(main, (Card) thirtySix.get(1));
        card.requestFocus();
        settle(5);
        assertFalse(infoArea.isEmpty());
        // A focus move can post several events, so only the last one must name the focused card.
        assertEquals(thirtySix.get(1), infoArea.get(infoArea.size() - 1).getCard());
    }

    /**
     * The weather answer's PACKAGE.Alert is replaced by an empty array in a copy of the test data;
     * the page must then start with the 36 Hours row, with no Alerts row.
     */
    @Test
    public void weatherDataWithAnEmptyAlertListShowsTheForecastRowsWithoutAlerts() throws Exception {
        java.nio.file.Path data = StandInBackend.copyOfTestData();
        java.io.File weatherData = data.resolve("getwxdata/USCA0987.json").toFile();
        com.fasterxml.jackson.databind.ObjectMapper mapper = new com.fasterxml.jackson.databind.ObjectMapper();
        com.fasterxml.jackson.databind.JsonNode answer = mapper.readTree(weatherData);
        ((com.fasterxml.jackson.databind.node.ObjectNode) answer.get("PACKAGE")).putArray("Alert");
        mapper.writeValue(weatherData, answer);
        // The old server is stopped before a new one starts on the edited copy, so the app reads
        // the changed file.
        server.stop();
        server = StandInBackend.startForTv(RuntimeEnvironment.getApplication(), data.toFile());

        WeatherFragment weather = weatherFragment(startMain());
        assertEquals("36 Hours", ((ListRow) weather.getAdapter().get(0)).getHeaderItem().getName());
    }

    /**
     * The alert card is the first card of row 0; clicking it must start MapsDetailsActivity, which
     * shows the event, the radar tab and the full text.
     */
    @Test
    public void alertCardOpensAlertPagesWithTabsAndRadarPage() throws Exception {
        MainActivity main = startMain();
        WeatherFragment weather = weatherFragment(main);
        Card alertCard = (Card) ((ArrayObjectAdapter) ((ListRow) weather.getAdapter().get(0)).getAdapter()).get(0);
        cardView(main, alertCard).performClick();
        Intent next = awaitStart(main);
        assertEquals(MapsDetailsActivity.class.getName(), next.getComponent().getClassName());

        // The controller is kept so the screen can be recreated later in the test.
        ActivityController<MapsDetailsActivity> controller = launch(MapsDetailsActivity.class, next);
        MapsDetailsActivity details = controller.get();
        settle(10);
        List<String> texts = texts(details);
        assertTrue(texts.toString(), texts.containsAll(List.of("Wind warning", "Radar", "Wed May 1",
                "Strong winds of 70 km/h are expected this afternoon. Secure loose objects outdoors.")));
        // A short text needs no "more" button.
        assertEquals(View.GONE, details.findViewById(R.id.show_more_button).getVisibility());
        // One page per event and the radar page; no live TV page without the L-shape.
        assertEquals(2, ((androidx.viewpager.widget.ViewPager) details.findViewById(R.id.view_pager)).getAdapter().getCount());

        // Recreated by the system, as after a configuration change, the screen shows its pages again.
        MapsDetailsActivity again = controller.recreate().get();
        // The recreated instance needs its own settle before its pages are drawn.
        settle(10);
        assertTrue(texts(again).containsAll(List.of("Wind warning", "Radar")));
    }

    /**
     * Picking Fahrenheit must store id_fahrenheit for id_temperature, close the list, mark the
     * choice on reopening and change the weather page's temperature.
     */
    @Test
    public void temperatureChoiceIsStoredMarkedAndFollowedByWeatherPage() throws Exception {
        MainActivity main = startMain();
        SettingsDetailsActivity measurement = openSettingsCard("id_measurement");
        assertTrue(texts(measurement).containsAll(List.of("Temperature", "Precipitation", "Wind", "Time")));
        SettingsDetailsActivity temperature = openItem(measurement, "Temperature");
        click(temperature, "Fahrenheit");
        settle(5);
        assertTrue(temperature.isFinishing());
        assertEquals("id_fahrenheit", LocalPreferences.INSTANCE.getSelectedSettingsItem("id_temperature").getId());

        // Reopened, the list marks the stored choice.
        SettingsDetailsActivity again = openItem(openSettingsCard("id_measurement"), "Temperature");
        // The selected state may sit on the text or on its row, so either one passes.
        assertTrue(findText(again, "Fahrenheit").isSelected() || ((View) findText(again, "Fahrenheit").getParent()).isSelected());

        // Back on the weather page, 16 °C shows as 61 °F.
        mainController.pause().stop().restart().resume();
        // The main screen is cycled through stop and restart first, so the page can re-read the
        // unit; 16 °C gives 16 × 9 / 5 + 32 = 60.8, expected on screen as 61.
        settle(10);
        assertTrue(texts(main).toString(), texts(main).contains("61"));
    }

    /**
     * A question with a video starts PlayerActivity with its video id; the Frequently Asked
     * Questions item opens a second list whose question starts FaqFullScreenActivity.
     */
    @Test
    public void faqCardListsQuestionsAndOpensAnswerOrVideo() throws Exception {
        startMain();
        SettingsDetailsActivity faqs = openSettingsCard("id_faqs");
        click(faqs, "How do I change units?");
        // This intent is only checked, never launched, so no player runs.
        Intent player = awaitStart(faqs);
        assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("faq-units-video", player.getStringExtra(SettingsDetailsActivity.FAQS_VIDEO_ID_EXTRA));

        SettingsDetailsActivity questions = openItem(openSettingsCard("id_faqs"), "Frequently Asked Questions");
        click(questions, "Where does the weather come from?");
        Intent full = awaitStart(questions);
        assertEquals(FaqFullScreenActivity.class.getName(), full.getComponent().getClassName());
        FaqFullScreenActivity answer = launch(FaqFullScreenActivity.class, full).get();
        assertTrue(texts(answer).containsAll(List.of("Where does the weather come from?",
                "From the weather service for your location.")));
    }

    @Test
    public void aboutShowsVersionDeveloperModeIsRefusedByStandInAndWebItemOpensItsUrl() throws Exception {
        startMain();
        SettingsDetailsActivity about = openSettingsCard("id_about");
        assertTrue(texts(about).toString(), texts(about).containsAll(List.of("Version", "4.3.0", "Copyright", "© WeatherEye")));
        for (int i = 0; i < 5; i++) {
            click(about, "Version");
        }
        for (int i = 0; i < 4; i++) {
            click(about, "Copyright");
        }
        AlertDialog auth = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("no authentication dialog", auth);
        ((EditText) auth.findViewById(R.id.code1TextInput)).setText("code-one");
        ((EditText) auth.findViewById(R.id.code2TextInput)).setText("code-two");
        auth.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        AlertDialog answer = null;
        // Settles one round at a time until the latest dialog is a new one rather than auth
        // itself, giving up after 100 rounds.
        for (int i = 0; i < 100 && (answer == null || answer == auth); i++) {
            settle(1);
            answer = ShadowAlertDialog.getLatestAlertDialog();
        }
        assertTrue(texts(answer.getWindow().getDecorView()).toString(),
                texts(answer.getWindow().getDecorView()).stream().anyMatch(t -> t.startsWith("Authentication failed")));
        // The refusal must leave the stored flag unchanged.
        assertFalse(LocalPreferences.INSTANCE.getIsDevModeEnabled());

        // A web item opens WebViewActivity on the URL its dictionary text ends with, the stand-in's https page.
        click(about, "Terms of use");
        // The started intent's URL must be the server's https base followed by /about/terms.html.
        Intent web = awaitStart(about);
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(server.getHttpsBaseUrl() + "/about/terms.html", web.getStringExtra(WebViewActivity.URL_TO_LOAD_EXTRA));
    }

    /**
     * Back on the main screen must start ExitConfirmActivity for a result; No cancels and keeps
     * the main screen, Yes returns the exit code and finishes it.
     */
    @Test
    public void backWithHeadersAsksToExitNoStaysYesCloses() throws Exception {
        MainActivity main = startMain();
        main.onBackPressed();
        Intent exit = Shadows.shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(ExitConfirmActivity.class.getName(), exit.getComponent().getClassName());

        // The confirmation covers the main screen, which stops; its header menu timer must not fire after that.
        ExitConfirmActivity confirm = launch(ExitConfirmActivity.class, exit).get();
        // Stopping the main screen here matches the system, since the confirmation covers it.
        mainController.pause().stop();
        // Forty rounds advance the main looper by 40 × 100 ms = 4 s, so a delayed header-menu task
        // posted before stop comes due while the screen is stopped.
        settle(40);
        mainController.restart().resume();
        // The main screen is resumed again before No is clicked, as it is when the confirmation
        // returns.
        click(confirm, "No");
        assertTrue(confirm.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, Shadows.shadowOf(confirm).getResultCode());
        assertFalse(main.isFinishing());

        // A second confirmation is built from the same intent, so the Yes path starts from a fresh
        // screen.
        ExitConfirmActivity confirmAgain = launch(ExitConfirmActivity.class, exit).get();
        settle(5);
        click(confirmAgain, "Yes");
        assertEquals(ExitConfirmActivity.RESULT_CODE_EXIT_APP, Shadows.shadowOf(confirmAgain).getResultCode());
        // The shadow does not pass the result on by itself; receiveResult delivers the
        // confirmation's code to the main screen for the request that sent this intent.
        Shadows.shadowOf(main).receiveResult(exit, Shadows.shadowOf(confirmAgain).getResultCode(), null);
        assertTrue(main.isFinishing());
    }

    /**
     * The Hints item stores id_hints_on or its Off counterpart; FaqFullScreenActivity, launched
     * with an empty intent, must show or hide its hints box to match.
     */
    @Test
    public void hintsShowWhenOnAndHideWhenOff() throws Exception {
        startMain();
        SettingsDetailsActivity hints = openItem(openSettingsCard("id_account"), "Hints");
        click(hints, "On");
        settle(5);
        assertEquals("id_hints_on", LocalPreferences.INSTANCE.getSelectedSettingsItem("id_hints").getId());
        // An empty intent is enough here, since only the hints area is checked.
        FaqFullScreenActivity page = launch(FaqFullScreenActivity.class, new Intent()).get();
        assertEquals(View.VISIBLE, page.findViewById(R.id.hintsScrollView).getVisibility());
        assertEquals("Press Back to leave this page.", ((TextView) page.findViewById(R.id.hintsTextView)).getText().toString());

        click(openItem(openSettingsCard("id_account"), "Hints"), "Off");
        settle(5);
        FaqFullScreenActivity hidden = launch(FaqFullScreenActivity.class, new Intent()).get();
        assertEquals(View.GONE, hidden.findViewById(R.id.hintsScrollView).getVisibility());
    }

    // --- the app as it joins itself -------------------------------------------------------------

    private MainActivity startMain() throws Exception {
        // Launches the splash, waits for the screen it starts, builds MainActivity from that
        // intent and settles 20 rounds (2 s of looper time) so the pages load; the assertion fails
        // the test if the splash starts nothing within awaitStart's 200 rounds.
        ActivityController<SplashActivity> splash = launch(SplashActivity.class, null);
        Intent next = awaitStart(splash.get());
        assertNotNull("the splash opened no screen", next);
        mainController = launch(MainActivity.class, next);
        settle(20);
        return mainController.get();
    }

    /**
     * Returns the first WeatherFragment among the browse fragment's children; it fails if that
     * page has not been added yet.
     */
    private static WeatherFragment weatherFragment(MainActivity main) {
        for (androidx.fragment.app.Fragment fragment : main.getSupportFragmentManager()
                .findFragmentById(R.id.main_browse_fragment).getChildFragmentManager().getFragments()) {
            if (fragment instanceof WeatherFragment) {
                return (WeatherFragment) fragment;
            }
        }
        throw new AssertionError("no weather page");
    }

    /**
     * Card views are matched by a tag equal to the Card; the assertion fails when the card is not
     * on screen.
     */
    private static View cardView(Activity activity, Card card) {
        View view = findTagged(activity.getWindow().getDecorView(), card);
        assertNotNull("card not on screen", view);
        return view;
    }

    /**
     * Depth-first, parent before children; calling equals on the tag keeps views with a null tag
     * from throwing, and visibility is not checked.
     */
    private static View findTagged(View view, Object tag) {
        if (tag.equals(view.getTag())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findTagged(((ViewGroup) view).getChildAt(i), tag);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Opens a settings card as MainActivity does for a settings card click. */
    private SettingsDetailsActivity openSettingsCard(String cardId) throws Exception {
        // The intent is built directly with SETTINGS_CARD_ID_EXTRA instead of clicking a card on
        // the main screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingsDetailsActivity.class)
                .putExtra(MainActivity.SETTINGS_CARD_ID_EXTRA, cardId);
        SettingsDetailsActivity activity = launch(SettingsDetailsActivity.class, intent).get();
        settle(5);
        return activity;
    }

    /** Clicks an item with a list of its own and opens the screen it starts. */
    private SettingsDetailsActivity openItem(SettingsDetailsActivity from, String text) throws Exception {
        // The click must start another screen; a null intent fails with the item's text in the
        // message.
        click(from, text);
        Intent next = awaitStart(from);
        assertNotNull(text + " opened nothing", next);
        SettingsDetailsActivity activity = launch(SettingsDetailsActivity.class, next).get();
        settle(5);
        return activity;
    }

    /**
     * From the matched text the walk climbs to the nearest ancestor with a click listener; if none
     * has one, the topmost view reached is clicked. Two settle rounds let the click's work run.
     */
    private static void click(Activity activity, String text) throws InterruptedException {
        View view = findText(activity, text);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        settle(2);
    }

    private static TextView findText(Activity activity, String text) {
        // A miss fails with the activity's class and every visible text, to show what was on
        // screen.
        TextView view = findText(activity.getWindow().getDecorView(), text);
        assertNotNull("no \"" + text + "\" on " + activity.getClass().getSimpleName() + ": " + texts(activity), view);
        return view;
    }

    /**
     * contentEquals compares the characters, so styled text matches too; isShown rejects text
     * whose own or any ancestor's visibility hides it.
     */
    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * setup drives the activity through create, start and resume, so it is on screen when
     * returned.
     */
    private <T extends Activity> ActivityController<T> launch(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(0, controller);
        return controller;
    }

    /**
     * Idles before each check, up to 200 rounds of 100 ms looper time and 50 ms sleep;
     * getNextStartedActivity removes the intent it returns, so each start is reported once, and
     * null means nothing started.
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

    /**
     * Collects the text of the whole window, starting at its decor view.
     */
    private static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /**
     * TvRun.texts keeps only non-empty texts and skips any subtree that is not VISIBLE.
     */
    private static List<String> texts(View view) {
        return TvRun.texts(view);
    }
}
