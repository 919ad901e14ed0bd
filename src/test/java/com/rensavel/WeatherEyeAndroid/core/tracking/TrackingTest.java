/*
 * Checks that tracking calls reach the Adobe measurement library through the configuration's maps,
 * and that audience segments reach ad requests. setUp configures TrackingManager from the app's
 * configuration and clears the recorded hits, so lastHit sees only the current test's hits.
 * tearDown submits a null aam_dfp signal so the next test starts with no segments, which
 * audienceIdsReachTheAdData expects at its first assertion.
 */
package com.rensavel.WeatherEyeAndroid.core.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.adobe.adms.audiencemanager.ADMS_AudienceManager;
import com.adobe.adms.measurement.ADMS_Measurement;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.gms.ads.mediation.admob.AdMobExtras;
import com.rensavel.WeatherEyeAndroid.core.RensavelApplication;
import com.rensavel.WeatherEyeAndroid.core.ads.GoogleAdProvider;
import com.rensavel.WeatherEyeAndroid.core.dataprovider.AudienceProvider;
import com.rensavel.WeatherEyeAndroid.core.dataprovider.DataProviderManager;
import com.rensavel.WeatherEyeAndroid.core.dataprovider.DataProviderTranslator;
import com.rensavel.WeatherEyeAndroid.core.dataprovider.IData;
import com.rensavel.WeatherEyeAndroid.core.setting.DataMapsConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
@RunWith(RobolectricTestRunner.class)
public class TrackingTest {
    private RensavelApplication app;
    private ADMS_Measurement adobe;

    @Before
    public void setUp() throws Exception {
        app = (RensavelApplication) RuntimeEnvironment.getApplication();
        // configure must run before any track call, because the tracking maps and the report suite
        // come from this configuration.
        TrackingManager.configure(app, app.getConfigurationManager().getConfiguration());
        adobe = ADMS_Measurement.sharedInstance();
        adobe.clearSentHits();
    }

    @After
    public void tearDown() {
        HashMap<String, String> forget = new HashMap<>();
        forget.put("aam_dfp", null);
        ADMS_AudienceManager.SubmitSignal(forget, null);
    }

    /**
     * Returns the newest recorded hit and throws if nothing has been sent since setUp cleared the
     * list.
     */
    private Map<String, Object> lastHit() {
        List<Map<String, Object>> hits = adobe.getSentHits();
        return hits.get(hits.size() - 1);
    }

    @Test
    public void trackingGoesThroughTheMapsToAdobe() throws Exception {
        // trackData applies the configuration's maps, so PageName and Channel arrive as pageName
        // and channel; Unmapped has no map and is dropped.
        TrackingManager.trackData(new TrackingData().put("PageName", "Home").put("Channel", "weather").put("Unmapped", "x"));
        Map<String, Object> hit = lastHit();
        assertEquals("track", hit.get(ADMS_Measurement.HIT_TYPE));
        assertEquals("Home", hit.get("pageName"));
        assertEquals("weather", hit.get("channel"));
        assertEquals("weather", hit.get(ADMS_Measurement.HIT_REPORT_SUITE));
        assertEquals(null, hit.get("Unmapped"));

        // trackStaticData sends the keys unmapped: they already are Adobe variable names, and the
        // value of state arrives unchanged as ON.
        TrackingManager.trackStaticData(new TrackingData().put("pageName", "Maps").put("prop12", "radar").put("eVar3", "on").put("state", "ON"));
        hit = lastHit();
        assertEquals("Maps", hit.get("pageName"));
        assertEquals("radar", hit.get("prop12"));
        assertEquals("on", hit.get("eVar3"));
        assertEquals("ON", hit.get("state"));

        // A null context value is sent as an empty string, which the "{city=}" text shows.
        TrackingManager.trackEvent("event7", new TrackingData().put("city", null));
        assertEquals("event7", lastHit().get("events"));
        assertEquals("{city=}", lastHit().get(ADMS_Measurement.HIT_CONTEXT_DATA).toString());
        // trackLink sends a link hit named Faq with link type "o".
        TrackingManager.trackLink("http://example.invalid/faq", "Faq");
        assertEquals("Faq", lastHit().get(ADMS_Measurement.HIT_LINK_NAME));
        assertEquals("o", lastHit().get(ADMS_Measurement.HIT_LINK_TYPE));

        // trackStart and trackStop bracket an activity: the library holds the started activity's
        // class name and drops it again on stop.
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        TrackingManager.trackStart(activity);
        assertEquals(Activity.class.getName(), adobe.getCurrentActivity());
        TrackingManager.trackStop(activity);
        assertNull(adobe.getCurrentActivity());
    }

    @Test
    public void audienceIdsReachTheAdData() throws Exception {
        // No segments yet: the ids are empty.
        assertEquals("", app.getAudienceManager().getAudienceIds());
        // The aam_dfp signal carries "seg=123,456", and getAudienceIds returns only the ids after
        // the seg= prefix.
        HashMap<String, String> segments = new HashMap<>();
        segments.put("aam_dfp", "seg=123,456");
        ADMS_AudienceManager.SubmitSignal(segments, null);
        assertEquals("123,456", app.getAudienceManager().getAudienceIds());

        // The provider is registered under "Audience" so the map's Audience.UserId source resolves
        // to it; the map then renames that value to aam.
        DataProviderManager.register("Audience", new AudienceProvider(app));
        DataMapsConfig adsMaps = new ObjectMapper().readValue("{\"maps\":[{\"from\":\"Audience.UserId\",\"to\":\"aam\"}]}", DataMapsConfig.class);
        List<IData> got = new ArrayList<>();
        // got is read right after this call, so the test depends on the callback having run before
        // getData returns.
        DataProviderManager.getData(null, new DataProviderTranslator(adsMaps.getMapper(), adsMaps.getAssigner(), adsMaps.getBuilder()),
                (name, data) -> got.add(data));
        // The translated data become AdMob network extras, so the ad request carries the audience
        // ids under the key aam.
        AdMobExtras extras = GoogleAdProvider.getAdRequest(app, "weather", got.get(0).toMap()).getNetworkExtras(AdMobExtras.class);
        assertEquals("123,456", extras.getExtras().getString("aam"));
    }
}
