package zenvenia.ketie.app.client.android.view.dialog;

import android.content.DialogInterface;

/**
 * Forwards the positive button press to the ConfirmDialog's positiveListener, which must be set by
 * then.
 */
class PositiveClickListener implements android.content.DialogInterface.OnClickListener {
	final ConfirmDialog dialogs;

	PositiveClickListener(ConfirmDialog dialogs) {
		this.dialogs = dialogs;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		dialogs.positiveListener.onPositiveClick(dialog);
	}
}
