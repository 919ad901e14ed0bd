/*
 * Tests location search and the saved-location list against a backend started for each test. The
 * configuration is fetched first, so the URL builders point at that backend. SearchService is
 * assembled from four URL builders, one per search kind, and every search answers through a
 * ServiceCallback. The names helper turns that callback into a flat list of "name/searchcode"
 * strings, so one assertion covers a whole result. The second test edits LocationManager's list
 * and then syncs each saved location's name against the backend.
 */
package com.rensavel.WeatherEyeAndroid.core.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.rensavel.WeatherEyeAndroid.core.Await;
import com.rensavel.WeatherEyeAndroid.core.RensavelApplication;
import com.rensavel.WeatherEyeAndroid.core.model.LocationModel;
import com.rensavel.WeatherEyeAndroid.core.model.SearchResult;
import com.rensavel.WeatherEyeAndroid.core.service.FollowMeSearchUrlBuilder;
import com.rensavel.WeatherEyeAndroid.core.service.NearbySearchUrlBuilder;
import com.rensavel.WeatherEyeAndroid.core.service.PlaceCodeSearchUrlBuilder;
import com.rensavel.WeatherEyeAndroid.core.service.SearchService;
import com.rensavel.WeatherEyeAndroid.core.service.ServiceCallback;
import com.rensavel.WeatherEyeAndroid.core.service.ServiceError;
import com.rensavel.WeatherEyeAndroid.core.service.TextSearchUrlBuilder;
import com.rensavel.WeatherEyeAndroid.core.setting.Configuration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import standin.backend.BackendServer;
import standin.backend.StandInBackend;

@RunWith(RobolectricTestRunner.class)
public class LocationSearchTest {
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

    /** Runs one search and returns the name of every location found, list by list. */
    private static List<String> names(java.util.function.Consumer<ServiceCallback<SearchResult>> search) throws Exception {
        // Holds either the SearchResult or the ServiceError, whichever comes first.
        final List<Object> got = new ArrayList<>();
        search.accept(new ServiceCallback<SearchResult>() {
            @Override
            public void onResponse(SearchResult response) {
                got.add(response);
            }

            @Override
            public void onError(ServiceError error) {
                got.add(error);
            }
        });
        Await.until(() -> !got.isEmpty());
        List<String> names = new ArrayList<>();
        // The cast assumes success, so an error answer throws here and fails the test;
        // getLocations is a list of lists, flattened in order.
        for (List<LocationModel> list : ((SearchResult) got.get(0)).getLocations()) {
            for (LocationModel location : list) {
                names.add(location.getName() + "/" + location.getSearchcode());
            }
        }
        return names;
    }

    @Test
    public void textPlaceCodeNearbyAndFollowMeSearches() throws Exception {
        Configuration configuration = app.getConfigurationManager().getConfiguration();
        SearchService service = new SearchService(app, new FollowMeSearchUrlBuilder(app, configuration),
                new NearbySearchUrlBuilder(app, configuration), new TextSearchUrlBuilder(app, configuration),
                new PlaceCodeSearchUrlBuilder(app, configuration));

        // "TOR" finds Toronto as a partial match, while "nowhere" yields empty lists that flatten
        // to "[]".
        assertEquals("[Toronto/CAON0696__]", names(cb -> service.getTextSearch("TOR", cb)).toString());
        assertEquals("[]", names(cb -> service.getTextSearch("nowhere", cb)).toString());
        // A place code without the trailing "__" still returns the location whose search code has
        // it.
        assertEquals("[Toronto/CAON0696__]", names(cb -> service.getPlaceCodeSearch("CAON0696", cb)).toString());
        // Nearby and follow-me searches take latitude then longitude: 45.49, -73.6 resolves to
        // Montreal and 43.6, -79.4 to Toronto.
        assertEquals("[Montreal/CAQC0363__]", names(cb -> service.getNearbySearch(45.49, -73.6, cb)).toString());
        assertEquals("[Toronto/CAON0696__]", names(cb -> service.getFollowMeSearch(43.6, -79.4, cb, true)).toString());
    }

    /**
     * The search code is the place code plus "__", the same form the search results use.
     */
    private static LocationModel location(String code, String name) {
        LocationModel location = new LocationModel();
        location.setSearchcode(code + "__");
        location.setPlaceCode(code);
        location.setName(name);
        return location;
    }

    @Test
    public void savedLocationsAddReorderRemoveAndSyncNames() throws Exception {
        LocationManager manager = app.getLocationManager();
        manager.addLocation(location("CAON0696", "Old name"));
        manager.addLocation(location("CAQC0363", "Montreal"));
        // The same place code in lower case; the size check below shows it is not added.
        manager.addLocation(location("caon0696", "Duplicate"));
        manager.addLocation(location("CAAB0049", "Calgary"));
        // Moves Calgary to the front by index.
        manager.updateLocationIndex(manager.getLocation("CAAB0049__"), 0);
        assertEquals("CAAB0049__", manager.getLocations().get(0).getSearchcode());
        manager.removeLocation(manager.getLocation("CAQC0363__"));
        // Four adds, one rejected duplicate and one removal leave two locations: Toronto and
        // Calgary.
        assertEquals(2, manager.getLocations().size());

        final List<SyncLocationsResponse> synced = new ArrayList<>();
        // One response covers the whole sync, with a result for each search code.
        manager.syncLocations(app, synced::add);
        Await.until(() -> !synced.isEmpty());
        assertEquals(SyncLocationResponseType.Success, synced.get(0).getSyncLocationResponse("CAON0696__").getResponseType());
        assertEquals(SyncLocationResponseType.Error, synced.get(0).getSyncLocationResponse("CAAB0049__").getResponseType());
        // Toronto's stored "Old name" is replaced by the backend's name.
        assertEquals("Toronto", synced.get(0).getSyncLocationResponse("CAON0696__").getLocationModel().getName());
    }
}
