/*
 * Dialog button listener that, whichever button it is attached to, asks the stored service to
 * delete the background with the stored id and hands it the stored callback for the result.
 */
package zenvenia.ketie.app.client.android.view.dialog;

import android.content.DialogInterface;

import zenvenia.ketie.app.client.android.network2.service.DeleteService;

import org.henjue.library.hnet.Callback;

final class DeleteBackgroundClickListener implements DialogInterface.OnClickListener {
	final DeleteService service;
	final long id;
	final Callback callback;

	DeleteBackgroundClickListener(DeleteService service, long id, Callback callback) {
		this.service = service;
		this.id = id;
		this.callback = callback;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		service.deleteBackground(id, callback);
	}
}
