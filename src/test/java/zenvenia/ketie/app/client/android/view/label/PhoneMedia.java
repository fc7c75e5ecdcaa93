/*
 * Serves MediaStore's authority inside Robolectric, keeping each picture as a file under its
 * content Uri. insert gives the new item the next number, registers streams with
 * ShadowContentResolver so that opening the Uri reads or writes the file, and notifies observers
 * of the collection. query returns the files as a cursor of paths and positions, with a cursor
 * that refuses reads once closed. install must run before the app first uses the media store.
 */
package zenvenia.ketie.app.client.android.view.label;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.StaleDataException;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.LinkedHashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContentResolver;

/**
 * The phone's media store, which the host serves: each picture is a file, inserted by the app or
 * already on the phone, listed oldest first, and read and written through its content Uri.
 */
public class PhoneMedia extends ContentProvider {
    /**
     * Insertion order is kept, which query relies on to list pictures oldest first.
     */
    final Map<Uri, File> files = new LinkedHashMap<>();

    static PhoneMedia install() {
        // The public pictures folder is made so that files saved there have a parent directory.
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).mkdirs();
        // Registers the provider under MediaStore.AUTHORITY, so resolver calls on media Uris reach
        // it.
        return Robolectric.setupContentProvider(PhoneMedia.class, MediaStore.AUTHORITY);
    }

    /** A picture already on the phone. */
    void add(File file) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, file.getPath());
        insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    @Override public boolean onCreate() {
        return true;
    }

    @Override public Uri insert(Uri uri, ContentValues values) {
        // The id is the map's size plus one: the first insert into EXTERNAL_CONTENT_URI gives
        // .../1, the second .../2.
        Uri item = ContentUris.withAppendedId(uri, files.size() + 1);
        File file = new File(values.getAsString(MediaStore.MediaColumns.DATA));
        files.put(item, file);
        ShadowContentResolver resolver = Shadow.extract(getContext().getContentResolver());
        // Opening an output stream on the item's Uri writes the file directly; an IOException is
        // rethrown unchecked because the supplier cannot throw a checked one.
        resolver.registerOutputStreamSupplier(item, () -> {
            try {
                return new FileOutputStream(file);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
        resolver.registerInputStreamSupplier(item, () -> {
            try {
                return new FileInputStream(file);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
        // Cursors whose notification Uri is the collection are told that the pictures changed.
        getContext().getContentResolver().notifyChange(uri, null);
        return item;
    }

    @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        // Like the store's own cursors, a closed one can no longer be read, and it tells when the
        // pictures change.
        MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DATE_ADDED}) {
            @Override public String getString(int column) {
                if (isClosed()) {
                    throw new StaleDataException("Attempting to access a closed CursorWindow.");
                }
                return super.getString(column);
            }
        };
        cursor.setNotificationUri(getContext().getContentResolver(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // The position counts every entry, matched or not, so a single item keeps the number it
        // has in the full list: the second of three files gets 2 either way.
        int added = 0;
        for (Map.Entry<Uri, File> e : files.entrySet()) {
            added++;
            // The collection Uri returns every file; an item Uri returns only its own row.
            if (e.getKey().equals(uri) || uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)) {
                cursor.addRow(new Object[]{e.getValue().getPath(), added});
            }
        }
        return cursor;
    }

    @Override public int update(Uri uri, ContentValues values, String selection, String[] args) {
        // Nothing is stored; the result only tells whether the Uri is known, 1 or 0.
        return files.containsKey(uri) ? 1 : 0;
    }

    @Override public int delete(Uri uri, String selection, String[] args) {
        // Only the entry is removed; the file on disk stays.
        return files.remove(uri) == null ? 0 : 1;
    }

    @Override public String getType(Uri uri) {
        return "image/png";
    }
}
