/*
 * Handles the reply to a sticker upload made from DrawStickerActivity. On code 20000 it builds a
 * Sticker from the uploaded image's Uri, the id returned as response data and the session user,
 * returns it as the "sticker" extra with RESULT_OK and finishes the activity. Other codes show the
 * response message and re-enable the done button. end dismisses the activity's dialog and
 * re-enables the button.
 */
package zenvenia.ketie.app.client.android.view.sticker;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import zenvenia.ketie.app.client.android.session.AppSession;
import zenvenia.ketie.app.client.android.model.sticker.Sticker;
import zenvenia.ketie.app.client.android.network2.error.ErrorHandler;
import zenvenia.ketie.app.client.android.network2.response.StringResponse;

import org.henjue.library.hnet.Callback;
import org.henjue.library.hnet.Response;
import org.henjue.library.hnet.exception.HNetError;

/**
 * 上传贴图请求回调
 */
class UploadStickerCallback implements Callback<StringResponse> {
  final DrawStickerActivity activity;
  /**
   * The uploaded image; its string form becomes the new sticker's url.
   */
  final Uri uri;

  UploadStickerCallback(DrawStickerActivity activity, Uri uri) {
    this.activity = activity;
    this.uri = uri;
  }

  @Override
  public void start() {
  }

  @Override
  public void success(StringResponse stringResponse, Response response) {
    this.handleUploadResult(stringResponse, response);
  }

  @Override
  public void failure(HNetError hNetError) {
    ErrorHandler.handle(activity, hNetError);
  }

  /**
   * 返回上传结果
   */
  public void handleUploadResult(StringResponse stringResponse, Response response) {
    if (stringResponse.getCode() == 20000) {
      Sticker sticker = new Sticker();
      sticker.setUrl(uri.toString());
      // The response data must be a decimal int string; anything else throws NumberFormatException
      // here, before any result is set.
      sticker.setId(Integer.parseInt(stringResponse.getData()));
      sticker.setUser(AppSession.getInstance(activity).getUser());
      Intent intent = new Intent();
      intent.putExtra("sticker", sticker);
      activity.setResult(Activity.RESULT_OK, intent);
      activity.finish();
    } else {
      Toast.makeText(activity, stringResponse.getMsg(), Toast.LENGTH_SHORT).show();
      activity.mBtnDone.setEnabled(true);
    }
  }

  @Override
  public void end() {
    activity.mBtnDone.setEnabled(true);
    activity.dialog.dismiss();
  }
}
