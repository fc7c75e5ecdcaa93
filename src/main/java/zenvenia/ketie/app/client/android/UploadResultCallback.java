package zenvenia.ketie.app.client.android;

import android.widget.Toast;

import org.json.JSONObject;

import zenvenia.ketie.app.client.android.network.ResponseListener;
import zenvenia.ketie.app.client.android.network.request.RequestError;

/**
 * Tells the upload test screen how its upload went.
 */
class UploadResultCallback implements ResponseListener {
    private final UploadTestActivity activity;

    UploadResultCallback(UploadTestActivity activity) {
        this.activity = activity;
    }

    @Override public void showProgress() {
        Toast.makeText(activity, "上传中...", Toast.LENGTH_SHORT).show();
    }

    @Override public void onError(Throwable error, RequestError requestError) {
        Toast.makeText(activity, "上传失败", Toast.LENGTH_SHORT).show();
    }

    @Override public void onSuccess(JSONObject result, RequestError warnError) {
        Toast.makeText(activity, result.optString("msg"), Toast.LENGTH_SHORT).show();
    }
}
