/*
 * Checks ad banners and sponsorship tiles against a BackendServer started before each test and
 * stopped after it. The banner tests give GoogleAdProvider a unit id built from a location. The
 * provider places a PublisherAdView in a FrameLayout slot of a live activity. The tests follow
 * that view through no fill, fill, the reload lock, and a pause that destroys it after 21 seconds
 * with no resume. The sponsorship test follows SponsorshipManager as it fetches, parses and caches
 * tiles per location, picks the icon for the screen density, and reports every request through its
 * listener.
 */
package com.rensavel.WeatherEyeAndroid.core.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.ads.mediation.admob.AdMobExtras;
import com.rensavel.WeatherEyeAndroid.core.Await;
import com.rensavel.WeatherEyeAndroid.core.RensavelApplication;
import com.rensavel.WeatherEyeAndroid.core.manager.SponsorshipManager;
import com.rensavel.WeatherEyeAndroid.core.manager.SponsorshipResponse;
import com.rensavel.WeatherEyeAndroid.core.model.LocationModel;
import com.rensavel.WeatherEyeAndroid.core.model.LocationType;
import com.rensavel.WeatherEyeAndroid.core.model.SponsorshipModel;
import com.rensavel.WeatherEyeAndroid.core.setting.GoogleAdsConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import standin.backend.BackendServer;
import standin.backend.StandInBackend;

@RunWith(RobolectricTestRunner.class)
public class AdsAndSponsorshipTest {
    /**
     * Its value only has to match the slot's id: the provider gets this id, and the ad view ends
     * up as the slot's child.
     */
    private static final int AD_SLOT = 0x7f0f0001;

    private RensavelApplication app;
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        app = (RensavelApplication) RuntimeEnvironment.getApplication();
        server = StandInBackend.start(app);
        app.getConfigurationManager().updateConfiguration();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static LocationModel toronto() {
        return location("CAON0696__");
    }

    /**
     * All helper locations are cities with the same ad province and ad location; only the search
     * code differs.
     */
    private static LocationModel location(String searchCode) {
        LocationModel location = new LocationModel();
        location.setSearchcode(searchCode);
        location.setType(LocationType.City);
        location.setAdCountryProv("caon");
        location.setAdLocation("toronto");
        return location;
    }

    @Test
    public void bannerAdGetsItsUnitAndRequestAndTheServiceGivesNoFill() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout slot = new FrameLayout(activity);
        slot.setId(AD_SLOT);
        activity.setContentView(slot);
        GoogleAdsConfig ads = app.getConfigurationManager().getConfiguration().getGoogleAdsConfig();
        GoogleAdUnitIDBuilder unitId = new GoogleAdUnitIDBuilder(ads.getAccount(), ads.getLocalAdOpsPlacement());
        unitId.setLocationModel(toronto());
        GoogleAdProvider provider = new GoogleAdProvider(unitId, new AdSize[] {new AdSize(728, 90)});

        GoogleAdCallStructure call = provider.getGoogleAdCallStructure(activity, AD_SLOT, false);
        // The expected unit id ends with the location's adCountryProv and adLocation values.
        assertEquals("/0/tv/cities/caon/toronto", call.getGoogleAdCallInfo().getGoogleAdUnitID());
        PublisherAdView view = call.getBannerAdView();
        assertEquals(view, slot.getChildAt(0));
        call.loadAd(GoogleAdProvider.getAdRequest(app, "weather", Collections.singletonMap("pos", "top")));
        // idle() runs whatever the load queued on the main looper, so the result is applied before
        // visibility is read.
        shadowOf(Looper.getMainLooper()).idle();
        // With no fill the banner is hidden with GONE rather than removed.
        assertEquals(View.GONE, view.getVisibility());

        // Opening an ad locks reloads until the caller unlocks them.
        ((GoogleAdListener) view.getTag()).onAdOpened();
        assertTrue(GoogleAdProvider.getIsAdReloadLocked(activity, AD_SLOT));
        GoogleAdProvider.unlockAdReload(activity, AD_SLOT);
        assertFalse(GoogleAdProvider.getIsAdReloadLocked(activity, AD_SLOT));

        // A pause destroys the ad after the grace period unless a resume comes first.
        provider.pauseAd(activity, AD_SLOT, null);
        provider.resumeAd(activity, AD_SLOT, null);
        // idleFor moves the looper clock on, so any delayed destroy due within 21 seconds runs.
        // The resume before it leaves the one child in place.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        assertEquals(1, slot.getChildCount());
        provider.pauseAd(activity, AD_SLOT, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        // With no resume, the delayed destroy removes the ad view from the slot.
        assertEquals(0, slot.getChildCount());
    }

    @Test
    public void requestExtrasAFilledAdAndNoUnitId() throws Exception {
        AdMobExtras extras = GoogleAdProvider.getAdRequest(app, "weather", Collections.singletonMap("pos", ""))
                .getNetworkExtras(AdMobExtras.class);
        assertEquals("weather", extras.getExtras().getString("product"));
        // An empty pos value is left out of the extras, while the product name goes in under
        // product.
        assertFalse(extras.getExtras().containsKey("pos"));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout slot = new FrameLayout(activity);
        slot.setId(AD_SLOT);
        activity.setContentView(slot);
        GoogleAdUnitIDBuilder unitId = new GoogleAdUnitIDBuilder("0", "tv");
        unitId.setLocationModel(toronto());
        GoogleAdProvider provider = new GoogleAdProvider(unitId, new AdSize[] {new AdSize(728, 90)});
        GoogleAdCallStructure call = provider.getGoogleAdCallStructure(activity, AD_SLOT, false);
        // setNextAdForTest gives the next load a filled ad, so this time the banner ends up
        // VISIBLE.
        PublisherAdView.setNextAdForTest(new TextView(activity));
        call.loadAd(GoogleAdProvider.getAdRequest(app, "weather", null));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, call.getBannerAdView().getVisibility());

        // Without a location there is no unit id: no call, and the ad shown is hidden.
        unitId.setLocationModel(null);
        assertNull(provider.getGoogleAdCallStructure(activity, AD_SLOT, false));
        // The view that the earlier call left in the slot is hidden, not removed.
        assertEquals(View.GONE, slot.getChildAt(0).getVisibility());
    }

    @Test
    public void sponsorshipIsFetchedParsedCachedWithTheIconForTheDensity() throws Exception {
        SponsorshipManager manager = SponsorshipManager.getInstance(app);
        manager.configure(2, app.getConfigurationManager().getConfiguration());
        List<SponsorshipResponse> got = new ArrayList<>();
        // Every response is recorded in order. Each request here gives two, so the waits are for
        // 2, 4, 6 and 8 entries.
        manager.register(got::add);
        manager.getSponsorshipData(toronto(), null);
        Await.until(() -> got.size() == 2);
        assertEquals(SponsorshipResponse.SponsorshipResponseType.Updated, got.get(1).getSponsorshipResponseType());
        // Tile 1 is there, tile 2 is not.
        assertEquals(1, got.get(1).getSponsorshipModelList().size());
        SponsorshipModel model = got.get(1).getSponsorshipModelList().get(0);
        assertEquals("Brought to you by Umbrellas", model.getSponsorshipText());
        // The expected click URL is built from server.getBaseUrl(), so it matches whatever address
        // the server started on.
        assertEquals(server.getBaseUrl() + "/ads/click/1", model.getClickUrl());
        // The icon bytes are plain text here, so they can be compared as a string.
        assertEquals("icon-160", new String(model.getIconData(), StandardCharsets.UTF_8));

        // An xhdpi screen has no icon of its own in the list and takes the 240 dpi one.
        RuntimeEnvironment.setQualifiers("xhdpi");
        // This location has not been fetched before, so the request reaches the server and the new
        // density applies.
        manager.getSponsorshipData(location("CAQC0363__"), null);
        Await.until(() -> got.size() == 4);
        assertEquals("icon-240", new String(got.get(3).getSponsorshipModelList().get(0).getIconData(), StandardCharsets.UTF_8));

        // Cached for the day: answered without the server; an uncached location then fails.
        server.stop();
        manager.getSponsorshipData(toronto(), null);
        // There is no Await here: with the server gone, both responses for the cached location
        // arrive before getSponsorshipData returns.
        assertEquals(6, got.size());
        // The cached tile keeps the 160 dpi icon it was fetched with, even though the screen is
        // now xhdpi.
        assertEquals("icon-160", new String(got.get(5).getSponsorshipModelList().get(0).getIconData(), StandardCharsets.UTF_8));
        manager.getSponsorshipData(location("CAAB0049__"), null);
        Await.until(() -> got.size() == 8);
        // The new location cannot be fetched from the stopped server, so its second response is an
        // Error.
        assertEquals(SponsorshipResponse.SponsorshipResponseType.Error, got.get(7).getSponsorshipResponseType());
    }
}
