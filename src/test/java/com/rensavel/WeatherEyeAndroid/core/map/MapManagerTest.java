/*
 * Drives MapManager with layers loaded from a local backend and records what it asks a TvMap to
 * draw. RecordingMap keeps each overlay setting, the TileOverlay made for it, and each circle
 * setting, in the order the layers add them. The list indexes in the assertions therefore follow
 * the order layers were added: precipitation, clouds, lightning, traffic. setUp loads the
 * configuration, places the map at zoom 6, and registers one builder per LayerType with its
 * service and URL builder. It also routes manager errors into a list, and the add helper waits on
 * that list as well as on the added layer.
 */
package com.rensavel.WeatherEyeAndroid.core.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.TileOverlay;
import com.rensavel.WeatherEyeAndroid.core.Await;
import com.rensavel.WeatherEyeAndroid.core.map.builder.CloudLayerBuilder;
import com.rensavel.WeatherEyeAndroid.core.map.builder.LightningLayerBuilder;
import com.rensavel.WeatherEyeAndroid.core.map.builder.PrecipitationLayerBuilder;
import com.rensavel.WeatherEyeAndroid.core.map.builder.TrafficLayerBuilder;
import com.rensavel.WeatherEyeAndroid.core.map.component.IMapCircle;
import com.rensavel.WeatherEyeAndroid.core.map.component.IMapLayer;
import com.rensavel.WeatherEyeAndroid.core.map.component.IMapMarker;
import com.rensavel.WeatherEyeAndroid.core.map.component.IMapOverlay;
import com.rensavel.WeatherEyeAndroid.core.map.component.MapCircleSetting;
import com.rensavel.WeatherEyeAndroid.core.map.component.MapOverlaySetting;
import com.rensavel.WeatherEyeAndroid.core.map.wrapper.MapOverlayWrapper;
import com.rensavel.WeatherEyeAndroid.core.model.LocationModel;
import com.rensavel.WeatherEyeAndroid.core.model.PrecipitationLayerModel;
import com.rensavel.WeatherEyeAndroid.core.model.TrafficLayerModel;
import com.rensavel.WeatherEyeAndroid.core.repository.UserSettingRepository;
import com.rensavel.WeatherEyeAndroid.core.service.CloudLayerService;
import com.rensavel.WeatherEyeAndroid.core.service.CloudUrlBuilder;
import com.rensavel.WeatherEyeAndroid.core.service.LightningLayerService;
import com.rensavel.WeatherEyeAndroid.core.service.LightningUrlBuilder;
import com.rensavel.WeatherEyeAndroid.core.service.PrecipitationLayerService;
import com.rensavel.WeatherEyeAndroid.core.service.PrecipitationUrlBuilder;
import com.rensavel.WeatherEyeAndroid.core.service.ServiceError;
import com.rensavel.WeatherEyeAndroid.core.service.TrafficLayerService;
import com.rensavel.WeatherEyeAndroid.core.service.TrafficUrlBuilder;
import com.rensavel.WeatherEyeAndroid.core.setting.Configuration;
import com.rensavel.WeatherEyeAndroid.tv.core.application.TvApplication;
import com.rensavel.WeatherEyeAndroid.tv.core.map.TvMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.backend.BackendServer;
import standin.backend.StandInBackend;

@RunWith(RobolectricTestRunner.class)
public class MapManagerTest {
    /** The TV map over the maps stand-in, keeping what the layers hand it (overlay settings, circles). */
    static class RecordingMap extends TvMap {
        /**
         * This list and `overlays` are filled together, so the same index gives a layer's setting
         * and the overlay it got.
         */
        final List<MapOverlaySetting> overlaySettings = new ArrayList<>();
        final List<TileOverlay> overlays = new ArrayList<>();
        final List<MapCircleSetting> circles = new ArrayList<>();

        RecordingMap(TvApplication application) {
            super(application, new GoogleMap());
        }

        @Override
        public IMapOverlay addOverlay(MapOverlaySetting setting) {
            // Each overlay starts with the visibility its setting asks for. Later reads show what
            // the animator switched on or off.
            TileOverlay overlay = new TileOverlay();
            overlay.setVisible(setting.isVisible());
            overlaySettings.add(setting);
            overlays.add(overlay);
            return new MapOverlayWrapper(overlay);
        }

        @Override
        public IMapCircle addCircle(MapCircleSetting setting) {
            circles.add(setting);
            // The circle is a dynamic proxy with no behaviour. Methods that return int answer 0,
            // and every other method answers null.
            return (IMapCircle) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {IMapCircle.class},
                    (proxy, method, args) -> method.getReturnType() == int.class ? 0 : null);
        }
    }

    private TvApplication app;
    private BackendServer server;
    private RecordingMap map;
    private MapManager manager;
    /**
     * Shared by every add call in a test. Once it holds an error, later add calls stop waiting at
     * once.
     */
    private final List<Object> errors = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = (TvApplication) RuntimeEnvironment.getApplication();
        server = StandInBackend.start(app);
        // The configuration is fetched from the server before it is read, so the URL builders
        // below get the server's endpoints.
        app.getConfigurationManager().updateConfiguration();
        Configuration config = app.getConfigurationManager().getConfiguration();
        UserSettingRepository users = new UserSettingRepository(app);
        map = new RecordingMap(app);
        // Zoom 6 is the starting level that the availability checks depend on.
        map.setPosition(new Position(43.65, -79.38), 6);
        manager = new MapManager(map, config);
        // Builders are keyed by the LayerType ordinal, and getLayer is queried with the same
        // ordinal.
        manager.getLayerBuilderFactory()
                .register(LayerType.Precipitation.ordinal(), new PrecipitationLayerBuilder(
                        new PrecipitationLayerService(app, new PrecipitationUrlBuilder(app, map, config, users))))
                .register(LayerType.PrecipitationAndCloudCover.ordinal(), new CloudLayerBuilder(
                        new CloudLayerService(app, new CloudUrlBuilder(app, map, config, users))))
                .register(LayerType.Lightning.ordinal(), new LightningLayerBuilder(
                        new LightningLayerService(app, new LightningUrlBuilder(app, config, users)), icon -> android.R.drawable.star_on))
                .register(LayerType.Traffic.ordinal(), new TrafficLayerBuilder(
                        new TrafficLayerService(app, new TrafficUrlBuilder(app, map, config, users))));
        manager.setOnMapErrorListener(errors::add);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static LocationModel location(String dataCode) {
        LocationModel location = new LocationModel();
        location.setDataCode(dataCode);
        location.setCountryCode("CA");
        return location;
    }

    /**
     * Blocks until the layer callback delivers or an error is recorded, then returns the first
     * delivered layer, or null if only an error came.
     */
    private IMapLayer add(LayerType type, String dataCode) throws Exception {
        List<IMapLayer> added = new ArrayList<>();
        manager.addLayer(new LayerParameters(type, location(dataCode)), added::add);
        Await.until(() -> !added.isEmpty() || !errors.isEmpty());
        return added.isEmpty() ? null : added.get(0);
    }

    @Test
    public void layersFromTheBackendGoOnTheMapAndTheRadarAnimatorStepsFrames() throws Exception {
        IMapLayer precipitation = add(LayerType.Precipitation, "CAON0696");
        // The two precipitation components each get an overlay, so they take indexes 0 and 1.
        assertEquals(2, precipitation.getNumberOfComponents());
        assertEquals(120, map.overlaySettings.get(0).getAlpha());
        // Tile x=3, y=5 at zoom 3 gives quadkey 213: bits are taken from the top level down as
        // x-bit + 2·y-bit, so 0+2=2, 1+0=1, 1+2=3.
        assertEquals(server.getBaseUrl() + "/tiles/precip/2/213.png",
                map.overlaySettings.get(1).getProvider().getTileUrl(3, 5, 3).toString());
        // The component's metadata keeps the URL template, and the provider fills in {QuadKey} per
        // tile.
        assertEquals(server.getBaseUrl() + "/tiles/precip/1/{QuadKey}.png",
                ((PrecipitationLayerModel) precipitation.getComponent(0).getMetadata()).getPrecipitationUrl());

        List<Integer> frames = new ArrayList<>();
        precipitation.getAnimator().setAnimationListener((component, index) -> frames.add(index));
        precipitation.getAnimator().startAnimation();
        // After 500 ms of main-looper time the first frame is showing and the second is hidden.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(map.overlays.get(0).isVisible());
        assertFalse(map.overlays.get(1).isVisible());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // In another 1000 ms the animator has shown frames 0, 1, 0 and called the listener for
        // each.
        assertEquals("[0, 1, 0]", frames.toString());
        // A listener that stops the animation at a frame stops it there.
        precipitation.getAnimator().setAnimationListener((component, index) -> {
            frames.add(index);
            precipitation.getAnimator().stopAnimation();
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        // The new listener records frame 1 and stops the animator there, so 3000 more milliseconds
        // add no further frames.
        assertEquals("[0, 1, 0, 1]", frames.toString());

        IMapLayer clouds = add(LayerType.PrecipitationAndCloudCover, "CAON0696");
        assertEquals(1, clouds.getNumberOfComponents());
        // The cloud layer has a single component but adds two overlays, taking indexes 2 and 3.
        assertEquals(4, map.overlays.size());
        assertEquals(150, map.overlaySettings.get(2).getAlpha());

        IMapLayer lightning = add(LayerType.Lightning, "CAON0696");
        assertEquals(2, map.circles.size());
        // The two lightning circles are recorded. Component 2 of the lightning layer is the marker
        // that carries the age message.
        assertEquals("5 min", ((IMapMarker) lightning.getComponent(2)).getMessage());

        IMapLayer traffic = add(LayerType.Traffic, "CAON0696");
        assertEquals(server.getBaseUrl() + "/tiles/traffic/{Zoom}/{X}/{Y}.png", ((TrafficLayerModel) traffic.getMetadata()).getTrafficUrl());
        assertEquals(server.getBaseUrl() + "/tiles/traffic/6/17/23.png",
                map.overlaySettings.get(4).getProvider().getTileUrl(17, 23, 6).toString());

        manager.removeLayer(LayerType.Traffic);
        // Removing a layer removes its overlay from the map and drops the layer from the manager.
        assertTrue(map.overlays.get(4).isRemoved());
        assertEquals(null, manager.getLayer(LayerType.Traffic.ordinal()));
        manager.clearMap();
        // clearMap removes the remaining layers, including the first one added.
        assertTrue(map.overlays.get(0).isRemoved());
        assertEquals(null, manager.getLayer(LayerType.Precipitation.ordinal()));
        // None of the four loads reported an error.
        assertTrue(errors.isEmpty());
    }

    @Test
    public void availabilityRegionsAndErrors() throws Exception {
        // Zoom 6: precipitation shows (3..10), traffic not (8..16); zooming in tells the held layers.
        assertTrue(manager.isLayerAvailable(LayerType.Precipitation));
        // Zoom 6 lies outside traffic's 8..16 range, so it is reported unavailable before any
        // traffic layer exists.
        assertFalse(manager.isLayerAvailable(LayerType.Traffic));
        assertTrue(manager.isSupportedLayer(LayerType.Lightning));
        add(LayerType.Precipitation, "CAON0696");
        List<String> events = new ArrayList<>();
        manager.addLayerAvailabilityChangeListener((type, available) -> events.add(type + "=" + available));
        manager.addRegionChangeListener(region -> events.add("region " + region));
        manager.setZoom(11);
        manager.setPosition(new Position(51.5, -0.1), 11);
        // Only the held precipitation layer gets an availability event. At zoom 11 it falls
        // outside 3..10. The new position reports an empty region name.
        assertEquals("[Precipitation=false, region ]", events.toString());
        // Lightning support depends on the map position, and the new position is not supported.
        assertFalse(manager.isSupportedLayer(LayerType.Lightning));

        // No layer data for the location: the error listener hears it and no layer is held.
        assertEquals(null, add(LayerType.Traffic, "GBXX0001"));
        // The error object is a ServiceError. add returned null because only the error arrived.
        assertNotNull(errors.get(0));
        assertTrue(errors.get(0) instanceof ServiceError);
        assertEquals(null, manager.getLayer(LayerType.Traffic.ordinal()));
    }
}
