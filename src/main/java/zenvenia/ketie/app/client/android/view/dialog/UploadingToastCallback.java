package zenvenia.ketie.app.client.android.view.dialog;

import android.content.Context;

import zenvenia.ketie.app.client.android.network2.callback.ToastCallback;
import zenvenia.ketie.app.client.android.network2.response.ToastResponse;

import org.henjue.library.hnet.Response;

class UploadingToastCallback extends ToastCallback {
final UploadingBackgroundPopupWindow window;
UploadingToastCallback(UploadingBackgroundPopupWindow uploadingBackgroundPopupWindow, Context context) {
	super(context);
	this.window=uploadingBackgroundPopupWindow;
}

	/**
	 * The wait dialog shows while the upload runs; a 20000 answer dismisses it and closes the
	 * window, any other end dismisses it too so that the window can be used again.
	 */
	@Override
	public void start() {
		window.waitDialog = WaitDialogFragment.show(window);
	}

	@Override
	public void end() {
		window.waitDialog.dismiss();
	}

	@Override
	public void success(Object t, Response response) {
		onToastResponse((ToastResponse) t,response);
	}

	@Override
	public void onToastResponse(ToastResponse t, Response response) {
		super.onToastResponse(t, response);
		if (t.getCode() == 20000) {
			window.waitDialog.dismiss();
			window.finish();
		}
	}
}
