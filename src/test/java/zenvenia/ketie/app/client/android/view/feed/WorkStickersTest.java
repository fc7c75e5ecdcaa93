/*
 * Drives the screen that lists a published work's background and stickers, against the API server
 * the client talks to. The screen is entered from a tap on a timeline row's sticker view, and the
 * tests then collect items, open their details, save, share, delete and report. openStickers sets
 * up every test: it opens the main screen, optionally switches the timeline to every work, taps a
 * row's sticker view, starts the intent that tap requested and waits for the list to load. Each
 * test first signs in and creates its data through Works, because the screen loads from the server
 * when it starts; list, row, open and confirm are the small steps the tests chain afterwards.
 */
package zenvenia.ketie.app.client.android.view.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import apiserver.ApiServer;
import zenvenia.ketie.app.client.android.AppStart;
import zenvenia.ketie.app.client.android.Net;
import zenvenia.ketie.app.client.android.R;
import zenvenia.ketie.app.client.android.component.ImageSaver;
import zenvenia.ketie.app.client.android.session.AppSession;
import zenvenia.ketie.app.client.android.view.dialog.TopicDetailDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WorkStickersTest {
    /**
     * The tests read this server's collection count and its recorded reports to check what each
     * tap sent.
     */
    private final ApiServer server = Net.server();

    /** The stickers screen of the first work the home timeline (or, with all, every work) shows. */
    static CollectedStickerActivity openStickers(boolean all) throws Exception {
        // The timeline fragment is brought up first, then switched to every work through the
        // type_all button when all is set.
        Activity main = AppStart.mainScreen();
        if (all) {
            TimelineTest.timeline(main);
            main.findViewById(R.id.type_all).performClick();
        }
        SubFeedFragment timeline = TimelineTest.timeline(main);
        // The work is taken from position 1 of the home timeline and from position 0 of the
        // all-works list; the wait below needs the adapter to hold more items than that index.
        int first = all ? 0 : 1;
        Net.await(() -> timeline.mRecycleView.getAdapter().getItemCount() > first);
        TimelineTest.row(timeline, first).stickerView.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The intent must carry the tapped row's timeline id under "id", or the screen would load
        // another work.
        assertEquals(TimelineTest.row(timeline, first).getTimeline().getId(), intent.getLongExtra("id", 0));
        CollectedStickerActivity stickers = (CollectedStickerActivity) AppStart.start(intent);
        // More than one item means the background row and at least one sticker row have arrived.
        Net.await(() -> list(stickers).getAdapter().getItemCount() > 1);
        return stickers;
    }

    static RecyclerView list(Activity stickers) {
        return (RecyclerView) stickers.findViewById(R.id.rec);
    }

    static View row(Activity stickers, int position) {
        return Net.row(list(stickers), position).itemView;
    }

    /** The detail dialog a tap on the view opens. */
    static TopicDetailDialog open(Activity stickers, View view) throws Exception {
        // The click must start an activity: getNextStartedActivity returns that request, and the
        // cast fails if it is not TopicDetailDialog.
        view.performClick();
        return (TopicDetailDialog) AppStart.start(shadowOf(stickers).getNextStartedActivity());
    }

    static void confirm(boolean yes) {
        // Answers whichever alert dialog was shown last, so it must be called right after the tap
        // that opened it.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(yes ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
    }

    /**
     * With a background and three stickers, the list has a background row at 0 and two stickers
     * per row after it: row 1 holds the first and second stickers, row 2 only the third, so its
     * second slot is hidden and the count is 1 + 2 = 3.
     */
    @Test public void backgroundAndStickersOfAWorkCollected() throws Exception {
        Net.signIn("13500000020");
        long bid = Works.background();
        long s1 = Works.sticker();
        Works.publish("星", bid, s1, Works.sticker(), Works.sticker());
        CollectedStickerActivity stickers = openStickers(false);
        assertEquals(3, list(stickers).getAdapter().getItemCount());
        assertEquals(View.GONE, row(stickers, 2).findViewById(R.id.cheIsCollectSecond).getVisibility());

        // Collection is counted on the server: checking the background adds one, and the first
        // sticker's box then adds one and takes it away again.
        int before = server.countCollections();
        CheckBox background = (CheckBox) row(stickers, 0).findViewById(R.id.cheIsCollect);
        background.performClick();
        Net.await(() -> server.countCollections() == before + 1);
        assertTrue(background.isChecked());
        row(stickers, 1).findViewById(R.id.cheIsCollectFirst).performClick();
        Net.await(() -> server.countCollections() == before + 2);
        row(stickers, 1).findViewById(R.id.cheIsCollectFirst).performClick();
        Net.await(() -> server.countCollections() == before + 1);

        // The sticker opens the detail with its own id and one flag value, the background with its
        // bid and another, so the detail can tell the two apart.
        row(stickers, 1).findViewById(R.id.ivLabelStickerFirst).performClick();
        Intent sticker = shadowOf(stickers).getNextStartedActivity();
        assertEquals(TopicDetailDialog.class.getName(), sticker.getComponent().getClassName());
        assertEquals(s1, sticker.getLongExtra("id", 0));
        assertEquals(12850, sticker.getIntExtra("flag", 0));
        row(stickers, 0).findViewById(R.id.background).performClick();
        Intent back = shadowOf(stickers).getNextStartedActivity();
        assertEquals(bid, back.getLongExtra("id", 0));
        assertEquals(50, back.getIntExtra("flag", 0));

        // The back button finishes the screen instead of starting another one.
        stickers.findViewById(R.id.btn_goBack).performClick();
        assertTrue(stickers.isFinishing());
    }

    /**
     * Own work with a background and two stickers, so row 1 holds both; deleting the first one
     * leaves kept alone in that row.
     */
    @Test public void ownStickerAndBackgroundDetailCollectSaveShareAuthorDelete() throws Exception {
        Net.signIn("13500000021");
        long bid = Works.background();
        long kept = Works.sticker();
        Works.publish("月", bid, Works.sticker(), kept);
        CollectedStickerActivity stickers = openStickers(false);

        TopicDetailDialog detail = open(stickers, row(stickers, 1).findViewById(R.id.ivLabelStickerFirst));
        // The delete button appears because the signed-in user owns the sticker.
        assertNotNull(detail.findViewById(R.id.ibtnDelete));
        int before = server.countCollections();
        // Each tap on the detail's collect box changes the server count and shows a toast; the
        // wait on the toast text makes sure the call has finished before the count is read.
        detail.findViewById(R.id.cheIsCollect).performClick();
        Net.await(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before + 1, server.countCollections());
        detail.findViewById(R.id.cheIsCollect).performClick();
        Net.await(() -> "取消成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before, server.countCollections());

        // The public pictures folder is made before saving, and the files already in the save
        // directory are counted, so that exactly one new file is expected.
        new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES).mkdirs();
        int saved = ImageSaver.directory.exists() ? ImageSaver.directory.list().length : 0;
        detail.findViewById(R.id.ibtnSave).performClick();
        Net.await(() -> ShadowToast.getTextOfLatestToast().startsWith("保存"));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("保存成功"));
        assertEquals(saved + 1, ImageSaver.directory.list().length);
        // Every file in the directory must have the .png ending.
        assertEquals(0, ImageSaver.directory.list((dir, name) -> !name.endsWith(".png")).length);

        // The share panel is a fragment tagged "sharedialog"; for one's own sticker its save-local
        // entry and the report entry's parent are hidden.
        detail.findViewById(R.id.ibtnShare).performClick();
        Net.await(() -> detail.getFragmentManager().findFragmentByTag("sharedialog") != null);
        View panel = ((android.app.DialogFragment) detail.getFragmentManager().findFragmentByTag("sharedialog")).getView();
        assertEquals(View.GONE, panel.findViewById(R.id.SaveLocal).getVisibility());
        assertEquals(View.GONE, ((View) panel.findViewById(R.id.report).getParent()).getVisibility());

        detail.findViewById(R.id.ivWindowStickerHeadImg).performClick();
        Intent author = shadowOf(detail).getNextStartedActivity();
        assertEquals(TargetUserHomeActivity.class.getName(), author.getComponent().getClassName());

        // Cancelling the confirmation must leave the detail open; Net.settle lets any pending work
        // run before that is checked.
        detail.findViewById(R.id.ibtnDelete).performClick();
        confirm(false);
        Net.settle();
        assertTrue(!detail.isFinishing());
        detail.findViewById(R.id.ibtnDelete).performClick();
        confirm(true);
        // Deletion finishes the detail only after the confirmation's positive button is pressed.
        Net.await(detail::isFinishing);
        // the deleted sticker leaves its row at once; the other one stays
        assertEquals(View.GONE, row(stickers, 1).findViewById(R.id.cheIsCollectSecond).getVisibility());
        row(stickers, 1).findViewById(R.id.ivLabelStickerFirst).performClick();
        assertEquals(kept, shadowOf(stickers).getNextStartedActivity().getLongExtra("id", 0));

        // A pull reloads the list (its end, after the spinner's animation, is the listener's call).
        SwipeRefreshLayout pull = (SwipeRefreshLayout) stickers.findViewById(R.id.swiRefresh);
        pull.setRefreshing(true);
        new CollectedRefreshListener(stickers).onRefresh();
        Net.await(() -> !pull.isRefreshing());
        // After the reload the list still has the background row and one sticker row holding kept
        // only.
        assertEquals(2, list(stickers).getAdapter().getItemCount());
        assertEquals(View.GONE, row(stickers, 1).findViewById(R.id.cheIsCollectSecond).getVisibility());
        // Per PublishSteps.spinsAfterFailedPull, this listener's spinner is expected not to keep
        // spinning when its request to that path fails.
        assertFalse(PublishSteps.spinsAfterFailedPull(pull, new CollectedRefreshListener(stickers), "/hall/getcontentinfo"));

        // Deleting the background from its detail removes its row, leaving only the sticker row.
        TopicDetailDialog background = open(stickers, row(stickers, 0).findViewById(R.id.background));
        background.findViewById(R.id.ibtnDelete).performClick();
        confirm(true);
        Net.await(background::isFinishing);
        assertEquals(1, list(stickers).getAdapter().getItemCount());
    }

    /**
     * One account publishes and a second one reports; the second reaches the work through the
     * all-works list, since it is not on that account's home timeline.
     */
    @Test public void anothersStickerAndBackgroundReported() throws Exception {
        Net.signIn("13500000022");
        long bid = Works.background();
        long sid = Works.sticker();
        Works.publish("云", bid, sid);
        AppSession me = Net.signIn("13500000023");
        CollectedStickerActivity stickers = openStickers(true);

        TopicDetailDialog detail = open(stickers, row(stickers, 1).findViewById(R.id.ivLabelStickerFirst));
        detail.findViewById(R.id.ibtnReport).performClick();
        confirm(true);
        Net.await(detail::isFinishing);
        // The server keeps each report as a colon-joined string of a kind number, the item's id,
        // the reason text and the reporter's uid; a sticker and a background are reported with
        // different kind numbers.
        assertTrue(server.reports().contains("2:" + sid + ":举报贴纸:" + me.uid));

        TopicDetailDialog background = open(stickers, row(stickers, 0).findViewById(R.id.background));
        background.findViewById(R.id.ibtnReport).performClick();
        confirm(true);
        Net.await(background::isFinishing);
        assertTrue(server.reports().contains("4:" + bid + ":举报背景:" + me.uid));
    }
}
