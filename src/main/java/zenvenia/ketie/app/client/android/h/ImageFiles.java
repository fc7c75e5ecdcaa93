/*
 * Maps image URLs to files under a clothe folder on external storage and decodes image files at
 * reduced size. getFile takes its file name from fileNameFromUrl and creates the folder and an
 * empty file as needed. decodeSampledBitmap derives its sample size from the target size and from
 * another bitmap's memory use.
 */
package zenvenia.ketie.app.client.android.h;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

public class ImageFiles {
    public static final String clotheDir = Environment.getExternalStorageDirectory() + "/clothe/";
    private static String tag = ImageFiles.class.getSimpleName();

    public static boolean isSdCardMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    public static File getFile(String url, String subDir) {
        String path;
        if (subDir != null) {
            path = clotheDir + subDir;
        } else {
            path = clotheDir + "images";
        }
        File file = null;

        // When storage is not mounted no file is made and the caller gets null; a createNewFile
        // failure is only printed, and the File is still returned.
        if (isSdCardMounted()) {
            String fileName = fileNameFromUrl(url);
            File dirFile = new File(path);
            if (!dirFile.exists()) {
                dirFile.mkdirs();
            }
            file = new File(dirFile, fileName);
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return file;
    }

    public static File getDefaultFile(String url) {

        return getFile(url, null);
    }

    public static String fileNameFromUrl(String url) {
        int startL = url.lastIndexOf("/");
        int endL = url.lastIndexOf(".");
        // A content Uri, or a last segment without a dot, is named by its whole last segment.
        if (url.contains("content") || endL < startL) {
            startL = url.lastIndexOf("/");
            endL = url.length();
        }
        return url.substring(startL + 1, endL) + ".jpg";
    }

    //依据文件路径来构建一个位图转换后的到内存中占内存值
    public static  Bitmap decodeSampledBitmap(int w, int h, String path, Bitmap bitmap) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inSampleSize = 1;
        BitmapFactory.decodeFile(path, options);
        int oh = options.outHeight;
        int ow = options.outWidth;

        // w and h must be nonzero. For example, a 2000x3000 file decoded for 500x500 gives factors
        // 4 and 6, and a 20 MB bitmap gives 20/2 = 10, so maxInc is 10 and inSampleSize becomes
        // (int) sqrt(10) = 3.
        int incWidth = ow / w;
        int incHeight = oh / h;
        int maxInc = Math.max(incWidth, incHeight);
        int byteCount = bitmap.getByteCount();
        int mbSize = byteCount / 2 / 1024 / 1024;
        maxInc = Math.max(maxInc, mbSize);
        options.inJustDecodeBounds = false;
        options.inSampleSize = (int) Math.sqrt(maxInc);
        return BitmapFactory.decodeFile(path, options);
    }
}
