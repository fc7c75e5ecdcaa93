/*
 * Drives DrawFeedActivity with the PublishSteps helpers. The tests change the background from the
 * camera, the album and the online picker, apply a filter, and add, flip, copy, reorder, drag,
 * resize and delete stickers. Shown reads pixel (5, 5) of the background's GPUImageView capture,
 * so a colour check sees what the filter pipeline draws. The bid extra in the editor's intent
 * changes whenever a new background is stored, so tests wait on it to know an upload has finished.
 */
package zenvenia.ketie.app.client.android.view.feed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.*;
import android.widget.*;

import java.io.File;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import jp.co.cyberagent.android.gpuimage.GPUImageView;
import zenvenia.ketie.app.client.android.*;
import zenvenia.ketie.app.client.android.widget.*;

public class DrawFeedTest extends PublishSteps {
    /**
     * Presses change_background and returns the latest popup the application shadow recorded,
     * which is the menu just opened.
     */
    private static PopupWindow backgroundMenu(DrawFeedActivity editor) {
        press(editor, R.id.change_background);
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static int shown(DrawFeedActivity editor) throws InterruptedException {
        return ((GPUImageView) editor.findViewById(R.id.background)).capture().getPixel(5, 5);
    }

    @Test public void backgroundChangesFromCameraAlbumAndOnline() throws Exception {
        Net.signIn("13600000041");
        DrawFeedActivity editor = openEditor();
        // The server's upload count is taken before any change, so exactly one upload can be
        // checked per camera background.
        int firstBid = editor.getIntent().getIntExtra("bid", 0);
        int uploads = Net.server().countUploads();

        PopupWindow menu = backgroundMenu(editor);
        assertTrue(menu.isShowing());
        menu.getContentView().findViewById(R.id.btn_camera).performClick();
        Intent crop = photographed(editor, asked(editor));
        writeOutput(crop, Color.BLUE);
        shadowOf(editor).receiveResult(crop, Activity.RESULT_OK, null);
        assertEquals(Color.BLUE, shown(editor));
        assertFalse(menu.isShowing());
        // Waiting for the bid to change marks the end of the background upload; only then is the
        // upload count checked.
        Net.await(() -> editor.getIntent().getIntExtra("bid", 0) != firstBid);
        assertEquals(uploads + 1, Net.server().countUploads());

        backgroundMenu(editor).getContentView().findViewById(R.id.btn_album).performClick();
        Intent album = asked(editor);
        assertEquals(Intent.ACTION_PICK, album.getAction());
        // The album returns a content URI, and the crop request has to carry that same URI.
        // Cancelling the crop keeps the blue background from the camera.
        Uri chosen = Uri.parse("content://media/external/images/media/9");
        shadowOf(editor).receiveResult(album, Activity.RESULT_OK, new Intent().setData(chosen));
        Intent albumCrop = asked(editor);
        assertEquals(chosen, albumCrop.getData());
        shadowOf(editor).receiveResult(albumCrop, Activity.RESULT_CANCELED, null);
        assertEquals(Color.BLUE, shown(editor));

        int uploadedBid = editor.getIntent().getIntExtra("bid", 0);
        backgroundMenu(editor).getContentView().findViewById(R.id.btn_online).performClick();
        Intent online = asked(editor);
        // Opened from the editor, the online picker hides btn_topic. Choosing item 1 sets a dark
        // background and gives a new bid.
        Activity backgrounds = pickOnlineBackground(online, 1);
        assertEquals(View.GONE, backgrounds.findViewById(R.id.btn_topic).getVisibility());
        returnResult(editor, online, backgrounds);
        assertEquals(0xFF222222, shown(editor));
        assertNotEquals(uploadedBid, editor.getIntent().getIntExtra("bid", 0));
    }

    @Test public void chosenFilterRecoloursThePicture() throws Exception {
        Net.signIn("13600000042");
        DrawFeedActivity editor = openEditor();
        // The colour before any filter, used as the starting point for the filter check below.
        assertEquals(0xFFFFD1DC, shown(editor));

        press(editor, R.id.select_filter);
        AlertDialog filters = ShadowAlertDialog.getLatestAlertDialog();
        // Item 3 is the filter under test. Clicking it recolours the background to the expected
        // rgb(102, 111, 109) at the sampled pixel.
        assertEquals("反色", shadowOf(filters).getItems()[3].toString());
        shadowOf(filters).clickOnItem(3);

        assertEquals(Color.rgb(102, 111, 109), shown(editor));
    }

    /** A finger put on the sticker at (x, y) of its own, moved by (dx, dy) and lifted. */
    private static void touch(View item, float x, float y, float dx, float dy) {
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 3; i++) {
            MotionEvent event = MotionEvent.obtain(0, 0, actions[i], x + (i > 0 ? dx : 0), y + (i > 0 ? dy : 0), 0);
            item.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    @Test public void stickersAreAddedArrangedFlippedCopiedAndRemoved() throws Exception {
        collectOwnSticker(Net.signIn("13600000043"));
        DrawFeedActivity editor = openEditor();
        TouchDrawLayout layer = (TouchDrawLayout) editor.findViewById(R.id.drawLayout);

        // The picked sticker is a picture whose pixel at (5, 5) changes colour with each flip, so
        // one pixel shows which flip was applied.
        addPickedSticker(editor);
        TouchDrawItem sticker = layer.getCurrent();
        assertEquals(TouchDrawItem.StickerType.BITMAP, sticker.getType());
        assertEquals(Color.RED, sticker.getBitmap().getPixel(5, 5));
        View hFlip = editor.findViewById(R.id.btn_sticker_h_reversal);
        View vFlip = editor.findViewById(R.id.btn_sticker_v_reversal);
        assertTrue(hFlip.isEnabled() && vFlip.isEnabled());

        hFlip.performClick();
        assertEquals(Color.BLUE, sticker.getBitmap().getPixel(5, 5));
        vFlip.performClick();
        assertEquals(Color.YELLOW, sticker.getBitmap().getPixel(5, 5));
        press(editor, R.id.btn_sticker_copy);
        TouchDrawItem copy = layer.getCurrent();
        assertEquals(2, layer.getChildCount());
        assertEquals(Color.YELLOW, copy.getBitmap().getPixel(5, 5));
        // The copy becomes the current sticker and is placed 48 pixels to the right of the
        // original.
        assertEquals(sticker.getLeft() + 48, copy.getLeft());

        press(editor, R.id.btn_add_text);
        Intent toText = asked(editor);
        CreateTextStickerActivity text = (CreateTextStickerActivity) AppStart.start(toText);
        // Finishing with no text asks for confirmation. Accepting it closes the dialog, and the
        // screen stays open.
        press(text, R.id.btn_finish);
        idle(0);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("没有输入任何文字，确定要返回?", shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        assertFalse(ask.isShowing() || text.isFinishing());
        ((EditText) text.findViewById(R.id.edit_text)).setText("你好");
        // storage that cannot take the picture: the screen says so and stays
        File output = new File(Environment.getExternalStorageDirectory(), "test.png");
        output.delete();
        output.mkdirs();
        press(text, R.id.btn_finish);
        assertEquals(text.getString(R.string.save_pic_faild), ShadowToast.getTextOfLatestToast());
        assertFalse(text.isFinishing());
        output.delete();
        press(text, R.id.btn_finish);
        returnResult(editor, toText, text);
        TouchDrawItem bubble = layer.getCurrent();
        assertEquals(TouchDrawItem.StickerType.TEXT, bubble.getType());
        // Flipping is disabled while a text sticker is current.
        assertFalse(hFlip.isEnabled() || vFlip.isEnabled());

        // Sinking moves the text sticker down one place to index 1, and the copy becomes current.
        press(editor, R.id.btn_sticker_sink);
        assertEquals(1, layer.indexOfChild(bubble));
        assertEquals(copy, layer.getCurrent());
        int left = bubble.getLeft();
        int top = bubble.getTop();
        // A drag that starts inside the text sticker selects it and moves it by exactly (30, 20).
        touch(bubble, 60, 60, 30, 20);
        assertEquals(bubble, layer.getCurrent());
        assertEquals(left + 30, bubble.getLeft());
        assertEquals(top + 20, bubble.getTop());
        int width = bubble.getWidth();
        // A drag starting 24 pixels in from the bottom-right corner makes the sticker larger.
        // Width is used for both axes.
        touch(bubble, width - 24, width - 24, 20, 60);
        assertTrue(bubble.getWidth() > width);

        // A tap with no movement at (56, 56) only selects the copy. A tap at (24, 24), near its
        // top-left corner, removes it, leaving two children.
        touch(copy, 56, 56, 0, 0);
        assertEquals(copy, layer.getCurrent());
        touch(copy, 24, 24, 0, 0);
        assertEquals(2, layer.getChildCount());
        assertEquals(-1, layer.indexOfChild(copy));
    }
}
