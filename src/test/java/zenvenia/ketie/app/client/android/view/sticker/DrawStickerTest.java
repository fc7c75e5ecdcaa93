/*
 * Tests the sticker drawing screen on a 300-pixel photo filled with one colour: the outline sizes
 * of its templates, revoke, the border chosen, and what done reports. open() starts it through
 * newIntentByUpload when tid is 0 or newIntentBySave with the tid, and can tap a closed triangle.
 * Borders are checked by the pixel at (50, 0) of the cut bitmap, on its top edge.
 */
package zenvenia.ketie.app.client.android.view.sticker;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import zenvenia.ketie.app.client.android.*;
import zenvenia.ketie.app.client.android.widget.Touch;

/** The draw screen's rules, started from its own factories on a photo already cropped. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawStickerTest {
    /**
     * The colour the photo is filled with; with no border, the cut's edge pixel must be this
     * colour.
     */
    private static final int PHOTO = 0xff3366cc;

    /** The screen on a photo; with a topic's id, as the topic page opens it. */
    private static DrawStickerActivity open(long tid, boolean triangle) throws Exception {
        Uri uri = Uri.fromFile(StickerSteps.picture(File.createTempFile("crop", ".png"), 300, PHOTO));
        DrawStickerActivity draw = (DrawStickerActivity) AppStart.start(tid == 0
                ? DrawStickerActivity.newIntentByUpload(RuntimeEnvironment.getApplication(), uri)
                : DrawStickerActivity.newIntentBySave(RuntimeEnvironment.getApplication(), uri, tid));
        // Four taps ending on the first point close the triangle; with triangle false the empty
        // array taps nothing.
        for (float[] point : triangle ? new float[][]{{100, 100}, {200, 100}, {150, 200}, {100, 100}} : new float[0][]) {
            Touch.tap(draw.mDrawImage, point[0], point[1]);
        }
        return draw;
    }

    /**
     * The template's corners lie l = w/2 - w/10 from the centre, 200 for a width of 500; the cut's
     * width must be 2·sin 60°·l, about 346 there, within 2 pixels, and revoke must return the full
     * 300-pixel width.
     */
    @Test public void theTriangleTemplateGivesItsShape() throws Exception {
        DrawStickerActivity draw = open(0, false);
        int w = draw.mDrawImage.getWidth();
        int l = w / 2 - w / 10;
        StickerSteps.click(draw.findViewById(R.id.btn_template_three));
        Bitmap cut = draw.mDrawImage.clip();
        assertEquals(2 * Math.sin(Math.toRadians(60)) * l, cut.getWidth(), 2);
        assertEquals(w / 2 - l / 2, cut.getHeight(), 2);
        StickerSteps.click(draw.findViewById(R.id.btn_revoke));
        assertEquals("revoke takes a template away whole", 300, draw.mDrawImage.clip().getWidth());
    }

    @Test public void theFourFiveAndSixCornerTemplatesGiveTheirShapes() throws Exception {
        DrawStickerActivity draw = open(0, false);
        // The same corner distance as the triangle test; each button's cut is checked against its
        // row in sizes, within 2 pixels.
        int l = draw.mDrawImage.getWidth() / 2 - draw.mDrawImage.getWidth() / 10;
        int[] buttons = {R.id.btn_template_four, R.id.btn_template_five, R.id.btn_template_six};
        // corners l from the centre, the first at the top: the outline's width and height
        double[][] sizes = {{2 * l, 2 * l},
                {2 * Math.sin(Math.toRadians(72)) * l, l + Math.cos(Math.toRadians(36)) * l},
                {2 * Math.sin(Math.toRadians(60)) * l, 2 * l}};
        for (int i = 0; i < buttons.length; i++) {
            StickerSteps.click(draw.findViewById(buttons[i]));
            Bitmap cut = draw.mDrawImage.clip();
            assertEquals(sizes[i][0], cut.getWidth(), 2);
            assertEquals(sizes[i][1], cut.getHeight(), 2);
        }
    }

    /**
     * The border starts as white and the cut's top edge is white; choosing black then none from
     * the popup closes it, renames the button and turns the edge black, then the photo's own
     * colour.
     */
    @Test public void theBorderChosenEdgesTheCut() throws Exception {
        DrawStickerActivity draw = open(0, true);
        TextView borderType = draw.findViewById(R.id.btn_border_type);
        assertEquals("边框：白边", borderType.getText().toString());
        assertEquals(0xffffffff, draw.mDrawImage.clip().getPixel(50, 0));
        int[] buttons = {R.id.btn_black, R.id.btn_aphl};
        String[] names = {"边框：黑边", "边框：无边"};
        int[] edges = {0xff000000, PHOTO};
        for (int i = 0; i < buttons.length; i++) {
            StickerSteps.click(borderType);
            // The popup is the one the application's shadow saw shown last, which is the border
            // menu just opened.
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            StickerSteps.click(popup.getContentView().findViewById(buttons[i]));
            assertFalse(popup.isShowing());
            assertEquals(names[i], borderType.getText().toString());
            assertEquals(edges[i], draw.mDrawImage.clip().getPixel(50, 0));
        }
    }

    /** Opened from a topic page (with its id), whose topic the server no longer has. */
    @Test public void doneTellsWhatStopsIt() throws Exception {
        PhoneGallery.install();
        Net.signIn("13700000007");
        // A baseline is read so that only uploads from this screen are counted.
        int uploads = Net.server().countUploads();
        DrawStickerActivity draw = open(987654321L, false);
        Touch.tap(draw.mDrawImage, 100, 100);
        Touch.tap(draw.mDrawImage, 200, 100);
        StickerSteps.click(draw.mBtnDone);
        // Two taps leave the outline open, so done must toast "不能裁切" and nothing may reach the
        // server.
        assertEquals("an open outline", "不能裁切", ShadowToast.getTextOfLatestToast());
        assertEquals(uploads, Net.server().countUploads());

        Touch.tap(draw.mDrawImage, 150, 200);
        Touch.tap(draw.mDrawImage, 100, 100);
        StickerSteps.click(draw.mBtnDone);
        // Closing the outline lets done reach the server, whose answer for the missing topic is
        // "话题不存在"; the screen must then stay open, with done enabled again and no result set.
        Net.await(() -> "话题不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(draw.isFinishing());
        assertTrue(draw.mBtnDone.isEnabled());
        assertNull(shadowOf(draw).getResultIntent());
    }
}
