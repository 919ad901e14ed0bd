/*
 * Drives the weather page's ad card end to end under Robolectric. Each test hands a custom-format
 * ad to AdLoader, then starts the app through TvRun and selects the Weather header. It then finds
 * the view whose Card tag has type WEATHER_CARD_ADS. A click on the card must start either the
 * image pop-up or the ad player, which the test launches itself from the captured intent. The ad's
 * tracker URLs point at an /ad-pixel/ context added to the test backend, whose handler records
 * each request path in a shared list that the tests poll, and tearDown lets TvRun stop every
 * screen and the server.
 */
package com.rensavel.WeatherEyeAndroid.tv.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeCustomFormatAd;
import com.jwplayer.pub.view.JWPlayerView;
import com.rensavel.WeatherEyeAndroid.tv.R;
import com.rensavel.WeatherEyeAndroid.tv.models.Card;
import com.rensavel.WeatherEyeAndroid.tv.ui.activities.MainActivity;
import com.rensavel.WeatherEyeAndroid.tv.ui.activities.NativeAdImageDisplayActivity;
import com.rensavel.WeatherEyeAndroid.tv.ui.activities.NativeAdPlayerActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.backend.StandInBackend;

/**
 * The weather page's native ad card. The ads stand-in fills only with an ad this
 * test hands in; the third-party pixels go to the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
public class NativeAdJobTest {

    private final TvRun run = new TvRun();
    /**
     * Written from the HTTP server's handler thread and read from the test thread, so a
     * copy-on-write list is used; paths are kept in arrival order, which the image test asserts
     * on.
     */
    private final List<String> pixels = new CopyOnWriteArrayList<>();

    @After
    public void tearDown() {
        run.stop();
    }

    @Test
    public void handedImageAdShowsOnCardAndClickOpensPopupWithPixels() throws Exception {
        // Must run first, so the pixel context exists and run.server is set before the tracker
        // URLs below are built from its base URL.
        startBackendWithPixels();
        // One 8x8 bitmap serves as both the card image and the pop-up header image; its pixels do
        // not matter, only that the pop-up's ad_image ends up with a background.
        NativeAd.Image image = new NativeAd.Image(new BitmapDrawable(null, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        // Handed before startApp, so the ad is already there when the weather page builds its
        // cards.
        AdLoader.handAd(new NativeCustomFormatAd("12012666")
                .putText("CardAdTitle", "Spring tires sale")
                .putImage("CardAdImage", image)
                .putImage("FlyoutHeaderImage", image)
                .putText("FlyoutAdTitleTextLine", "Tires for every season")
                .putText("FlyoutAdBodyTextParagraph", "Visit a store near you.")
                .putText("Optional3rdPartyImpressionTrackeronAdCardload1", run.server.getBaseUrl() + "/ad-pixel/image-load")
                .putText("Optional3rdPartyImpressionTrackeronAdCardClick", run.server.getBaseUrl() + "/ad-pixel/image-click"));
        MainActivity main = run.startApp();
        Fragment page = run.showHeader(main, "Weather");

        View adCard = adCard(page);
        assertNotNull("no ad card", adCard);
        // The card's tag carries the loaded ad, so the title can be checked without reading the
        // card's views.
        assertEquals("Spring tires sale", ((Card) adCard.getTag()).getLoadedNativeAd().getText("CardAdTitle"));
        adCard.performClick();
        // Robolectric does not open the started screen; the intent is captured from main and
        // launched by hand on the next lines.
        Intent intent = TvRun.awaitStart(main);
        assertEquals(NativeAdImageDisplayActivity.class.getName(), intent.getComponent().getClassName());
        NativeAdImageDisplayActivity popup = run.launch(NativeAdImageDisplayActivity.class, intent);
        assertTrue(TvRun.texts(popup.getWindow().getDecorView()).containsAll(List.of("Tires for every season", "Visit a store near you.")));
        assertNotNull(popup.findViewById(R.id.ad_image).getBackground());

        // The pixel requests reach the server thread after the card load and the click; waits for
        // two of them, then expects load before click.
        awaitPixels(2);
        assertEquals(List.of("/ad-pixel/image-load", "/ad-pixel/image-click"), pixels);
    }

    @Test
    public void handedVideoAdClickOpensAdPlayer() throws Exception {
        startBackendWithPixels();
        // The JWVideoID value ad42 is what must show up in the player's file URL checked below.
        AdLoader.handAd(new NativeCustomFormatAd("12020449")
                .putText("CardAdTitleCTA", "Watch the trailer")
                .putText("JWVideoID", "ad42")
                .putText("policykey", "none")
                .putText("Optional3rdPartyImpressionTrackingPixelURLonAdCardLoad1", run.server.getBaseUrl() + "/ad-pixel/video-load"));
        MainActivity main = run.startApp();
        Fragment page = run.showHeader(main, "Weather");

        adCard(page).performClick();
        Intent intent = TvRun.awaitStart(main);
        assertEquals(NativeAdPlayerActivity.class.getName(), intent.getComponent().getClassName());
        NativeAdPlayerActivity player = run.launch(NativeAdPlayerActivity.class, intent);
        assertEquals("https://media.example/manifests/ad42.m3u8",
                ((JWPlayerView) player.findViewById(R.id.video_view)).getPlayer().getConfig().getFile());
        // Only a load tracker is handed in this ad, so a single recorded path is expected.
        awaitPixels(1);
        assertEquals("/ad-pixel/video-load", pixels.get(0));
    }

    @Test
    public void noHandedAdGivesNoAdCard() throws Exception {
        // startMain starts the backend without the pixel context; with no ad handed, no visible ad
        // card may exist on the page.
        MainActivity main = run.startMain(StandInBackend.testData());
        Fragment page = run.showHeader(main, "Weather");
        assertNull(adCard(page));
    }

    private void startBackendWithPixels() throws Exception {
        run.startBackend(StandInBackend.testData());
        // Every path under /ad-pixel/ is recorded and answered 200, then the exchange is closed
        // with nothing written.
        run.server.getHttpServer().createContext("/ad-pixel/", exchange -> {
            pixels.add(exchange.getRequestURI().getPath());
            exchange.sendResponseHeaders(200, 0);
            exchange.close();
        });
    }

    private void awaitPixels(int count) throws InterruptedException {
        // Gives up quietly after 50 settle steps even if fewer pixels came; the caller's assertion
        // then shows which ones are missing.
        for (int i = 0; i < 50 && pixels.size() < count; i++) {
            TvRun.settle(1);
        }
    }

    /**
     * First visible view whose tag is an ad-type Card, or null when the page shows none, which the
     * no-ad test relies on.
     */
    private static View adCard(Fragment page) {
        return TvRun.find(page.requireView(), View.class,
                v -> v.getTag() instanceof Card && ((Card) v.getTag()).getType() == Card.CardType.WEATHER_CARD_ADS);
    }
}
