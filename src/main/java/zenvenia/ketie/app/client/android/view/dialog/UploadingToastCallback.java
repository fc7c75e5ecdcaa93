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
