/*
 * Test screen that uploads an image to AppConfig.apiBaseUrl plus "file/upload" under the form
 * field "img". The image comes either from the outline cut out of the IrregularImageView or from a
 * gallery pick. ButterKnife.inject runs after setContentView, so the generated injector can find
 * the views and attach the two click handlers. A gallery pick goes out as request code 1001, and
 * onActivityResult matches that code to upload the chosen file. Any exception on either upload
 * path is only printed.
 */
package zenvenia.ketie.app.client.android;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import java.io.File;
import java.io.FileOutputStream;

import zenvenia.ketie.app.client.android.config.AppConfig;

import zenvenia.ketie.app.client.android.network.NetworkClient;
import zenvenia.ketie.app.client.android.util.UriUtils;
import zenvenia.ketie.app.client.android.widget.IrregularImageView;

public class UploadTestActivity extends AppCompatActivity {

  @InjectView(R.id.upload_disk)
  TextView mUploadDisk;

  @InjectView(R.id.upload_raw)
  TextView mUploadRaw;

  @InjectView(R.id.imageView)
  IrregularImageView mImageView;

  @InjectView(R.id.show)
  ImageView mShow;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_upload_test);
    // Must follow setContentView: the injector looks the views up in the layout that call has just
    // set.
    ButterKnife.inject(this);
  }

  @Override public boolean onCreateOptionsMenu(Menu menu) {
    // The item gets id 0, which onOptionsItemSelected checks for to show the cut-out in mShow
    // without uploading it.
    menu.add(0, 0, 0, "剪切");
    return super.onCreateOptionsMenu(menu);
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == 0) {
      Bitmap bitmap = mImageView.clip();
      mShow.setImageBitmap(bitmap);
    }
    return super.onOptionsItemSelected(item);
  }

  @OnClick(R.id.upload_raw)
  void uploadRaw(View v) {
    // The drawn outline's cut-out, uploaded like a picked picture.
    Bitmap bitmap = mImageView.clip();
    // A null cut-out means there is no outline to clip. The user gets a short notice and nothing
    // is written or uploaded.
    if (bitmap == null) {
      Toast.makeText(this, "请先画出封闭的轮廓", Toast.LENGTH_SHORT).show();
      return;
    }
    try {
      // Every upload reuses the same cache file, so each one overwrites the previous cut-out.
      File file = new File(getCacheDir(), "clip.png");
      FileOutputStream out = new FileOutputStream(file);
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
      out.close();
      NetworkClient.UploadRequest uploadRequest =
              NetworkClient.UploadRequest.create(this, AppConfig.apiBaseUrl + "file/upload");
      uploadRequest.addFile("img", file);
      uploadRequest.upload(new UploadResultCallback(this));
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @OnClick(R.id.upload_disk)
  void uploadDisk(View v) {
    Intent intent = new Intent(Intent.ACTION_PICK, null);
    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
    // 1001 is the code onActivityResult waits for. A cancelled pick returns another result code
    // and uploads nothing.
    startActivityForResult(intent, 1001);
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode == RESULT_OK && requestCode == 1001) {
      try {
        // Turns the picked content URI into a file path. If the intent carries no data, the
        // exception is caught below and only printed.
        String filePath = UriUtils.getPath(this, data.getData());

        final NetworkClient.UploadRequest uploadRequest =
                NetworkClient.UploadRequest.create(this, AppConfig.apiBaseUrl + "file/upload");
        uploadRequest.addFile("img", new File(filePath));
        uploadRequest.upload(new UploadResultCallback(this));
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }
}
