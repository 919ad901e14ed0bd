/*
 * Checks the Photos entry and the photo slideshow it leads to. openEntry, which MapsJobTest also
 * uses, builds the main screen, waits until the headers grid has the entry, and selects it; the
 * rows then load per category from the backend server. The slideshow activity takes a PhotoModel
 * extra, loads the related photos of its category, and moves along them on a timer or with the
 * D-pad left and right keys. slideTitle treats the first visible text as the shown photo's title.
 */
package com.rensavel.WeatherEyeAndroid.tv.app;

import static com.rensavel.WeatherEyeAndroid.tv.app.TvJobs.texts;
import static com.rensavel.WeatherEyeAndroid.tv.app.TvJobs.until;
import static com.rensavel.WeatherEyeAndroid.tv.app.TvJobs.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.rensavel.WeatherEyeAndroid.tv.app.activity.MainActivity;
import com.rensavel.WeatherEyeAndroid.tv.app.activity.PhotoDetailsActivity;
import com.rensavel.WeatherEyeAndroid.tv.R;
import com.rensavel.WeatherEyeAndroid.tv.core.model.PhotoModel;
import com.rensavel.WeatherEyeAndroid.tv.app.fragment.MainHeadersFragment;
import com.rensavel.WeatherEyeAndroid.tv.app.fragment.MainRowsFragment;
import com.rensavel.WeatherEyeAndroid.tv.ui.TvRun;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import standin.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
public class PhotosJobTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TvJobs.start(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Opens the main screen's drawer entry at this position, as the remote's selection does. */
    static MainActivity openEntry(int position) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainHeadersFragment headers = (MainHeadersFragment) main.getFragmentManager().findFragmentByTag("main_headers_fragment");
        // The grid needs more children than the position before it can be selected; for example,
        // position 3 needs at least 4.
        until(() -> headers.getVerticalGridView() != null && headers.getVerticalGridView().getChildCount() > position);
        headers.getVerticalGridView().setSelectedPosition(position);
        // Half a second of looper time lets the selection load the entry's rows.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        return main;
    }

    private static String slideTitle(Activity activity) {
        List<String> shown = texts(activity.getWindow().getDecorView());
        // Returns an empty string when nothing is shown, so a comparison fails with a message
        // instead of throwing.
        return shown.isEmpty() ? "" : shown.get(0);
    }

    private static void press(Activity activity, int keyCode) {
        // Dispatches a full down-and-up press straight to the activity without idling the looper.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }

    @Test
    public void photosShowOneRowPerCategoryAndAPhotoOpensTheSlideshow() throws Exception {
        // Drawer position 2 is the Photos entry.
        MainActivity main = openEntry(2);
        View screen = main.getWindow().getDecorView();
        MainRowsFragment rows = (MainRowsFragment) main.getFragmentManager().findFragmentById(R.id.rows_container);
        // Waits until four category rows have arrived.
        until(() -> rows.getVerticalGridView().getAdapter().getItemCount() == 4);
        // rows come in the order the categories answer: move down to the one showing the photo
        for (int row = 0; withText(screen, "Photo 787 B") == null && row < 4; row++) {
            rows.getVerticalGridView().setSelectedPosition(row);
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        }

        TvJobs.clickCard(screen, "Photo 787 B");
        // The click only records the start intent; the slideshow activity is built from that
        // intent by hand below.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(PhotoDetailsActivity.class.getName(), intent.getComponent().getClassName());
        PhotoDetailsActivity slideshow = Robolectric.buildActivity(PhotoDetailsActivity.class, intent).setup().get();
        // "Photo 787 C" appearing means the related row has loaded, so the slideshow has
        // neighbours to move to.
        until(() -> withText(slideshow.getWindow().getDecorView(), "Photo 787 C") != null);
        assertEquals("Photo 787 B", slideTitle(slideshow));

        // the slideshow starts at play and then moves on along the related row every 7 s
        List<String> row = List.of("Photo 787 A", "Photo 787 B", "Photo 787 C");
        press(slideshow, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Whichever photo shows after one second is the base, and seven more seconds must move one
        // step on, wrapping around: from C at index 2, (2 + 1) % 3 = 0 gives A.
        int shown = row.indexOf(slideTitle(slideshow));
        ShadowLooper.idleMainLooper(7, TimeUnit.SECONDS);
        assertEquals(row.get((shown + 1) % 3), slideTitle(slideshow));
        // The slideshow screen must also show the text "Beautiful weather".
        assertTrue(texts(slideshow.getWindow().getDecorView()).contains("Beautiful weather"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void dpadLeftAndRightMoveTheSlideshow() throws Exception {
        PhotoModel photo = new PhotoModel();
        photo.setUrl(server.getBaseUrl() + "/media/photo-787-b");
        photo.setTitle("Photo 787 B");
        photo.setCategoryId("787");
        // Opens the slideshow straight from a PhotoModel passed under the extra key "Photo",
        // without going through the main screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoDetailsActivity.class).putExtra("Photo", photo);
        Activity slideshow = TvRemote.open(intent);
        until(() -> withText(slideshow.getWindow().getDecorView(), "Photo 787 C") != null);
        assertEquals("Photo 787 B", slideTitle(slideshow));
        // the slideshow shows the photo's large image, and the next one's after the key
        View shown = slideshow.findViewById(R.id.background_photo);
        // servedColour gives the colour of the image served at this path, and the wait ends once
        // the background view shows it.
        int photoB = TvRun.servedColour("media/photo-787-b/1855");
        until(() -> TvRun.shownColour(shown) == photoB);

        TvRemote.press(slideshow, "DPAD_RIGHT");
        assertEquals("Photo 787 C", slideTitle(slideshow));
        int photoC = TvRun.servedColour("media/photo-787-c/1855");
        until(() -> TvRun.shownColour(shown) == photoC);
        // Two lefts from C go to B and then to A.
        TvRemote.press(slideshow, "DPAD_LEFT", "DPAD_LEFT");
        assertEquals("Photo 787 A", slideTitle(slideshow));
    }

    @Test
    public void keysAndSlideshowOnAPhotoWithoutRelatedPhotosKeepItShown() throws Exception {
        PhotoModel photo = new PhotoModel();
        photo.setUrl(server.getBaseUrl() + "/media/photo-787-b");
        photo.setTitle("Photo 787 B");
        // the stand-in has no list for this category, so no related photos arrive
        photo.setCategoryId("999");
        Activity slideshow = TvRemote.open(new Intent(RuntimeEnvironment.getApplication(), PhotoDetailsActivity.class).putExtra("Photo", photo));
        // Right, left and play with no related photos must neither fail nor move the slideshow; 8
        // s is past one 7 s step, and B must still be shown.
        TvRemote.press(slideshow, "DPAD_RIGHT", "DPAD_LEFT", "MEDIA_PLAY_PAUSE");
        ShadowLooper.idleMainLooper(8, TimeUnit.SECONDS);
        assertEquals("Photo 787 B", slideTitle(slideshow));
    }
}
