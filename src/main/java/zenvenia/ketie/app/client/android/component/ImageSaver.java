/*
 * Writes a bitmap to an image file and registers it with the device media store, returning the
 * content Uri the store gives back. saveBitmap targets the "ckt" folder. saveBitmapTo creates the
 * folder and file as needed, settles the extension and picks the compression format from it.
 * writeBitmap then compresses the bitmap and inserts the file into MediaStore.
 */
package zenvenia.ketie.app.client.android.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageSaver {
    /**
     * Shared external Pictures directory with a "ckt" subfolder, resolved once when the class
     * loads.
     */
    public static final File directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "ckt");

    public static Uri saveBitmap(Context context, Bitmap image, String fileName) throws FileNotFoundException {
        return ImageSaver.saveBitmapTo(context, image, ImageSaver.directory, fileName);
    }

    public static Uri saveBitmapTo(Context context, Bitmap bitmap, File directory, String fileName) throws FileNotFoundException {
        if (!directory.exists()) {
            directory.mkdirs();
        }

        // Any name other than *.png or *.jpg is written as PNG, and named so.
        if (!fileName.endsWith(".png") && !fileName.endsWith(".jpg")) {
            fileName += ".png";
        }
        File file = new File(directory, fileName);
        // An existing file with the same name is kept, and the FileOutputStream in writeBitmap
        // overwrites its contents.
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        Uri uri;
        // The format follows the file extension, with 1 for PNG and 2 for JPEG.
        if (fileName.endsWith(".png")) {
            uri = ImageSaver.writeBitmap(context, bitmap, file, 1);
        } else if (fileName.endsWith(".jpg")) {
            uri = ImageSaver.writeBitmap(context, bitmap, file, 2);
        } else {
            uri = ImageSaver.writeBitmap(context, bitmap, file, 1);
        }

        return uri;
    }

    /**
     * A format of 1 writes PNG and any other value writes JPEG, both at quality 100. Returns null
     * when insertImage gives back null or throws FileNotFoundException. A write IOException is
     * only logged, so the media store insert still runs.
     */
    public static Uri writeBitmap(Context context, Bitmap bitmap, File file, int format) throws FileNotFoundException {
        Uri uri = null;
        FileOutputStream fout = new FileOutputStream(file);
        try {
            if (format == 1) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fout);
            } else {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fout);
            }

            fout.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                fout.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {
            // Adds the image at this path to the media store, with the file name as its title and
            // no description. The returned string is parsed into the Uri.
            String url = MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), file.getName(), null);
            if (url != null) {
                uri = Uri.parse(url);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        return uri;
    }
}
