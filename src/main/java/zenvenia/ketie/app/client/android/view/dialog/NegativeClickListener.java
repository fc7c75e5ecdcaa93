package zenvenia.ketie.app.client.android.view.dialog;

import android.content.DialogInterface;

/**
 * Forwards the negative button press to the ConfirmDialog's negativeListener, which must be set by
 * then.
 */
class NegativeClickListener implements android.content.DialogInterface.OnClickListener{
	final ConfirmDialog dialogs;

	NegativeClickListener(ConfirmDialog dialogs) {
		this.dialogs = dialogs;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialogs.negativeListener.onNegativeClick(dialog);
	}
}
