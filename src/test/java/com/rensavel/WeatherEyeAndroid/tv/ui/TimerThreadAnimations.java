/*
 * Robolectric shadow of Choreographer that replaces only getInstance. A thread with no looper gets
 * the main thread's Choreographer. Any other thread gets its real per-thread instance through the
 * reflector.
 */
package com.rensavel.WeatherEyeAndroid.tv.ui;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.os.Looper;
import android.view.Choreographer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedChoreographer;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

/**
 * The L-shape widgets start and clear their fades from java.util.Timer threads, which a device
 * allows (the view's next frame runs the animation). Robolectric's view shadow runs animations on
 * the calling thread's Choreographer, which a timer thread has not, so a thread without a looper
 * is given the main thread's; threads with a looper keep their own.
 */
@Implements(Choreographer.class)
public class TimerThreadAnimations extends ShadowPausedChoreographer {

    @Implementation
    protected static Choreographer getInstance() {
        return Looper.myLooper() == null
                ? Choreographer.getMainThreadInstance()
                : reflector(ChoreographerReflector.class).getInstance();
    }

    @ForType(Choreographer.class)
    interface ChoreographerReflector {
        @Static
        @Direct
        Choreographer getInstance();
    }
}
