/*
 * Tests ClipImageActivity and ClipImageLayout on a picture generated in the test. Open writes the
 * photo and starts the screen. Red finds where the red square lands in a cut, pinch and Touch.drag
 * move the picture, and the cut saved by btn_ok is read back through PhoneGallery. Two more tests
 * cover a media store that refuses the save and a frame size set in layout attributes. Native
 * graphics mode is used so that the pixel values are real.
 */
package zenvenia.ketie.app.client.android.view.clipimg;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import zenvenia.ketie.app.client.android.*;
import zenvenia.ketie.app.client.android.view.sticker.PhoneGallery;
import zenvenia.ketie.app.client.android.widget.ClipImageLayout;
import zenvenia.ketie.app.client.android.widget.Touch;

/** The clip screen, started from its own intent on a 200x100 blue photo with a red 50x50 square in its middle. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ClipImageTest {
    /**
     * The red square covers x 75 to 124 and y 25 to 74, which is 50 pixels centred in the 200x100
     * photo.
     */
    static ClipImageActivity open() throws Exception {
        Bitmap photo = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        for (int x = 75; x < 125; x++) {
            for (int y = 25; y < 75; y++) {
                photo.setPixel(x, y, Color.RED);
            }
        }
        File file = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // ClipImageActivity.newIntent builds the same intent other screens use, so the screen is
        // tested from its own entry point.
        ClipImageActivity clip = (ClipImageActivity) AppStart.start(ClipImageActivity.newIntent(RuntimeEnvironment.getApplication(), Uri.fromFile(file)));
        // Picasso hands its pictures over in batches 200 ms apart, so the clock has to move.
        Net.awaitShown(() -> ((ImageView) ((ClipImageLayout) clip.findViewById(R.id.clipLayout)).getChildAt(0)).getDrawable() != null);
        return clip;
    }

    /** The red run across the middle row (or down the middle column): {first, last}. */
    static int[] red(Bitmap cut, boolean down) {
        // The run stays {-1, -1} when no pixel qualifies. The loose thresholds still count red
        // pixels that scaling has blended slightly. For a square covering columns 75 to 124, the
        // run is {75, 124}.
        int[] run = {-1, -1};
        for (int i = 0; i < (down ? cut.getHeight() : cut.getWidth()); i++) {
            int pixel = down ? cut.getPixel(cut.getWidth() / 2, i) : cut.getPixel(i, cut.getHeight() / 2);
            if (Color.red(pixel) > 200 && Color.blue(pixel) < 60) {
                run[1] = i;
                run[0] = run[0] < 0 ? i : run[0];
            }
        }
        return run;
    }

    /**
     * Returns last minus first, which is one less than the number of red pixels; every comparison
     * below uses this same measure.
     */
    static int redWidth(ClipImageLayout layout) {
        int[] run = red(layout.clip(), false);
        return run[1] - run[0];
    }

    /**
     * Two fingers sit symmetrically about the view's horizontal middle, span apart, and the
     * distance between them changes to toSpan in eight equal steps. From 200 to 300, each step
     * adds 12.5. The second finger's index is shifted into the action bits so that POINTER_DOWN
     * and POINTER_UP refer to pointer 1.
     */
    static void pinch(View view, float span, float toSpan) {
        float mid = view.getWidth() / 2f;
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        Touch.send(view, MotionEvent.ACTION_DOWN, 150, mid - span / 2);
        Touch.send(view, MotionEvent.ACTION_POINTER_DOWN | second, 150, mid - span / 2, mid + span / 2);
        for (int step = 1; step <= 8; step++) {
            float now = span + (toSpan - span) * step / 8;
            Touch.send(view, MotionEvent.ACTION_MOVE, 150, mid - now / 2, mid + now / 2);
        }
        Touch.send(view, MotionEvent.ACTION_POINTER_UP | second, 150, mid - toSpan / 2, mid + toSpan / 2);
        Touch.send(view, MotionEvent.ACTION_UP, 150, mid - toSpan / 2);
    }

    @Test public void pinchAndDragMoveThePictureUnderTheFrameAndTheFramedPartComesBack() throws Exception {
        PhoneGallery gallery = PhoneGallery.install();
        ClipImageActivity clip = open();
        ClipImageLayout layout = clip.findViewById(R.id.clipLayout);
        View picture = layout.getChildAt(0);
        // The square is measured before any gesture. Widths across and down that agree within 2
        // show that the picture is scaled evenly.
        int[] across = red(layout.clip(), false);
        int[] down = red(layout.clip(), true);
        int side = across[1] - across[0];
        assertEquals("the square stays square", side, down[1] - down[0], 2);

        // Fingers 1.5 times as far apart; the platform's detector starts scaling only once they
        // have moved a little, so the picture grows by a bit less.
        pinch(picture, 200, 300);
        assertTrue(redWidth(layout) + " from " + side, redWidth(layout) > side * 1.2 && redWidth(layout) <= side * 1.5 + 2);
        // Pinching in to a third of the distance would make the picture smaller than the frame.
        // The square comes back to its starting width, so the starting scale is the smallest one
        // allowed.
        pinch(picture, 300, 100);
        assertEquals("no smaller than the frame", side, redWidth(layout), 2);
        // A drag of 50 pixels to the left moves the start of the red run 50 pixels left.
        Touch.drag(picture, 200, 150, 150, 150);
        assertEquals(across[0] - 50, red(layout.clip(), false)[0], 2);
        // A long drag to the left stops where the picture's right part still covers the frame,
        // leaving the red run starting at column 0.
        Touch.drag(picture, 300, 150, 0, 150);
        Bitmap cut = layout.clip();
        assertEquals("the picture still reaches the frame's right edge", Color.BLUE, cut.getPixel(cut.getWidth() - 1, cut.getHeight() / 2));
        assertEquals(0, red(cut, false)[0]);

        clip.findViewById(R.id.btn_ok).performClick();
        assertTrue(clip.isFinishing());
        // The data URI of the result intent is the key under which PhoneGallery kept the saved
        // file.
        try (FileInputStream in = new FileInputStream(gallery.files.get(shadowOf(clip).getResultIntent().getData()))) {
            cut = BitmapFactory.decodeStream(in);
        }
        // The saved cut is as wide as the layout and keeps the red run at column 0, the same as
        // the last cut shown on screen.
        assertEquals(layout.getWidth(), cut.getWidth());
        assertEquals(0, red(cut, false)[0]);
    }

    /** A media store that takes no picture, as when storage is full. */
    public static class FullStorage extends PhoneGallery {
        /**
         * Returning null for every insert makes the save fail.
         */
        @Override public Uri insert(Uri uri, ContentValues values) {
            return null;
        }
    }

    @Test public void aCutTheMediaStoreRefusesIsToldAndTheScreenStays() throws Exception {
        // The refusing store is registered under MediaStore's authority for this test only.
        Robolectric.setupContentProvider(FullStorage.class, MediaStore.AUTHORITY);
        ClipImageActivity clip = open();
        clip.findViewById(R.id.btn_ok).performClick();
        assertEquals("保存失败", ShadowToast.getTextOfLatestToast());
        assertFalse(clip.isFinishing());
    }

    /**
     * A 100px by 60px frame set through attributes gives a cut of exactly that size, whatever size
     * the 300x300 image is.
     */
    @Test public void aFrameSizedInTheLayoutIsTheSizeCut() {
        ClipImageLayout layout = new ClipImageLayout(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet()
                .addAttribute(R.attr.clipImageWidth, "100px").addAttribute(R.attr.clipImageHeight, "60px").build());
        layout.setImage(Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888));
        int exactly = View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY);
        layout.measure(exactly, exactly);
        layout.layout(0, 0, 300, 300);
        Bitmap cut = layout.clip();
        assertEquals("100x60", cut.getWidth() + "x" + cut.getHeight());
    }
}
