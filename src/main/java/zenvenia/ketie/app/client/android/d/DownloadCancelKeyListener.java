/*
 * Swallows the back key on the download progress dialog, so the dialog stays up while the APK
 * downloads.
 */
package zenvenia.ketie.app.client.android.d;

import android.content.DialogInterface;
import android.view.KeyEvent;

class DownloadCancelKeyListener implements DialogInterface.OnKeyListener {
    final DownloadStarter starter;

    DownloadCancelKeyListener(DownloadStarter starter) {
        this.starter = starter;
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        return keyCode == KeyEvent.KEYCODE_BACK;
    }
}
