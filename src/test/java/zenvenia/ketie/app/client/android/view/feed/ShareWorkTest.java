/*
 * Tests the share panel that a timeline row's more button opens. On the user's own work it shares
 * to each platform, saves the picture and deletes the work; on another user's work it reports it;
 * and a panel built with empty options hides save, delete and report. panel() opens the dialog and
 * returns its view, tapWhenReady() retries a tap while the WAIT toast shows, and sharedImage()
 * checks where ShareFactory last shared and returns the image it sent.
 */
package zenvenia.ketie.app.client.android.view.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.henjue.library.share.Type;
import org.henjue.library.share.manager.ShareFactory;
import org.henjue.library.share.model.MessageWebpage;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import apiserver.ApiServer;
import zenvenia.ketie.app.client.android.AppStart;
import zenvenia.ketie.app.client.android.Net;
import zenvenia.ketie.app.client.android.R;
import zenvenia.ketie.app.client.android.session.AppSession;
import zenvenia.ketie.app.client.android.view.dialog.ShareDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareWorkTest {
    private static final String WAIT = "还未准备完成，请稍后...";
    private final ApiServer server = Net.server();

    /** The share panel the row's more button opens, before its picture can have come. */
    static View panel(Activity main, SubFeedFragment timeline, int position) {
        View more = TimelineTest.row(timeline, position).moreView;
        Net.awaitPicturesHandedOver();
        more.performClick();
        // The click shows the dialog through a fragment transaction; idling the main looper
        // commits it, so the tag lookup finds it.
        shadowOf(Looper.getMainLooper()).idle();
        return ((ShareDialog) main.getFragmentManager().findFragmentByTag("sharedialog")).getView();
    }

    /** Taps the button, and again while the panel says its picture is not ready yet. */
    static void tapWhenReady(View panel, int id) {
        do {
            // Reset first, so the loop condition sees only this tap's toast and not a WAIT left by
            // an earlier tap.
            ShadowToast.reset();
            panel.findViewById(id).performClick();
            // run() lets real time pass as well, so the picture loading off the main thread can
            // arrive between tries; a tap that gives another toast, or none, ends the loop.
            TimelineTest.run(100);
        } while (WAIT.equals(ShadowToast.getTextOfLatestToast()));
    }

    static String sharedImage(Type.Platform platform, int scene) {
        // A share sent to another platform or scene fails here; the cast assumes the last message
        // was a MessageWebpage.
        assertEquals(platform, ShareFactory.getLastPlatform());
        assertEquals(scene, ShareFactory.getLastScene());
        return ((MessageWebpage) ShareFactory.getLastMessage()).getImage();
    }

    @Test public void ownWorkSharedEverywhereSavedAndDeleted() throws Exception {
        Net.signIn("13500000030");
        Works.publish("雨", 0);
        Activity main = AppStart.mainScreen();
        SubFeedFragment fine = TimelineTest.timeline(main);
        Net.await(() -> fine.mRecycleView.getAdapter().getItemCount() == 2);

        View panel = panel(main, fine, 1);
        assertEquals(View.VISIBLE, panel.findViewById(R.id.deleteWoks).getVisibility());
        assertEquals(View.GONE, panel.findViewById(R.id.report).getVisibility());
        panel.findViewById(R.id.weixin).performClick();
        assertEquals(WAIT, ShadowToast.getTextOfLatestToast());
        // QZone (and Weibo) do not wait for the thumbnail, and the panel closes at once: the
        // thumbnail, made when the picture arrives, must not take the app down.
        List<Throwable> crashes = new ArrayList<>();
        // The old handler is kept so it can be put back; meanwhile an uncaught exception on any
        // thread goes into crashes instead of ending the run.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        // Taken before the qqRoom tap closes the panel, so its imageReady field can still be read
        // afterwards.
        ShareDialog closed = (ShareDialog) main.getFragmentManager().findFragmentByTag("sharedialog");
        panel.findViewById(R.id.qqRoom).performClick();
        // The qqRoom share goes out on the QQ platform, scene 0, with a remote http image rather
        // than a local file.
        assertTrue(sharedImage(Type.Platform.QQ, 0).startsWith("http"));
        Net.awaitShown(() -> !crashes.isEmpty() || (boolean) ReflectionHelpers.getField(closed, "imageReady"));
        Thread.setDefaultUncaughtExceptionHandler(before);
        // Compared with an empty list, so a failure prints every caught crash.
        assertEquals(new ArrayList<>(), crashes);

        tapWhenReady(panel(main, fine, 1), R.id.weixin);
        assertTrue(new File(sharedImage(Type.Platform.WEIXIN, 0)).length() > 0);
        tapWhenReady(panel(main, fine, 1), R.id.fridens);
        // fridens also shares on WEIXIN; only scene 1 tells it apart from the weixin button.
        sharedImage(Type.Platform.WEIXIN, 1);
        panel(main, fine, 1).findViewById(R.id.sina).performClick();
        assertTrue(sharedImage(Type.Platform.WEIBO, 0) != null);

        new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES).mkdirs();
        tapWhenReady(panel(main, fine, 1), R.id.SaveLocal);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("保存成功"));

        // Counted just before deleting, so exactly one work fewer is expected whatever else the
        // server holds.
        int works = server.countWorks();
        panel(main, fine, 1).findViewById(R.id.deleteWoks).performClick();
        Net.await(() -> "作品删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(works - 1, server.countWorks());
        Net.await(() -> fine.mRecycleView.getAdapter().getItemCount() == 1);
        assertNull(main.getFragmentManager().findFragmentByTag("sharedialog"));
    }

    @Test public void anothersWorkReported() throws Exception {
        Net.signIn("13500000031");
        Works.publish("雪", 0);
        AppSession me = Net.signIn("13500000032");
        Activity main = AppStart.mainScreen();
        // The first timeline is awaited before switching to the all tab, then timeline() runs
        // again to get that tab's fragment.
        TimelineTest.timeline(main);
        main.findViewById(R.id.type_all).performClick();
        SubFeedFragment all = TimelineTest.timeline(main);

        View panel = panel(main, all, 0);
        assertEquals(View.GONE, panel.findViewById(R.id.deleteWoks).getVisibility());
        panel.findViewById(R.id.report).performClick();
        Net.await(() -> "作品举报成功".equals(ShadowToast.getTextOfLatestToast()));
        long cid = TimelineTest.row(all, 0).getTimeline().getId();
        // The expected record joins, after a leading 1, the work's id, its label and the
        // reporter's uid, separated by colons.
        assertTrue(server.reports().contains("1:" + cid + ":雪:" + me.uid));
        assertNull(main.getFragmentManager().findFragmentByTag("sharedialog"));
    }

    @Test public void panelWithNothingAllowedOffersNoSaveDeleteOrReport() throws Exception {
        AppSession other = Net.signIn("13500000033");
        AppSession me = Net.signIn("13500000034");
        Activity main = AppStart.mainScreen();
        // The panel is built directly, once with the viewer's own id and once with another's, so
        // neither case may turn on save, delete or report.
        for (long uid : new long[] {me.userId, other.userId}) {
            ShareDialog.newInstanceWithOptions(new ShareDialog.ShareArguments(ShareDialog.ShareType.WORKS, 1, uid, "云", null),
                    new ShareDialog.ShareOptions()).show(main.getFragmentManager(), "options" + uid);
            shadowOf(Looper.getMainLooper()).idle();
            // The tag includes the uid, so the second lookup cannot find the first dialog.
            View panel = main.getFragmentManager().findFragmentByTag("options" + uid).getView();
            for (int id : new int[] {R.id.SaveLocal, R.id.deleteWoks, R.id.report}) {
                assertEquals(View.GONE, panel.findViewById(id).getVisibility());
            }
        }
    }
}
