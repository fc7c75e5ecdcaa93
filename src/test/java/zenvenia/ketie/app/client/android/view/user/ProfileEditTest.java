/*
 * Drives the profile editor from the signed-in person's own page and feeds back picture results as
 * if the host's gallery, camera and crop screens had run. It then checks both what the server
 * stored and what the page shows. writePicture and looks make and recognise one-colour JPEGs, so a
 * picture can be followed through pick, crop and upload by its colour alone. StrictMode's file Uri
 * rule is switched on before each test and off after it, so it does not carry into later tests in
 * the same process.
 */
package zenvenia.ketie.app.client.android.view.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.test.platform.app.InstrumentationRegistry;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import zenvenia.ketie.app.client.android.AppStart;
import zenvenia.ketie.app.client.android.Net;
import zenvenia.ketie.app.client.android.R;
import zenvenia.ketie.app.client.android.model.PersonInfo;
import zenvenia.ketie.app.client.android.network2.ServiceFactory;
import zenvenia.ketie.app.client.android.network2.response.TimelineResponse;
import zenvenia.ketie.app.client.android.network2.service.UserCenterService;

@RunWith(RobolectricTestRunner.class)
public class ProfileEditTest {
    /** As a phone does for an app that targets Android 7 or later, a file Uri may not leave the app. */
    @Before public void fileUrisStayInTheApp() {
        StrictMode.enableDeathOnFileUriExposure();
    }

    @After public void phoneRulesOff() {
        StrictMode.disableDeathOnFileUriExposure();
    }

    /** What the host's camera, gallery or crop screen writes: a picture in the given file. */
    static void writePicture(File file, int color) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // 40x40 is plenty, because looks samples only the centre pixel, and one flat colour
            // comes back from JPEG at quality 90 close to unchanged.
            Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(color);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** Whether the picture is of that colour (give or take JPEG's losses). */
    static boolean looks(Bitmap picture, int color) {
        // Only the centre pixel counts, and each channel may differ by less than 50: green
        // (0,255,0) decoded as (12,240,8) still matches, while red against green differs by 255 in
        // two channels and fails.
        int pixel = picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2);
        return Math.abs(Color.red(pixel) - Color.red(color)) < 50 && Math.abs(Color.green(pixel) - Color.green(color)) < 50
                && Math.abs(Color.blue(pixel) - Color.blue(color)) < 50;
    }

    static boolean showsGreen(ImageView view) {
        Drawable drawable = view.getDrawable();
        // False while the view has no drawable or a non-bitmap one, so callers can poll this until
        // the loaded avatar arrives.
        return drawable instanceof BitmapDrawable && looks(((BitmapDrawable) drawable).getBitmap(), Color.GREEN);
    }

    /** The person's own page, from the app's start, with the server's answer shown. */
    static View ownPage(Activity main, String nickname) {
        // tab_me switches the main screen to the person page; awaiting the nickname makes sure the
        // server's answer is bound before callers tap anything on it.
        main.findViewById(R.id.tab_me).performClick();
        View page = UserHomeTest.page(main);
        Net.await(() -> nickname.equals(UserHomeTest.text(page, R.id.nickName)));
        return page;
    }

    /** Leaves the screen for another one and comes back to it, as the phone does. */
    static void comesBack(Activity activity) {
        // Pause, stop, restart, start, resume is the order Android uses for a screen that was
        // covered and then uncovered, so whatever the screen does on coming back runs as on a
        // phone.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
        InstrumentationRegistry.getInstrumentation().callActivityOnStop(activity);
        InstrumentationRegistry.getInstrumentation().callActivityOnRestart(activity);
        InstrumentationRegistry.getInstrumentation().callActivityOnStart(activity);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);
    }

    @Test public void newNicknameAndCroppedAvatarFromAlbumAreSentAndShown() throws Exception {
        // The editor below must open with this nickname already filled in.
        People.signIn("13900100030", "旧名字");
        Activity main = AppStart.mainScreen();
        View page = ownPage(main, "旧名字");
        page.findViewById(R.id.userImg).performClick();
        Activity edit = AppStart.next(main, 0);
        ShadowActivity shadow = shadowOf(edit);
        assertEquals("旧名字", ((EditText) edit.findViewById(R.id.editNickName)).getText().toString());

        edit.findViewById(R.id.headImg).performClick();
        // The avatar tap opens a popup; tvPhotoColumn is its album entry, which must start an
        // ACTION_PICK.
        shadowOf(edit.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tvPhotoColumn).performClick();
        Intent pick = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File picked = File.createTempFile("album", ".jpg");
        writePicture(picked, Color.BLUE);
        Uri inGallery = HostMedia.picture(picked);
        // The pick result carries the Uri HostMedia gives for the file, not the file path.
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(inGallery));
        Intent crop = shadow.getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop request must work on the very Uri the album returned.
        assertEquals(inGallery, crop.getData());
        // The crop screen writes to the file named in EXTRA_OUTPUT; green here, unlike the blue
        // pick, lets later checks tell the cropped picture from the original.
        writePicture(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), Color.GREEN);
        // The crop result has no data, so the editor has to take the picture from the output file
        // it chose.
        shadow.receiveResult(crop, Activity.RESULT_OK, null);
        // A failed or refused upload keeps the picture for the next tap on finish.
        UserTabsTest.failing("/ucenter/updateheadimg", () -> edit.findViewById(R.id.ibtnFinish).performClick(),
                () -> assertFalse(edit.isFinishing()));

        ((EditText) edit.findViewById(R.id.editNickName)).setText("新名字");
        // Taken right before this tap, so the await below checks for exactly one new upload from
        // it.
        int uploads = Net.server().countUploads();
        edit.findViewById(R.id.ibtnFinish).performClick();
        Net.await(edit::isFinishing);
        Net.await(() -> Net.server().countUploads() == uploads + 1);

        Net.Recorder<TimelineResponse> mine = new Net.Recorder<>();
        // Reads page 1 of the own user centre straight from the server, so the nickname is checked
        // where it was stored, not only on screen.
        ServiceFactory.create(UserCenterService.class).getMyUserCenter(1, mine);
        PersonInfo saved = mine.await().getData().getUser();
        assertEquals("新名字", saved.getNickname());
        // The page sits on the main screen, which is brought back the way the phone does before
        // the new nickname and avatar are checked.
        comesBack(main);
        Net.await(() -> "新名字".equals(UserHomeTest.text(page, R.id.nickName)));
        ImageView avatar = (ImageView) page.findViewById(R.id.userImg);
        // Green means the cropped picture reached the page, not the blue album pick.
        Net.awaitShown(() -> showsGreen(avatar));
    }

    @Test public void tooLongNicknameIsRefusedWhileCameraAvatarIsSent() throws Exception {
        HostMedia.install();
        People.signIn("13900100031", "短名");
        Activity main = AppStart.mainScreen();
        // Opened without a person, finish sends nothing and the screen stays.
        Activity bare = AppStart.start(new Intent(main, PersonInfoChangeActivity.class));
        bare.findViewById(R.id.ibtnFinish).performClick();
        assertFalse(bare.isFinishing());
        ownPage(main, "短名").findViewById(R.id.userImg).performClick();
        Activity edit = AppStart.next(main, 0);
        ShadowActivity shadow = shadowOf(edit);
        ((EditText) edit.findViewById(R.id.editNickName)).setText("七个字的昵称啊");
        // A seven-character nickname is turned down by the screen itself, with a toast shown at
        // once.
        edit.findViewById(R.id.ibtnFinish).performClick();
        assertEquals("昵称不能超过6个字符", ShadowToast.getTextOfLatestToast());
        // Settling first means no late answer could still finish the screen after the check.
        Net.settle();
        assertFalse(edit.isFinishing());

        edit.findViewById(R.id.headImg).performClick();
        // tvCammara is the camera entry of the same popup.
        shadowOf(edit.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tvCammara).performClick();
        Intent camera = shadow.getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera gets an output Uri; the test writes the shot there itself, in red, so it can
        // be recognised as the crop's input.
        Uri shot = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        writePicture(HostMedia.file(shot), Color.RED);
        shadow.receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = shadow.getNextStartedActivity();
        // The shot reaches the crop screen as a content Uri with read permission granted, not as a
        // file Uri, which the StrictMode rule would refuse.
        assertEquals(ContentResolver.SCHEME_CONTENT, crop.getData().getScheme());
        assertTrue((crop.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // The crop screen reads the shot through the app's FileProvider, which names a file by its path.
        assertTrue(looks(BitmapFactory.decodeFile(crop.getData().getPath().substring("/root".length())), Color.RED));
        writePicture(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), Color.GREEN);
        shadow.receiveResult(crop, Activity.RESULT_OK, null);
        edit.findViewById(R.id.ibtnFinish).performClick();
        Net.await(edit::isFinishing);

        Net.Recorder<TimelineResponse> mine = new Net.Recorder<>();
        ServiceFactory.create(UserCenterService.class).getMyUserCenter(1, mine);
        PersonInfo saved = mine.await().getData().getUser();
        // The refused nickname was never sent, so the stored one is unchanged, while the avatar
        // loaded from the stored headimg is the green crop.
        assertEquals("短名", saved.getNickname());
        assertTrue(looks(ServiceFactory.loadBitmap(edit, saved.getHeadimg()), Color.GREEN));
    }
}
