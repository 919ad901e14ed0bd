// Stand-in for the system's TV provider (android.media.tv.TvContract, authority android.media.tv),
// which the host owns: keeps channel and program rows in memory. Inserts take the row's values (the
// provider gives the id and the inserting package); queries answer a channel list (for one input:
// ?input=), one channel (channel/<id>) or a channel's programs (?channel=), with the asked columns;
// deleting channels drops their programs, as the provider's tables cascade. Registered under
// TvContract.AUTHORITY by the start command and the tests (Robolectric.setupContentProvider).
package standin.tv;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.tv.TvContract;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public class TvProvider extends ContentProvider {

    private final List<ContentValues> channels = new ArrayList<>();
    private final List<ContentValues> programs = new ArrayList<>();
    private long nextId = 1;

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        row.put(TvContract.BaseTvColumns._ID, nextId);
        if (isChannels(uri)) {
            row.put(TvContract.BaseTvColumns.COLUMN_PACKAGE_NAME, getContext().getPackageName());
            channels.add(row);
        } else {
            programs.add(row);
        }
        return ContentUris.withAppendedId(uri, nextId++);
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        MatrixCursor cursor = new MatrixCursor(projection);
        for (ContentValues row : isChannels(uri) ? channels : programs) {
            if (matches(uri).test(row)) {
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    values[i] = row.get(projection[i]);
                }
                cursor.addRow(values);
            }
        }
        return cursor;
    }

    @Override
    public synchronized int delete(Uri uri, String selection, String[] args) {
        List<ContentValues> gone = new ArrayList<>();
        for (ContentValues channel : channels) {
            if (matches(uri).test(channel)) {
                gone.add(channel);
                programs.removeIf(program -> channel.getAsLong(TvContract.BaseTvColumns._ID)
                        .equals(program.getAsLong(TvContract.Programs.COLUMN_CHANNEL_ID)));
            }
        }
        channels.removeAll(gone);
        return gone.size();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    private static boolean isChannels(Uri uri) {
        return uri.getPathSegments().get(0).equals(TvContract.Channels.CONTENT_URI.getLastPathSegment());
    }

    /** The rows the URI names: by id (a second path segment), by input or by channel (query parameters). */
    private static Predicate<ContentValues> matches(Uri uri) {
        String id = uri.getPathSegments().size() > 1 ? uri.getLastPathSegment() : null;
        String input = uri.getQueryParameter("input");
        String channel = uri.getQueryParameter("channel");
        return row -> (id == null || id.equals(row.getAsString(TvContract.BaseTvColumns._ID)))
                && (input == null || input.equals(row.getAsString(TvContract.Channels.COLUMN_INPUT_ID)))
                && (channel == null || channel.equals(row.getAsString(TvContract.Programs.COLUMN_CHANNEL_ID)));
    }
}
