/*
 * Checks Navigator.handleAuthResult on a saved session. A 20000 answer returns true and leaves the
 * token and the navigation alone. A 50001 answer returns false, clears the token and starts a
 * screen that AppStart.start turns into MainTabActivity2, which in turn starts AuthActivity.
 */
package zenvenia.ketie.app.client.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import zenvenia.ketie.app.client.android.AppStart;
import zenvenia.ketie.app.client.android.session.AppSession;
import zenvenia.ketie.app.client.android.view.MainTabActivity2;
import zenvenia.ketie.app.client.android.view.auth.AuthActivity;

@RunWith(RobolectricTestRunner.class)
public class NavigatorTest {
    /**
     * A plain activity brought through setup serves as the context, and its shadow records any
     * activity that is started.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test public void notSignedInAnswerClearsTheSessionAndTheMainScreenAsksToSignIn() throws Exception {
        // A session with a known token is saved so that clearing it can be seen later.
        new AppSession(null, "", "", 0, "token", 7, "小可", "").save(activity);
        assertTrue(Navigator.handleAuthResult(activity, 20000));
        assertEquals("token", AppSession.getInstance(activity).token);
        assertNull(shadowOf(activity).getNextStartedActivity());

        assertFalse(Navigator.handleAuthResult(activity, 50001));

        assertNull(AppSession.getInstance(activity).token);
        // The queued intent is started as a real activity so the test can check that the main
        // screen itself asks for sign-in.
        Activity main = AppStart.start(shadowOf(activity).getNextStartedActivity());
        assertEquals(MainTabActivity2.class, main.getClass());
        assertEquals(AuthActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
