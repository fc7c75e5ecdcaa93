/*
 * Forwards a dialog button click to the ConfirmDialog's negativeListener, which is read at click
 * time, so a listener set after this object is built is the one called.
 */
package zenvenia.ketie.app.client.android.view.dialog;

import android.content.DialogInterface;

class NegativeClickListener implements android.content.DialogInterface.OnClickListener{
	final ConfirmDialog confirmDialog;

	NegativeClickListener(ConfirmDialog confirmDialog) {
		this.confirmDialog = confirmDialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		confirmDialog.negativeListener.onNegativeClick(dialog);
	}
}
