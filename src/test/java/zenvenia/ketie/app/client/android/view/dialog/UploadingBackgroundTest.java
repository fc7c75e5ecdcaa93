/*
 * Signs in, takes a real topic id from the topic list, writes a 64x64 red PNG into the cache and
 * starts the upload window through UploadingBackgroundPopupWindow.createIntent with that file and
 * topic id. Once the picture is shown, pressing Agree uploads it. The test expects the success
 * toast and the window finishing.
 */
package zenvenia.ketie.app.client.android.view.dialog;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import zenvenia.ketie.app.client.android.AppStart;
import zenvenia.ketie.app.client.android.Net;
import zenvenia.ketie.app.client.android.R;
import zenvenia.ketie.app.client.android.model.topic.Topic;
import zenvenia.ketie.app.client.android.network2.ServiceFactory;
import zenvenia.ketie.app.client.android.network2.response.TopicResponse;
import zenvenia.ketie.app.client.android.network2.service.TopicService;

@RunWith(RobolectricTestRunner.class)
public class UploadingBackgroundTest {
    @Test public void olderIntentUploadsTheClipToTheTopicItNames() throws Exception {
        Net.signIn("13600000040");
        Net.Recorder<TopicResponse> list = new Net.Recorder<>();
        ServiceFactory.create(TopicService.class).getTopicList(1, list);
        // The topic has to exist on the server, so it is taken from the first page of the list
        // rather than made up.
        Topic topic = list.await().getData().getTopic().get(0);
        Context app = RuntimeEnvironment.getApplication();
        File picture = new File(app.getCacheDir(), "picked.png");
        Bitmap red = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The listener does nothing, so the toast and the finishing screen are the only signs of
        // the upload the test checks.
        Activity window = AppStart.start(UploadingBackgroundPopupWindow.createIntent(app, picture.getPath(), picture, false,
                String.valueOf(topic.getId()), new UploadingBackgroundPopupWindow.ItemClickListener() {
                    @Override public void onConfirm(Bundle bundle, boolean flag) {
                    }

                    @Override public void onCancel() {
                    }
                }));
        ImageView shown = (ImageView) ((ViewGroup) window.findViewById(R.id.ivWindowContent)).getChildAt(0);
        // The window must show the picture before the upload is started, since Agree sends what is
        // shown.
        Net.awaitShown(() -> shown.getDrawable() != null);

        window.findViewById(R.id.Agree).performClick();
        // Settling lets the upload's answer arrive, which shows the toast before the window
        // finishes.
        Net.settle();
        assertEquals("背景上传成功", ShadowToast.getTextOfLatestToast());
        Net.await(window::isFinishing);
    }
}
