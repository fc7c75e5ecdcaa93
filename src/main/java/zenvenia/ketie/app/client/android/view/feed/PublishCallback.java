/*
 * Network callback for publishing a feed from PublishFeedActivity. start shows a wait dialog and
 * stores it on the activity, and end dismisses that dialog and re-enables the done button. A reply
 * with code 20000 shows a success toast and opens the main tab through Navigator. Any other code
 * goes to ToastCallback's own handling.
 */
package zenvenia.ketie.app.client.android.view.feed;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import zenvenia.ketie.app.client.android.util.Navigator;
import zenvenia.ketie.app.client.android.network2.callback.ToastCallback;
import zenvenia.ketie.app.client.android.network2.response.ToastResponse;
import zenvenia.ketie.app.client.android.view.dialog.WaitDialogFragment;

import org.henjue.library.hnet.Response;

class PublishCallback extends ToastCallback {
	final PublishFeedActivity activity;

	PublishCallback(PublishFeedActivity activity,
			Context context) {
		super(context);
		this.activity = activity;
	}

	public void success(Object response, Response responseMeta) {
		// The response is cast to ToastResponse, so the request must return that type.
		handleResult((ToastResponse) response, responseMeta);
	}

	public void start() {
		super.start();
		activity.dialog = WaitDialogFragment.showWithMessage(activity,
				"发布中...");
	}

	public void end() {
		super.end();
		// activity.dialog is set only in start, so this needs start to have run first.
		activity.dialog.dismiss();
		activity.mBtnDone.setEnabled(true);
	}

	public void handleResult(ToastResponse response, Response rawResponse) {
		int code = response.getCode();
		if (code == 20000) {
			Toast.makeText(activity, "发布成功", Toast.LENGTH_SHORT).show();
			// On code 20000 the main tab opens alone in a fresh task. The second argument is
			// startMainTab's tab index, which it ignores, not an intent flag.
			Navigator.startMainTab(activity,
					Intent.FLAG_ACTIVITY_CLEAR_TOP);
		} else {
			super.handleResult(response, rawResponse);
		}
	}
}
