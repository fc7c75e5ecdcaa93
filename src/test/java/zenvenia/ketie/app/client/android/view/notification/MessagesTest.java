/*
 * Tests the notification tab and the system message screen against the server. Followers sign in
 * after me and follow me.uid, system messages go to me through Net.server(), and me.save stores my
 * session in the application before the main screen opens, so the tab lists my notifications. The
 * list's first row is the system entry, followed by one row per follower; tapping a follower opens
 * their home page and tapping the entry opens the system list.
 */
package zenvenia.ketie.app.client.android.view.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zenvenia.ketie.app.client.android.view.label.LabelSteps.fling;
import static zenvenia.ketie.app.client.android.view.label.LabelSteps.flingFailing;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import zenvenia.ketie.app.client.android.AppStart;
import zenvenia.ketie.app.client.android.Net;
import zenvenia.ketie.app.client.android.R;
import zenvenia.ketie.app.client.android.model.user.User;
import zenvenia.ketie.app.client.android.network2.ServiceFactory;
import zenvenia.ketie.app.client.android.network2.response.UserResponse;
import zenvenia.ketie.app.client.android.network2.service.UserCenterService;
import zenvenia.ketie.app.client.android.session.AppSession;
import zenvenia.ketie.app.client.android.view.feed.TargetUserHomeActivity;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest {
    /**
     * Returns null while the tab's content is not yet inflated, which is why callers await it
     * first.
     */
    private static RecyclerView list(View root) {
        return (RecyclerView) root.findViewById(R.id.recNotification);
    }

    /** Lays the list out and returns row i. */
    private static View row(RecyclerView list, int i) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        return list.getLayoutManager().findViewByPosition(i);
    }

    /**
     * One follower and one system message give two rows: row 1 opens TargetUserHomeActivity with
     * the follower's User, row 0 opens the system list holding the one message.
     */
    @Test public void messagesTabShowsTheSystemEntryAndWhoFollowedOpeningTheirPages() throws Exception {
        AppSession me = Net.signIn("13400099002");
        AppSession follower = Net.signIn("13400099001");
        Net.Recorder<UserResponse> follow = new Net.Recorder<>();
        ServiceFactory.create(UserCenterService.class).follow(me.uid, follow);
        // The follow must answer with code 20000 before the notification it leads to is relied on.
        assertEquals(20000, follow.await().getCode());
        me.save(RuntimeEnvironment.getApplication());
        Net.server().sendSystemMessage(me.uid, "作品已通过审核");

        Activity main = AppStart.mainScreen();
        main.findViewById(R.id.tab_notification).performClick();
        // The tab's list view appears only after the click is handled, so its presence is awaited
        // before it is used.
        Net.await(() -> list(main.getWindow().getDecorView()) != null);
        RecyclerView list = list(main.getWindow().getDecorView());
        Net.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);

        row(list, 1).performClick();
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(TargetUserHomeActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(follower.uid, ((User) page.getParcelableExtra("user")).getUid());

        row(list, 0).performClick();
        Activity system = AppStart.start(shadowOf(main).getNextStartedActivity());
        Net.await(() -> list(system.getWindow().getDecorView()) != null);
        RecyclerView systemList = list(system.getWindow().getDecorView());
        Net.await(() -> systemList.getAdapter() != null && systemList.getAdapter().getItemCount() == 1);
        assertEquals("作品已通过审核", ((TextView) row(systemList, 0).findViewById(R.id.tvContent)).getText().toString());
        system.findViewById(R.id.btn_goBack).performClick();
        assertTrue(system.isFinishing());
    }

    /**
     * Eleven followers and eleven system messages: the first page is the system entry plus ten
     * followers, eleven rows; after a failed request, the next fling adds only the eleventh
     * follower, twelve rows. The system list pages the same way, ten then eleven.
     */
    @Test public void morePagesComeAtTheEndAndAFailedOneComesAgain() throws Exception {
        AppSession me = Net.signIn("13400099100");
        for (int i = 0; i < 11; i++) {
            // The suffixes 10 to 20 give eleven distinct follower accounts.
            Net.signIn("134000991" + (10 + i));
            Net.Recorder<UserResponse> follow = new Net.Recorder<>();
            ServiceFactory.create(UserCenterService.class).follow(me.uid, follow);
            follow.await();
            Net.server().sendSystemMessage(me.uid, "系统消息" + i);
        }
        me.save(RuntimeEnvironment.getApplication());

        Activity main = AppStart.mainScreen();
        main.findViewById(R.id.tab_notification).performClick();
        Net.await(() -> list(main.getWindow().getDecorView()) != null);
        RecyclerView list = list(main.getWindow().getDecorView());
        Net.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 11);
        // the system entry heads the first page only; a page that fails comes at the next fling
        flingFailing(list, "/hall/mymsglist");
        fling(list, 1);
        Net.await(() -> list.getAdapter().getItemCount() > 11);
        // Exactly twelve shows the system entry was not added again with the second page.
        assertEquals(12, list.getAdapter().getItemCount());

        fling(list, -1);
        // After flinging back to the top, position 0 is the system entry again.
        list.getLayoutManager().findViewByPosition(0).performClick();
        Activity system = AppStart.start(shadowOf(main).getNextStartedActivity());
        RecyclerView systemList = list(system.getWindow().getDecorView());
        Net.await(() -> systemList.getAdapter().getItemCount() == 10);
        flingFailing(systemList, "/hall/systemmsglist");
        fling(systemList, 1);
        Net.await(() -> systemList.getAdapter().getItemCount() == 11);
    }
}
