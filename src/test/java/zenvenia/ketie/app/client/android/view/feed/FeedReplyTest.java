/*
 * Drives the reply screen of a work on the home timeline against the test API server. It covers
 * paging of replies, a failed older page being asked for again, likers and the like button, the
 * layouts for one's own and others' replies, and sending text and voice replies with playback.
 * openReplies reaches the screen the way a user does, by tapping the comment view of timeline row
 * 1. reply posts straight through ContentService so a second account can seed the thread.
 * Net.signIn switches the current account, which is why the tests sign in again before reopening
 * the screen.
 */
package zenvenia.ketie.app.client.android.view.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import apiserver.ApiServer;
import zenvenia.ketie.app.client.android.AppStart;
import zenvenia.ketie.app.client.android.Net;
import zenvenia.ketie.app.client.android.R;
import zenvenia.ketie.app.client.android.model.user.User;
import zenvenia.ketie.app.client.android.network2.ServiceFactory;
import zenvenia.ketie.app.client.android.network2.http.ToastCallback;
import zenvenia.ketie.app.client.android.network2.service.ContentService;
import zenvenia.ketie.app.client.android.session.AppSession;

@RunWith(RobolectricTestRunner.class)
public class FeedReplyTest {

    /** The reply screen of the newest work on the signed-in person's home timeline, from its row. */
    static FeedReplyActivity openReplies() throws Exception {
        Activity main = AppStart.mainScreen();
        SubFeedFragment fine = TimelineTest.timeline(main);
        // Row 1 is tapped below, so the list must hold more than one item before the tap.
        Net.await(() -> fine.mRecycleView.getAdapter().getItemCount() > 1);
        TimelineTest.row(fine, 1).commentView.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The started intent must carry that row's work id as "cid", which the reply screen then
        // exposes.
        assertEquals(TimelineTest.row(fine, 1).getTimeline().getId(), intent.getLongExtra("cid", 0));
        return (FeedReplyActivity) AppStart.start(intent);
    }

    static void reply(long cid, String text) {
        // A one-element array lets the anonymous callback report back, since a captured local
        // cannot be reassigned.
        boolean[] done = new boolean[1];
        ServiceFactory.create(ContentService.class).addReply(cid, 1, text, new ToastCallback(RuntimeEnvironment.getApplication()) {
            // end marks the call as over so the wait below can return.
            @Override public void end() {
                done[0] = true;
            }
        });
        Net.await(() -> done[0]);
    }

    static ReplyAdapter.ReplyViewHolder holder(FeedReplyActivity replies, int position) {
        return Net.row(replies.mListView, position);
    }

    @Test public void repliesLikersOlderRepliesAndLike() throws Exception {
        // The first account publishes; the second then replies eleven times and likes the work,
        // and the first account reopens the screen.
        Net.signIn("13500000010");
        Works.publish("花", 0);
        long cid = openReplies().cid;
        AppSession other = Net.signIn("13500000011");
        for (int i = 1; i <= 11; i++) {
            reply(cid, "第" + i + "条");
            // Each reply waits on both the Robolectric clock and the real clock, so consecutive
            // replies carry distinct times and keep a fixed order.
            SystemClock.sleep(2);
            Thread.sleep(2);
        }
        ServiceFactory.create(ContentService.class).praise(other.uid, cid, new ToastCallback(RuntimeEnvironment.getApplication()));
        Net.signIn("13500000010");

        FeedReplyActivity replies = openReplies();
        // Eleven replies and a first page of ten: the page holds the ten newest, so the reply sent
        // first is missing and the oldest shown sits at position 0.
        Net.await(() -> replies.adapter.getItemCount() == 10);
        assertEquals("第2条", holder(replies, 0).contentView.getText().toString());
        // View type 1 is the layout for a reply by someone else; type 0, checked in the next test,
        // is one's own.
        assertEquals("another's reply on the left", 1, holder(replies, 0).getItemViewType());
        assertEquals("第11条", holder(replies, 9).contentView.getText().toString());
        assertEquals("1", replies.mLike.getText().toString());
        assertEquals(1, replies.mPraiseUsers.getChildCount());

        // the older page first fails (a broken server): the next pull asks for it again
        Net.server().fail("/hall/replylist", 0);
        try {
            // Dragging the list down by 1000 px is the pull that asks for the older page.
            TimelineTest.drag(replies.mListView, -1000);
            Net.settle();
        } finally {
            Net.server().fail(null, 0);
        }
        // The failed page added nothing, and the next drag must ask for the same page again rather
        // than skipping it.
        assertEquals(10, replies.adapter.getItemCount());
        TimelineTest.drag(replies.mListView, -1000);
        Net.await(() -> replies.adapter.getItemCount() == 11);
        assertEquals("第1条", holder(replies, 0).contentView.getText().toString());

        // The first liker's avatar opens that person's home with the User parcelable whose id is
        // the other account's.
        replies.mPraiseUsers.getChildAt(0).performClick();
        Intent liker = shadowOf(replies).getNextStartedActivity();
        assertEquals(TargetUserHomeActivity.class.getName(), liker.getComponent().getClassName());
        assertEquals(other.uid, ((User) liker.getParcelableExtra("user")).getId());
        holder(replies, 0).avatarView.performClick();
        assertEquals(other.uid, ((User) shadowOf(replies).getNextStartedActivity().getParcelableExtra("user")).getId());

        // The count goes from 1 to 2 at once on tap, while the liker row waits for the server's
        // answer.
        replies.mLike.performClick();
        assertEquals("2", replies.mLike.getText().toString());
        Net.await(() -> replies.mPraiseUsers.getChildCount() == 2);
        assertTrue(replies.mLike.isChecked());
    }

    @Test public void textAndVoiceRepliesAndPlayback() throws Exception {
        ApiServer server = Net.server();
        Net.signIn("13500000012");
        Works.publish("草", 0);
        FeedReplyActivity replies = openReplies();
        // A like count of "0" shows the screen's data has arrived.
        Net.await(() -> replies.mLike.getText().toString().equals("0"));
        int before = server.countReplies();

        // An empty send only shows a toast and sends nothing.
        replies.mBtnSend.performClick();
        assertEquals(replies.getString(R.string.feed_reply_empty), ShadowToast.getTextOfLatestToast());
        replies.mEdContent.setText("好看");
        replies.mBtnSend.performClick();
        Net.await(() -> replies.adapter.getItemCount() == 1);
        assertEquals(before + 1, server.countReplies());
        // After a send the box is cleared and the reply appears in the list.
        assertEquals("", replies.mEdContent.getText().toString());
        assertEquals("好看", holder(replies, 0).contentView.getText().toString());
        assertEquals("one's own reply on the right", 0, holder(replies, 0).getItemViewType());

        // The switch swaps the text box for the hold-to-record button.
        replies.mBtnSwitch.performClick();
        assertEquals(View.VISIBLE, replies.mBtnRecord.getVisibility());
        assertEquals(View.GONE, replies.mEdContent.getVisibility());
        // The recording permission is granted before the first press so recording is not stopped
        // by a permission request.
        shadowOf(replies.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        long t = SystemClock.uptimeMillis();
        // A 500 ms hold is rejected as too short and sends nothing.
        replies.mBtnRecord.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        replies.mBtnRecord.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 5, 5, 0));
        assertEquals(replies.getString(R.string.feed_record_too_short), ShadowToast.getTextOfLatestToast());
        replies.mBtnRecord.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // The test writes an AMR header into voiceFile itself so the upload that follows has a
        // file with content.
        try (FileOutputStream sound = new FileOutputStream(replies.voiceFile)) {
            sound.write("#!AMR\n".getBytes("US-ASCII"));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // A 3000 ms hold is accepted; the reply shows its length as "3s".
        replies.mBtnRecord.dispatchTouchEvent(MotionEvent.obtain(t, t + 3000, MotionEvent.ACTION_UP, 5, 5, 0));
        Net.await(() -> replies.adapter.getItemCount() == 2);
        assertEquals(before + 2, server.countReplies());
        ReplyAdapter.ReplyViewHolder voice = holder(replies, 1);
        assertEquals(View.VISIBLE, voice.voiceView.getVisibility());
        assertEquals("3s", voice.voiceView.getText().toString());

        // The reply's content URL is registered with ShadowMediaPlayer as 3000 ms long so playing
        // it can prepare and complete.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice.getReply().getContent()), new ShadowMediaPlayer.MediaInfo(3000, 0));
        voice.voiceView.performClick();
        // The speaker animation is the view's left compound drawable; it runs during playback and
        // stops once the 3 s sound ends, here after 4 s in total.
        AnimationDrawable playing = (AnimationDrawable) voice.voiceView.getCompoundDrawables()[0];
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(playing.isRunning());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(!playing.isRunning());
    }
}
