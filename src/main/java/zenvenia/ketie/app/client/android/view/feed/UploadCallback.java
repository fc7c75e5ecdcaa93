package zenvenia.ketie.app.client.android.view.feed;

import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import zenvenia.ketie.app.client.android.network2.error.ErrorHandler;
import zenvenia.ketie.app.client.android.network2.response.feed.UploadBackgroundResponse;
import zenvenia.ketie.app.client.android.h.Logger;
import zenvenia.ketie.app.client.android.view.dialog.ConfirmDialog;
import zenvenia.ketie.app.client.android.view.dialog.WaitDialogFragment;

import org.henjue.library.hnet.Callback;
import org.henjue.library.hnet.Response;
import org.henjue.library.hnet.exception.HNetError;

/**
 * Upload callback. It shows a wait dialog on start; on code 20000 it opens DrawFeedActivity with
 * the returned bid and closes this screen, on any other code it closes the dialog and shows the
 * server's message.
 */
class UploadCallback implements Callback<UploadBackgroundResponse> {
  final FeedLauncherActivity activity;

  UploadCallback(FeedLauncherActivity activity) {
    this.activity = activity;
  }

  @Override
  public void success(UploadBackgroundResponse uploadResponse, Response response) {
    handleResponse(uploadResponse, response);
  }

  @Override
  public void start() {
    activity.dialog = WaitDialogFragment.showWithMessage(activity, "上传中...");
  }

  public void handleResponse(UploadBackgroundResponse uploadResponse, Response response) {
    Logger.debug(FeedLauncherActivity.class.getName(), "上传请求完成");
    if (uploadResponse.getCode() == 20000) {
      // Sends the local tempFile as a file Uri along with the bid from the server response.
      Intent intent = DrawFeedActivity.create(activity, Uri.fromFile(activity.tempFile), uploadResponse.getData().getBid());
      activity.startActivity(intent);
      activity.finish();
    } else {
      // A refused upload closes the wait dialog, as a failed one does, so the screen can be used
      // again.
      activity.dialog.dismiss();
      Toast.makeText(activity, uploadResponse.getMsg(), Toast.LENGTH_SHORT).show();
    }
  }

  @Override
  public void failure(HNetError error) {
    // dialog is null if start() never ran, so it is checked before dismissing.
    if (activity.dialog != null) {
      activity.dialog.dismiss();
    }
    ErrorHandler.handle(activity, error);
    // Only network errors add the confirm dialog, on top of the generic error handling.
    if (error.getKind() == HNetError.Kind.NETWORK) {
      ConfirmDialog.newInstance("", "上传失败...").setNegativeListener(new ConfirmDialogListener(this)).show(activity.getFragmentManager(), "network_alert");
    }
  }

  @Override
  public void end() {
    
  }
}
