/*
 * Registers a ContentProvider under MediaStore's authority that maps each item Uri to a file in
 * memory. insert gives the next id, picks the file from DATA or from DISPLAY_NAME under Pictures,
 * and wires the resolver's input and output streams straight to that file; query returns the
 * file's path in a DATA column; call returns a file Uri for the path it is given.
 */
package zenvenia.ketie.app.client.android.view.sticker;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.function.Supplier;

import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContentResolver;

/**
 * The phone's media store, which the host serves: pictures inserted into it are files under the
 * public Pictures folder, read back by their content Uri; a file handed to the camera is scanned
 * as itself.
 */
public class PhoneGallery extends ContentProvider {
    /**
     * Filled only by insert and never emptied, so ids from size + 1 stay unique.
     */
    public final Map<Uri, File> files = new HashMap<>();

    public static PhoneGallery install() {
        // The folder is made first so files named under Pictures can be created.
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).mkdirs();
        return Robolectric.setupContentProvider(PhoneGallery.class, MediaStore.AUTHORITY);
    }

    @Override public boolean onCreate() {
        return true;
    }

    @Override public Bundle call(String method, String arg, Bundle extras) {
        Bundle out = new Bundle();
        out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
        return out;
    }

    @Override public Uri insert(Uri uri, ContentValues values) {
        // The id is the count so far plus one: the first insert gets /1, the second /2.
        Uri item = ContentUris.withAppendedId(uri, files.size() + 1);
        String data = values.getAsString(MediaStore.MediaColumns.DATA);
        // DATA wins when given; otherwise DISPLAY_NAME plus ".jpg" under Pictures, so "shot"
        // becomes Pictures/shot.jpg.
        File file = data != null ? new File(data) : new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME) + ".jpg");
        files.put(item, file);
        // Streams straight to the file: Robolectric's descriptors do not close on this JDK.
        ShadowContentResolver resolver = Shadow.extract(getContext().getContentResolver());
        resolver.registerOutputStreamSupplier(item, opening(() -> new FileOutputStream(file)));
        resolver.registerInputStreamSupplier(item, opening(() -> new FileInputStream(file)));
        return item;
    }

    /**
     * Supplier cannot throw checked exceptions, so a failure to open the file comes out as an
     * IllegalStateException at the moment a stream is asked for.
     */
    private static <T> Supplier<T> opening(Callable<T> open) {
        return () -> {
            try {
                return open.call();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        };
    }

    @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA});
        // An unknown Uri gives an empty cursor that still has the DATA column, not null.
        if (files.containsKey(uri)) {
            cursor.addRow(new Object[]{files.get(uri).getPath()});
        }
        return cursor;
    }

    @Override public int update(Uri uri, ContentValues values, String selection, String[] args) {
        // Reports one row changed for a known Uri while storing nothing, and zero otherwise.
        return files.containsKey(uri) ? 1 : 0;
    }

    @Override public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override public String getType(Uri uri) {
        return null;
    }
}
