/*
 * Checks that DataProviderManager fills one IData from a JSON DataMapsConfig. Three kinds of map
 * are used: a "from" path into registered providers or the call's metadata, an "assign" of a
 * literal, and a "build" that packs nested maps into one encoded string. The translator is built
 * from the config's mapper, assigner and builder, and getData hands the result to a callback.
 */
package com.rensavel.WeatherEyeAndroid.core.dataprovider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Build;

import com.rensavel.WeatherEyeAndroid.core.common.JsonUtils;
import com.rensavel.WeatherEyeAndroid.core.setting.DataMapsConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DataProviderManagerTest {

    @Test
    public void configMapsFillDataFromProviders() throws Exception {
        // Registering under "System" is what lets the "System.OsModel" and "System.OsBrand" paths
        // resolve. The registry is static, so the registration stays for later tests in the same
        // process.
        DataProviderManager.register("System", new SystemDataProvider(RuntimeEnvironment.getApplication()));
        DataMapsConfig maps = JsonUtils.stringToClass("{\"maps\":["
                + "{\"from\":\"System.OsModel\",\"to\":\"model\"},"
                + "{\"from\":\"Missing.Value\",\"to\":\"missing\"},"
                + "{\"from\":\"PageName\",\"to\":\"page\"},"
                + "{\"from\":\"Screen.Name\",\"to\":\"screen\"},"
                + "{\"assign\":\"tv\",\"to\":\"platform\"},"
                + "{\"to\":\"custom\",\"build\":[{\"from\":\"System.OsBrand\",\"to\":\"brand\"},{\"assign\":\"1\",\"to\":\"v\"}]}]}",
                DataMapsConfig.class);
        DataProviderTranslator translator = new DataProviderTranslator(maps.getMapper(), maps.getAssigner(), maps.getBuilder());

        final List<IData> ready = new ArrayList<>();
        // A root of dotted names found in the metadata fills its destination from there.
        DataProviderManager.getData(Map.<String, Object>of("PageName", "Home", "Screen", "Main"), translator,
                (name, data) -> ready.add(data));

        // The callback fires once for the whole config, not once per map.
        assertEquals(1, ready.size());
        IData data = ready.get(0);
        assertEquals(Build.MODEL, data.get("model"));
        assertEquals("Home", data.get("page"));
        assertEquals("Main", data.get("screen"));
        assertEquals("tv", data.get("platform"));
        // No provider or metadata key is named "Missing", so the value is null, but the next line
        // shows its destination key is still written.
        assertNull(data.get("missing"));
        assertTrue(data.toMap().containsKey("missing"));
        String custom = (String) data.get("custom");
        // The build entries give "brand=<Build.BRAND>" and "v=1" joined by "&", and the result is
        // URL-encoded. So "=" shows as %3D and "&" as %26, e.g. "brand%3D…%26v%3D1".
        assertTrue(custom, custom.contains("brand%3D" + Build.BRAND) && custom.contains("v%3D1") && custom.contains("%26"));
    }
}
