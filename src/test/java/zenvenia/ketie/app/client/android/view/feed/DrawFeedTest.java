package zenvenia.ketie.app.client.android.view.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zenvenia.ketie.app.client.android.view.feed.PublishSteps.asked;
import static zenvenia.ketie.app.client.android.view.feed.PublishSteps.openEditor;
import static zenvenia.ketie.app.client.android.view.feed.PublishSteps.pickOnlineBackground;
import static zenvenia.ketie.app.client.android.view.feed.PublishSteps.returnResult;
import static zenvenia.ketie.app.client.android.view.feed.PublishSteps.writeOutput;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import jp.co.cyberagent.android.gpuimage.GPUImageView;
import zenvenia.ketie.app.client.android.AppStart;
import zenvenia.ketie.app.client.android.Net;
import zenvenia.ketie.app.client.android.R;
import zenvenia.ketie.app.client.android.widget.TouchDrawItem;
import zenvenia.ketie.app.client.android.widget.TouchDrawLayout;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawFeedTest {
    /** Lets the clicks' last posted work run (Butter Knife's listeners wait for it before taking the next click). */
    @After public void settle() {
        PublishSteps.idle(100);
    }

    private static PopupWindow backgroundMenu(DrawFeedActivity editor) {
        editor.findViewById(R.id.change_background).performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static int shown(DrawFeedActivity editor) throws InterruptedException {
        return ((GPUImageView) editor.findViewById(R.id.background)).capture().getPixel(5, 5);
    }

    @Test public void backgroundChangesFromCameraAlbumAndOnline() throws Exception {
        DrawFeedActivity editor = openEditor("13600000041");
        int firstBid = editor.getIntent().getIntExtra("bid", 0);
        int uploads = Net.server().countUploads();

        PopupWindow menu = backgroundMenu(editor);
        assertTrue(menu.isShowing());
        menu.getContentView().findViewById(R.id.btn_camera).performClick();
        Intent camera = asked(editor);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        writeOutput(camera, Color.RED);
        shadowOf(editor).receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = asked(editor);
        writeOutput(crop, Color.BLUE);
        shadowOf(editor).receiveResult(crop, Activity.RESULT_OK, null);
        assertEquals(Color.BLUE, shown(editor));
        assertFalse(menu.isShowing());
        Net.await(() -> editor.getIntent().getIntExtra("bid", 0) != firstBid);
        assertEquals(uploads + 1, Net.server().countUploads());

        backgroundMenu(editor).getContentView().findViewById(R.id.btn_album).performClick();
        Intent album = asked(editor);
        assertEquals(Intent.ACTION_PICK, album.getAction());
        Uri chosen = Uri.parse("content://media/external/images/media/9");
        shadowOf(editor).receiveResult(album, Activity.RESULT_OK, new Intent().setData(chosen));
        Intent albumCrop = asked(editor);
        assertEquals(chosen, albumCrop.getData());
        shadowOf(editor).receiveResult(albumCrop, Activity.RESULT_CANCELED, null);
        assertEquals(Color.BLUE, shown(editor));

        int uploadedBid = editor.getIntent().getIntExtra("bid", 0);
        backgroundMenu(editor).getContentView().findViewById(R.id.btn_online).performClick();
        Intent online = asked(editor);
        Activity backgrounds = pickOnlineBackground(online, 1);
        assertEquals(View.GONE, backgrounds.findViewById(R.id.btn_topic).getVisibility());
        returnResult(editor, online, backgrounds);
        assertEquals(0xFF222222, shown(editor));
        assertNotEquals(uploadedBid, editor.getIntent().getIntExtra("bid", 0));
    }

    @Test public void chosenFilterRecoloursThePicture() throws Exception {
        DrawFeedActivity editor = openEditor("13600000042");
        assertEquals(0xFFFFD1DC, shown(editor));

        editor.findViewById(R.id.select_filter).performClick();
        AlertDialog filters = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("反色", shadowOf(filters).getItems()[3].toString());
        shadowOf(filters).clickOnItem(3);

        assertEquals(Color.rgb(102, 111, 109), shown(editor));
    }

    private static void touch(View item, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        item.dispatchTouchEvent(event);
        event.recycle();
    }

    private static void tap(View item, float x, float y) {
        touch(item, MotionEvent.ACTION_DOWN, x, y);
        touch(item, MotionEvent.ACTION_UP, x, y);
    }

    @Test public void stickersAreAddedArrangedFlippedCopiedAndRemoved() throws Exception {
        PublishSteps.collectOwnSticker(Net.signIn("13600000043"));
        DrawFeedActivity editor = PublishSteps.openEditor();
        TouchDrawLayout layer = (TouchDrawLayout) editor.findViewById(R.id.drawLayout);

        PublishSteps.addPickedSticker(editor);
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
        editor.findViewById(R.id.btn_sticker_copy).performClick();
        TouchDrawItem copy = layer.getCurrent();
        assertEquals(2, layer.getChildCount());
        assertEquals(Color.YELLOW, copy.getBitmap().getPixel(5, 5));
        assertEquals(sticker.getLeft() + 48, copy.getLeft());

        editor.findViewById(R.id.btn_add_text).performClick();
        Intent toText = asked(editor);
        CreateTextStickerActivity text = (CreateTextStickerActivity) AppStart.start(toText);
        text.findViewById(R.id.btn_finish).performClick();
        PublishSteps.idle(0);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("没有输入任何文字，确定要返回?", shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        PublishSteps.idle(0);
        assertFalse(ask.isShowing() || text.isFinishing());
        ((EditText) text.findViewById(R.id.edit_text)).setText("你好");
        text.findViewById(R.id.btn_finish).performClick();
        returnResult(editor, toText, text);
        TouchDrawItem bubble = layer.getCurrent();
        assertEquals(TouchDrawItem.StickerType.TEXT, bubble.getType());
        assertFalse(hFlip.isEnabled() || vFlip.isEnabled());

        editor.findViewById(R.id.btn_sticker_sink).performClick();
        assertEquals(1, layer.indexOfChild(bubble));
        assertEquals(copy, layer.getCurrent());
        int left = bubble.getLeft();
        int top = bubble.getTop();
        touch(bubble, MotionEvent.ACTION_DOWN, 60, 60);
        touch(bubble, MotionEvent.ACTION_MOVE, 90, 80);
        touch(bubble, MotionEvent.ACTION_UP, 90, 80);
        assertEquals(bubble, layer.getCurrent());
        assertEquals(left + 30, bubble.getLeft());
        assertEquals(top + 20, bubble.getTop());
        int width = bubble.getWidth();
        int corner = width - 24;
        touch(bubble, MotionEvent.ACTION_DOWN, corner, corner);
        touch(bubble, MotionEvent.ACTION_MOVE, corner + 20, corner + 60);
        touch(bubble, MotionEvent.ACTION_UP, corner + 20, corner + 60);
        assertTrue(bubble.getWidth() > width);

        tap(copy, 56, 56);
        assertEquals(copy, layer.getCurrent());
        tap(copy, 24, 24);
        assertEquals(2, layer.getChildCount());
        assertEquals(-1, layer.indexOfChild(copy));
    }
}
