/*
 * Collects a nickname and an optional avatar for the stored session and sends them in one
 * updateData call. The avatar takes two activity results: first a camera photo written to
 * photoFile or an album pick, then a crop written to cropFile. The crop is decoded into the avatar
 * bitmap shown in the ImageView. showPhotoHraph and showPhotoZoom both dismiss window, so they
 * need showPop to have run first.
 */
package zenvenia.ketie.app.client.android.view.auth;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Toast;

import java.io.File;

import zenvenia.ketie.app.client.android.R;
import zenvenia.ketie.app.client.android.h.ImageFiles;
import zenvenia.ketie.app.client.android.network2.ServiceFactory;
import zenvenia.ketie.app.client.android.network2.body.BitmapBody;
import zenvenia.ketie.app.client.android.network2.service.AccountService;
import zenvenia.ketie.app.client.android.session.AppSession;
import zenvenia.ketie.app.client.android.view.dialog.WaitDialogFragment;

/**
 * A new account's profile: its nickname and an avatar taken with the camera or picked from the
 * album, then cropped.
 */
public class AuthSettingInfoActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Request codes that tell the three results apart in onActivityResult; only their being
     * distinct matters.
     */
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_ALBUM = 2;
    private static final int REQUEST_CROP = 3;

    WaitDialogFragment dialog;
    AppSession user;
    PopupWindow window;
    private ImageView mAvatar;
    private EditText mNickname;
    /**
     * Set just before the camera starts and read back when it returns, since EXTRA_OUTPUT tells
     * the camera to write there.
     */
    private File photoFile;
    private File cropFile;
    /**
     * Stays null until a crop succeeds; while it is null, no avatar part is sent.
     */
    private Bitmap avatar;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth_setting_info);
        user = AppSession.getInstance(this);
        mAvatar = (ImageView) findViewById(R.id.iv_avatar);
        mAvatar.setOnClickListener(new ShowPopClickListener(this));
        mNickname = (EditText) findViewById(R.id.edit_nickname);
        findViewById(R.id.btn_done).setOnClickListener(this);
    }

    void showPop() {
        View content = View.inflate(this, R.layout.activity_headimgselect, null);
        content.findViewById(R.id.tvCammara).setOnClickListener(new ShowPhotoClickListener(this));
        content.findViewById(R.id.tvPhotoColumn).setOnClickListener(new PhotoZoomClickListener(this));
        content.findViewById(R.id.tvCancel).setOnClickListener(new DismissWindowClickListener(this));
        // The final true makes the popup focusable, so it takes key input while open.
        window = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.showAtLocation(mAvatar, Gravity.BOTTOM, 0, 0);
    }

    /** Takes a photo with the camera. */
    void showPhotoHraph() {
        window.dismiss();
        // The millisecond time gives each photo a fresh name in the clipping folder.
        photoFile = ImageFiles.getFile("/" + System.currentTimeMillis() + ".jpg", "clipping");
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile)), REQUEST_CAMERA);
    }

    /** Picks a picture from the album. */
    void showPhotoZoom() {
        window.dismiss();
        startActivityForResult(new Intent(Intent.ACTION_PICK)
                .setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*"), REQUEST_ALBUM);
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, keeping any avatar already chosen.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CAMERA) {
            // The photo is taken from photoFile, where EXTRA_OUTPUT asked the camera to write it,
            // not from data.
            crop(Uri.fromFile(photoFile));
        } else if (requestCode == REQUEST_ALBUM) {
            // The album's answer carries the picked image's Uri in data.
            crop(data.getData());
        } else if (requestCode == REQUEST_CROP) {
            // decodeFile gives null if the crop wrote nothing; that clears the image and leaves no
            // avatar to send.
            avatar = BitmapFactory.decodeFile(cropFile.getAbsolutePath());
            mAvatar.setImageBitmap(avatar);
        }
    }

    private void crop(Uri uri) {
        cropFile = ImageFiles.getFile("/" + System.currentTimeMillis() + "_crop.jpg", "clipping");
        // Asks the crop activity for a 1:1 square written to cropFile rather than returned in the
        // Intent, since return-data is false.
        startActivityForResult(new Intent("com.android.camera.action.CROP")
                .setDataAndType(uri, "image/*")
                .putExtra("crop", "true")
                .putExtra("aspectX", 1)
                .putExtra("aspectY", 1)
                .putExtra("return-data", false)
                .putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cropFile)), REQUEST_CROP);
    }

    @Override public void onClick(View v) {
        // Only the done button uses this listener, so every click validates the trimmed nickname;
        // input of only spaces counts as empty.
        String nickname = mNickname.getText().toString().trim();
        if (TextUtils.isEmpty(nickname)) {
            Toast.makeText(this, R.string.input_nickname_hint, Toast.LENGTH_SHORT).show();
            return;
        }
        // platform is an Object; anything other than a boxed Integer, including null after a phone
        // sign-in, is sent as type 0.
        int type = user.platform instanceof Integer ? (Integer) user.platform : 0;
        // The bitmap part is sent only when a crop produced one; the callback also receives the
        // nickname.
        ServiceFactory.create(AccountService.class).updateData(user.uid, type, nickname,
                avatar == null ? null : new BitmapBody(avatar), new AuthSettingCallback(this, this, nickname));
    }
}
