/*
 * Checks that NetWorkDialog, started as an activity, warns in its text that the device is not on
 * WIFI, and that pressing continue finishes it.
 */
package zenvenia.ketie.app.client.android.view.dialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import zenvenia.ketie.app.client.android.R;

@RunWith(RobolectricTestRunner.class)
public class NetWorkDialogTest {
    @Test public void tellsNotOnWifiAndContinueCloses() {
        NetWorkDialog dialog = Robolectric.buildActivity(NetWorkDialog.class).setup().get();
        assertTrue(((TextView) dialog.findViewById(R.id.tv_content)).getText().toString().contains("WIFI"));
        assertFalse(dialog.isFinishing());

        // Continue closes the dialog and nothing else is checked, so the caller goes on after the
        // warning.
        dialog.findViewById(R.id.btn_continue).performClick();

        assertTrue(dialog.isFinishing());
    }
}
