package com.rensavel.WeatherEyeAndroid.tv.app;

import android.media.tv.TvInputInfo;
import android.os.IInterface;

import com.rensavel.WeatherEyeAndroid.tv.liveapp.rich.RichTvInputService;
import com.rensavel.WeatherEyeAndroid.tv.liveapp.rich.RichTvInputSetupActivity;

import org.robolectric.shadows.ShadowServiceManager;

import java.lang.reflect.Array;
import java.lang.reflect.Proxy;
import static com.rensavel.WeatherEyeAndroid.tv.app.TvJobs.until;
import static com.rensavel.WeatherEyeAndroid.tv.app.TvJobs.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.media.tv.TvContract;
import android.net.Uri;
import android.view.View;

import com.rensavel.WeatherEyeAndroid.tv.app.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import standin.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi", shadows = LiveChannelsJobTest.CountryGeocoder.class)
public class LiveChannelsJobTest {
    /** The system's TV provider as this app's input sees it: the channels the input has listed. */
    public static class TvProvider extends ContentProvider {
        static final List<Object[]> CHANNELS = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Object[] channel : CHANNELS) {
                cursor.addRow(channel);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        server = TvJobs.start(RuntimeEnvironment.getApplication());
        Robolectric.setupContentProvider(TvProvider.class, TvContract.AUTHORITY);
        TvProvider.CHANNELS.clear();
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(49.2827);
        here.setLongitude(-123.1207);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The device's geocoder, placing any position in one country. */
    @Implements(Geocoder.class)
    public static class CountryGeocoder {
        static String country;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            Address address = new Address(Locale.getDefault());
            address.setCountryCode(country);
            return List.of(address);
        }
    }

    /** The system's TV input service as the app asks it: it knows the app's own input, read from the manifest. */
    @SuppressWarnings("unchecked")
    private static void tvInputService() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        TvInputInfo info = new TvInputInfo.Builder(app, new android.content.ComponentName(app, RichTvInputService.class)).build();
        Class<?> type = Class.forName("android.media.tv.ITvInputManager");
        Object service = Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) ->
                method.getName().equals("getTvInputInfo") && info.getId().equals(args[0]) ? info
                        : method.getName().equals("getTvInputList") ? List.of(info)
                        : method.getReturnType().isPrimitive() && method.getReturnType() != void.class
                        ? Array.get(Array.newInstance(method.getReturnType(), 1), 0) : null);
        ShadowServiceManager.addBinderService(Context.TV_INPUT_SERVICE, (Class<? extends IInterface>) type, (IInterface) service);
    }

    private static void deviceIn(String country) {
        CountryGeocoder.country = country;
    }

    /** The main screen opens on Videos; waits for its category rows. */
    private static MainActivity videos() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        until(() -> withText(main.getWindow().getDecorView(), "Vancouver rain returns") != null);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return main;
    }

    @Test
    public void inASupportedCountryTheLiveRowShowsTheInputsChannelsAndOneOpensIt() throws Exception {
        deviceIn("CA");
        String input = TvContract.buildInputId(new android.content.ComponentName(RuntimeEnvironment.getApplication(),
                "com.rensavel.WeatherEyeAndroid.tv.liveapp.rich.RichTvInputService"));
        TvProvider.CHANNELS.add(new Object[] {7L, "Weather Live", "com.rensavel.WeatherEyeAndroid.tv", input, "23-1"});
        MainActivity main = videos();
        View screen = main.getWindow().getDecorView();
        until(() -> withText(screen, "Weather Live") != null);

        TvJobs.clickCard(screen, "Weather Live");
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(TvContract.buildChannelUri(7), intent.getData());
    }

    @Test
    public void withoutChannelsTheRowHoldsTheSetupCardAndOutsideTheCountriesNoRow() throws Exception {
        deviceIn("CA");
        tvInputService();
        MainActivity main = videos();
        View screen = main.getWindow().getDecorView();
        until(() -> withText(screen, "Set up live channels") != null);
        TvJobs.clickCard(screen, "Set up live channels");
        assertEquals(RichTvInputSetupActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        deviceIn("GB");
        View elsewhere = videos().getWindow().getDecorView();
        assertNull(withText(elsewhere, "Set up live channels"));
        assertNull(withText(elsewhere, "Live channels"));
    }
}
