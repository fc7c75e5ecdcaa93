package zenvenia.ketie.app.client.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import zenvenia.ketie.app.client.android.AppStart;
import zenvenia.ketie.app.client.android.session.AppSession;
import zenvenia.ketie.app.client.android.view.MainTabActivity2;
import zenvenia.ketie.app.client.android.view.auth.AuthActivity;
import zenvenia.ketie.app.client.android.view.auth.AuthSettingInfoActivity;

@RunWith(RobolectricTestRunner.class)
public class NavigatorTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private String next() {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test public void afterSignInANewAccountSetsUpItsProfileOthersGoHome() {
        new AppSession(null, "", "", 0, "token", 7, "", "").save(activity);
        Navigator.onLoginSuccess(activity);
        assertEquals(AuthSettingInfoActivity.class.getName(), next());

        new AppSession(null, "", "", 0, "token", 7, "小可", "").save(activity);
        Navigator.onLoginSuccess(activity);
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainTabActivity2.class.getName(), home.getComponent().getClassName());
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);

        Navigator.onLoginFailure(activity);
        assertEquals(AuthActivity.class.getName(), next());
    }

    @Test public void notSignedInAnswerClearsTheSessionAndTheMainScreenAsksToSignIn() throws Exception {
        new AppSession(null, "", "", 0, "token", 7, "小可", "").save(activity);
        assertTrue(Navigator.handleAuthResult(activity, 20000));
        assertEquals("token", AppSession.getInstance(activity).token);
        assertNull(shadowOf(activity).getNextStartedActivity());

        assertFalse(Navigator.handleAuthResult(activity, 50001));

        assertNull(AppSession.getInstance(activity).token);
        Activity main = AppStart.start(shadowOf(activity).getNextStartedActivity());
        assertEquals(MainTabActivity2.class, main.getClass());
        assertEquals(AuthActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
