/*
 * Checks the update question on the sign-in screen. The negative button downloads the offered file
 * into Downloads and opens it for install. A failed write shows a toast and opens nothing. The
 * positive button closes the dialog. The server's offer is shared across tests, so offer sets it
 * and withdraw clears it after each test.
 */
package zenvenia.ketie.app.client.android.d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import zenvenia.ketie.app.client.android.AppStart;
import zenvenia.ketie.app.client.android.Net;

@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {
    /**
     * Four bytes served as the update; the first test expects a downloaded file of exactly this
     * length.
     */
    private static final byte[] APK = {'P', 'K', 3, 4};

    @After public void withdraw() {
        // Version 0 with no bytes, so a later test's sign-in finds no newer version.
        Net.server().offerUpdate(0, new byte[0]);
    }

    /** Opens the sign-in screen, whose update check asks when the server offers a newer version. */
    private static AlertDialog offer(Activity[] signIn) throws Exception {
        Net.server().offerUpdate(2, APK);
        signIn[0] = AppStart.signIn();
        Net.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("有新版本是否更新", shadowOf(dialog).getMessage().toString());
        return dialog;
    }

    @Test public void yesDownloadsTheApkAndOpensItForInstall() throws Exception {
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        downloads.mkdirs();
        Activity[] signIn = new Activity[1];
        offer(signIn).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        Net.await(() -> shadowOf(signIn[0]).peekNextStartedActivity() != null);
        Intent install = shadowOf(signIn[0]).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File[] apks = downloads.listFiles((dir, name) -> name.endsWith(".apk"));
        assertEquals(1, apks.length);
        assertEquals(APK.length, apks[0].length());
    }

    @Test public void aDownloadThatCannotBeWrittenIsToldAndNothingOpens() throws Exception {
        // The Downloads folder takes no new file, as on a full or read-only storage.
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // delete succeeds only on an empty folder, so this also shows that Downloads held nothing.
        // The link then takes the folder's path.
        assertTrue(downloads.delete());
        Files.createSymbolicLink(downloads.toPath(), Paths.get("/proc/self"));
        Activity[] signIn = new Activity[1];
        offer(signIn).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        Net.await(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(signIn[0]).getNextStartedActivity());
    }

    @Test public void noClosesTheQuestionAndUpToDateAsksNothing() throws Exception {
        AlertDialog dialog = offer(new Activity[1]);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs whatever the click queued on the main looper before the dialog is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());

        // Clears the earlier dialog, so the null check sees only dialogs from the second sign-in.
        ShadowAlertDialog.reset();
        Net.server().offerUpdate(1, APK);
        AppStart.signIn();
        // Waits for the check's call and its callbacks to end. Without this, the null check could
        // pass before any answer arrived.
        Net.settle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
