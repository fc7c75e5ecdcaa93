/*
 * Receives the server reply to the code request sent by AuthActivity.doNext. start shows a wait
 * dialog, and end re-enables the next button and dismisses that dialog.
 */
package zenvenia.ketie.app.client.android.view.auth;

import android.content.Context;
import android.content.Intent;

import zenvenia.ketie.app.client.android.network2.callback.ToastCallback;
import zenvenia.ketie.app.client.android.network2.response.ToastResponse;
import zenvenia.ketie.app.client.android.view.dialog.WaitDialogFragment;

import org.henjue.library.hnet.Response;
import org.henjue.library.hnet.exception.HNetError;

class AuthRequestCallback extends ToastCallback {
  public WaitDialogFragment dialog;
  final AuthActivity authActivity;

  AuthRequestCallback(AuthActivity authActivity, Context context) {
    super(context);
    this.authActivity = authActivity;
  }

  @Override public void success(Object o, Response response) {
    handleResponse((ToastResponse) o, response);
  }

  @Override public void start() {
    dialog = WaitDialogFragment.show(authActivity);
  }

  /**
   * On 20000 the number still in the edit field is passed as the mobile extra to
   * InputValidataActivity under request code 1001, which AuthActivity.onActivityResult checks. A
   * 55000 code goes to the base class handling.
   */
  @Override public void handleResponse(ToastResponse resp, Response response) {
    if (resp.getCode() == 20000) {
      Intent intent = new Intent(authActivity, InputValidataActivity.class);
      intent.putExtra("mobile", authActivity.editText.getText().toString());
      authActivity.startActivityForResult(intent, 1001);
    } else if (resp.getCode() == 55000) {
      super.handleResponse(resp, response);
    }
  }

  @Override public void failure(HNetError error) {
    super.failure(error);
  }

  @Override public void end() {
    authActivity.mBtnNext.setEnabled(true);
    dialog.dismissAllowingStateLoss();
  }
}
