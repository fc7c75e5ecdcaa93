/*
 * Saves a bitmap as a PNG in a chuangketie folder under the public Pictures directory. It first
 * inserts a MediaStore row that names the target path, then writes through that row's output
 * stream. It then looks up the file through FileUtils.getPath and records the file's byte size in
 * the same row. It returns the new content Uri, or null if any step throws.
 */
package zenvenia.ketie.app.client.android.h;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.OutputStream;

public class ImageSaver {

    public static Uri saveBitmap(Context context, Bitmap bitmapImage) {
        context.getResources();
        Uri uri = null;
        try {
            String picturesPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString();
            File imageFolder = new File(picturesPath, "chuangketie");
            if (!imageFolder.exists()) {
                imageFolder.mkdir();
            }
            // DATE_TAKEN gets milliseconds, while DATE_ADDED and DATE_MODIFIED get whole seconds
            // derived from the same instant.
            long t = System.currentTimeMillis();
            long seconds = t / 1000;
            String fileName = System.currentTimeMillis() + ".png";
            File imageFile = new File(imageFolder, fileName);
            ContentValues values = new ContentValues();
            ContentResolver cr = context.getContentResolver();

            // DATA carries the intended path inside the folder created above, and TITLE and
            // DISPLAY_NAME are ckt_ followed by the millisecond time.
            values.put(MediaStore.Images.ImageColumns.DATA, imageFile.toString());
            values.put(MediaStore.Images.ImageColumns.TITLE, "ckt_" + t);
            values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, "ckt_" + t);
            values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, t);
            values.put(MediaStore.Images.ImageColumns.DATE_ADDED, seconds);
            values.put(MediaStore.Images.ImageColumns.DATE_MODIFIED, seconds);
            values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/png");

            values.put(MediaStore.Images.ImageColumns.WIDTH, bitmapImage.getWidth());
            values.put(MediaStore.Images.ImageColumns.HEIGHT, bitmapImage.getHeight());

            uri = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            OutputStream out = cr.openOutputStream(uri);
            bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();

            // Cleared so that the update writes only SIZE, which is known only after compression.
            values.clear();
            File destFile = new File(FileUtils.getPath(context,uri));
            long destSize = destFile.length();
            values.put(MediaStore.Images.ImageColumns.SIZE, destSize);
            cr.update(uri, values, null, null);

        } catch (Exception e) {
            uri = null;
        }
        return uri;
    }
}
