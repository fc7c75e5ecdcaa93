/*
 * Drives the profile screen that follows a first third-party sign-in. A WEIXIN account is injected
 * through AuthFactory.setAccount, and the sign-in button leads to AuthSettingInfoActivity. The
 * test then goes through the album pick and crop round trip, playing the other apps by writing
 * picture files itself, sets a nickname and checks both the saved session and the profile the
 * server returns. The second test checks that an empty nickname is stopped before any request
 * dialog opens.
 */
package zenvenia.ketie.app.client.android.view.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;

import java.io.File;
import java.io.FileOutputStream;

import org.henjue.library.share.Type;
import org.henjue.library.share.manager.AuthFactory;
import org.henjue.library.share.model.AuthInfo;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import zenvenia.ketie.app.client.android.AppStart;
import zenvenia.ketie.app.client.android.Net;
import zenvenia.ketie.app.client.android.R;
import zenvenia.ketie.app.client.android.network2.ServiceFactory;
import zenvenia.ketie.app.client.android.network2.response.TimelineResponse;
import zenvenia.ketie.app.client.android.network2.service.UserCenterService;
import zenvenia.ketie.app.client.android.session.AppSession;
import zenvenia.ketie.app.client.android.view.MainTabActivity2;

@RunWith(RobolectricTestRunner.class)
public class ProfileSetupTest {
    @After public void noAccount() {
        // Clears the injected account after each test so that a later sign-in in the same process
        // does not find it.
        AuthFactory.setAccount(Type.Platform.WEIXIN, null);
    }

    /** What the host's screens would write: a picture in the given file. */
    static void writePicture(File file, int color) throws Exception {
        // Any decodable picture will do, so the picture is a 40x40 bitmap in one colour, saved as
        // JPEG.
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    @Test public void newAccountSetsNicknameAndAvatar() throws Exception {
        AuthActivity auth = (AuthActivity) AppStart.signIn();
        AuthInfo account = new AuthInfo();
        account.token = "wx-token";
        account.id = "wx-openid-new";
        AuthFactory.setAccount(Type.Platform.WEIXIN, account);
        auth.findViewById(R.id.login_wx).performClick();
        Net.await(auth::isFinishing);
        AuthSettingInfoActivity setting = (AuthSettingInfoActivity) AppStart.start(shadowOf(auth).getNextStartedActivity());
        ShadowActivity shadow = shadowOf(setting);

        setting.findViewById(R.id.iv_avatar).performClick();
        // Tapping the avatar shows the popup held in setting.window, and its album entry starts an
        // ACTION_PICK intent.
        setting.window.getContentView().findViewById(R.id.tvPhotoColumn).performClick();
        Intent pick = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File picked = File.createTempFile("album", ".jpg");
        writePicture(picked, Color.BLUE);
        // The test answers the pick with the file's URI, as an album would, and the screen then
        // asks for a crop.
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent crop = shadow.getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop writes to the EXTRA_OUTPUT address the screen chose. The test writes a picture
        // there before returning RESULT_OK with no data.
        writePicture(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), Color.GREEN);
        shadow.receiveResult(crop, Activity.RESULT_OK, null);

        ((EditText) setting.findViewById(R.id.edit_nickname)).setText("小可");
        setting.findViewById(R.id.btn_done).performClick();
        // The screen finishes only after the server has answered the profile request.
        Net.await(setting::isFinishing);

        assertEquals(MainTabActivity2.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertEquals("小可", AppSession.getInstance(setting).name);
        Net.Recorder<TimelineResponse> mine = new Net.Recorder<>();
        ServiceFactory.create(UserCenterService.class).getMyUserCenter(1, mine);
        assertEquals("小可", mine.await().getData().getUser().getNickname());
        // A non-empty head image in the server's profile shows that the cropped avatar was
        // uploaded.
        assertFalse(mine.value.getData().getUser().getHeadimg().isEmpty());
    }

    @Test public void emptyNicknameIsNotSent() throws Exception {
        // Started directly with an empty nickname, the done button only shows a toast. Since no
        // dialog is created, no request was sent.
        AuthSettingInfoActivity setting = (AuthSettingInfoActivity) AppStart.start(
                new Intent(AppStart.launcher(), AuthSettingInfoActivity.class));
        setting.findViewById(R.id.btn_done).performClick();
        assertNotNull(org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(setting.dialog == null);
    }
}
