/*
 * Checks the person page in its two uses: the main screen's me tab for the signed-in person, and
 * the page opened for someone else. home idles the main looper and picks the
 * TargetUserHomeFragment out of the activity's fragments. page and text read what that fragment
 * shows and are reused by the other user tests. Each test builds its people by signing in as them
 * in turn, so the last sign-in decides whose session the screens run under.
 */
package zenvenia.ketie.app.client.android.view.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import zenvenia.ketie.app.client.android.AppStart;
import zenvenia.ketie.app.client.android.Net;
import zenvenia.ketie.app.client.android.R;
import zenvenia.ketie.app.client.android.model.user.User;
import zenvenia.ketie.app.client.android.session.AppSession;
import zenvenia.ketie.app.client.android.view.MainTabActivity2;
import zenvenia.ketie.app.client.android.view.common.SettingsActivity;
import zenvenia.ketie.app.client.android.view.feed.TargetUserHomeActivity;

@RunWith(RobolectricTestRunner.class)
public class UserHomeTest {
    static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** The person's page the screen shows (the main screen holds other tabs too). */
    static TargetUserHomeFragment home(Activity activity) {
        // Idling lets pending fragment transactions commit; without it a page that was just shown
        // may not be among the fragments yet.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (f instanceof TargetUserHomeFragment) {
                return (TargetUserHomeFragment) f;
            }
        }
        // Fails the test instead of returning null, so callers can use the result directly.
        throw new AssertionError("no person's page");
    }

    static View page(Activity activity) {
        // Null until the fragment has created its view.
        return home(activity).getView();
    }

    @Test public void meTabShowsOwnPageAndOpensSettings() throws Exception {
        // The sign-ins alternate so that the first account follows the second and the session ends
        // as the second, whose page must then show one fan and no follows.
        People.signIn("13900100001", "阿粉");
        User me = People.signIn("13900100002", "小明");
        People.signIn("13900100001", "阿粉");
        PeopleListsTest.follow(me);
        People.signIn("13900100002", "小明");

        Activity main = AppStart.mainScreen();
        main.findViewById(R.id.tab_me).performClick();
        View page = page(main);
        Net.await(() -> "小明".equals(text(page, R.id.nickName)));
        // The fan text has a leading bar and spaces and the follow text has none, so these assert
        // the exact strings the page builds.
        assertEquals("| 粉丝数 1", text(page, R.id.fanNum));
        assertEquals("关注数0", text(page, R.id.focusNum));
        // On one's own page the back button and the follow toggle are hidden.
        assertEquals(View.GONE, page.findViewById(R.id.btn_goBack).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.isFocus).getVisibility());

        page.findViewById(R.id.btn_settings).performClick();
        Activity settings = AppStart.next(main, 0);
        assertEquals(SettingsActivity.class, settings.getClass());
        assertEquals("小明", text(settings.getWindow().getDecorView(), R.id.tvAccountName));
        settings.findViewById(R.id.btn_logout).performClick();
        assertTrue(settings.isFinishing());
        // Logout clears the session token and starts the main tab screen again.
        assertNull(AppSession.getInstance(settings).token);
        assertEquals(MainTabActivity2.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test public void anotherPageFollowsReportsAndGoesBack() throws Exception {
        User other = People.signIn("13900100003", "别人");
        User me = People.signIn("13900100004", "我");
        // The session is the second account's, so this page shows someone else and offers back,
        // follow and report.
        Activity host = AppStart.start(TargetUserHomeActivity.create(AppStart.mainScreen(), other));
        View page = page(host);
        Net.await(() -> "别人".equals(text(page, R.id.nickName)));
        assertEquals(View.VISIBLE, page.findViewById(R.id.btn_goBack).getVisibility());

        int follows = Net.server().countFollows();
        // isFocus toggles: the first tap adds one follow on the server and the second removes it,
        // bringing the count back to where it started.
        page.findViewById(R.id.isFocus).performClick();
        Net.await(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(follows + 1, Net.server().countFollows());
        page.findViewById(R.id.isFocus).performClick();
        Net.await(() -> "取消成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(follows, Net.server().countFollows());

        page.findViewById(R.id.btn_settings).performClick();
        // On someone else's page btn_settings asks whether to report, and the positive button
        // confirms it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Net.await(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast()));
        // The server's record joins 3, the reported uid, a fixed label and the reporter's uid with
        // colons.
        assertTrue(Net.server().reports().contains("3:" + other.getUid() + ":举报用户:" + me.getUid()));

        page.findViewById(R.id.btn_goBack).performClick();
        assertTrue(host.isFinishing());
    }
}
