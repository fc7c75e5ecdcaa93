/*
 * Consumes the back key so it never dismisses the wait dialog; every other key returns false and
 * gets its usual handling.
 */
package zenvenia.ketie.app.client.android.view.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

class WaitDialogKeyListener implements DialogInterface.OnKeyListener {
final WaitDialogFragment fragment;
WaitDialogKeyListener(WaitDialogFragment waitDialogFragment) {
fragment=waitDialogFragment;
}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		return keyCode == KeyEvent.KEYCODE_BACK;
	}
}
