/*
 * Receives the login reply for InputValidataActivity. The next button is re-enabled whether the
 * reply succeeds or fails. On code 20000, a fresh session is built from the returned token, uid,
 * nickname and avatar, then saved, and the user is sent home only if the token is non-empty.
 * start() and end() do nothing.
 */
package zenvenia.ketie.app.client.android.view.auth;

import android.text.TextUtils;
import android.widget.Toast;

import zenvenia.ketie.app.client.android.R;
import zenvenia.ketie.app.client.android.session.AppSession;
import zenvenia.ketie.app.client.android.util.Navigator;
import zenvenia.ketie.app.client.android.network2.response.auth.AuthResponse;

import org.henjue.library.hnet.Callback;
import org.henjue.library.hnet.Response;
import org.henjue.library.hnet.exception.HNetError;

class LoginCallback implements Callback<AuthResponse> {
    final InputValidataActivity activity;

    LoginCallback(InputValidataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void success(AuthResponse authResponse, Response response) {
        handleLoginResponse(authResponse, response);
    }

    @Override
    public void start() {

    }

    public void handleLoginResponse(AuthResponse authResponse, final Response response) {
        // Re-enabled first, so the user can try again whichever branch follows.
        activity.mBtnNext.setEnabled(true);
        if (authResponse.getCode() == 20000) {
            AuthResponse.DataEntity data = authResponse.getData();
            // Only the server's token, uid, nickname and avatar are filled in; platform is null,
            // openId and accessToken are empty, and expiresIn is 0.
            final AppSession user = new AppSession(
                    null,
                    "",
                    "",
                    0,
                    data.getToken(),
                    data.getUid(),
                    data.getNickname(),
                    data.getHeadimg()
            );
            // Saving happens before the token check, so a session with an empty token is still
            // stored even though the login is reported as failed.
            user.save(activity);
            if (!TextUtils.isEmpty(user.token)) {
                Toast.makeText(activity, R.string.login_success, Toast.LENGTH_SHORT).show();
                Navigator.goHome(activity);
                activity.finish();
            } else {
                Toast.makeText(activity, R.string.login_faile, Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(activity, R.string.login_faile, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void failure(HNetError hNetError) {
        // A network failure only re-enables the button; no toast is shown.
        activity.mBtnNext.setEnabled(true);
    }

    @Override
    public void end() {

    }
}
