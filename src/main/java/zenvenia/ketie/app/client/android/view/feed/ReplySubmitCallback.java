/*
 * Network callback for sending a reply from FeedReplyActivity: start shows a wait dialog, end
 * dismisses it, and handleResult acts on the code. On 20000 it shows a success toast and clears
 * the input. It calls deleteFile when mBtnSwitch is checked and empties mEdContent otherwise, then
 * reloads replies from page 1 without appending. On any other code it calls deleteFile and falls
 * back to ToastCallback.
 */
package zenvenia.ketie.app.client.android.view.feed;

import android.content.Context;
import android.widget.Toast;

import zenvenia.ketie.app.client.android.network2.callback.ToastCallback;
import zenvenia.ketie.app.client.android.network2.response.ToastResponse;
import zenvenia.ketie.app.client.android.view.dialog.WaitDialogFragment;

import org.henjue.library.hnet.Response;

class ReplySubmitCallback extends ToastCallback {
	public WaitDialogFragment loadingDialog;
	final FeedReplyActivity activity;

	ReplySubmitCallback(FeedReplyActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void success(Object response, Response responseMeta) {
		handleResult((ToastResponse) response, responseMeta);
	}

	@Override
	public void start() {
		loadingDialog = WaitDialogFragment.show(activity);
	}

	@Override
	public void handleResult(ToastResponse response, Response rawResponse) {
		int code = response.getCode();
		if (code == 20000) {
			Toast.makeText(activity, "回复成功", Toast.LENGTH_SHORT).show();
			if (activity.mBtnSwitch.isChecked()) {
				activity.deleteFile();
			} else {
				activity.mEdContent.getText().clear();
			}
			activity.page = 1;
			activity.append = false;
			activity.refresh();

		} else {
			activity.deleteFile();
			super.handleResult(response, rawResponse);
		}
	}

	@Override
	public void end() {
		// loadingDialog is set only in start, so end needs start to have run first.
		loadingDialog.dismiss();
	}

}
