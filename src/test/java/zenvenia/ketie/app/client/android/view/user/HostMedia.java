/*
 * Acts as the platform's media store inside Robolectric. A call with a file path records the file
 * and answers with a media content Uri whose id is the file's position plus one, and file maps
 * such a Uri back to the file. install registers the provider once for the MediaStore authority,
 * and the other provider operations do nothing.
 */
package zenvenia.ketie.app.client.android.view.user;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

/**
 * The host's media store, as far as a camera picture needs it: the platform scans the file an app
 * names for the camera (a file Uri) and hands the camera a content Uri for it instead.
 */
public class HostMedia extends ContentProvider {
    /**
     * Index i holds the file given content id i + 1. Nothing is ever removed, so ids are never
     * reused.
     */
    private final List<File> files = new ArrayList<>();

    static void install() {
        // Skips registration when a HostMedia already answers the Files content Uri, so repeated
        // installs keep the files recorded so far.
        if (!(ShadowContentResolver.getProvider(MediaStore.Files.getContentUri("external")) instanceof HostMedia)) {
            Robolectric.setupContentProvider(HostMedia.class, MediaStore.AUTHORITY);
        }
    }

    /**
     * Ignores the method name. The second file recorded gets content id 2.
     */
    @Override public Bundle call(String method, String arg, Bundle extras) {
        files.add(new File(arg));
        Bundle out = new Bundle();
        out.putParcelable(Intent.EXTRA_STREAM, MediaStore.Files.getContentUri("external", files.size()));
        return out;
    }

    /** A picture the host's gallery holds, as the gallery hands it out. */
    static Uri picture(File file) {
        install();
        return ((Bundle) RuntimeEnvironment.getApplication().getContentResolver()
                .call(MediaStore.AUTHORITY, "scan_file", file.getPath(), null)).getParcelable(Intent.EXTRA_STREAM);
    }

    /** The file behind a content Uri the platform gave the camera. */
    static File file(Uri uri) {
        HostMedia media = (HostMedia) ShadowContentResolver.getProvider(uri);
        // Undoes the numbering of call: id 2 reads index 1. A Uri from another provider fails the
        // cast.
        return media.files.get(Integer.parseInt(uri.getLastPathSegment()) - 1);
    }

    @Override public boolean onCreate() {
        return true;
    }

    @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        return null;
    }

    @Override public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override public String getType(Uri uri) {
        // Every Uri reports as a JPEG image.
        return "image/jpeg";
    }

    @Override public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
