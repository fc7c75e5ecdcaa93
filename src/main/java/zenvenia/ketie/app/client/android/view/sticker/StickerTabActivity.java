/*
 * Hosts the sticker tab fragment and turns a camera shot or a gallery image into a square crop,
 * which it hands to DrawStickerActivity. showPhotoHraph and showPhotoZoom start the capture or the
 * pick. onActivityResult sends either result to startPhotoZoom, and the crop's result opens
 * DrawStickerActivity with tempFile. startPhotoZoom must therefore set tempFile before that crop
 * result arrives.
 */
package zenvenia.ketie.app.client.android.view.sticker;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import butterknife.ButterKnife;
import butterknife.InjectView;

import java.io.File;

import zenvenia.ketie.app.client.android.R;
import zenvenia.ketie.app.client.android.h.ImageFiles;

public class StickerTabActivity extends AppCompatActivity {

    public static final String IMAGE_UNSPECIFIED = "image/*";
    /**
     * Request codes for camera capture, gallery pick and crop, which onActivityResult tells apart.
     */
    public static final int PHOTOHRAPH = 1;// 拍照
    public static final int PHOTOZOOM = 2; // 缩放
    public static final int PHOTORESOULT = 3;// 结果
    /**
     * Compared with resultCode and equal to Activity.RESULT_CANCELED, so a cancelled capture, pick
     * or crop returns early.
     */
    public static final int NONE = 0;

    /**
     * onCreate reads showAdd with a default of true, so an intent without the extra still shows
     * the fragment's topic-add button.
     */
    public static Intent create(Context ctx, boolean isAdd) {
        Intent intent = new Intent(ctx, StickerTabActivity.class);
        intent.putExtra("showAdd", isAdd);
        return intent;
    }

    /**
     * Crop output file. startPhotoZoom assigns it, and it is read when the PHOTORESOULT result
     * comes back.
     */
    private File tempFile;

    @InjectView(R.id.btn_back)
    ImageView mBtnBack;
    @InjectView(R.id.btn_clip)
    ImageView mBtnClip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker_tab);
        ButterKnife.inject(this);
        // Replaces the content container with a new fragment tagged frg. The fragment hides its
        // topic button when showAdd is false.
        getSupportFragmentManager().beginTransaction().replace(R.id.content, StickerTabFragment.newInstence(getIntent().getBooleanExtra("showAdd", true)), "frg").commit();

        mBtnBack.setOnClickListener(new TabBackClickListener(this));
        mBtnClip.setOnClickListener(new MorePopClickListener(this));
    }

    final void showPop() {
        View popView = getLayoutInflater().inflate(R.layout.pop_sticker_tab, null, false);
        final PopupWindow window = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        popView.findViewById(R.id.btn_cancel).setOnClickListener(new PopDismissClickListener(this, window));
        popView.findViewById(R.id.btn_camera).setOnClickListener(new TakePhotoClickListener(this));
        popView.findViewById(R.id.btn_album).setOnClickListener(new AlbumClickListener(this));

        window.setAnimationStyle(R.style.ShareDialogAnimation);
        // Older PopupWindow versions dismiss on an outside touch only when a background is set,
        // which is why the empty BitmapDrawable is here.
        window.setBackgroundDrawable(new BitmapDrawable(getResources()));
        window.showAtLocation((View) findViewById(android.R.id.content), Gravity.BOTTOM, 0, 0);
    }

    final void showPhotoHraph() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes the image to temp.jpg at the external storage root. onActivityResult
        // rebuilds that same path, so the two must change together.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "temp.jpg")));
        startActivityForResult(intent, PHOTOHRAPH);
    }

    final void showPhotoZoom() {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
        startActivityForResult(intent, PHOTOZOOM);
    }

    /**
     * Launches a 1:1 crop of uri. The output is size by size pixels, taken from
     * R.dimen.screen_width, so 720 gives 720 by 720. With return-data false the cropper writes to
     * tempFile instead of putting a bitmap in the intent.
     */
    public void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, IMAGE_UNSPECIFIED);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        int size = getResources().getDimensionPixelSize(R.dimen.screen_width);
        intent.putExtra("outputX", size);
        intent.putExtra("outputY", size);
        intent.putExtra("return-data", false);
        tempFile = ImageFiles.getFile("/temp.jpg", "clipping");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
        intent.putExtra("noFaceDetection", true);
        startActivityForResult(intent, PHOTORESOULT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnIntent) {
        if (resultCode == NONE)
            return;
        // 拍照
        if (requestCode == PHOTOHRAPH) {
            // 设置文件保存路径
            File picture = new File(Environment.getExternalStorageDirectory() + "/temp.jpg");
            startPhotoZoom(Uri.fromFile(picture));
        }

        // 处理结果
        if (requestCode == PHOTORESOULT) {
            // With return-data false the crop is in tempFile, whatever intent the cropper returns.
            Intent intent = DrawStickerActivity.newIntentByUpload(this, Uri.fromFile(tempFile));
            // The result DrawStickerActivity sets goes to this activity's caller, so this activity
            // can finish right away.
            intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
            startActivity(intent);
            finish();
        }

        // The gallery branch and the super call both need data. super passes results on to
        // fragments, including StickerTabFragment's topic request, so that result arrives only
        // when data is non-null.
        if (imageReturnIntent != null) {
            if (requestCode == PHOTOZOOM) {
                startPhotoZoom(imageReturnIntent.getData());
            }
            super.onActivityResult(requestCode, resultCode, imageReturnIntent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the onPause call so the analytics library can time this screen's session.
        com.umeng.analytics.MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPause(this);
    }
}
