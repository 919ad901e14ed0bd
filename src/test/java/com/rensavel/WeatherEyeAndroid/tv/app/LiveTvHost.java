/*
 * Plays the system's side of live TV for the tests. install registers the TV provider under
 * TvContract's authority and a proxied TV input manager that knows only the app's
 * RichTvInputService. open then binds that service, creates a session through a proxied callback,
 * and attaches a surface and an overlay window. After that, tune, player, overlay and release all
 * act on the same session. install must run before open, and open before any instance method; each
 * step idles the main looper because host.session is only set once onSessionCreated has been
 * delivered.
 */
package com.rensavel.WeatherEyeAndroid.tv.app;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.location.Address;
import android.location.Geocoder;
import android.media.tv.ITvInputService;
import android.media.tv.ITvInputSession;
import android.media.tv.ITvInputSessionCallback;
import android.media.tv.TvContract;
import android.media.tv.TvInputInfo;
import android.media.tv.TvInputService;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.view.Surface;
import android.view.View;
import android.view.WindowManagerGlobal;

import com.google.android.libraries.mediaframework.exoplayerextensions.ExoplayerWrapper;
import com.rensavel.WeatherEyeAndroid.tv.liveapp.rich.RichTvInputService;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowServiceManager;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import standin.tv.TvProvider;

/**
 * The host's part of live TV under Robolectric: the system's TV provider (its stand-in) and TV input
 * manager, the device's geocoder, and what the system's live TV app does with the app's input: bind its service, open a
 * session on a surface with an overlay window, tune a channel the input listed, release.
 */
public final class LiveTvHost {
    /**
     * Token for the overlay window; overlay() finds the window's root view by this token.
     */
    private final IBinder windowToken = new Binder();
    /**
     * A surface on an unattached SurfaceTexture; player() compares against it by identity to
     * confirm the player renders on this session's surface.
     */
    private final Surface surface = new Surface(new SurfaceTexture(false));
    /** What the session reported: video available or unavailable. */
    public final List<String> reports = new ArrayList<>();
    /**
     * Set by the callback proxy when onSessionCreated arrives, and null until open has idled the
     * looper.
     */
    private ITvInputSession session;

    private LiveTvHost() {
    }

    /** The device's geocoder, placing any position in the country named here (none: no address). */
    @Implements(Geocoder.class)
    public static class CountryGeocoder {
        public static String country;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            // With no country set, the lookup returns an empty list, so no address is found.
            if (country == null) {
                return List.of();
            }
            // Only the country code is filled in; the coordinates and the max argument are
            // ignored.
            Address address = new Address(Locale.getDefault());
            address.setCountryCode(country);
            return List.of(address);
        }
    }

    /** Registers the TV provider stand-in and a TV input manager that knows the app's input, read from the manifest. */
    @SuppressWarnings("unchecked")
    public static void install(Context app) throws Exception {
        Robolectric.setupContentProvider(TvProvider.class, TvContract.AUTHORITY);
        // Built from the service's manifest entry through its component name, the same component
        // that inputId(app) uses.
        TvInputInfo info = new TvInputInfo.Builder(app, new ComponentName(app, RichTvInputService.class)).build();
        Class<?> type = Class.forName("android.media.tv.ITvInputManager");
        // The proxy answers getTvInputInfo for the app's id and getTvInputList with the single
        // input. Every other method returns the default of its primitive return type, read from a
        // fresh one-element array (for example 0 or false), or null.
        Object service = Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) ->
                method.getName().equals("getTvInputInfo") && info.getId().equals(args[0]) ? info
                        : method.getName().equals("getTvInputList") ? List.of(info)
                        : method.getReturnType().isPrimitive() && method.getReturnType() != void.class
                        ? Array.get(Array.newInstance(method.getReturnType(), 1), 0) : null);
        // Registered under TV_INPUT_SERVICE, so a TvInputManager obtained after this call talks to
        // the proxy.
        ShadowServiceManager.addBinderService(Context.TV_INPUT_SERVICE, (Class<? extends IInterface>) type, (IInterface) service);
    }

    /** Binds the app's input service and opens a session on a surface, with its overlay window over the frame. */
    public static LiveTvHost open(Context app, Rect frame) throws Exception {
        LiveTvHost host = new LiveTvHost();
        RichTvInputService service = Robolectric.setupService(RichTvInputService.class);
        // Binding with the TvInputService action returns the service's binder, which is wrapped
        // here as the interface the system would call.
        ITvInputService binder = ITvInputService.Stub.asInterface(service.onBind(new Intent(TvInputService.SERVICE_INTERFACE)));
        // Only onSessionCreated and the onVideo callbacks are recorded; every other callback is
        // ignored.
        ITvInputSessionCallback callback = (ITvInputSessionCallback) Proxy.newProxyInstance(ITvInputSessionCallback.class.getClassLoader(),
                new Class<?>[] {ITvInputSessionCallback.class}, (proxy, method, args) -> {
                    if (method.getName().equals("onSessionCreated")) {
                        host.session = (ITvInputSession) args[0];
                    } else if (method.getName().startsWith("onVideo")) {
                        host.reports.add(method.getName());
                    }
                    return null;
                });
        binder.createSession(null, callback, inputId(app), "live", null);
        // Runs the posted session creation, so onSessionCreated has set host.session before it is
        // used below.
        ShadowLooper.idleMainLooper();
        host.session.setSurface(host.surface);
        host.session.createOverlayView(host.windowToken, frame);
        // Lets the overlay view be attached before callers look it up through the window token.
        ShadowLooper.idleMainLooper();
        return host;
    }

    /** Tunes the channel the input listed with this display number, as the live TV app reads it from the provider. */
    public Uri tune(Context app, String number) throws Exception {
        Uri channel = null;
        // Reads the input's channels from the provider; if several channels share the number, the
        // last row read wins.
        try (Cursor c = app.getContentResolver().query(TvContract.buildChannelsUriForInput(inputId(app)),
                new String[] {TvContract.Channels._ID, TvContract.Channels.COLUMN_DISPLAY_NUMBER}, null, null, null)) {
            while (c.moveToNext()) {
                if (number.equals(c.getString(1))) {
                    channel = TvContract.buildChannelUri(c.getLong(0));
                }
            }
        }
        // An unknown display number fails here instead of tuning a null URI.
        if (channel == null) {
            throw new IllegalArgumentException("the input listed no channel " + number);
        }
        session.tune(channel, null);
        // Runs the tune on the main looper, so a player can exist by the time player() reads it.
        ShadowLooper.idleMainLooper();
        return channel;
    }

    /** The session's overlay window. */
    public View overlay() {
        // Takes the first root view under the token; this fails if the overlay window was never
        // added.
        return WindowManagerGlobal.getInstance().getRootViews(windowToken).get(0).getView();
    }

    /** The player device playing on the session's surface, or null (read from the session). */
    public ExoplayerWrapper player() throws Exception {
        // Reads the framework's session wrapper field by name to reach the app's session object,
        // then takes its first field declared as ExoplayerWrapper.
        Field impl = session.getClass().getDeclaredField("mTvInputSessionImpl");
        impl.setAccessible(true);
        Object tvSession = impl.get(session);
        for (Field field : tvSession.getClass().getDeclaredFields()) {
            if (field.getType() == ExoplayerWrapper.class) {
                field.setAccessible(true);
                ExoplayerWrapper player = (ExoplayerWrapper) field.get(tvSession);
                // A player rendering on some other surface counts as none; null is also returned
                // when no field of that type exists.
                return player != null && player.getSurface() == surface ? player : null;
            }
        }
        return null;
    }

    public void release() throws Exception {
        // After release, the host's session must not be used again.
        session.release();
        ShadowLooper.idleMainLooper();
    }

    private static String inputId(Context app) {
        // Built from the same component as the input info, and used both to create the session and
        // to query the provider.
        return TvContract.buildInputId(new ComponentName(app, RichTvInputService.class));
    }
}
