/*
 * Covers the four tabs under the person page, for one's own page and for someone else's. The
 * static helpers wait for a list row from the server, switch tabs through the indicator, fake a
 * pull to refresh, scroll the way a finger would, and run a step once for each kind of server
 * failure; ProfileEditTest reuses failing. All waiting goes through Net and Robolectric's main
 * looper, so each step idles or awaits before it asserts.
 */
package zenvenia.ketie.app.client.android.view.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.time.Duration;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import zenvenia.ketie.app.client.android.AppStart;
import zenvenia.ketie.app.client.android.Net;
import zenvenia.ketie.app.client.android.R;
import zenvenia.ketie.app.client.android.model.topic.Topic;
import zenvenia.ketie.app.client.android.model.user.User;
import zenvenia.ketie.app.client.android.view.dialog.TopicDetailDialog;
import zenvenia.ketie.app.client.android.view.feed.TargetUserHomeActivity;
import zenvenia.ketie.app.client.android.view.label.LableContentActivity;

@RunWith(RobolectricTestRunner.class)
public class UserTabsTest {
    /** The list's row at position, once the server's answer has filled it and it is laid out. */
    static View row(View page, int listId, int position) {
        RecyclerView list = (RecyclerView) page.findViewById(listId);
        // Rows arrive after the server answers, so this waits until the adapter holds more than
        // position items before Net.row takes the laid-out holder.
        Net.await(() -> list.getAdapter().getItemCount() > position);
        return Net.row(list, position).itemView;
    }

    static void tab(View page, int index) {
        ((ViewGroup) page.findViewById(R.id.id_indicator)).getChildAt(index).performClick();
        // Idling carries out the tab switch, so the chosen fragment is showing before the caller
        // looks for its list.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A pull on the list: its spinner shows and, once it has settled, the screen's listener is told. */
    static void pull(SwipeRefreshLayout layout) {
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(layout, "mListener")).onRefresh();
    }

    /** Scrolls the list to its top, then down to the position, as a thumb does. */
    static void scroll(RecyclerView list, int position) {
        // Starting from the top makes every call a real downward scroll to position, even when the
        // list is already there.
        list.smoothScrollToPosition(0);
        // Two seconds of main-looper time lets the smooth scroll finish and go idle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        list.smoothScrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /**
     * Runs step while every call to paths starting with prefix fails, broken (0), then refused
     * (40001); after each, once the answers are in, runs check.
     */
    static void failing(String prefix, Runnable step, Runnable check) {
        for (int code : new int[] {0, 40001}) {
            Net.server().fail(prefix, code);
            try {
                step.run();
                // settle inside the try lets the step's requests be answered while the failure is
                // still set; the finally turns failing off even if the step throws, so later
                // requests and tests see a working server.
                Net.settle();
            } finally {
                Net.server().fail(null, 0);
            }
            // check runs after the failure is cleared, so anything it triggers is answered
            // normally.
            check.run();
        }
    }

    /** Confirms the question the screen asks (delete, report). */
    static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test public void ownTabsOpenWorksAndTopicsAndDeleteBackgroundsAndStickers() throws Exception {
        User me = People.signIn("13900100010", "画家");
        People.publish("画家的话题");
        People.addBackground();
        People.addSticker(me.getUid());
        Activity main = AppStart.mainScreen();
        main.findViewById(R.id.tab_me).performClick();
        View page = UserHomeTest.page(main);

        // The first work's background opens PersonalWorksActivity with the person's uid and isme
        // true on the own page.
        row(page, R.id.recFragProduct, 0).findViewById(R.id.ivLabelBackground).performClick();
        Intent works = shadowOf(main).getNextStartedActivity();
        assertEquals(PersonalWorksActivity.class.getName(), works.getComponent().getClassName());
        assertEquals(me.getUid(), works.getLongExtra("ouid", 0));
        assertTrue(works.getBooleanExtra("isme", false));

        // Tab 1 is backgrounds: deleting from the detail screen after confirming closes it and
        // empties the list.
        tab(page, 1);
        row(page, R.id.recFragBackground, 0).performClick();
        Activity detail = AppStart.next(main, 0);
        detail.findViewById(R.id.ibtnDelete).performClick();
        confirm();
        Net.await(detail::isFinishing);
        // Awaited rather than asserted, because the list changes only after the server answers.
        Net.await(() -> ((RecyclerView) page.findViewById(R.id.recFragBackground)).getAdapter().getItemCount() == 0);

        tab(page, 2);
        row(page, R.id.recFragSticker, 0).performClick();
        detail = AppStart.next(main, 0);
        assertEquals(TopicDetailDialog.class, detail.getClass());
        detail.findViewById(R.id.ibtnDelete).performClick();
        confirm();
        Net.await(detail::isFinishing);
        // The sticker list, by contrast, must already be empty by the time the detail screen
        // finishes.
        assertEquals(0, ((RecyclerView) page.findViewById(R.id.recFragSticker)).getAdapter().getItemCount());

        tab(page, 3);
        row(page, R.id.recFragTopic, 0).performClick();
        Activity topic = AppStart.next(main, 0);
        assertEquals(LableContentActivity.class, topic.getClass());
        // The topic screen receives the topic's name in labelname.
        assertEquals("画家的话题", topic.getIntent().getStringExtra("labelname"));
    }

    /** The page's tab fragment at index (works, backgrounds, stickers, topics). */
    static Fragment tabFragment(Activity host, int index) {
        // mTabContents holds the tab fragments in tab order, so index 3 is topics.
        return UserHomeTest.home(host).mTabContents.get(index);
    }

    @Test public void anotherPageShowsTheirWorksAndEmptyTabs() throws Exception {
        User other = People.signIn("13900100011", "路人");
        People.publish("萌宠日常");
        People.signIn("13900100012", "看客");
        // The session is the viewer's, so the page belongs to other, who has one work and nothing
        // else.
        Activity host = AppStart.start(TargetUserHomeActivity.create(AppStart.mainScreen(), other));
        View page = UserHomeTest.page(host);

        row(page, R.id.recFragProduct, 0).findViewById(R.id.ivLabelBackground).performClick();
        Intent works = shadowOf(host).getNextStartedActivity();
        assertEquals(other.getUid(), works.getLongExtra("ouid", 0));
        // The default here is true, so this passes only if the extra is really false.
        assertFalse(works.getBooleanExtra("isme", true));
        for (int i = 1; i < 4; i++) {
            tab(page, i);
            View shown = tabFragment(host, i).getView();
            // Tabs 1 to 3 have nothing, so each shows noContent and hides content.
            Net.await(() -> shown.findViewById(R.id.noContent).getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, shown.findViewById(R.id.content).getVisibility());
        }

        int[] spinners = {R.id.swiProduct, R.id.swiBackground, R.id.swiSticker, R.id.swiTopic};
        // Entries line up by index: each tab's spinner goes with the path its refresh calls, and
        // the works tab refreshes through othercenter.
        String[] paths = {"/ucenter/othercenter", "/ucenter/getmyback", "/ucenter/getmysticker", "/ucenter/getmytopic"};
        // Settling first keeps loads left over from opening the tabs from being answered during a
        // failure round.
        Net.settle();
        for (int i = 0; i < 4; i++) {
            SwipeRefreshLayout spinner = (SwipeRefreshLayout) tabFragment(host, i).getView().findViewById(spinners[i]);
            String path = paths[i];
            // Every refresh, whether it breaks or is refused, must still stop its spinner; the
            // path names the tab in the failure message.
            failing(path, () -> pull(spinner), () -> assertFalse(path, spinner.isRefreshing()));
        }

        // Back from another screen put over it, the page has its four tabs, each once.
        FragmentManager fragments = ((FragmentActivity) host).getSupportFragmentManager();
        // Covers the page with an empty fragment on the back stack and pops it, as another screen
        // put over it and then left would.
        fragments.beginTransaction().replace(R.id.fraAuthor, new Fragment()).addToBackStack(null).commit();
        shadowOf(Looper.getMainLooper()).idle();
        fragments.popBackStack();
        tab(UserHomeTest.page(host), 3);
        assertTrue(tabFragment(host, 3).getView().isShown());
        // A second set of tab fragments, added on return, would push this count past 5.
        assertEquals(5, fragments.getFragments().size());
    }

    @Test public void topicsLoadMorePageByPageUntilTheEnd() throws Exception {
        User other = People.signIn("13900100013", "话多");
        // Eleven topics, one more than the first page of ten asserted below, so exactly one
        // load-more has something to add.
        for (int i = 0; i < 11; i++) {
            People.publish("话多的话题" + i);
        }
        People.signIn("13900100014", "听众");
        Activity host = AppStart.start(TargetUserHomeActivity.create(AppStart.mainScreen(), other));
        View page = UserHomeTest.page(host);
        tab(page, 3);
        TopicFragment topics = (TopicFragment) tabFragment(host, 3);
        RecyclerView list = (RecyclerView) topics.getView().findViewById(R.id.recFragTopic);
        row(page, R.id.recFragTopic, 0);
        assertEquals(10, list.getAdapter().getItemCount());

        // A load-more that fails or is refused leaves the page as it was, so the next asks for page 2.
        failing("/ucenter/getmytopic", () -> scroll(list, 9), () -> assertEquals(1, topics.page));
        // With the failure cleared, the same scroll asks for page 2 and adds the eleventh row.
        scroll(list, 9);
        Net.await(() -> list.getAdapter().getItemCount() == 11);
        // Row 10 holds the topic published first, so the load-more appends the older topic after
        // the newer ten.
        assertEquals("话多的话题0", ((Topic) ((TopicAdapter) list.getAdapter()).getItems().get(10)).getName());

        list.smoothScrollToPosition(10);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Reaching the end again asks for page 3, which is empty, so the end toast shows and page
        // stays 2.
        Net.await(() -> "已经到底部".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, topics.page);
        assertEquals(11, list.getAdapter().getItemCount());

        // The page is left while the answer that there is no more is on its way.
        list.smoothScrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        list.smoothScrollToPosition(10);
        // Moves the clock a millisecond at a time, up to 5000 steps, to stop at the moment page
        // has reached 3 while the empty answer is still out.
        for (int ms = 0; ms < 5000 && topics.page != 3; ms++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        }
        assertEquals(3, topics.page);
        // Pauses, stops and destroys the screen while that request is pending.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(host);
        InstrumentationRegistry.getInstrumentation().callActivityOnStop(host);
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(host);
        Net.settle();
        // The late empty answer still puts page back to 2, as in the end-of-list case above.
        assertEquals(2, topics.page);
    }
}
