package zenvenia.ketie.app.client.android.view.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zenvenia.ketie.app.client.android.view.feed.PublishSteps.asked;
import static zenvenia.ketie.app.client.android.view.feed.PublishSteps.idle;
import static zenvenia.ketie.app.client.android.view.feed.PublishSteps.openLauncher;
import static zenvenia.ketie.app.client.android.view.feed.PublishSteps.writeOutput;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import jp.co.cyberagent.android.gpuimage.GPUImageView;
import zenvenia.ketie.app.client.android.AppStart;
import zenvenia.ketie.app.client.android.Net;
import zenvenia.ketie.app.client.android.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FeedLauncherTest {
    /** Lets the clicks' last posted work run (Butter Knife's listeners wait for it before taking the next click). */
    @After public void settle() {
        PublishSteps.idle(100);
    }

    @Test public void publishButtonOpensLauncherAndBackPlaysItsClosing() throws Exception {
        FeedLauncherActivity launcher = openLauncher("13600000001");
        assertEquals(View.VISIBLE, launcher.mBtnCamera.getVisibility());

        launcher.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(launcher.isFinishing());
        idle(2000);

        assertTrue(launcher.isFinishing());
    }

    @Test public void cameraPictureIsCroppedUploadedAndEdited() throws Exception {
        FeedLauncherActivity launcher = openLauncher("13600000002");
        int uploads = Net.server().countUploads();

        launcher.mBtnCamera.performClick();
        Intent camera = asked(launcher);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        writeOutput(camera, Color.RED);
        shadowOf(launcher).receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = asked(launcher);
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(Color.RED, picture(crop.getData()));
        Uri cropped = writeOutput(crop, Color.BLUE);
        shadowOf(launcher).receiveResult(crop, Activity.RESULT_OK, new Intent().setData(cropped));
        Net.await(() -> shadowOf(launcher).peekNextStartedActivity() != null);

        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(uploads + 1, Net.server().countUploads());
        assertTrue(next.getIntExtra("bid", 0) > 0);
        assertTrue(launcher.isFinishing());
        DrawFeedActivity editor = (DrawFeedActivity) AppStart.start(next);
        GPUImageView picture = (GPUImageView) editor.findViewById(R.id.background);
        assertEquals(Color.BLUE, picture.capture().getPixel(10, 10));
    }

    @Test public void albumPictureWhoseUploadFindsNoNetworkShowsTheNotice() throws Exception {
        FeedLauncherActivity launcher = openLauncher("13600000003");
        launcher.mBtnGallery.performClick();
        Intent album = asked(launcher);
        assertEquals(Intent.ACTION_PICK, album.getAction());
        Uri chosen = Uri.parse("content://media/external/images/media/7");
        shadowOf(launcher).receiveResult(album, Activity.RESULT_OK, new Intent().setData(chosen));
        Intent crop = asked(launcher);
        assertEquals(chosen, crop.getData());
        writeOutput(crop, Color.GREEN);
        ProxySelector phone = ProxySelector.getDefault();
        ProxySelector.setDefault(new NoNetwork());
        try {
            shadowOf(launcher).receiveResult(crop, Activity.RESULT_OK, null);
            Net.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                    && shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage() != null);
        } finally {
            ProxySelector.setDefault(phone);
        }

        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("上传失败...", shadowOf(notice).getMessage().toString());
        assertFalse(launcher.dialog.isAdded());
        assertFalse(launcher.isFinishing());
        assertNull(shadowOf(launcher).getNextStartedActivity());
    }

    @Test public void refusedUploadClosesTheWaitAndSaysWhy() throws Exception {
        FeedLauncherActivity launcher = openLauncher("13600000004");
        launcher.mBtnCamera.performClick();
        Intent camera = asked(launcher);
        writeOutput(camera, Color.RED);
        shadowOf(launcher).receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = asked(launcher);
        writeOutput(crop, Color.BLUE);
        PublishSteps.forgetSession();
        shadowOf(launcher).receiveResult(crop, Activity.RESULT_OK, null);
        Net.await(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));

        assertFalse(launcher.dialog.isAdded());
        assertFalse(launcher.isFinishing());
    }

    /** The phone's connection is down: every connection goes to a port where nothing listens. */
    static class NoNetwork extends ProxySelector {
        @Override public List<Proxy> select(URI uri) {
            return Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 1)));
        }

        @Override public void connectFailed(URI uri, SocketAddress address, IOException e) {
        }
    }

    private static int picture(Uri uri) {
        return BitmapFactory.decodeFile(uri.getPath()).getPixel(10, 10);
    }
}
