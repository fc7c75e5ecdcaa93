/*
 * Tests the gallery screen that lists the phone's pictures for a topic and, by its "flag" extra,
 * sends a picked picture either to a confirm window that uploads it as the topic's background or
 * to the sticker cutter. gallery() writes pictures into the public Pictures folder, registers them
 * with PhoneMedia, starts the screen from its intent and waits for the grid. The newest picture
 * comes first: with no extra pictures new.jpg is row 0 and old.jpg row 1.
 */
package zenvenia.ketie.app.client.android.view.label;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zenvenia.ketie.app.client.android.view.label.LabelSteps.count;
import static zenvenia.ketie.app.client.android.view.label.LabelSteps.row;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import zenvenia.ketie.app.client.android.AppStart;
import zenvenia.ketie.app.client.android.Net;
import zenvenia.ketie.app.client.android.R;
import zenvenia.ketie.app.client.android.network2.ServiceFactory;
import zenvenia.ketie.app.client.android.network2.response.TopicMaterResponse;
import zenvenia.ketie.app.client.android.network2.service.TopicService;
import zenvenia.ketie.app.client.android.view.dialog.UploadingBackgroundPopupWindow;
import zenvenia.ketie.app.client.android.view.sticker.DrawStickerActivity;

/** The gallery screen for a topic's backgrounds, started from its own intent ("tid", "flag"). */
@RunWith(RobolectricTestRunner.class)
public class UpLoadingBackGroundTest {

    /**
     * The public Pictures folder; every picture the tests write lands here before it is added to
     * the media store.
     */
    static final File PICTURES = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);

    /** The gallery on the phone's pictures: old.jpg, as many more, then new.jpg. */
    static ActivityController<UpLoadingBackGroundActivity> gallery(Activity from, long tid, int flag, PhoneMedia media, int more) throws Exception {
        // old.jpg is added first and new.jpg last, so the grid, newest first, shows new.jpg at row
        // 0 and old.jpg at the end.
        media.add(LabelSteps.writePicture(new File(PICTURES, "old.jpg"), Color.RED));
        for (int i = 0; i < more; i++) {
            media.add(LabelSteps.writePicture(new File(PICTURES, "more" + i + ".jpg"), Color.GREEN));
        }
        media.add(LabelSteps.writePicture(new File(PICTURES, "new.jpg"), Color.BLUE));
        // tid goes in as a String and flag as an int; the sticker test reads the tid back from the
        // cutter as a long.
        Intent intent = new Intent(from, UpLoadingBackGroundActivity.class).putExtra("tid", String.valueOf(tid)).putExtra("flag", flag);
        ActivityController<UpLoadingBackGroundActivity> gallery = Robolectric.buildActivity(UpLoadingBackGroundActivity.class, intent).setup().visible();
        // The expected rows are the pictures added, 2 + more, capped at 15, the first page's size:
        // with more = 14 there are sixteen pictures and the grid first shows fifteen.
        Net.await(() -> count(gallery.get(), R.id.rec) == Math.min(2 + more, 15));
        return gallery;
    }

    /**
     * With flag 0, tapping new.jpg opens UploadingBackgroundPopupWindow with its path as "imgUrl";
     * confirming before the picture shows only toasts, confirming after it finishes both the
     * window and the gallery, and the topic then has one background on the server.
     */
    @Test public void aPickedPictureIsClippedAndUploadedToTheTopic() throws Exception {
        Net.signIn("13800000030");
        String name = "相册背景" + System.nanoTime();
        LabelSteps.newTopic(name, 1);
        LableContentActivity page = LabelSteps.openTopic(name);
        // The topic's id is read from the opened page, so the upload goes to this test's topic.
        long tid = TopicMaterialTest.topicId(page);
        UpLoadingBackGroundActivity gallery = gallery(page, tid, 0, PhoneMedia.install(), 0).get();

        row((RecyclerView) gallery.findViewById(R.id.rec), 0).itemView.performClick();
        Intent confirm = shadowOf(gallery).getNextStartedActivity();
        assertEquals(UploadingBackgroundPopupWindow.class.getName(), confirm.getComponent().getClassName());
        assertTrue(confirm.getStringExtra("imgUrl").endsWith("new.jpg"));
        Net.awaitPicturesHandedOver();
        Activity window = AppStart.start(confirm);
        // confirmed before the picture has appeared (Picasso hands it over after 200 ms): nothing to upload
        window.findViewById(R.id.Agree).performClick();
        assertEquals("图片不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(window.isFinishing());
        // The picture is the first child of ivWindowContent, not that view itself.
        ImageView picture = (ImageView) ((ViewGroup) window.findViewById(R.id.ivWindowContent)).getChildAt(0);
        Net.awaitShown(() -> picture.getDrawable() != null);
        window.findViewById(R.id.Agree).performClick();
        Net.await(window::isFinishing);
        assertTrue(gallery.isFinishing());

        Net.Recorder<TopicMaterResponse> backgrounds = new Net.Recorder<>();
        // The server is queried directly through TopicService, so the upload is checked on its
        // side and not only in the UI.
        ServiceFactory.create(TopicService.class).getTopicMaterial("1", tid, 1, backgrounds);
        assertEquals(1, backgrounds.await().getData().getBackground().size());
    }

    /**
     * With tid 42 and this flag, tapping old.jpg at row 1 starts DrawStickerActivity with tid as a
     * long extra and the picture as its data Uri; back then finishes the gallery.
     */
    @Test public void aPictureForAStickerOpensTheCutterAndBackCloses() throws Exception {
        Net.signIn("13800000031");
        UpLoadingBackGroundActivity gallery = gallery(AppStart.mainScreen(), 42, 12867, PhoneMedia.install(), 0).get();

        row((RecyclerView) gallery.findViewById(R.id.rec), 1).itemView.performClick();
        Intent cut = shadowOf(gallery).getNextStartedActivity();
        assertEquals(DrawStickerActivity.class.getName(), cut.getComponent().getClassName());
        assertEquals(42, cut.getLongExtra("tid", 0));
        assertTrue(cut.getData().getPath().endsWith("old.jpg"));

        gallery.findViewById(R.id.btn_goBack).performClick();
        assertTrue(gallery.isFinishing());
    }

    /**
     * Fourteen extra pictures make sixteen: the first page shows fifteen and a fling after coming
     * back from the cutter adds the sixteenth. A picture added while the gallery is stopped makes
     * it list anew once: fifteen rows with later.jpg first, not sixteen plus more.
     */
    @Test public void afterTheCutterTheGalleryPagesOnAndListsChangedPicturesOnce() throws Exception {
        Net.signIn("13800000032");
        PhoneMedia media = PhoneMedia.install();
        ActivityController<UpLoadingBackGroundActivity> gallery = gallery(AppStart.mainScreen(), 42, 12867, media, 14);
        RecyclerView grid = (RecyclerView) gallery.get().findViewById(R.id.rec);
        row(grid, 0).itemView.performClick();
        assertTrue(shadowOf(gallery.get()).getNextStartedActivity().getData().getPath().endsWith("new.jpg"));
        // back from the cutter, the next page comes at the end of the grid
        gallery.pause().stop().restart().start().resume();
        LabelSteps.fling(grid, 1);
        Net.await(() -> count(gallery.get(), R.id.rec) == 16);

        // a picture taken while the gallery was away: the grid lists the pictures anew, once
        gallery.pause().stop();
        media.add(LabelSteps.writePicture(new File(PICTURES, "later.jpg"), Color.GREEN));
        gallery.restart().start().resume();
        // The wait is for any change from sixteen and the exact fifteen is asserted after, so a
        // relisting that appended or doubled rows still fails.
        Net.await(() -> count(gallery.get(), R.id.rec) != 16);
        assertEquals(15, count(gallery.get(), R.id.rec));
        row(grid, 0).itemView.performClick();
        assertTrue(shadowOf(gallery.get()).getNextStartedActivity().getData().getPath().endsWith("later.jpg"));
    }
}
