/*
 * Lets the user edit their nickname and head image, starting from the PersonInfo passed in the
 * "user" extra. A tap on the head image opens a bottom popup. Its camera or album choice goes
 * through onActivityResult into a square crop, whose output file becomes tempFile and the preview.
 * The finish button sends a changed nickname and any new image through UserCenterService, with
 * this activity as the callback for both, and a 20000 reply closes the screen. tempFile is shared
 * across these steps and is removed after an image upload succeeds or when a request ends while
 * the screen is closing.
 */
package zenvenia.ketie.app.client.android.view.user;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;

import zenvenia.ketie.app.client.android.R;
import zenvenia.ketie.app.client.android.config.AppConfig;
import zenvenia.ketie.app.client.android.h.ImageFiles;
import zenvenia.ketie.app.client.android.h.Logger;
import zenvenia.ketie.app.client.android.model.PersonInfo;
import zenvenia.ketie.app.client.android.network2.ServiceFactory;
import zenvenia.ketie.app.client.android.network2.body.BitmapBody;
import zenvenia.ketie.app.client.android.network2.error.ErrorHandler;
import zenvenia.ketie.app.client.android.network2.response.feed.EmptyResponse;
import zenvenia.ketie.app.client.android.network2.service.UserCenterService;

import org.henjue.library.hnet.Callback;
import org.henjue.library.hnet.Response;
import org.henjue.library.hnet.exception.HNetError;

public class PersonInfoChangeActivity extends Activity implements TextWatcher, View.OnClickListener, TextView.OnEditorActionListener, Callback<EmptyResponse> {

    private static final String TAG_LOG = PersonInfoChangeActivity.class.getName();


    private static final String IMAGES = "image/*";

    /**
     * REQUEST_CODE_PICK, REQUEST_CAMARA and REQUEST_CODE_CLIPPING are the distinct codes that
     * onActivityResult switches on to tell album, camera and crop results apart.
     */
    private static final int REQUEST_CODE_PICK = 1315; // 相冊

    private static final int REQUEST_CODE_CLIPPING = 561;

    private ImageButton mGOBack;// 返回键
    private EditText mNickName;// 昵称
    private SimpleDraweeView mHeadImg;
    private final int REQUEST_CAMARA = 89;
    private final int REQUEST_PHOTOCOLUMN = 90;
    private ImageButton mFinish;// 完成按钮
    private PersonInfo mUser;
    /**
     * The image file of the current step. The camera option sets it, startPhotoZoom replaces it
     * with the crop output, and finishModify reads it for upload.
     */
    private File tempFile;
    /**
     * The camera's EXTRA_OUTPUT Uri for tempFile.
     */
    private Uri imgUri;
    /**
     * The head-image popup from the latest modifyHeadImg call; null until the head image is first
     * tapped.
     */
    private PopupWindow window;

    private final String LOG_TAG = PersonInfoChangeActivity.class.getName();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personinfochange);
        // May be null when the extra is missing; refresh then leaves the fields empty.
        mUser = getIntent().getParcelableExtra("user");
        Logger.debug(TAG_LOG, "User" + (mUser == null));
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        mGOBack = (ImageButton) findViewById(R.id.ibtnBack);
        mFinish = (ImageButton) findViewById(R.id.ibtnFinish);
        mNickName = (EditText) findViewById(R.id.editNickName);
        mNickName.setOnEditorActionListener(this);
        mNickName.addTextChangedListener(this);
        mGOBack.setOnClickListener(this);
        mFinish.setOnClickListener(this);
        mHeadImg = (SimpleDraweeView) findViewById(R.id.headImg);
        mHeadImg.setOnClickListener(this);
        refresh();

    }

    private void refresh() {
        if (mUser != null) {
            String nickname = mUser.getNickname();
            mNickName.setText(nickname);
            String headimg = mUser.getHeadimg();
            // A relative path is joined to AppConfig.imageBaseUrl, so "a/b.jpg" becomes the base
            // URL followed by "a/b.jpg". Any value starting with "http", including "https", is
            // used as it is.
            if (!headimg.startsWith("http")) {
                headimg = AppConfig.imageBaseUrl + headimg;
            }
            mHeadImg.setImageURI(Uri.parse(headimg));
            Logger.debug(TAG_LOG, "textname" + nickname + "imgpath" + headimg);
        }
    }

    @Override
    public void onClick(View v) {
        // One Intent is built up front and filled only by the camera and album branches.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.ibtnBack: // 返回
                finish();
                break;
            case R.id.ibtnFinish:
                // The popup is dismissed here in case it is still showing, even if finishModify
                // has already closed the screen.
                finishModify();
                if (null != window) {
                    window.dismiss();
                }
                break;
            case R.id.headImg:

                modifyHeadImg(v);
                break;
            // The tvCammara, tvPhotoColumn and tvCancel ids reach this method only from the popup
            // views that modifyHeadImg registers, so window is set by then.
            case R.id.tvCammara:
                // The shot goes to a new file named by the current time in milliseconds, from
                // ImageFiles.getFile with "clipping", and imgUri points the camera at it.
                tempFile = ImageFiles.getFile("/" + System.currentTimeMillis() + ".jpg", "clipping");
                imgUri = Uri.fromFile(tempFile);
                intent.setAction("android.media.action.IMAGE_CAPTURE");
                intent.putExtra("_display_name", tempFile.getName());
                intent.putExtra("mime_type", "image/jpeg");
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
                startActivityForResult(intent, REQUEST_CAMARA);
                break;
            case R.id.tvPhotoColumn:
                // Asks for any image from the shared media store; the chosen Uri comes back in
                // onActivityResult's data.
                intent.setAction(Intent.ACTION_PICK);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGES);
                startActivityForResult(intent, REQUEST_CODE_PICK);
                break;
            case R.id.tvCancel:
                window.dismiss();
                break;
        }
    }

    private void finishModify() {
        UserCenterService userService = ServiceFactory.create(UserCenterService.class);
        // Falls back to uid when id is 0. Without a user, or with both 0, nothing is sent and the
        // screen stays open.
        long id = mUser == null ? 0 : mUser.getId();
        if (id == 0 && mUser != null) {
            id = mUser.getUid();
        }
        if (id != 0) {
            // true when the nickname is unchanged or its update was sent
            boolean nicknameOk = false;
            boolean keepOpen = true;
            String nickname = mNickName.getText().toString();
            String rawNickName = mUser.getNickname();
            // An empty new nickname sends nothing and leaves nicknameOk false.
            if (!rawNickName.equals(nickname)) {
                if (!TextUtils.isEmpty(nickname)) {
                    // Under 7 allows at most 6 characters: "abcdef" (6) is sent, while "abcdefg"
                    // (7) only shows the toast.
                    if (nickname.length() < 7) {
                        // The update is sent asynchronously, and its result arrives in success or
                        // failure.
                        userService.updateNickname(id, nickname, this);
                        nicknameOk = true;
                    } else {
                        Toast.makeText(this, "昵称不能超过6个字符", Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                nicknameOk = true;
            }
            // tempFile is set once the camera option is chosen or a crop starts. Without a new
            // image only the nickname is sent, and an unchanged nickname with no image sends
            // nothing.
            if (tempFile != null) {
                if (tempFile.exists()) {
                    // The whole file is decoded and handed to BitmapBody with the JPEG format for
                    // the upload.
                    Bitmap bitmap = BitmapFactory.decodeFile(tempFile.getAbsolutePath());
                    BitmapBody body = new BitmapBody(bitmap, Bitmap.CompressFormat.JPEG);
                    userService.updateHeadImage(id, body, this);
                } else {
                    keepOpen = nicknameOk;
                }

            }
            if (!keepOpen) {
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, which leaves tempFile and the preview as they were.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CAMARA:
                    // The shot was written to tempFile through EXTRA_OUTPUT, so data is not read. It
                    // goes to the crop screen through the app's FileProvider, as a file Uri may not
                    // leave the app.
                    startPhotoZoom(FileProvider.getUriForFile(this, getPackageName() + ".files", tempFile));
                    break;
                case REQUEST_CODE_PICK:
                    Uri uri = data.getData();
                    startPhotoZoom(uri);
                    break;
                // startPhotoZoom pointed the crop at a new tempFile, so the preview now shows the
                // cropped image.
                case REQUEST_CODE_CLIPPING:
                    mHeadImg.setImageURI(Uri.fromFile(tempFile));
                    break;
            }
        }
    }

    /**
     * Shows the popup for choosing a new head image at the bottom of the screen.
     */
    private void modifyHeadImg(View v) {
        // Each tap builds a new popup and replaces window. The popup's three options call back
        // into onClick.
        window = new PopupWindow();
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        float height = metrics.heightPixels;
        float width = metrics.widthPixels;
        View popupView = View.inflate(v.getContext(), R.layout.activity_headimgselect, null);
        window.setContentView(popupView);
        // A third of the screen height at full width: a 1080×1920 pixel screen gives a popup of
        // 1080×640.
        window.setHeight((int) height / 3);
        window.setWidth((int) width);
        window.setBackgroundDrawable(getDrawable());
        // With a background drawable set, touches outside the popup dismiss it.
        window.setOutsideTouchable(true);
        window.setAnimationStyle(R.style.Base_Animation_AppCompat_DropDownUp);
        window.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        TextView tvCammara = (TextView) popupView.findViewById(R.id.tvCammara);
        TextView tvPhotocolumn = (TextView) popupView.findViewById(R.id.tvPhotoColumn);
        TextView tvCancel = (TextView) popupView.findViewById(R.id.tvCancel);
        tvCammara.setOnClickListener(this);
        tvPhotocolumn.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning false leaves the editor action to the EditText's default handling.
        return false;
    }

    /**
     * Transparent background for the popup window.
     */
    private Drawable getDrawable() {
        ShapeDrawable drawable = new ShapeDrawable(new RectShape());
        drawable.getPaint().setColor(getResources().getColor(android.R.color.transparent));
        return drawable;
    }


    /**
     * Opens a square (1:1) crop whose output side is R.dimen.screen_width in pixels. With
     * return-data false, the result goes to the file rather than the Intent. The crop screen may
     * read uri.
     */
    public void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("crop", "true"); // 可裁剪
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        float mWidth = getResources().getDimension(R.dimen.screen_width);
        // getDimension gives pixels as a float, and the cast truncates it, so 720.6 becomes 720.
        intent.putExtra("outputX", (int) mWidth);
        intent.putExtra("outputY", (int) mWidth);
        intent.putExtra("return-data", false);
        // The crop writes to a new timestamped file that replaces tempFile, so this code no longer
        // refers to any camera file.
        tempFile = ImageFiles.getFile("/" + System.currentTimeMillis() + ".jpg", "clipping");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        startActivityForResult(intent, REQUEST_CODE_CLIPPING);
    }

    @Override
    public void start() {

    }

    @Override
    public void success(EmptyResponse emptyResponse, Response response) {
        // Both the nickname and the head-image update report here, so whichever answers first with
        // 20000 closes the screen.
        int code = emptyResponse.getCode();
        String msg = emptyResponse.getMsg();
        String url = response.getUrl();
        if (code == 20000) {

            // The request URL tells the two updates apart. Any reply not from the nickname update
            // is taken as the image upload, and its file is then deleted.
            if (!url.contains("ucenter/updatenickname")) {
                if (tempFile != null) {
                    tempFile.delete();
                }
            }
            if (null != window) {
                window.dismiss();
            }
            finish();
        } else {
            // A refused head image stays for another tap on finish, unless the screen is closing.
            if (tempFile != null && isFinishing()) {
                tempFile.delete();
            }
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void failure(HNetError hNetError) {
        // Showing the error is left to ErrorHandler. tempFile is kept, since end() removes it only
        // when the screen is closing.
        ErrorHandler.handle(this, hNetError);
    }

    @Override
    public void end() {
        // After a request ends with the screen closing, the chosen image file is removed if it
        // still exists. A failed upload keeps it, so another tap on finish sends it again.
        if (tempFile != null && tempFile.exists() && isFinishing()) {
            tempFile.delete();
        }
    }

}
