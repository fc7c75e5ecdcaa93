/*
 * Exercises the publish launcher screen under Robolectric. It checks that Back waits out a closing
 * before the screen finishes. It follows camera and album pictures through a crop request and an
 * upload into the drawing editor, including when the screen is rebuilt while the camera is open.
 * It also checks that a missing network or a refused upload ends in a notice while the launcher
 * stays open. Screens are driven through the intents they ask to start, with helpers from
 * PublishSteps, and NoNetwork replaces the JVM's default proxy selector so every HTTP connection
 * fails.
 */
package zenvenia.ketie.app.client.android.view.feed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.*;
import android.net.Uri;
import android.os.Bundle;
import android.view.*;

import java.io.IOException;
import java.net.*;
import java.util.*;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import jp.co.cyberagent.android.gpuimage.GPUImageView;
import zenvenia.ketie.app.client.android.*;

public class FeedLauncherTest extends PublishSteps {
    @Test public void publishButtonOpensLauncherAndBackPlaysItsClosing() throws Exception {
        FeedLauncherActivity launcher = openLauncher("13600000001");
        assertEquals(View.VISIBLE, launcher.mBtnCamera.getVisibility());

        // Right after Back the launcher is not finishing yet, so its closing runs first; idling
        // 2000 ms lets it run out before the check at the end.
        launcher.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(launcher.isFinishing());
        idle(2000);

        assertTrue(launcher.isFinishing());
    }

    @Test public void backStillClosesAfterAnotherKey() throws Exception {
        FeedLauncherActivity launcher = openLauncher("13600000005");
        // A volume key arriving first must not keep the following Back from closing the screen.
        launcher.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        launcher.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle(2000);

        assertTrue(launcher.isFinishing());
    }

    @Test public void photoTakenWhileTheScreenWasRebuiltIsCropped() throws Exception {
        FeedLauncherActivity launcher = openLauncher("13600000006");
        launcher.mBtnCamera.performClick();
        // The camera start is read twice: once from the plain queue, then as a for-result record
        // whose request code the rebuilt activity must still recognise.
        shadowOf(launcher).getNextStartedActivity();
        ShadowActivity.IntentForResult camera = shadowOf(launcher).getNextStartedActivityForResult();
        // The camera's output file is filled with red before the state is saved, as a camera app
        // would write it while the launcher is in the background.
        writeOutput(camera.intent, Color.RED);
        // Saving the state and building a fresh activity from the same intent and that bundle
        // stands for the screen being destroyed while the camera was open.
        Bundle state = new Bundle();
        launcher.onSaveInstanceState(state);
        FeedLauncherActivity rebuilt = Robolectric.buildActivity(FeedLauncherActivity.class, launcher.getIntent()).setup(state).get();
        // The result comes with null data, so the rebuilt screen can only find the photo through
        // what it kept in the saved state.
        rebuilt.onActivityResult(camera.requestCode, Activity.RESULT_OK, null);

        Intent crop = asked(rebuilt);
        // Pixel (10, 10) of the crop input being red proves the crop is asked for on the very file
        // the camera wrote.
        assertEquals(Color.RED, BitmapFactory.decodeFile(crop.getData().getPath()).getPixel(10, 10));
    }

    @Test public void cameraPictureIsCroppedUploadedAndEdited() throws Exception {
        FeedLauncherActivity launcher = openLauncher("13600000002");
        // The upload count is read first so the check after the crop is relative to whatever
        // earlier tests left on the server.
        int uploads = Net.server().countUploads();
        launcher.mBtnCamera.performClick();
        // The camera request is answered and the crop request that follows is returned; its input
        // must be the red photo.
        Intent crop = photographed(launcher, asked(launcher));
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(Color.RED, BitmapFactory.decodeFile(crop.getData().getPath()).getPixel(10, 10));
        Uri cropped = writeOutput(crop, Color.BLUE);
        // The cropped, blue file is handed back as the crop result's data.
        shadowOf(launcher).receiveResult(crop, Activity.RESULT_OK, new Intent().setData(cropped));
        // The upload answers off the main thread, so the test waits until the launcher starts its
        // next screen.
        Net.await(() -> shadowOf(launcher).peekNextStartedActivity() != null);

        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(uploads + 1, Net.server().countUploads());
        assertTrue(next.getIntExtra("bid", 0) > 0);
        assertTrue(launcher.isFinishing());
        DrawFeedActivity editor = (DrawFeedActivity) AppStart.start(next);
        // The editor's background shows blue, the cropped picture rather than the red photo, so
        // the crop result is what was uploaded and opened.
        assertEquals(Color.BLUE, ((GPUImageView) editor.findViewById(R.id.background)).capture().getPixel(10, 10));
    }

    @Test public void albumPictureWhoseUploadFindsNoNetworkShowsTheNotice() throws Exception {
        FeedLauncherActivity launcher = openLauncher("13600000003");
        launcher.mBtnGallery.performClick();
        Intent album = asked(launcher);
        assertEquals(Intent.ACTION_PICK, album.getAction());
        // The album answer is a content URI; the crop must be asked for on that same URI, not on a
        // copy.
        Uri chosen = Uri.parse("content://media/external/images/media/7");
        shadowOf(launcher).receiveResult(album, Activity.RESULT_OK, new Intent().setData(chosen));
        Intent crop = asked(launcher);
        assertEquals(chosen, crop.getData());
        writeOutput(crop, Color.GREEN);
        // The default selector is kept and restored in finally, so a failed wait cannot leave
        // later tests without a network.
        ProxySelector phone = ProxySelector.getDefault();
        ProxySelector.setDefault(new NoNetwork());
        try {
            // The result carries no data: the picture is taken from the crop's output file written
            // just before.
            shadowOf(launcher).receiveResult(crop, Activity.RESULT_OK, null);
            // the wait dialog shows first; the notice comes with the failed upload's answer
            Net.await(() -> launcher.getFragmentManager().findFragmentByTag("network_alert") != null);
        } finally {
            ProxySelector.setDefault(phone);
        }

        assertEquals("上传失败...", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // After the failure the wait dialog is gone, the launcher stays open and no editor is
        // started.
        assertFalse(launcher.dialog.isAdded() || launcher.isFinishing());
        assertNull(shadowOf(launcher).getNextStartedActivity());
    }

    @Test public void refusedUploadClosesTheWaitAndSaysWhy() throws Exception {
        FeedLauncherActivity launcher = openLauncher("13600000004");
        launcher.mBtnCamera.performClick();
        Intent crop = photographed(launcher, asked(launcher));
        writeOutput(crop, Color.BLUE);
        // Dropping the session makes the server refuse the upload, which should be reported as a
        // toast.
        forgetSession();
        shadowOf(launcher).receiveResult(crop, Activity.RESULT_OK, null);
        awaitToast("请先登录");

        assertFalse(launcher.dialog.isAdded() || launcher.isFinishing());
    }

    /** The phone's connection is down: every connection goes to a port where nothing listens. */
    static class NoNetwork extends ProxySelector {
        /**
         * Every URI is sent through an HTTP proxy at loopback port 1, so each connection attempt
         * fails instead of reaching the test server.
         */
        @Override public List<Proxy> select(URI uri) {
            return Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 1)));
        }

        /**
         * Nothing is done on failure, so no other route is tried.
         */
        @Override public void connectFailed(URI uri, SocketAddress address, IOException e) {
        }
    }
}
