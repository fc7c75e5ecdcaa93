/*
 * Checks the launcher: the app runs as KApplication, nothing opens within the first second, and
 * after two seconds in all the splash is finishing and MainTabActivity2 is up with its feed tab
 * selected.
 */
package zenvenia.ketie.app.client.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import zenvenia.ketie.app.client.android.view.MainTabActivity2;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
    @Test public void splashOpensMainTabAfterItsTimeout() throws Exception {
        Activity splash = AppStart.launcher();
        assertTrue(splash.getApplication() instanceof KApplication);

        assertNull("nothing opens before the timeout", AppStart.next(splash, 1000));
        // This second call adds another 1000 ms, for two seconds since launch; the first call
        // consumed nothing because nothing had started.
        Activity main = AppStart.next(splash, 1000);

        assertEquals(MainTabActivity2.class, main.getClass());
        assertTrue(splash.isFinishing());
        assertTrue(main.findViewById(R.id.tab_feed).isSelected());
    }
}
