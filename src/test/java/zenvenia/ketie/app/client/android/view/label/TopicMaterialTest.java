/*
 * Tests the background and sticker tabs of a topic's page: a fresh, uniquely named topic is made,
 * an item is added from the album or cut by hand, collected, reloaded by a pull, paged past a
 * failed page, and opened in detail. More items come from uploadBackgrounds and uploadStickers,
 * which call the API directly, as another upload would. LabelSteps supplies the navigation and
 * gestures, TopicPageTest.tab switches tabs, and PhoneMedia serves the media store for the sticker
 * test.
 */
package zenvenia.ketie.app.client.android.view.label;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zenvenia.ketie.app.client.android.view.label.LabelSteps.count;
import static zenvenia.ketie.app.client.android.view.label.LabelSteps.fling;
import static zenvenia.ketie.app.client.android.view.label.LabelSteps.flingFailing;
import static zenvenia.ketie.app.client.android.view.label.LabelSteps.openTopic;
import static zenvenia.ketie.app.client.android.view.label.LabelSteps.picture;
import static zenvenia.ketie.app.client.android.view.label.LabelSteps.pull;
import static zenvenia.ketie.app.client.android.view.label.LabelSteps.row;
import static zenvenia.ketie.app.client.android.view.label.TopicPageTest.tab;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import zenvenia.ketie.app.client.android.AppStart;
import zenvenia.ketie.app.client.android.Net;
import zenvenia.ketie.app.client.android.R;
import zenvenia.ketie.app.client.android.network2.ServiceFactory;
import zenvenia.ketie.app.client.android.network2.body.BitmapBody;
import zenvenia.ketie.app.client.android.network2.service.StickerService;
import zenvenia.ketie.app.client.android.network2.service.UploadService;
import zenvenia.ketie.app.client.android.view.dialog.TopicDetailDialog;
import zenvenia.ketie.app.client.android.view.sticker.DrawStickerActivity;
import zenvenia.ketie.app.client.android.widget.Touch;

@RunWith(RobolectricTestRunner.class)
public class TopicMaterialTest {

    static long topicId(LableContentActivity page) {
        // The topic's id is the "id" extra the page was started with.
        return page.getIntent().getLongExtra("id", 0);
    }

    /** Someone else's uploads to the topic, through the API. */
    static void uploadBackgrounds(long tid, int n) {
        for (int i = 0; i < n; i++) {
            // The Recorder blocks until the upload's callback ends, so the uploads arrive one by
            // one.
            Net.Recorder<Object> done = new Net.Recorder<>();
            ServiceFactory.create(UploadService.class).uploadBackgroundToTopic(new BitmapBody(picture(Color.RED)), tid,
                    new zenvenia.ketie.app.client.android.network2.http.ToastCallback(page()) {
                        @Override public void end() {
                            done.end();
                        }
                    });
            done.await();
        }
    }

    /**
     * Returns the application context, which ToastCallback needs to show toasts.
     */
    static android.content.Context page() {
        return org.robolectric.RuntimeEnvironment.getApplication();
    }

    static void uploadStickers(long tid, int n) {
        for (int i = 0; i < n; i++) {
            Net.Recorder<Object> done = new Net.Recorder<>();
            // The raw cast lets the Recorder<Object> be passed where the service's callback
            // parameter type is declared.
            ServiceFactory.create(StickerService.class).uploadSticker(tid, new BitmapBody(picture(Color.BLUE)), (Net.Recorder) done);
            done.await();
        }
    }

    @Test public void backgroundsUploadFromAlbumPageAndOpen() throws Exception {
        Net.signIn("13800000020");
        // nanoTime makes the name unique, as openTopic's search must find exactly one topic.
        String name = "背景" + System.nanoTime();
        LabelSteps.newTopic(name, 1);
        LableContentActivity page = openTopic(name);
        tab(page, 2);
        // With no backgrounds yet, the tab shows its empty view.
        Net.await(() -> page.findViewById(R.id.noBackGround).getVisibility() == View.VISIBLE);

        int uploads = Net.server().countUploads();
        page.findViewById(R.id.upLoadingBackground).performClick();
        // Answers the upload button's gallery pick and crop; the cropped picture is then uploaded
        // to the topic.
        LabelSteps.pickAndCrop(page, Color.GREEN);
        Net.await(() -> count(page, R.id.recFragBackground) == 1);
        // One upload must reach the server and, once the list shows it, the empty view hides.
        assertEquals(uploads + 1, Net.server().countUploads());
        assertEquals(View.GONE, page.findViewById(R.id.noBackGround).getVisibility());
        assertEquals("背景上传成功", ShadowToast.getTextOfLatestToast());

        // That gives 11 backgrounds, but the refreshed grid shows only 10: the eleventh comes with
        // the next page. The failed fling adds nothing, and the fling after it loads that page.
        uploadBackgrounds(topicId(page), 10);
        RecyclerView grid = (RecyclerView) page.findViewById(R.id.recFragBackground);
        pull((SwipeRefreshLayout) page.findViewById(R.id.swiBackground));
        Net.await(() -> count(page, R.id.recFragBackground) == 10);
        flingFailing(grid, "/topic/topicmater");
        fling(grid, 1);
        Net.await(() -> count(page, R.id.recFragBackground) == 11);

        // The last one is the one uploaded from the album: its owner may delete it.
        row(grid, 10).itemView.performClick();
        Intent open = shadowOf(page).getNextStartedActivity();
        assertEquals(TopicDetailDialog.class.getName(), open.getComponent().getClassName());
        assertEquals(50, open.getIntExtra("flag", 0));
        Activity detail = AppStart.start(open);
        detail.findViewById(R.id.ibtnDelete).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The page's grid drops back to 10 when the detail deletes the background.
        Net.await(() -> count(page, R.id.recFragBackground) == 10);
        assertTrue(detail.isFinishing());
    }

    @Test public void stickersCutCollectPageAndOpen() throws Exception {
        Net.signIn("13800000021");
        // The sticker cutting goes through the media store, so PhoneMedia serves it for this test.
        PhoneMedia.install();
        String name = "贴纸" + System.nanoTime();
        LabelSteps.newTopic(name, 1);
        LableContentActivity page = openTopic(name);
        tab(page, 3);
        Net.await(() -> page.findViewById(R.id.noSticker).getVisibility() == View.VISIBLE);

        page.findViewById(R.id.clippingWorks).performClick();
        LabelSteps.pickAndCrop(page, Color.YELLOW);
        Intent cut = shadowOf(page).getNextStartedActivity();
        assertEquals(DrawStickerActivity.class.getName(), cut.getComponent().getClassName());
        // The cut screen is started with the topic's id as "tid", so the sticker lands in this
        // topic.
        assertEquals(topicId(page), cut.getLongExtra("tid", 0));
        DrawStickerActivity draw = (DrawStickerActivity) AppStart.start(cut);
        // The outline of the sticker, point by point, back to the first.
        View image = draw.findViewById(R.id.drawImage);
        float[][] outline = {{50, 50}, {250, 60}, {150, 250}, {52, 52}};
        for (float[] p : outline) {
            // Each point is a down and an up at the same time and place, a tap that adds one point
            // of the outline.
            long now = android.os.SystemClock.uptimeMillis();
            image.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, p[0], p[1], 0));
            image.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_UP, p[0], p[1], 0));
        }
        draw.findViewById(R.id.btn_done).performClick();
        Net.await(draw::isFinishing);
        // The cut screen's result is passed back to the page by hand, using the code and intent
        // the finished activity set.
        shadowOf(page).receiveResult(cut, shadowOf(draw).getResultCode(), shadowOf(draw).getResultIntent());
        Net.await(() -> count(page, R.id.recSticker) == 1);
        assertEquals("贴纸上传成功", ShadowToast.getTextOfLatestToast());

        RecyclerView grid = (RecyclerView) page.findViewById(R.id.recSticker);
        CheckBox collect = (CheckBox) row(grid, 0).itemView.findViewById(R.id.cheIsCollect);
        int collections = Net.server().countCollections();
        // The grid's collect box is a toggle: one tap adds a collection and shows a toast, the
        // next removes it.
        collect.performClick();
        Net.await(() -> Net.server().countCollections() == collections + 1 && "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(collect.isChecked());
        collect.performClick();
        Net.await(() -> Net.server().countCollections() == collections && "取消成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(false, collect.isChecked());

        uploadStickers(topicId(page), 10);
        pull((SwipeRefreshLayout) page.findViewById(R.id.swiSticker));
        Net.await(() -> count(page, R.id.recSticker) == 10);
        // in the two-column grid, each row's collect box lies on the screen where a tap reaches it
        for (int i = 0; i < 2; i++) {
            View box = row(grid, i).itemView.findViewById(R.id.cheIsCollect);
            Rect place = new Rect();
            box.getDrawingRect(place);
            // The box's rectangle is turned into the grid's coordinates, so the tap goes through
            // the grid's own touch handling and reaches the box only if it lies there.
            grid.offsetDescendantRectToMyCoords(box, place);
            assertTrue(place.right <= grid.getWidth());
            int before = Net.server().countCollections();
            Touch.tap(grid, place.centerX(), place.centerY());
            Net.await(() -> Net.server().countCollections() == before + 1);
        }
        // As with backgrounds: 10 of the 11 stickers, then a failed page, then the page holding
        // the eleventh.
        flingFailing(grid, "/topic/topicmater");
        fling(grid, 1);
        Net.await(() -> count(page, R.id.recSticker) == 11);

        row(grid, 10).itemView.performClick();
        Intent open = shadowOf(page).getNextStartedActivity();
        assertEquals(TopicDetailDialog.class.getName(), open.getComponent().getClassName());
        // The sticker detail is opened with a different flag from the background one.
        assertEquals(12850, open.getIntExtra("flag", 0));
        // The first one, cut here, is this user's own: its owner may delete it.
        assertTrue(AppStart.start(open).findViewById(R.id.ibtnDelete) != null);
    }
}
