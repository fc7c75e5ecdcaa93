/*
 * Login screen with two routes: a phone number that requests a verification code, or WeChat/Weibo
 * authorization. For the phone route, doNext disables the next button and sends the number, and
 * AuthRequestCallback opens the code screen with request code 1001 and re-enables the button when
 * the request ends. For the platform route, LoginAuthListener passes the platform token to
 * thirdLogin with an AuthCallback kept in a static field, so that onStop and onSaveInstanceState
 * can dismiss its wait dialog. AuthCallback saves an AppSession and finishes the activity. Other
 * activity results go to the Weibo SSO handler.
 */
package zenvenia.ketie.app.client.android.view.auth;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.umeng.message.UmengRegistrar;

import java.util.HashMap;
import java.util.Map;

import zenvenia.ketie.app.client.android.KApplication;
import zenvenia.ketie.app.client.android.R;
import zenvenia.ketie.app.client.android.session.AccessToken;
import zenvenia.ketie.app.client.android.session.AppSession;
import zenvenia.ketie.app.client.android.util.Navigator;
import zenvenia.ketie.app.client.android.d.UpdateChecker;
import zenvenia.ketie.app.client.android.network2.ServiceFactory;
import zenvenia.ketie.app.client.android.network2.response.auth.AuthResponse;
import zenvenia.ketie.app.client.android.network2.service.AccountService;
import zenvenia.ketie.app.client.android.view.dialog.WaitDialogFragment;

import org.henjue.library.hnet.Callback;
import org.henjue.library.hnet.Response;
import org.henjue.library.hnet.exception.HNetError;
import org.henjue.library.share.AuthListener;
import org.henjue.library.share.Type;
import org.henjue.library.share.manager.AuthFactory;
import org.henjue.library.share.manager.WeiboAuthManager;
import org.henjue.library.share.model.AuthInfo;

public class AuthActivity extends AppCompatActivity implements View.OnClickListener {

  EditText editText;
  View mBtnNext;
  private KApplication app;
  private SsoHandler mSsoHandler;
  private UpdateChecker mCheckUpdateDelegate;
  private static AuthCallback callback;
  /**
   * Starts an update check and clears the saved session before building the screen. service is set
   * before any listener is attached, so every click path finds it.
   */
  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mCheckUpdateDelegate = new UpdateChecker(this, false);
    mCheckUpdateDelegate.checkUpdate();
    AppSession.clear(this);
    this.service = ServiceFactory.create(AccountService.class);
    app = (KApplication) getApplication();
    setContentView(R.layout.activity_auth);
    editText = (EditText) findViewById(R.id.edit_number);
    mBtnNext = findViewById(R.id.btn_next);
    findViewById(R.id.login_wx).setOnClickListener(this);
    findViewById(R.id.login_wb).setOnClickListener(this);
    mBtnNext.setOnClickListener(this);
    editText.setOnEditorActionListener(new EditorActionListener(this));
    findViewById(R.id.link).setOnClickListener(new TermsLinkListener(this));
  }

  private AccountService service;


  // login type 0x02001 is WeChat, 0x02002 is Weibo
  @Override public void onClick(View view) {
    if (view.getId() == R.id.login_wx) {
      Toast.makeText(this, "授权中，请稍后...", Toast.LENGTH_SHORT).show();
      AuthFactory.create(this, Type.Platform.WEIXIN)
          .login(new LoginAuthListener(this, service, 0x02001));
    } else if (view.getId() == R.id.login_wb) {
      Toast.makeText(this, "授权中，请稍后...", Toast.LENGTH_SHORT).show();
      AuthFactory.create(this, Type.Platform.WEIBO)
          .login(new LoginAuthListener(this, service, 0x02002));
    } else if (view.getId() == R.id.btn_next) {
      doNext();
    }
  }



  /**
   * The button is disabled first so a second tap cannot send another request. It is enabled again
   * here on empty input, by AuthRequestCallback.end once the request finishes, or in
   * onActivityResult.
   */
  final void doNext() {
    mBtnNext.setEnabled(false);
    if (TextUtils.isEmpty(editText.getText())) {
      Toast.makeText(this, R.string.input_phone_hint, Toast.LENGTH_SHORT).show();
      editText.setText("");
      editText.requestFocus();
      mBtnNext.setEnabled(true);
    } else {
      // The activity is passed twice: once as the owner whose fields the callback reads, and once
      // as the Context for the ToastCallback base.
      service.sendPostcode(editText.getText().toString(), new AuthRequestCallback(this, this));
    }
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // 1001 is the request code AuthRequestCallback uses for the code-entry screen, and the button
    // is re-enabled only when that screen returns RESULT_OK.
    if (requestCode == 1001) {
      if (resultCode == RESULT_OK) {
        mBtnNext.setEnabled(true);
      }
    } else {
      // Every other request code is handed to the Weibo SSO handler, and the step is skipped when
      // the manager returns none.
      mSsoHandler = WeiboAuthManager.getSsoHandler();
      if (mSsoHandler != null) {
        mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
      }
    }
  }
  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Any login wait dialog is dismissed when state is saved or the activity stops. State is
    // saved by then, so the dismissal may not be kept in it.
    if(callback != null && callback.dialog != null) {
      callback.dialog.dismissAllowingStateLoss();
    }
  }
  @Override protected void onStop() {
    super.onStop();
    if(callback != null && callback.dialog != null) {
      callback.dialog.dismissAllowingStateLoss();
    }
  }
  private static class LoginAuthListener implements AuthListener {

    private static final String TAG = LoginAuthListener.class.getName();

    private final AppCompatActivity activity;
    private final int loginType;
    private final AccountService service;

    LoginAuthListener(AppCompatActivity activity, AccountService service, int loginType) {
      this.activity = activity;
      this.loginType = loginType;
      this.service = service;
    }

    /**
     * Maps loginType to the platform code sent to thirdLogin: 1 for 0x02001 and 2 for 0x02002,
     * while any other type sends nothing. The callback is stored in the static field first, so the
     * activity's lifecycle methods can reach its dialog.
     */
    @Override public void onComplete(AuthInfo authInfo) {
      // The Umeng device token goes along with the login request.
      String device_token = UmengRegistrar.getRegistrationId(activity);
      Map<String, String> params = new HashMap<>();
      String token = authInfo.token;
      String openid = authInfo.id;
      callback = new AuthCallback(activity, loginType, authInfo);
      if (loginType == 0x02001) {
        service.thirdLogin(1, token, openid, device_token, 2, callback);
      } else if (loginType == 0x02002) {
        service.thirdLogin(2, token, openid, device_token, 2, callback);
      }
    }

    @Override public void onError() {
      Toast.makeText(activity, "授权失败", Toast.LENGTH_SHORT).show();
    }
    @Override public void onCancel() {
      Toast.makeText(activity, "取消授权", Toast.LENGTH_SHORT).show();
    }
  }


  /**
   * start shows a wait dialog and end dismisses it. dialog is package-visible so AuthActivity can
   * dismiss it too.
   */
  public static class AuthCallback implements Callback<AuthResponse> {
    private final AppCompatActivity activity;
    private final int loginType;
    private final AuthInfo authInfo;
    WaitDialogFragment dialog;

    @Override public void success(AuthResponse authResponse, Response response) {
      handleResponse(authResponse, response);
    }

     AuthCallback (AppCompatActivity activity, int loginType, AuthInfo authInfo) {
      this.activity = activity;
      this.loginType = loginType;
      this.authInfo = authInfo;
    }

    @Override public void start() {
      dialog = WaitDialogFragment.showWithMessage(activity, "登录中.....");
    }

    @Override public void end() {
      dialog.dismissAllowingStateLoss();
    }

    /**
     * Code 20000 means success. The session mixes platform data (id, expiresTime, nickname,
     * headimgurl) with server data (token, uid, nickname, headimg), and the platform code is
     * mapped as in onComplete, so 0x02002 gives 2.
     */
    public void handleResponse(AuthResponse resp, Response response) {
      if (resp.getCode() == 20000) {
        String token = resp.getData().getToken();
        String name = resp.getData().getNickname();
        String avatar = resp.getData().getHeadimg();
        long id = resp.getData().getUid();
        AppSession appSession;
        appSession = new AppSession(
            new AccessToken(String.valueOf(authInfo.id), token,
                authInfo.expiresTime),
            authInfo.nickname, authInfo.headimgurl,
            (loginType == 0x02001) ? 1 : 2,
            token, id, name, avatar);
        appSession.pushOn = resp.getData().pushOn();
        appSession.save(activity);
        // Success is judged by the saved session's token, which is the server token taken from the
        // response.
        if (!TextUtils.isEmpty(appSession.token)) {
          Toast.makeText(activity, R.string.login_success, Toast.LENGTH_SHORT).show();
          Navigator.onLoginSuccess(activity);
        } else {
          Toast.makeText(activity, R.string.login_faile, Toast.LENGTH_SHORT).show();
          Navigator.onLoginFailure(activity);
        }
      } else {
        Toast.makeText(activity, resp.getMsg(), Toast.LENGTH_SHORT).show();
        Navigator.onLoginFailure(activity);
      }
      // The activity finishes on every outcome of handleResponse, as it does in failure.
      activity.finish();
    }

    /**
     * Network or transport errors end the same way as a rejected login.
     */
    @Override public void failure(HNetError error) {
      Toast.makeText(activity, "登录失败", Toast.LENGTH_SHORT).show();
      Navigator.onLoginFailure(activity);
      activity.finish();
    }
  }


}
