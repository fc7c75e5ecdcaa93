/*
 * Resolves an image Uri to a filesystem path. File-like Uris are answered directly, and content
 * Uris by querying their data column. Any other scheme, a missing row or a failing query gives
 * null.
 */
package zenvenia.ketie.app.client.android.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Turns a picture's Uri into its file path.
 */
public class UriUtils {

    /**
     * A file Uri (or one without a scheme) gives its path; a content Uri gives the file the
     * provider records for it. Null when there is no such file.
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        if (scheme == null || "file".equalsIgnoreCase(scheme)) {
            return uri.getPath();
        }
        if ("content".equalsIgnoreCase(scheme)) {
            String[] projection = {MediaStore.MediaColumns.DATA};
            try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                    if (index >= 0) {
                        return cursor.getString(index);
                    }
                }
            } catch (RuntimeException e) {
                // A provider may refuse the query or lack the column by throwing; that becomes
                // null like any other miss.
                return null;
            }
        }
        return null;
    }
}
