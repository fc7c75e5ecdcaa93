/*
 * Sends two pushes, each to a new PushReceiveService, and checks that the second replaces the
 * first. One notification remains, with the last title, the push's text and a content intent for
 * MainTabActivity2.
 */
package zenvenia.ketie.app.client.android.component;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import zenvenia.ketie.app.client.android.Net;
import zenvenia.ketie.app.client.android.view.MainTabActivity2;

@RunWith(RobolectricTestRunner.class)
public class PushReceiveServiceTest {
    @Test public void aPushBecomesOneNotificationThatOpensTheMainScreen() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Both %d take the loop counter, so the first push has msg_id "m1" and a title ending in
        // 1.
        String push = "{\"msg_id\":\"m%d\",\"body\":{\"ticker\":\"t\",\"title\":\"新消息 %d\",\"text\":\"有人赞了你的作品\"}}";

        for (int i = 1; i <= 2; i++) {
            Robolectric.buildService(PushReceiveService.class,
                    new Intent().putExtra("body", String.format(push, i, i))).create().startCommand(0, i);
            final String title = "新消息 " + i;
            // A size of 1 after the second push shows that the later notification replaced the
            // first rather than being added beside it.
            Net.await(() -> shadowOf(manager).size() == 1
                    && title.equals(shadowOf(manager).getAllNotifications().get(0).extras.getString(Notification.EXTRA_TITLE)));
        }

        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("有人赞了你的作品", notification.extras.getString(Notification.EXTRA_TEXT));
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainTabActivity2.class.getName(), opens.getComponent().getClassName());
    }
}
