/*
 * Supplies the negative-button text of a ConfirmDialog and holds the UploadCallback it was built
 * with; clicking that button runs no code here.
 */
package zenvenia.ketie.app.client.android.view.feed;

import android.content.DialogInterface;

import zenvenia.ketie.app.client.android.view.dialog.ConfirmDialog;

class ConfirmDialogListener implements ConfirmDialog.NegativeButtonListener {
    final UploadCallback host;

    ConfirmDialogListener(UploadCallback host) {

        this.host = host;
    }

    @Override
    public void onNegativeClick(DialogInterface dialog) {

    }

    @Override
    public String negativeText() {

        return "确定";
    }
}
