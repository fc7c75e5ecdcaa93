/*
 * Handles the reply to a send-code request. start() shows a wait dialog kept in loadingDialog, and
 * end() dismisses it. Code 20000 shows a success toast and code 55000 goes to the ToastCallback
 * handling. Other codes and network failures show nothing.
 */
package zenvenia.ketie.app.client.android.view.auth;

import android.content.Context;
import android.widget.Toast;

import zenvenia.ketie.app.client.android.network2.callback.ToastCallback;
import zenvenia.ketie.app.client.android.network2.response.ToastResponse;
import zenvenia.ketie.app.client.android.view.dialog.WaitDialogFragment;

import org.henjue.library.hnet.Response;
import org.henjue.library.hnet.exception.HNetError;

class SendCodeCallback extends ToastCallback {

    final InputValidataActivity activity;

    /**
     * Set by start() and read by end(), so the two must run in that order on the same instance.
     */
    public WaitDialogFragment loadingDialog;

    SendCodeCallback(InputValidataActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void success(Object o, Response response) {
        onToastResponse((ToastResponse) o, response);
    }

    @Override
    public void start() {
        // Unlike AuthSettingCallback, this does not call super.start() before showing the dialog.
        loadingDialog = WaitDialogFragment.show(activity);
    }

    @Override
    public void onToastResponse(ToastResponse toastResponse, Response response) {
        int code = toastResponse.getCode();
        if (code == 20000) {
            Toast.makeText(activity, "发送成功", Toast.LENGTH_SHORT).show();
        } else if (code == 55000) {
            super.onToastResponse(toastResponse, response);
        }
    }

    @Override
    public void failure(HNetError hNetError) {

    }

    @Override
    public void end() {
        loadingDialog.dismissAllowingStateLoss();
    }
}
