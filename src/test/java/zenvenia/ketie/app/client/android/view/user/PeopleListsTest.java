/*
 * Checks the follow, fan, talent and contact lists reached from a person's own page against the
 * test server. People and their follows are seeded through People and the API. The lists are then
 * opened, their rows read and their follow boxes tapped, with server counts confirming each
 * change. Requests to one path are made to fail, to check that a box keeps its state and a spinner
 * stops. The helpers follow a person, read the server's talents, read a row's nickname and open
 * the page a row leads to.
 */
package zenvenia.ketie.app.client.android.view.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import java.time.Duration;
import java.util.List;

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
import zenvenia.ketie.app.client.android.view.feed.TargetUserHomeActivity;

@RunWith(RobolectricTestRunner.class)
public class PeopleListsTest {
    /**
     * Follows as whoever is signed in and waits for the answer.
     */
    static void follow(User who) {
        Net.Recorder<UserResponse> done = new Net.Recorder<>();
        ServiceFactory.create(UserCenterService.class).follow(who.getUid(), done);
        done.await();
    }

    /** The server's talents, best first. */
    static List<User> talents() {
        Net.Recorder<UserResponse> answer = new Net.Recorder<>();
        // The first page of talents, as the talent list asks for it.
        ServiceFactory.create(UserCenterService.class).getTalent("1", 1, answer);
        return answer.await().getData().getTalent();
    }

    static String name(View row) {
        return ((TextView) row.findViewById(R.id.tvNickName)).getText().toString();
    }

    /** Taps the row, then returns the person's page it opened. */
    static User opened(Activity list, View row) {
        // The tap must start the person's page at once. getNextStartedActivity takes that intent
        // off the queue, the target is checked, and the user it carries is returned.
        row.performClick();
        Intent page = shadowOf(list).getNextStartedActivity();
        assertEquals(TargetUserHomeActivity.class.getName(), page.getComponent().getClassName());
        return page.getParcelableExtra("user");
    }

    @Test public void followsFansTalentsAndContactsFromOwnPage() throws Exception {
        // Each signIn switches the acting person: the star publishes, the fan and an old classmate
        // register, and the owner follows the star.
        User star = People.signIn("13900100020", "明星");
        People.publish("明星的话题");
        User fan = People.signIn("13900100021", "粉丝");
        People.signIn("13900100022", "老同学");
        User me = People.signIn("13900100023", "本人");
        follow(star);
        // Signs back in as the fan to follow the owner, then as the owner for the screens.
        People.signIn("13900100021", "粉丝");
        follow(me);
        People.signIn("13900100023", "本人");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        // The classmate's number is stored formatted, with a country code and dashes, yet the
        // contact list's first row is the classmate. The second contact's number belongs to nobody
        // signed in.
        PhoneContacts.add("老同学", "+86 139-0010-0022");
        PhoneContacts.add("外卖", "13900100999");

        Activity main = AppStart.mainScreen();
        main.findViewById(R.id.tab_me).performClick();
        View page = UserHomeTest.page(main);
        // The own page is ready once it shows the owner's nickname.
        Net.await(() -> "本人".equals(UserHomeTest.text(page, R.id.nickName)));

        page.findViewById(R.id.focusNum).performClick();
        Activity focus = AppStart.next(main, 0);
        View row = UserTabsTest.row(focus.getWindow().getDecorView(), R.id.recFoucsed, 0);
        assertEquals("明星", name(row));
        CheckBox followed = (CheckBox) row.findViewById(R.id.ivIsFocus);
        assertTrue(followed.isChecked());
        int follows = Net.server().countFollows();
        // While follow requests fail, a tap leaves the box checked and the server's follow count
        // unchanged.
        UserTabsTest.failing("/ucenter/follow", followed::performClick, () -> assertTrue(followed.isChecked()));
        assertEquals(follows, Net.server().countFollows());
        followed.performClick();
        // A tap that succeeds unfollows: the count drops from follows to follows - 1, and the box
        // unchecks.
        Net.await(() -> Net.server().countFollows() == follows - 1);
        Net.await(() -> !followed.isChecked());
        assertEquals(star.getUid(), opened(focus, row).getUid());

        focus.findViewById(R.id.TalentList).performClick();
        Activity talents = AppStart.next(focus, 0);
        View top = UserTabsTest.row(talents.getWindow().getDecorView(), R.id.recTalent, 0);
        // The list's top row matches the server's first talent.
        User first = talents().get(0);
        assertEquals(first.getNickname(), name(top));
        assertEquals(first.getUid(), opened(talents, top).getUid());

        focus.findViewById(R.id.ContractsList).performClick();
        Activity contacts = AppStart.next(focus, 0);
        row = UserTabsTest.row(contacts.getWindow().getDecorView(), R.id.recContract, 0);
        assertEquals("老同学", name(row));
        // The owner does not follow the classmate, so the box starts unchecked.
        assertFalse(((CheckBox) row.findViewById(R.id.ivIsFocus)).isChecked());
        SwipeRefreshLayout pulled = (SwipeRefreshLayout) contacts.findViewById(R.id.swiRefresh);
        // A failing refresh still stops the spinner.
        UserTabsTest.failing("/ucenter/myfriends", () -> UserTabsTest.pull(pulled), () -> assertFalse(pulled.isRefreshing()));

        page.findViewById(R.id.fanNum).performClick();
        Activity fans = AppStart.next(main, 0);
        row = UserTabsTest.row(fans.getWindow().getDecorView(), R.id.recView, 0);
        assertEquals("粉丝", name(row));
        CheckBox back = (CheckBox) row.findViewById(R.id.ivIsFocus);
        // Following the fan back brings the count from follows - 1 back to follows.
        back.performClick();
        Net.await(() -> Net.server().countFollows() == follows);
        Net.await(back::isChecked);
        assertEquals(fan.getUid(), opened(fans, row).getUid());
    }

    @Test public void emptyFollowsReloadAfterFollowingATalent() throws Exception {
        // Another person publishes first. The owner then signs in with neither fans nor follows.
        People.signIn("13900100025", "红人");
        People.publish("萌宠日常");
        People.signIn("13900100024", "独行");
        Activity main = AppStart.mainScreen();
        View page = ProfileEditTest.ownPage(main, "独行");
        page.findViewById(R.id.fanNum).performClick();
        Activity fans = AppStart.next(main, 0);
        Net.await(() -> fans.findViewById(R.id.noFans).getVisibility() == View.VISIBLE);
        SwipeRefreshLayout spinner = (SwipeRefreshLayout) fans.findViewById(R.id.swiRefresh);
        // Pulling an empty fan list still ends with the spinner stopped once requests settle.
        UserTabsTest.pull(spinner);
        Net.settle();
        assertFalse(spinner.isRefreshing());
        page.findViewById(R.id.focusNum).performClick();
        Activity focus = AppStart.next(main, 0);
        Net.await(() -> focus.findViewById(R.id.noFocus).getVisibility() == View.VISIBLE);
        SwipeRefreshLayout pulled = (SwipeRefreshLayout) focus.findViewById(R.id.swiRefresh);
        UserTabsTest.failing("/ucenter/getfollow", () -> UserTabsTest.pull(pulled), () -> assertFalse(pulled.isRefreshing()));

        focus.findViewById(R.id.TalentList).performClick();
        // Peeked so the talent screen's result can be replayed to the focus list, which then
        // reloads.
        Intent toTalents = shadowOf(focus).peekNextStartedActivity();
        Activity talents = AppStart.next(focus, 0);
        CheckBox follow = (CheckBox) UserTabsTest.row(talents.getWindow().getDecorView(), R.id.recTalent, 0)
                .findViewById(R.id.ivIsFocus);
        int follows = Net.server().countFollows();
        follow.performClick();
        Net.await(() -> Net.server().countFollows() == follows + 1);
        Net.await(follow::isChecked);
        talents.findViewById(R.id.btn_goBack).performClick();
        // The talent screen's result is replayed with no data. The focus list reloads, now shows
        // the talent just followed, and hides its empty view.
        shadowOf(focus).receiveResult(toTalents, shadowOf(talents).getResultCode(), null);
        View row = UserTabsTest.row(focus.getWindow().getDecorView(), R.id.recFoucsed, 0);
        assertEquals(talents().get(0).getNickname(), name(row));
        assertEquals(View.GONE, focus.findViewById(R.id.noFocus).getVisibility());
    }

    @Test public void contactsListIsNotRepeatedWhenScrolledToItsEnd() throws Exception {
        // Twelve registered people who are also phone contacts. The suffix runs from 10 to 21, so
        // every number has eleven digits.
        for (int i = 0; i < 12; i++) {
            String mobile = "139001001" + (10 + i);
            People.signIn(mobile, "同事" + i);
            PhoneContacts.add("同事" + i, mobile);
        }
        People.signIn("13900100130", "通讯录");
        Activity focus = AppStart.start(new Intent(AppStart.mainScreen(), FocusActivity.class));
        focus.findViewById(R.id.ContractsList).performClick();
        Activity contacts = AppStart.next(focus, 0);
        RecyclerView list = (RecyclerView) contacts.findViewById(R.id.recContract);
        // Waits for the first row, by which time the list holds all twelve contacts.
        UserTabsTest.row(contacts.getWindow().getDecorView(), R.id.recContract, 0);
        assertEquals(12, list.getAdapter().getItemCount());

        // Scrolling to the last row runs the list's end-of-list handling, and two seconds of
        // looper time let the scroll finish. Afterwards there are still twelve rows, with none
        // added twice.
        list.smoothScrollToPosition(11);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Net.settle();
        assertEquals(12, list.getAdapter().getItemCount());
    }

    @Test public void failedTalentLoadsStopTheSpinnerAndKeepThePage() throws Exception {
        // Eleven people make the talent list longer than its first page: rows 0 to 9 load first,
        // and the eleventh person comes on page 2.
        for (int i = 0; i < 11; i++) {
            Net.signIn("139001002" + (10 + i));
        }
        Activity talents = AppStart.start(new Intent(AppStart.mainScreen(), TalentActivity.class));
        UserTabsTest.row(talents.getWindow().getDecorView(), R.id.recTalent, 9);
        RecyclerView list = (RecyclerView) talents.findViewById(R.id.recTalent);
        SwipeRefreshLayout spinner = (SwipeRefreshLayout) talents.findViewById(R.id.swiRefresh);
        UserTabsTest.failing("/ucenter/gettalent", () -> UserTabsTest.pull(spinner), () -> assertFalse(spinner.isRefreshing()));
        // From here talent requests fail. The finally block clears that, so the later scroll and
        // the other tests reach the server.
        Net.server().fail("/ucenter/gettalent", 0);
        try {
            UserTabsTest.scroll(list, 9);
            Net.settle();
        } finally {
            Net.server().fail(null, 0);
        }
        // A failed load of the next page leaves the list at page 1.
        assertEquals(1, ((TalentActivity) talents).page);
        UserTabsTest.scroll(list, 9);
        // Scrolling again loads page 2, adding rows beyond the first ten.
        Net.await(() -> list.getAdapter().getItemCount() > 10);
        Net.Recorder<UserResponse> second = new Net.Recorder<>();
        ServiceFactory.create(UserCenterService.class).getTalent("1", 2, second);
        User eleventh = second.await().getData().getTalent().get(0);
        // Row 10 is the first user the server lists on page 2.
        assertEquals(eleventh.getUid(), ((User) ((FollowedUserAdapter) list.getAdapter()).getItems().get(10)).getUid());
    }
}
