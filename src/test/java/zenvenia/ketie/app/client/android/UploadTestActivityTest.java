/*
 * Drives UploadTestActivity against the test server. Four taps draw an outline, and the first menu
 * item puts a picture into the preview. Each of the two upload buttons must add exactly one upload
 * on the server; the second does so through a picked file.
 */
package zenvenia.ketie.app.client.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import zenvenia.ketie.app.client.android.widget.Touch;

@RunWith(RobolectricTestRunner.class)
public class UploadTestActivityTest {
    @Test public void clipsTheDrawnOutlineAndUploadsItAndAPickedPicture() throws Exception {
        // Counted first, because the server is shared and earlier tests may already have uploaded.
        int before = Net.server().countUploads();
        UploadTestActivity activity = (UploadTestActivity) AppStart.start(
                new Intent(AppStart.launcher(), UploadTestActivity.class));
        View outline = activity.findViewById(R.id.imageView);
        Touch.tap(outline, 10, 10);
        Touch.tap(outline, 200, 10);
        Touch.tap(outline, 100, 200);
        // The last tap lands one pixel from the first.
        Touch.tap(outline, 11, 11);

        shadowOf(activity).clickMenuItem(0);
        assertNotNull(((BitmapDrawable) ((ImageView) activity.findViewById(R.id.show)).getDrawable()).getBitmap());

        activity.findViewById(R.id.upload_raw).performClick();
        // Waits until the latest toast has this text; the count is checked only after that.
        Net.await(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before + 1, Net.server().countUploads());

        // Clears the first toast, so the next wait cannot match it.
        ShadowToast.reset();
        activity.findViewById(R.id.upload_disk).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        File picture = File.createTempFile("picked", ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Answers the picker that the button started with a file URI, as a gallery would.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Net.await(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before + 2, Net.server().countUploads());
    }
}
