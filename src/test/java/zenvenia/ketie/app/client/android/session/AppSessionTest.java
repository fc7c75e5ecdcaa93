package zenvenia.ketie.app.client.android.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppSessionTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test public void aPhoneSignInIsKeptUntilCleared() {
        AppSession session = new AppSession(null, "", "", 0, "token-1", 42, "小可", "http://a/b.png");
        session.pushOn = true;
        session.save(context);

        AppSession saved = AppSession.get(context);
        assertEquals("token-1", saved.token);
        assertEquals(42, saved.uid);
        assertEquals(42, saved.userId);
        assertTrue(saved.pushOn);
        assertNull(saved.account);
        assertEquals("小可", saved.getUser().getNickname());
        assertEquals(42, saved.getUser().getUid());

        AppSession.clear(context);
        AppSession cleared = AppSession.getInstance(context);
        assertNull(cleared.token);
        assertEquals(0, cleared.uid);
    }

    @Test public void aThirdPartyAccountSurvivesBeingRebuiltFromItsParts() {
        new AppSession(new AccessToken("open-1", "wx-token", 7200), "wx name", "", 1, "token-2", 43, "", "").save(context);
        AppSession first = AppSession.getInstance(context);

        new AppSession(first.platform, first.openId, first.accessToken, first.expiresIn, first.token, first.uid, "新名字", "")
                .save(context);

        AppSession saved = AppSession.getInstance(context);
        assertEquals(1, saved.platform);
        assertEquals("open-1", saved.account.openId);
        assertEquals("wx-token", saved.accessToken);
        assertEquals(7200, saved.expiresIn);
        assertEquals("token-2", saved.token);
        assertEquals("新名字", saved.name);
    }
}
