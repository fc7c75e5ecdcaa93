/*
 * Starts the APK download when the update dialog's negative button is pressed. It shows a
 * horizontal progress dialog running from 0 to 100 that the user cannot dismiss, wires that dialog
 * to a main-looper DownloadProgressHandler, and runs ApkDownloadTask on the URL passed in by
 * UpdateChecker.
 */
package zenvenia.ketie.app.client.android.d;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Looper;

import zenvenia.ketie.app.client.android.e.ApkDownloadTask;
import zenvenia.ketie.app.client.android.e.DownloadProgressHandler;
import zenvenia.ketie.app.client.android.view.dialog.ConfirmDialog;

class DownloadStarter implements ConfirmDialog.NegativeButtonListener {
    final UpdateChecker checker;
    final String url;

    DownloadStarter(UpdateChecker updateChecker, String url) {
        checker = updateChecker;
        this.url = url;
    }

    @Override
    public void onNegativeClick(DialogInterface dialogInterface) {

        ProgressDialog progressDialog = new ProgressDialog(checker.activity);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setTitle("下载中...");
        progressDialog.setMax(100);
        progressDialog.setProgress(0);
        progressDialog.show();
        // Together with the key listener below, this keeps the user from closing the dialog before
        // the task reports completion.
        progressDialog.setCancelable(false);
        progressDialog.setOnKeyListener(new DownloadCancelKeyListener(this));
        // The handler is bound to the main looper so that its work on the progress dialog runs on
        // the UI thread.
        DownloadProgressHandler handler = new DownloadProgressHandler(Looper.getMainLooper(),
                checker.activity, progressDialog);
        ApkDownloadTask downloadTask = new ApkDownloadTask(handler);
        downloadTask.execute(url);
    }

    @Override
    public String negativeText() {
        return "是";
    }
}
