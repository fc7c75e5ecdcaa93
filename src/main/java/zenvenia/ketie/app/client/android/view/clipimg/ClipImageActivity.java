/*
 * Lets the user crop an image. newIntent passes the picture's Uri as the intent data, and onCreate
 * loads it into the clip layout. The ok button saves the cropped bitmap to the media store and
 * returns the new content Uri as result data with RESULT_OK. Back and cancel both just finish,
 * leaving the default result.
 */
package zenvenia.ketie.app.client.android.view.clipimg;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import zenvenia.ketie.app.client.android.R;
import zenvenia.ketie.app.client.android.widget.ClipImageLayout;

public class ClipImageActivity extends AppCompatActivity {

    @InjectView(R.id.btn_back)
    ImageView mBtnBack;
    @InjectView(R.id.clipLayout)
    ClipImageLayout mClipLayout;
    @InjectView(R.id.btn_cancle)
    Button mBtnCancle;
    @InjectView(R.id.btn_ok)
    Button mBtnOk;

    public static Intent newIntent(Context context, Uri uri) {
        Intent intent = new Intent(context, ClipImageActivity.class);
        intent.setData(uri);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clip_image);
        ButterKnife.inject(this);
        Uri url = getIntent().getData();
        // With no Uri in the intent, the layout is left without an image to crop.
        if (url != null) {
            mClipLayout.setImage(url);
        }
    }

    @OnClick({R.id.btn_back, R.id.btn_cancle})
    void onBackClick(View view) {
        finish();
    }

    @OnClick(R.id.btn_ok)
    void clip(View view) {
        Bitmap bitmap = mClipLayout.clip();
        // One timestamp serves both as the title suffix and as the description; for example, 1234
        // gives the title "ckt1234" and the description "1234".
        long timetag = System.currentTimeMillis();
        String uri = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "ckt" + timetag, timetag + "");
        // The media store refuses the picture (no permission, storage full): told, and the screen stays.
        if (uri == null) {
            Toast.makeText(this, "保存失败", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent data = new Intent();
        data.setData(Uri.parse(uri));
        // The result is set only after insertImage returned a Uri, so callers get RESULT_OK only
        // with a real saved image.
        setResult(RESULT_OK, data);
        finish();
    }
}
