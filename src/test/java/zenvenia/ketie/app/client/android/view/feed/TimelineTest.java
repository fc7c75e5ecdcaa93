/*
 * Tests the feed timelines against the test server. It covers the home list with its banner row,
 * paging with one failed page that is asked for again, and the switch to the all tab. It also
 * covers likes toggled from a row and kept after a refresh, a row opening its author and its
 * topic, and the works screen for the user, for another user and after sign-out. timeline() finds
 * the SubFeedFragment inside whichever FeedFragment the activity holds, and row() reads a holder
 * from its list. drag() and run() move touches and the clock, so that scrolling and Picasso's
 * handover take place as on a device.
 */
package zenvenia.ketie.app.client.android.view.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import zenvenia.ketie.app.client.android.AppStart;
import zenvenia.ketie.app.client.android.Net;
import zenvenia.ketie.app.client.android.R;
import zenvenia.ketie.app.client.android.session.AppSession;
import zenvenia.ketie.app.client.android.view.common.WebViewActivity;
import zenvenia.ketie.app.client.android.widget.BannerWidget;

@RunWith(RobolectricTestRunner.class)
public class TimelineTest {

    /** The timeline the activity shows now, once its first page is in. */
    static SubFeedFragment timeline(Activity activity) {
        // An array slot is used because the lambda cannot assign to a local variable.
        SubFeedFragment[] found = new SubFeedFragment[1];
        Net.await(() -> {
            for (Fragment f : ((AppCompatActivity) activity).getSupportFragmentManager().getFragments()) {
                // If several FeedFragments carry a sub-feed, the last one listed wins.
                if (f instanceof FeedFragment && ((FeedFragment) f).subFeedFragment != null) {
                    found[0] = ((FeedFragment) f).subFeedFragment;
                }
            }
            // Ready means rows have arrived or the empty view shows; && binds tighter than ||, so
            // each side checks for null on its own.
            return found[0] != null && found[0].mRecycleView.getAdapter().getItemCount() > 0
                    || found[0] != null && found[0].noFocus.getVisibility() == View.VISIBLE;
        });
        return found[0];
    }

    static TimelineAdapter.TimelineViewHolder row(SubFeedFragment timeline, int position) {
        return Net.row(timeline.mRecycleView, position);
    }

    /**
     * Lets the clock run with real time, as on a phone: Picasso hands its pictures over after a
     * delay on its own thread, which passes only when the clock moves.
     */
    static void run(long millis) {
        // Ten-millisecond steps: run(100) makes ten looper advances and ten real sleeps, so wall
        // time passes as well.
        for (long t = 0; t < millis; t += 10) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** A finger moved slowly up the view by dy pixels (down, if negative) and let go. */
    static void drag(View view, int dy) {
        long t = SystemClock.uptimeMillis();
        // A drag up starts 10 px above the bottom edge, and a drag down 10 px below the top.
        float x = view.getWidth() / 2f, y = dy > 0 ? view.getHeight() - 10 : 10;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves 50 ms apart each add a tenth of dy: for dy = 300 the finger rises from
            // height-10 to height-310 in 30 px steps.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, MotionEvent.ACTION_MOVE, x, y - dy * i / 10f, 0));
        }
        // A last move at the same spot, 500 ms after the tenth, leaves little speed at the
        // release, so the list should not fling.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, x, y - dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x, y - dy, 0));
        Net.idle(50);
    }

    @Test public void homeTimelineBannersWorksMoreAndAll() throws Exception {
        Net.signIn("13500000001");
        for (int i = 0; i < 11; i++) {
            Works.publish("猫", 0);
        }
        Activity main = AppStart.mainScreen();
        SubFeedFragment fine = timeline(main);
        // Eleven works give eleven rows, the banner row and ten works, so one work is left for the
        // next page, which brings the count to 12.
        Net.await(() -> fine.mRecycleView.getAdapter().getItemCount() == 11);

        BannerWidget banner = row(fine, 0).bannerWidget;
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertTrue(banner.getAdapter().getCount() > 1);
        // The banner moves to page 1 by itself, and the tap waits for that.
        Net.await(() -> banner.getCurrentItem() == 1);
        View page = banner.findViewWithTag(1);
        page.performClick();
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("url").contains("/topic/"));

        TimelineAdapter.TimelineViewHolder work = row(fine, 1);
        assertEquals(View.VISIBLE, work.contentView.getVisibility());
        assertEquals("猫", work.labelView.getText().toString());

        // the next page first fails (a broken server): it is asked for again on the next scroll
        Net.server().fail("/hall/fllowfinelist", 0);
        try {
            for (int i = 0; i < 20 && fine.page == 1; i++) {
                drag(fine.mRecycleView, 300);
            }
            Net.settle();
        } finally {
            Net.server().fail(null, 0);
        }
        // With the server working again, this drags until the twelfth row arrives; the cap of 20
        // ends the loop, and if no retry came the assertion below fails.
        for (int i = 0; i < 20 && fine.mRecycleView.getAdapter().getItemCount() == 11; i++) {
            drag(fine.mRecycleView, 300);
            Net.settle();
        }
        assertEquals(12, fine.mRecycleView.getAdapter().getItemCount());
        // A drag past the last work brings the toast awaited next.
        drag(fine.mRecycleView, 300);
        Net.await(() -> "不要拉了，没有更多作品啦...".equals(ShadowToast.getTextOfLatestToast()));

        main.findViewById(R.id.type_all).performClick();
        SubFeedFragment all = timeline(main);
        // The all tab has its own SubFeedFragment, whose first row is a work with the banner
        // hidden.
        assertTrue(all != fine);
        TimelineAdapter.TimelineViewHolder newest = row(all, 0);
        assertEquals(View.GONE, newest.bannerWidget.getVisibility());
        assertEquals("猫", newest.labelView.getText().toString());
    }

    @Test public void likeFromTheRowThenPullToRefresh() throws Exception {
        Net.signIn("13500000002");
        Works.publish("狗", 0);
        Activity main = AppStart.mainScreen();
        SubFeedFragment fine = timeline(main);
        Net.await(() -> fine.mRecycleView.getAdapter().getItemCount() == 2);
        TimelineAdapter.TimelineViewHolder work = row(fine, 1);
        CheckBox like = work.likeBox;

        like.performClick();
        // The count changes on the tap itself, before the server's answer toast.
        assertEquals("1", like.getText().toString());
        Net.await(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
        like.performClick();
        assertEquals("0", like.getText().toString());
        Net.await(() -> "已取消点赞".equals(ShadowToast.getTextOfLatestToast()));
        // A third tap likes the work again, so the refresh must keep it liked with count 1.
        like.performClick();
        Net.await(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));

        // A pull ends (after the spinner's animation, which Robolectric does not run) in the
        // layout's listener, the fragment.
        Object before = work.getTimeline();
        fine.onRefresh();
        // A new timeline object in row 1 shows that the refreshed page was bound.
        Net.await(() -> row(fine, 1).getTimeline() != before);
        assertTrue(row(fine, 1).getTimeline().isPraise());
        assertEquals("1", row(fine, 1).likeBox.getText().toString());
    }

    @Test public void rowOpensTheAuthorAndTheTopic() throws Exception {
        AppSession me = Net.signIn("13500000005");
        Works.publish("鱼", 0);
        Activity main = AppStart.mainScreen();
        SubFeedFragment fine = timeline(main);
        Net.await(() -> fine.mRecycleView.getAdapter().getItemCount() == 2);

        row(fine, 1).userPhoto.performClick();
        Intent author = shadowOf(main).getNextStartedActivity();
        assertEquals(TargetUserHomeActivity.class.getName(), author.getComponent().getClassName());
        // The User parcelable under user must carry the publisher's uid, which is the signed-in
        // user's.
        assertEquals(me.uid, ((zenvenia.ketie.app.client.android.model.user.User) author.getParcelableExtra("user")).getId());
        AppStart.start(author);

        row(fine, 1).labelView.performClick();
        Intent topic = shadowOf(main).getNextStartedActivity();
        assertEquals(zenvenia.ketie.app.client.android.view.label.LableContentActivity.class.getName(), topic.getComponent().getClassName());
        assertEquals("鱼", topic.getStringExtra("labelname"));
        // The id extra defaults to 0 when it is missing, which fails against the row's topic id.
        assertEquals(row(fine, 1).getTimeline().getTopic().getId(), topic.getLongExtra("id", 0));
        AppStart.start(topic);
    }

    @Test public void personalWorksOwnEmptyAnothersAndSignedOut() throws Exception {
        AppSession other = Net.signIn("13500000003");
        Works.publish("鸟", 0);
        AppSession me = Net.signIn("13500000004");
        android.content.Context app = org.robolectric.RuntimeEnvironment.getApplication();
        // The intent is copied for each start, so one case's extras do not carry into the next.
        Intent intent = new Intent(app, zenvenia.ketie.app.client.android.view.user.PersonalWorksActivity.class);

        Activity mine = AppStart.start(new Intent(intent).putExtra("ouid", me.uid).putExtra("isme", true));
        SubFeedFragment empty = timeline(mine);
        assertEquals(View.VISIBLE, empty.noFocus.getVisibility());
        assertEquals(mine.getString(R.string.feed_no_works), ((TextView) empty.noFocus).getText().toString());

        Activity theirs = AppStart.start(new Intent(intent).putExtra("ouid", other.uid).putExtra("isme", false));
        SubFeedFragment works = timeline(theirs);
        Net.await(() -> works.mRecycleView.getAdapter().getItemCount() == 1);
        // On another user's works the filter_type view is hidden.
        assertEquals(View.GONE, theirs.findViewById(R.id.filter_type).getVisibility());
        assertEquals("鸟", row(works, 0).labelView.getText().toString());
        // Reports through the same share panel that ShareWorkTest drives.
        ShareWorkTest.panel(theirs, works, 0).findViewById(R.id.report).performClick();
        Net.await(() -> "作品举报成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, theirs.getFragmentManager().findFragmentByTag("sharedialog"));
        theirs.findViewById(R.id.btn_goBack).performClick();
        assertTrue(theirs.isFinishing());

        AppSession.clear(app);
        Activity signedOut = AppStart.start(new Intent(intent).putExtra("isme", true));
        // With the session cleared and no ouid, the screen is expected to start MainTabActivity2;
        // the wait allows for a start that comes after creation.
        Net.await(() -> shadowOf(signedOut).peekNextStartedActivity() != null);
        assertEquals(zenvenia.ketie.app.client.android.view.MainTabActivity2.class.getName(),
                shadowOf(signedOut).getNextStartedActivity().getComponent().getClassName());
    }
}
