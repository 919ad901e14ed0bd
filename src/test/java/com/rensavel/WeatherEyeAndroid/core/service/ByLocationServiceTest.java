/*
 * Checks how ByLocationService fetches, caches and refreshes a location's model through the Volley
 * request queue. setUp copies one Observation JSON under a temporary folder, which the local
 * BackendServer serves, then loads configuration and URL builders from it and sets the location's
 * data code. Each fetch adds to the shared delivered list and waits until the list reaches a
 * target size, so the expected sizes must rise by one for every response or error. ageCache
 * rewrites the cached entry so it looks older than the refresh time, which forces a refetch
 * without waiting.
 */
package com.rensavel.WeatherEyeAndroid.core.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.volley.Cache;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.rensavel.WeatherEyeAndroid.core.Await;
import com.rensavel.WeatherEyeAndroid.core.RensavelApplication;
import com.rensavel.WeatherEyeAndroid.core.data.DataFramework;
import com.rensavel.WeatherEyeAndroid.core.data.ExpirableModelRequest;
import com.rensavel.WeatherEyeAndroid.core.model.ExpirableModel;
import com.rensavel.WeatherEyeAndroid.core.model.LocationModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import standin.backend.BackendServer;
import standin.backend.StandInBackend;

@RunWith(RobolectricTestRunner.class)
public class ByLocationServiceTest {
    /**
     * Ignores unknown JSON fields so that extra fields in the served file do not break parsing.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Observation extends ExpirableModel {
        @JsonProperty("Temperature")
        public int temperature;
    }

    /** Kept only until it expires. */
    public static class ShortLivedObservation extends Observation {
    }

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private RensavelApplication app;
    private BackendServer server;
    private File file;
    /**
     * Responses and errors land here in arrival order, and the tests read them by position.
     */
    private final List<Object> delivered = new ArrayList<>();
    private final LocationModel location = new LocationModel();

    private final ServiceCallback<Observation> callback = new ServiceCallback<Observation>() {
        @Override
        public void onResponse(Observation response) {
            delivered.add(response);
        }

        @Override
        public void onError(ServiceError error) {
            delivered.add(error);
        }
    };

    private ByLocationService service;

    @Before
    public void setUp() throws Exception {
        app = (RensavelApplication) RuntimeEnvironment.getApplication();
        // The file sits under the served root so that tests can rewrite or delete it to change the
        // backend's answer.
        file = new File(folder.getRoot(), "data/CAON0696/Observation.json");
        file.getParentFile().mkdirs();
        Files.copy(new File(StandInBackend.testData(), "data/CAON0696/Observation.json").toPath(), file.toPath());
        server = StandInBackend.start(app, folder.getRoot());
        // The configuration is loaded from the backend before AppUrlBuilder is configured from it.
        app.getConfigurationManager().updateConfiguration();
        AppUrlBuilder.configure(app, app.getConfigurationManager().getConfiguration(), null);
        location.setDataCode("CAON0696");
        service = new ByLocationService(app, AppUrlBuilder.getWeatherDataUrlBuilder());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private <T extends Observation> void fetch(Class<T> type, int count) throws Exception {
        // The double cast lets the one Observation callback serve subclasses such as
        // ShortLivedObservation.
        service.getModel(location, "Observation", type, (ServiceCallback<T>) (ServiceCallback<?>) callback);
        // count is the total list size expected after this call, not the number of deliveries from
        // this call alone.
        Await.until(() -> delivered.size() >= count);
    }

    private Cache.Entry cached() {
        // The cache key is the full Observation URL for the location.
        return DataFramework.getInstance(app).getRequestQueue().getCache()
                .get(AppUrlBuilder.getWeatherDataUrlBuilder().getUrl("Observation", location));
    }

    /** Moves the cached model and entry back by more than the refresh time. */
    private void ageCache() throws Exception {
        Cache.Entry entry = cached();
        ObjectNode model = (ObjectNode) new ObjectMapper().readTree(entry.data);
        // Moving DownloadTime back by 700 s goes past a 600 s refresh time such as the one written
        // in the test.
        model.put("DownloadTime", model.get("DownloadTime").asLong() - 700 * 1000L);
        entry.data = new ObjectMapper().writeValueAsBytes(model);
        // A softTtl of 0 also makes Volley treat the entry as needing a refresh.
        entry.softTtl = 0;
        DataFramework.getInstance(app).getRequestQueue().getCache().put(
                AppUrlBuilder.getWeatherDataUrlBuilder().getUrl("Observation", location), entry);
    }

    @Test
    public void freshThenCachedThenRefetchedThenCachedWithError() throws Exception {
        fetch(Observation.class, 1);
        Observation first = (Observation) delivered.get(0);
        assertEquals(21, first.temperature);
        assertTrue(first.isFresh());

        // Inside the refresh time the cached model comes back, with the same download time.
        fetch(Observation.class, 2);
        assertEquals(first.getDownloadTime(), ((Observation) delivered.get(1)).getDownloadTime());

        // After it, the backend is asked again and its newer answer is delivered.
        Files.write(file.toPath(), "{\"ExpirationTime\":3600,\"RefreshTime\":600,\"Temperature\":5}".getBytes(StandardCharsets.UTF_8));
        file.setLastModified(System.currentTimeMillis() + 5000);
        ageCache();
        fetch(Observation.class, 3);
        assertEquals(5, ((Observation) delivered.get(2)).temperature);

        // On an error the cached model is delivered first, then the error.
        file.delete();
        ageCache();
        // This call is expected to deliver two things, the cached model and then the error, so the
        // target size goes from 3 to 5.
        fetch(Observation.class, 5);
        assertEquals(5, ((Observation) delivered.get(3)).temperature);
        assertTrue(delivered.get(4) instanceof ServiceError);
    }

    @Test
    public void cacheExceptionIsKeptOnlyUntilExpiry() throws Exception {
        fetch(Observation.class, 1);
        // By default the entry's ttl lies more than 50 years ahead.
        assertTrue(cached().ttl > System.currentTimeMillis() + 50 * 365 * 24 * 3600 * 1000L);

        // Removing the entry makes the next fetch store a new one under the cache exception.
        DataFramework.getInstance(app).getRequestQueue().getCache()
                .remove(AppUrlBuilder.getWeatherDataUrlBuilder().getUrl("Observation", location));
        ExpirableModelRequest.addCacheException(ShortLivedObservation.class);
        fetch(ShortLivedObservation.class, 2);
        assertTrue(delivered.get(1) instanceof ShortLivedObservation);
        // Under the exception the ttl is no more than one hour ahead.
        assertTrue(cached().ttl <= System.currentTimeMillis() + 3600 * 1000L);
    }
}
