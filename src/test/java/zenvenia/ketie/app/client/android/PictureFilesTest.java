/*
 * Checks that the background confirmation screen copies a picture into ImageFiles.clotheDir plus
 * "images". The copy takes the file's own name with ".jpg" appended, whatever its folder is
 * called.
 */
package zenvenia.ketie.app.client.android;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import zenvenia.ketie.app.client.android.h.ImageFiles;
import zenvenia.ketie.app.client.android.view.dialog.UploadingBackgroundPopupWindow;

/** The copy of a picture that the background confirmation keeps in the app's own folder. */
@RunWith(RobolectricTestRunner.class)
public class PictureFilesTest {
    /** Opens the confirmation for a picture file dir/name and returns the copy it should keep. */
    private static File confirm(String dir, String name, String kept) throws Exception {
        // The picture is a 40 by 40 PNG written into a folder under the cache dir, so the folder's
        // name can contain a dot.
        File folder = new File(RuntimeEnvironment.getApplication().getCacheDir(), dir);
        folder.mkdirs();
        File picture = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The test expects the copy to exist once the screen has started with the path as "imgUrl"
        // and a "tid".
        AppStart.start(new Intent(RuntimeEnvironment.getApplication(), UploadingBackgroundPopupWindow.class)
                .putExtra("imgUrl", picture.getPath()).putExtra("tid", 1L));
        return new File(ImageFiles.clotheDir + "images", kept);
    }

    @Test public void aPictureIsKeptUnderItsOwnNameWhateverItsFolder() throws Exception {
        // A missing file has length 0, so this checks that the copy exists and is not empty.
        // "shots.v2" puts a dot in the folder name. "IMG_0002.png" shows that an existing
        // extension is kept and ".jpg" is added after it.
        assertTrue(confirm("shots.v2", "IMG_0001", "IMG_0001.jpg").length() > 0);
        assertTrue(confirm("content", "IMG_0002.png", "IMG_0002.png.jpg").length() > 0);
    }
}
