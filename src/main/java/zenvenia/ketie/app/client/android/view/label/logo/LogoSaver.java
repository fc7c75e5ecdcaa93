/*
 * Writes the app's logo drawable to a PNG file and returns that file's path. A file that already
 * has content is reused as it is, so the image is written only once.
 */
package zenvenia.ketie.app.client.android.view.label.logo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.io.FileOutputStream;

import zenvenia.ketie.app.client.android.R;
import zenvenia.ketie.app.client.android.h.ImageFiles;

/**
 * Logo文件保存的类
 */
public class LogoSaver {

    /**
     * 保存Logo到手机中
     * @return     返回保存后的地址
     */
    public static String saveLogo(Context context) {
        String path = null;
        try {
            // The drawable is decoded on every call, even when the file already exists and nothing
            // gets written.
            Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_logo);
            File logoImg = ImageFiles.getDefaultFile("/logo.png");
            // File.length() is 0 both for a missing file and for an empty one, so either case
            // leads to a fresh write.
            if (logoImg.length() == 0) {
                FileOutputStream stream = new FileOutputStream(logoImg);
                // PNG is lossless, so the quality value of 100 has no effect on the output.
                bmp.compress(Bitmap.CompressFormat.PNG, 100, stream);
                stream.close();
            }
            path = Uri.fromFile(logoImg).getPath();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Stays null only when the file could not be written.
        return path;
    }
}
