/*
 * Plays the part of the system search: for each suggestion authority it queries the app's provider
 * as SearchManager does, checks the single row, and rebuilds the intent the system would start
 * from that row and the activity's searchable XML. MediaProvider is registered under
 * MediaStore.AUTHORITY so the weather provider can store its drawn card image; its static IMAGES
 * map is cleared in setUp because it outlives each test. searchable finds the activity through an
 * ACTION_SEARCH package query and its meta-data, choose joins that with the row's columns, and
 * TvRemote.open builds the resulting screen.
 */
package com.rensavel.WeatherEyeAndroid.tv.app;

import static com.rensavel.WeatherEyeAndroid.tv.app.TvJobs.texts;
import static com.rensavel.WeatherEyeAndroid.tv.app.TvJobs.until;
import static com.rensavel.WeatherEyeAndroid.tv.app.TvJobs.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.SearchManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import com.rensavel.WeatherEyeAndroid.tv.R;
import com.rensavel.WeatherEyeAndroid.tv.app.activity.PhotoDetailsActivity;
import com.rensavel.WeatherEyeAndroid.tv.app.activity.VideoPlaybackActivity;
import com.rensavel.WeatherEyeAndroid.tv.app.activity.WeatherDetailsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.backend.BackendServer;

/** The system search asks the manifest's suggestion providers and opens a chosen suggestion. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
public class SuggestionsJobTest {
    /**
     * The device's media store as the weather cards use it: images stored under a title (the
     * scanner's title is the display name) and deleted by it, 0 rows when none match.
     * Robolectric's own fake throws on a delete that matches nothing.
     */
    public static class MediaProvider extends ContentProvider {
        /**
         * Image uri to stored title, in insertion order; static so tests can read it without a
         * reference to the provider.
         */
        static final Map<Uri, String> IMAGES = new LinkedHashMap<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Ids count from the map size, e.g. the first insert gets id 1 appended to the given
            // uri and the second id 2.
            Uri image = ContentUris.withAppendedId(uri, IMAGES.size() + 1);
            IMAGES.put(image, values.getAsString(MediaStore.Images.Media.DISPLAY_NAME));
            return image;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            try {
                // Each open gets a new empty temp file, so the card image can be written but
                // nothing is kept; the file is removed when the JVM exits.
                File file = File.createTempFile("image", ".jpg");
                file.deleteOnExit();
                return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
            } catch (IOException e) {
                // openFile may only throw FileNotFoundException, so the IOException is converted.
                throw new FileNotFoundException(e.getMessage());
            }
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // The selection text is ignored and only args[0] is compared with stored titles; with
            // null args nothing is removed and 0 is returned.
            int before = IMAGES.size();
            IMAGES.values().removeIf(title -> args != null && title.equals(args[0]));
            return before - IMAGES.size();
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Values are not stored; the result only says whether the uri was inserted before.
            return IMAGES.containsKey(uri) ? 1 : 0;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // No query is answered; a caller always gets a null cursor.
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }
    }

    private static final String ANDROID = "http://schemas.android.com/apk/res/android";
    private Application app;
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = TvJobs.start(app);
        // Cleared before registration so images from an earlier test cannot appear in this test's
        // assertions.
        MediaProvider.IMAGES.clear();
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The searchable XML of the app's activity whose suggestions come from this authority, at its start tag. */
    private XmlResourceParser searchable(String authority, ResolveInfo[] activity) throws Exception {
        PackageManager pm = app.getPackageManager();
        Intent search = new Intent(Intent.ACTION_SEARCH).setPackage(app.getPackageName());
        // GET_META_DATA is needed for loadXmlMetaData to find the searchable resource.
        for (ResolveInfo info : pm.queryIntentActivities(search, PackageManager.GET_META_DATA)) {
            XmlResourceParser xml = info.activityInfo.loadXmlMetaData(pm, "android.app.searchable");
            // The empty loop skips to the first start tag, the searchable element, so its
            // attributes can be read.
            while (xml != null && xml.next() != XmlPullParser.START_TAG) {
            }
            if (xml != null && authority.equals(xml.getAttributeValue(ANDROID, "searchSuggestAuthority"))) {
                // The matching activity goes back through the one-element array, alongside the
                // returned parser.
                activity[0] = info;
                return xml;
            }
        }
        // Fails when no searchable activity of the app names this authority.
        throw new AssertionError("no searchable names " + authority);
    }

    /** Asks for suggestions as SearchManager does (selection " ?" with the query as its argument). */
    private static Cursor suggest(String authority, String query) {
        // A content uri with the authority, the suggest-query path and a limit of 50.
        Uri uri = new Uri.Builder().scheme("content").authority(authority)
                .appendPath(SearchManager.SUGGEST_URI_PATH_QUERY).appendQueryParameter("limit", "50").build();
        // The provider is expected to answer null when nothing matches, as the last test asserts.
        return RuntimeEnvironment.getApplication().getContentResolver().query(uri, null, " ?", new String[]{query}, null);
    }

    private static String column(Cursor row, String name) {
        int index = row.getColumnIndex(name);
        // Null for a column the cursor lacks, so a missing optional column such as the intent
        // action reads as absent.
        return index < 0 ? null : row.getString(index);
    }

    /** The intent the system search starts for the row: the row's action, else the searchable's, the data extra, the searchable activity. */
    private Intent choose(String authority, Cursor row) throws Exception {
        ResolveInfo[] activity = new ResolveInfo[1];
        XmlResourceParser xml = searchable(authority, activity);
        String action = column(row, SearchManager.SUGGEST_COLUMN_INTENT_ACTION);
        // The row's own action wins; without one the searchable's searchSuggestIntentAction is
        // used. The data extra is null when the row has none.
        return new Intent(action != null ? action : xml.getAttributeValue(ANDROID, "searchSuggestIntentAction"))
                .setClassName(app, activity[0].activityInfo.name)
                .putExtra(SearchManager.EXTRA_DATA_KEY, column(row, SearchManager.SUGGEST_COLUMN_INTENT_EXTRA_DATA));
    }

    private Cursor onlyRow(String authority, String query) {
        Cursor cursor = suggest(authority, query);
        assertNotNull(cursor);
        // Each query here must match exactly one suggestion.
        assertEquals(1, cursor.getCount());
        cursor.moveToFirst();
        // Every suggestion row must carry a card image.
        assertNotNull(column(cursor, SearchManager.SUGGEST_COLUMN_RESULT_CARD_IMAGE));
        return cursor;
    }

    @Test
    public void weatherVideoAndPhotoSuggestionsOpenTheirScreens() throws Exception {
        Cursor weather = onlyRow("com.rensavel.WeatherEyeAndroid.tv", "weather oakland");
        assertEquals(app.getString(R.string.weather_suggestion_card_title_1), column(weather, SearchManager.SUGGEST_COLUMN_TEXT_1));
        assertEquals(app.getString(R.string.weather_suggestion_card_title_2), column(weather, SearchManager.SUGGEST_COLUMN_TEXT_2));
        // the card image is the drawn card, stored in the media store
        assertEquals(List.of("weather_suggestion"), List.copyOf(MediaProvider.IMAGES.values()));
        // The row's card image uri is the one the media store insert returned.
        assertTrue(MediaProvider.IMAGES.containsKey(Uri.parse(column(weather, SearchManager.SUGGEST_COLUMN_RESULT_CARD_IMAGE))));
        Activity details = TvRemote.open(choose("com.rensavel.WeatherEyeAndroid.tv", weather));
        assertEquals(WeatherDetailsActivity.class, details.getClass());
        assertEquals("Oakland, CA, US", TvRemote.text(details, R.id.weather_detail_location));

        Cursor video = onlyRow("com.rensavel.WeatherEyeAndroid.tv.video", "video fog");
        assertEquals("Bay Area fog lifts", column(video, SearchManager.SUGGEST_COLUMN_TEXT_1));
        Activity player = TvRemote.open(choose("com.rensavel.WeatherEyeAndroid.tv.video", video));
        assertEquals(VideoPlaybackActivity.class, player.getClass());
        assertTrue(texts(player.getWindow().getDecorView()).contains("Bay Area fog lifts"));

        Cursor photo = onlyRow("com.rensavel.WeatherEyeAndroid.tv.photo", "photo b");
        assertEquals("Photo 786 B", column(photo, SearchManager.SUGGEST_COLUMN_TEXT_1));
        Activity slideshow = TvRemote.open(choose("com.rensavel.WeatherEyeAndroid.tv.photo", photo));
        assertEquals(PhotoDetailsActivity.class, slideshow.getClass());
        // The slideshow shows the title only after background loading, so it is polled rather than
        // asserted once.
        until(() -> withText(slideshow.getWindow().getDecorView(), "Photo 786 B") != null);
    }

    @Test
    public void aQueryNothingMatchesGivesNoCursor() {
        // No match gives a null cursor, not an empty one, for all three authorities.
        assertNull(suggest("com.rensavel.WeatherEyeAndroid.tv", "weather atlantis"));
        assertNull(suggest("com.rensavel.WeatherEyeAndroid.tv.video", "video tornado"));
        assertNull(suggest("com.rensavel.WeatherEyeAndroid.tv.photo", "photo tornado"));
    }
}
