/*
 * A Robolectric shadow of Resources.getBoolean: the config_defaultInTouchMode flag always reads
 * false, and every other boolean id goes to the real implementation.
 */
package com.rensavel.WeatherEyeAndroid.tv;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.res.Resources;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowResources;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * A TV's framework says views start out of touch mode (config_defaultInTouchMode false), which a
 * view not yet in a window reads; Robolectric's framework says true. A list given its selection
 * before its window attaches (the settings choices, in onStart) then kept it only to resurrect on
 * the first arrow, which that arrow was spent on.
 */
@Implements(Resources.class)
public class TvTouchModeDefault extends ShadowResources {
    /**
     * The flag's id is looked up once from the system resources and compared on every call.
     */
    private static final int DEFAULT_IN_TOUCH_MODE =
            Resources.getSystem().getIdentifier("config_defaultInTouchMode", "bool", "android");

    @RealObject
    private Resources real;

    @Implementation
    protected boolean getBoolean(int id) {
        // The && stops at the flag's id, so the real method is called only for the other ids.
        return id != DEFAULT_IN_TOUCH_MODE && reflector(ResourcesReflector.class, real).getBoolean(id);
    }

    @ForType(Resources.class)
    interface ResourcesReflector {
        @Direct
        boolean getBoolean(int id);
    }
}
