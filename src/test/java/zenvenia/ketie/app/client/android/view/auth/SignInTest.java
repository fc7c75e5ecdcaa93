/*
 * Runs the sign-in screens against the in-process server. The tests cover a phone number with an
 * SMS code, the keyboard action and a server refusal, the resend countdown, third-party sign-in
 * through injected AuthFactory accounts, leaving the screen while that sign-in waits, and the
 * terms link. SMS codes are read back from the server with codeFor. Each test opens a fresh
 * AuthActivity and clears both platform accounts afterwards.
 */
package zenvenia.ketie.app.client.android.view.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;

import org.henjue.library.hnet.HNet;
import org.henjue.library.share.Type;
import org.henjue.library.share.manager.AuthFactory;
import org.henjue.library.share.model.AuthInfo;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import apiserver.ApiServer;
import zenvenia.ketie.app.client.android.AppStart;
import zenvenia.ketie.app.client.android.Net;
import zenvenia.ketie.app.client.android.R;
import zenvenia.ketie.app.client.android.session.AppSession;
import zenvenia.ketie.app.client.android.view.MainTabActivity2;
import zenvenia.ketie.app.client.android.view.common.WebViewActivity;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    private ApiServer server;
    private AuthActivity auth;

    @Before public void openSignIn() throws Exception {
        // The server handle is taken before the screen opens, so codeFor sees the codes requested
        // during this test.
        server = Net.server();
        auth = (AuthActivity) AppStart.signIn();
    }

    @After public void noAccounts() {
        AuthFactory.setAccount(Type.Platform.WEIXIN, null);
        AuthFactory.setAccount(Type.Platform.WEIBO, null);
    }

    /** Sends the number and opens the code screen that the server's answer leads to. */
    private InputValidataActivity sendNumber(String mobile) throws Exception {
        auth.editText.setText(mobile);
        auth.findViewById(R.id.btn_next).performClick();
        // Peeking waits for an intent without taking it from the queue; the next line then takes
        // it.
        Net.await(() -> shadowOf(auth).peekNextStartedActivity() != null);
        Intent intent = shadowOf(auth).getNextStartedActivity();
        assertEquals(mobile, intent.getStringExtra("mobile"));
        return (InputValidataActivity) AppStart.start(intent);
    }

    /**
     * The test treats the next button becoming enabled again as the end of the code request,
     * whether the request succeeded or failed.
     */
    private void enterCode(InputValidataActivity input, String code) {
        ((EditText) input.findViewById(R.id.edit_code)).setText(code);
        input.findViewById(R.id.btn_next).performClick();
        Net.await(() -> input.mBtnNext.isEnabled());
    }

    @Test public void phoneNumberAndSmsCodeSignIn() throws Exception {
        InputValidataActivity input = sendNumber("13900000021");

        // An empty code is sent and refused with a toast. The screen stays open, so the real code
        // can be entered next.
        enterCode(input, "");
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
        enterCode(input, server.codeFor("13900000021"));

        assertTrue(input.isFinishing());
        assertEquals(MainTabActivity2.class.getName(), shadowOf(input).getNextStartedActivity().getComponent().getClassName());
        assertFalse(AppSession.getInstance(input).token.isEmpty());
    }

    /**
     * "123" is refused by the server: no screen is started, the refusal is shown as a toast and
     * the button is enabled again.
     */
    @Test public void keyboardActionSendsTheNumberAndServerRefusalIsShown() {
        auth.editText.setText("123");
        auth.editText.onEditorAction(EditorInfo.IME_ACTION_NEXT);
        Net.await(() -> auth.mBtnNext.isEnabled());

        assertNull(shadowOf(auth).getNextStartedActivity());
        assertNotEquals(null, ShadowToast.getTextOfLatestToast());

        // An empty number is rejected on the device with the input hint, before any request, so no
        // wait is needed.
        auth.editText.setText("");
        auth.findViewById(R.id.btn_next).performClick();
        assertEquals(auth.getString(R.string.input_phone_hint), ShadowToast.getTextOfLatestToast());
    }

    /**
     * A resend before the countdown ends shows a snackbar and leaves the server's code unchanged.
     * Once the countdown has run out, the link text changes back, and a second resend gets a new
     * code that still signs in.
     */
    @Test public void newCodeOnlyAfterTheCountdown() throws Exception {
        InputValidataActivity input = sendNumber("13900000022");
        String first = server.codeFor("13900000022");
        TextView resend = (TextView) input.findViewById(R.id.tv_resend);

        clickResend(resend);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("the snackbar says to wait", findText(input.getWindow().getDecorView(), "请在"));
        assertEquals(first, server.codeFor("13900000022"));

        // Moves the main looper's clock past the whole countdown so its ticks all run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(input.getString(R.string.resend_code), resend.getText().toString());
        clickResend(resend);
        Net.await(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));

        // Right after the successful resend, timeout reads 59, one below 60, so the countdown has
        // started again.
        assertEquals(60, input.timeout + 1);
        enterCode(input, server.codeFor("13900000022"));
        assertTrue(input.isFinishing());
    }

    /**
     * The resend link is a ResendCodeSpan inside the Spanned text, and calling its onClick stands
     * in for a tap. It throws if the text holds no such span.
     */
    private static void clickResend(TextView resend) {
        Spanned text = (Spanned) resend.getText();
        text.getSpans(0, text.length(), ResendCodeSpan.class)[0].onClick(resend);
    }

    /**
     * Searches the view tree depth first for a TextView whose text starts with prefix. It is used
     * on the decor view to find the snackbar's message.
     */
    private static boolean findText(View view, String prefix) {
        if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(prefix)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (findText(((ViewGroup) view).getChildAt(i), prefix)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * With no WEIXIN account injected, the first click ends in a cancel toast. The WEIBO account
     * then signs in: the session keeps its token, its openid and platform 2, and profile setup
     * opens because the account is new.
     */
    @Test public void thirdPartySignInOpensProfileSetupForANewAccount() {
        auth.findViewById(R.id.login_wx).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("取消授权", ShadowToast.getTextOfLatestToast());

        AuthInfo account = new AuthInfo();
        account.token = "wb-token";
        account.id = "wb-openid-1";
        account.expiresTime = 7200;
        AuthFactory.setAccount(Type.Platform.WEIBO, account);
        auth.findViewById(R.id.login_wb).performClick();
        Net.await(auth::isFinishing);

        AppSession session = AppSession.getInstance(auth);
        assertFalse(session.token.isEmpty());
        assertEquals("wb-openid-1", session.openId);
        assertEquals(2, session.platform);
        assertEquals(AuthSettingInfoActivity.class.getName(), shadowOf(auth).getNextStartedActivity().getComponent().getClassName());
    }

    @Test public void leavingWhileTheThirdPartySignInWaitsStillSignsIn() throws Exception {
        AuthInfo account = new AuthInfo();
        account.token = "wx-token";
        account.id = "wx-openid-2";
        AuthFactory.setAccount(Type.Platform.WEIXIN, account);
        Intent intent = shadowOf(AppStart.mainScreen()).getNextStartedActivity();
        ActivityController<AuthActivity> screen = Robolectric.buildActivity(AuthActivity.class, intent).setup();
        // The screen's start-up work is settled first, so the loop below waits only for the
        // sign-in request.
        Net.settle();
        screen.get().findViewById(R.id.login_wx).performClick();
        // until the app has asked the server (or, on a fast server, already had its answer)
        while (HNet.running() == 0 && !screen.get().isFinishing()) {
            // Runs main-thread tasks one at a time, so the screen is still in the middle of the
            // sign-in when it is paused.
            shadowOf(Looper.getMainLooper()).runOneTask();
        }

        // The screen goes through pause, state saving and stop while the request is in flight. The
        // sign-in must still finish and store the openid.
        screen.pause().saveInstanceState(new Bundle()).stop();
        Net.await(screen.get()::isFinishing);
        assertEquals("wx-openid-2", AppSession.getInstance(screen.get()).openId);
    }

    @Test public void termsOpenInTheWebView() throws Exception {
        auth.findViewById(R.id.link).performClick();

        Intent intent = shadowOf(auth).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        Activity page = AppStart.start(intent);
        // The first child of the page's content view is its WebView, and the shadow reports the
        // address that view last loaded.
        WebView webView = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("http://www.app.example/xieyi.html", shadowOf(webView).getLastLoadedUrl());
    }
}
