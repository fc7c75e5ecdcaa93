/*
 * Lets the user pick a feed background from the camera, the gallery or an online list, framed by
 * an entry and an exit animation. Camera and gallery pictures go to the system crop screen, which
 * writes into tempFile, and the cropped file is then uploaded through BackgroundService. An online
 * choice instead opens DrawFeedActivity with the picked URL and bid and closes this screen.
 * Request codes tie each startActivityForResult call to its branch in onActivityResult, and
 * tempFile is kept across recreation through the saved state.
 */
package zenvenia.ketie.app.client.android.view.feed;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import zenvenia.ketie.app.client.android.R;
import zenvenia.ketie.app.client.android.model.feed.Background;
import zenvenia.ketie.app.client.android.network2.ServiceFactory;
import zenvenia.ketie.app.client.android.network2.body.BitmapBody;
import zenvenia.ketie.app.client.android.network2.service.BackgroundService;
import zenvenia.ketie.app.client.android.view.dialog.WaitDialogFragment;

public class FeedLauncherActivity extends AppCompatActivity implements View.OnClickListener {

    public static final String IMAGE_UNSPECIFIED = "image/*";
    private static final String LOG_TAG = FeedLauncherActivity.class.getName();
    private static final int PHOTO_REQUEST_TAKEPHOTO = 1;// 拍照
    private static final int PHOTO_REQUEST_ONLINE = 2;// 网络下载
    private static final int PHOTO_REQUEST_CUT = 3;// 裁剪
    private static final int REQUEST_PHOTOZOOM = 4;// 从相册
    /**
     * 动画持续时间
     */
    private long duration = 700;
    /**
     * Offsets and pivots below are fractions of each view's own size, so -1 moves a view by its
     * full width or height.
     */
    private int type = Animation.RELATIVE_TO_SELF;
    View mTopLeft;
    View mTopRight;
    View mLable;
    View mBottom;
    View mBtnOnLine;
    View mBtnCamera;
    View mBtnGallery;
    TranslateAnimation topLeftAnimation;
    TranslateAnimation topRightAnimation;
    TranslateAnimation bottomAnimation;
    public WaitDialogFragment dialog;
    ScaleAnimation centerAnimation;
    /**
     * The camera writes into this file and the crop screen writes its result here; each
     * createTempFile call points it at a new timestamped path.
     */
    File tempFile;

    /**
     * Cleared on the first back press so the exit animation starts once; while it is false,
     * onKeyDown consumes every key.
     */
    boolean canBack = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_launcher);
        // The camera's output file, if the screen was rebuilt while the camera was in front.
        if (savedInstanceState != null) {
            tempFile = (File) savedInstanceState.getSerializable("tempFile");
        }

        mTopLeft = findViewById(R.id.top_left);
        mTopRight = findViewById(R.id.top_right);
        mLable = findViewById(R.id.lable);
        mBottom = findViewById(R.id.bottom);

        mBtnCamera = findViewById(R.id.btn_camera);
        mBtnGallery = findViewById(R.id.btn_gallery);
        mBtnOnLine = findViewById(R.id.btn_online);

        mBtnGallery.setOnClickListener(this);
        mBtnCamera.setOnClickListener(this);
        mBtnOnLine.setOnClickListener(this);
        // 进入动画。进入到可操作状态。
        startAnimation(false, null);
    }

    /**
     * The folder is created when missing; a failed createNewFile is only printed, and tempFile
     * still holds the path, so callers pass it on either way.
     */
    private void createTempFile() {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "chuangketie");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        tempFile = new File(dir, getPhotoFileName());
        // Two calls in the same second yield the same name, and an existing file is kept rather
        // than recreated.
        if (!tempFile.exists()) {
            try {
                tempFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void prepareAnimation(boolean back) {
        // Exit: top-left slides one own size left and up, top-right one size right and up, and
        // bottom one size down. The center shrinks to nothing about a point 30% across and halfway
        // down, and fillAfter holds each end state.
        if (back) {
            topLeftAnimation = new TranslateAnimation(type, 0, type, -1, type, 0, type, -1);
            topRightAnimation = new TranslateAnimation(type, 0, type, 1, type, 0, type, -1);
            bottomAnimation = new TranslateAnimation(type, 0, type, 0, type, 0, type, 1);
            centerAnimation = new ScaleAnimation(1f, 0f, 1f, 0f, type, 0.3f, type, 0.5f);
            topLeftAnimation.setFillAfter(true);
            topRightAnimation.setFillAfter(true);
            bottomAnimation.setFillAfter(true);
            centerAnimation.setFillAfter(true);
            topLeftAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
            topRightAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
            bottomAnimation.setInterpolator(new AccelerateDecelerateInterpolator());

        } else {
            // Entry mirrors the exit, each piece sliding in from its off-screen start to its
            // resting place and decelerating.
            topLeftAnimation = new TranslateAnimation(type, -1, type, 0, type, -1, type, 0);
            topRightAnimation = new TranslateAnimation(type, 1, type, 0, type, -1, type, 0);
            bottomAnimation = new TranslateAnimation(type, 0, type, 0, type, 1, type, 0);
            centerAnimation = new ScaleAnimation(0f, 1f, 0f, 1f, type, 0.3f, type, 0.5f);
            topLeftAnimation.setInterpolator(new DecelerateInterpolator());
            topRightAnimation.setInterpolator(new DecelerateInterpolator());
            bottomAnimation.setInterpolator(new DecelerateInterpolator());
        }
        topLeftAnimation.setDuration(duration);
        topRightAnimation.setDuration(duration);
        bottomAnimation.setDuration(duration);
        // With the default 700 ms the center scale runs 350 ms, and on entry it bounces at the
        // end.
        centerAnimation.setDuration(duration / 2);
        if (!back) {
            centerAnimation.setInterpolator(new BounceInterpolator());
        }
    }

    /**
     * 开始播放各部分的动画
     *
     * @param collapse 展开还是收缩
     */
    private void startAnimation(boolean collapse, Animation.AnimationListener returnListener) {
        prepareAnimation(collapse);
        // Collapse starts one shared scale animation on the three buttons and the label, and
        // passes returnListener through a CollapseAnimationListener on it.
        if (collapse) {
            centerAnimation.setAnimationListener(new CollapseAnimationListener(this, returnListener));
            mBtnCamera.startAnimation(centerAnimation);
            mBtnGallery.startAnimation(centerAnimation);
            mBtnOnLine.startAnimation(centerAnimation);
            mLable.startAnimation(centerAnimation);

        } else {
            // Entry hides the center views first and moves only the three edge pieces; the center
            // scale prepared above is not started here, and the listener rides on the top-left
            // slide.
            mBtnCamera.setVisibility(View.INVISIBLE);
            mBtnGallery.setVisibility(View.INVISIBLE);
            mBtnOnLine.setVisibility(View.INVISIBLE);
            mLable.setVisibility(View.INVISIBLE);
            topLeftAnimation.setAnimationListener(new ExpandAnimationListener(this, returnListener));
            mTopLeft.startAnimation(topLeftAnimation);
            mTopRight.startAnimation(topRightAnimation);
            mBottom.startAnimation(bottomAnimation);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        final boolean isEnter;
        if (canBack) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                canBack = false;
                isEnter = true;
                startAnimation(isEnter, new FinishAnimationListener(this));
            } else {
                // Other keys get normal handling only while canBack is true.
                isEnter = super.onKeyDown(keyCode, event);
            }
        } else {
            isEnter = true;
        }
        return isEnter;
    }

    /**
     * 使用当前时间戳拼接一个唯一的文件名
     */
    private String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        // The name is IMG_, then eight date digits, an underscore, six time digits and .jpg, so it
        // is only unique to the second.
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        return dateFormat.format(date) + ".jpg";
    }

    @Override
    public void onClick(View v) {
        if (v == mBtnCamera) {
            // These extra keys are passed as given; EXTRA_OUTPUT makes the camera write the full
            // picture to the new tempFile instead of returning a thumbnail.
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            intent.putExtra("camerasensortype", 2);
            intent.putExtra("autofocus", true);
            intent.putExtra("fullScreen", false);
            intent.putExtra("showActionIcons", false);

            createTempFile();
            // 指定调用相机拍照后照片的存储路径
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
            startActivityForResult(intent, PHOTO_REQUEST_TAKEPHOTO);
        } else if (v == mBtnOnLine) {
            Intent next = new Intent(this, OnLineBackgroundActivity.class);
            startActivityForResult(next, PHOTO_REQUEST_ONLINE);

        } else if (v == mBtnGallery) {
            // ACTION_PICK on the external image store returns the chosen picture's content URI in
            // the result data, which the REQUEST_PHOTOZOOM branch reads.
            Intent intent = new Intent(Intent.ACTION_PICK, null);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
            startActivityForResult(intent, REQUEST_PHOTOZOOM);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as a cancelled camera or crop, is dropped and
        // nothing is uploaded.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PHOTO_REQUEST_TAKEPHOTO: // 拍照切剪,
                    // The camera picture's URI is taken here, before startPhotoZoom calls
                    // createTempFile and moves tempFile to a new path for the crop output.
                    startPhotoZoom(Uri.fromFile(tempFile));
                    break;
                case REQUEST_PHOTOZOOM: // 相册
                    startPhotoZoom(data.getData());
                    break;
                case PHOTO_REQUEST_CUT: {
                    // return-data is false: the crop screen returns no bitmap but writes the
                    // picture to tempFile, the output it was given, which uploadBackground reads.
                    uploadBackground(null);
                    break;
                }
                case PHOTO_REQUEST_ONLINE: {
                    // The chosen Background comes back under the "background" extra; after
                    // DrawFeedActivity opens, this screen finishes, so back does not return to it.
                    if (data != null) {
                        Background background = data.getParcelableExtra("background");
                        Intent next = DrawFeedActivity.create(this, Uri.parse(background.getUrl()), background.getBid());
                        startActivity(next);
                        finish();

                    }
                    break;

                }
                default:
                    break;
            }
        }
    }

    private void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, IMAGE_UNSPECIFIED);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // The crop is square, 1:1, with both output sides set to the screen_width dimension in
        // pixels.
        float w = getResources().getDimension(R.dimen.screen_width);
        intent.putExtra("outputX", w);
        intent.putExtra("outputY", w);
        // Must come before EXTRA_OUTPUT so that the crop writes to the freshly made file.
        createTempFile();
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
        startActivityForResult(intent, PHOTO_REQUEST_CUT);
    }

    private void uploadBackground(Bitmap photo) {
        // A null bitmap means the cropped picture is read from tempFile; with no tempFile nothing
        // is sent.
        if (photo == null) {
            if (tempFile == null) {
                return;
            }
            photo = ServiceFactory.loadBitmap(this, Uri.fromFile(tempFile).toString());
        }
        BackgroundService backgroundService = ServiceFactory.create(BackgroundService.class);
        UploadCallback uploadCallback = new UploadCallback(this);
        // When ServiceFactory returns no service, the upload is skipped and UploadCallback is
        // never used.
        if (backgroundService != null) {
            BitmapBody body = new BitmapBody(photo, Bitmap.CompressFormat.JPEG);
            backgroundService.addBackground(body, uploadCallback);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // File is Serializable, which lets the path survive recreation while the camera or crop
        // screen is in front; the wait dialog, if any, is dismissed at this point.
        outState.putSerializable("tempFile", tempFile);
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
