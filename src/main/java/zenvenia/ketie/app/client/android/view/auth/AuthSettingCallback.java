/*
 * Handles the reply to a request that sets the user's nickname. start() puts a wait dialog into
 * the activity's dialog field, and end() dismisses it, so both callbacks share that field. A reply
 * with code 20000 rewrites the stored session with the new nickname and sends the user home. Any
 * other code goes to the parent ToastCallback handling.
 */
package zenvenia.ketie.app.client.android.view.auth;

import android.content.Context;
import android.widget.Toast;

import zenvenia.ketie.app.client.android.session.AppSession;
import zenvenia.ketie.app.client.android.util.Navigator;
import zenvenia.ketie.app.client.android.network2.callback.ToastCallback;
import zenvenia.ketie.app.client.android.network2.response.ToastResponse;
import zenvenia.ketie.app.client.android.view.dialog.WaitDialogFragment;

import org.henjue.library.hnet.Response;

class AuthSettingCallback extends ToastCallback {

    /**
     * The activity whose dialog, user session and lifecycle this callback drives.
     */
    final AuthSettingInfoActivity activity;
    /**
     * The nickname the request submitted; it is written into the saved session only when the code
     * is 20000.
     */
    final String nickname;

    AuthSettingCallback(AuthSettingInfoActivity activity, Context context,
            String nickname) {
        super(context);
        this.activity = activity;
        this.nickname = nickname;
    }

    @Override
    public void success(Object o, Response response) {
        onToastResponse((ToastResponse) o, response);
    }

    @Override
    public void end() {
        super.end();
        // Guards the case where no dialog was stored, for example when end() runs without start()
        // having set one.
        if (activity.dialog != null) {
            // dismissAllowingStateLoss avoids the exception a plain dismiss throws once the
            // activity has saved its state.
            activity.dialog.dismissAllowingStateLoss();
        }
    }

    @Override
    public void start() {
        super.start();
        activity.dialog = WaitDialogFragment.show(activity);
    }

    @Override
    public void onToastResponse(ToastResponse toastResponse, Response response){
        if(toastResponse.getCode() == 20000) {
            Toast.makeText(activity, "设置成功", Toast.LENGTH_SHORT).show();
            // Keep the current session data, replacing only the nickname and clearing the avatar
            activity.user = new AppSession(activity.user.platform, activity.user.openId,
                    activity.user.accessToken, activity.user.expiresIn, activity.user.token,
                    activity.user.uid, nickname, "");
            // The session is persisted before navigating away and finishing, so it outlives this
            // screen.
            activity.user.save(activity);
            Navigator.goHome(activity);
            activity.finish();
        } else {
            super.onToastResponse(toastResponse, response);
        }

    }
}
