/*
 * Shared steps for the sticker tests, each working as a user would. Pictures are written where
 * camera, album or crop intents expect them. API calls are made through the app's services and
 * awaited. One step walks the chain of screens from the main screen's publish button through album
 * and crop to the editor, and another goes on to the sticker picker. Taps go through click so the
 * main looper runs after each one.
 */
package zenvenia.ketie.app.client.android.view.sticker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.function.Consumer;

import zenvenia.ketie.app.client.android.*;
import zenvenia.ketie.app.client.android.model.sticker.Sticker;
import zenvenia.ketie.app.client.android.model.topic.Topic;
import zenvenia.ketie.app.client.android.network2.ServiceFactory;
import zenvenia.ketie.app.client.android.network2.response.StickerResponse;
import zenvenia.ketie.app.client.android.network2.response.TopicResponse;
import zenvenia.ketie.app.client.android.network2.service.CollectService;
import zenvenia.ketie.app.client.android.network2.service.StickerService;
import zenvenia.ketie.app.client.android.network2.service.TopicService;
import zenvenia.ketie.app.client.android.view.feed.DrawFeedActivity;

/** Steps the sticker tests share: the editor reached from the app's start, pictures, API calls. */
final class StickerSteps {
    /**
     * Not instantiable; every member is static.
     */
    private StickerSteps() {
    }

    /** A picture as the camera, album or crop screen would write it. */
    static File picture(File file, int size, int color) throws Exception {
        // The target folder of a camera or crop output may not exist yet.
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        // The stream is closed before the file is returned, so a reader sees the whole PNG. PNG is
        // lossless, so the quality of 100 has no effect.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    static File output(Intent intent) {
        // Reads the Uri the app put in EXTRA_OUTPUT. Its path must name a file on disk, as a file
        // Uri's does, for the returned File to be that output.
        return new File(((Uri) intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
    }

    /** A tap on a button; the main looper then runs, as ButterKnife's buttons ignore taps until it has. */
    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Calls the API as a signed-in screen would and returns its answer. */
    static <T> T call(Consumer<Net.Recorder<T>> request) {
        // The recorder is the callback given to the service: accept starts the request, and await
        // returns the answer it got.
        Net.Recorder<T> recorder = new Net.Recorder<>();
        request.accept(recorder);
        return recorder.await();
    }

    static List<Topic> topics() {
        // Only the first page of the topic list.
        return StickerSteps.<TopicResponse>call(r -> ServiceFactory.create(TopicService.class).getTopicList(1, r)).getData().getTopic();
    }

    static void followTopic(long tid) {
        StickerSteps.<TopicResponse>call(r -> ServiceFactory.create(CollectService.class).collectTopic(tid, r));
    }

    static List<Sticker> topicStickers(long tid) {
        // Narrows the long topic id to int for the service call.
        return StickerSteps.<StickerResponse>call(r -> ServiceFactory.create(StickerService.class)
                .getMyCollectedStickers(1, 1, (int) tid, r)).getData().getSticker();
    }

    /** Signed in, from the main screen's publish button through the album and crop to the editor. */
    static DrawFeedActivity editor() throws Exception {
        Activity main = AppStart.mainScreen();
        click(main.findViewById(R.id.btn_publish));
        Activity launcher = AppStart.next(main, 0);
        click(launcher.findViewById(R.id.btn_gallery));
        // Taking the gallery intent off the queue means the crop intent started next is the one
        // read below.
        Intent pick = shadowOf(launcher).getNextStartedActivity();
        File picked = picture(File.createTempFile("album", ".png"), 64, 0xff3366cc);
        // Answers the pick with a file Uri of a 64-pixel square.
        shadowOf(launcher).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent crop = shadowOf(launcher).getNextStartedActivity();
        picture(output(crop), 64, 0xff3366cc);
        // The crop reply only sets return-data to false, so the launcher has to take the picture
        // from the file written to the crop's output.
        shadowOf(launcher).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("return-data", false));
        // The launcher finishes once it has handled the crop, and the editor is then the next
        // activity it started.
        Net.await(launcher::isFinishing);
        return (DrawFeedActivity) AppStart.next(launcher, 0);
    }

    /** The sticker picker as the editor's sticker button opens it, and the intent it was opened with. */
    static StickerTabActivity picker(DrawFeedActivity editor, Intent[] opened) throws Exception {
        click(editor.findViewById(R.id.btn_add_sticker));
        // Peeked rather than taken, so AppStart.next below still opens the picker, while the
        // caller keeps the intent to replay the picker's result into the editor.
        opened[0] = shadowOf(editor).peekNextStartedActivity();
        return (StickerTabActivity) AppStart.next(editor, 0);
    }
}
