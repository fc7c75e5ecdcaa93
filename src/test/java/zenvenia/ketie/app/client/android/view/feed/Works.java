/*
 * Creates the signed-in user's content on the server through the app's own service interfaces, as
 * its publish screens send it. sticker and background upload a picture and return the new id,
 * which publish then combines into one work under a topic. Every call blocks, through Net.Recorder
 * or Net.await, until the server has answered, so tests can use the ids at once. A sign-in must
 * come first, since the sticker upload reads the uid from AppSession.
 */
package zenvenia.ketie.app.client.android.view.feed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import org.robolectric.RuntimeEnvironment;

import zenvenia.ketie.app.client.android.Net;
import zenvenia.ketie.app.client.android.network2.body.BitmapBody;
import zenvenia.ketie.app.client.android.network2.ServiceFactory;
import zenvenia.ketie.app.client.android.network2.http.ToastCallback;
import zenvenia.ketie.app.client.android.network2.response.StringResponse;
import zenvenia.ketie.app.client.android.network2.response.feed.UploadBackgroundResponse;
import zenvenia.ketie.app.client.android.network2.service.BackgroundService;
import zenvenia.ketie.app.client.android.network2.service.StickerService;
import zenvenia.ketie.app.client.android.session.AppSession;

/** What the signed-in person puts on the server through the API, as the publish screens send it. */
final class Works {
    private Works() {
    }

    /**
     * Every upload sends the same small, solid red picture.
     */
    static Bitmap picture() {
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        return bitmap;
    }

    /** One's own sticker, cut out and uploaded; its id. */
    static long sticker() {
        Context app = RuntimeEnvironment.getApplication();
        Net.Recorder<StringResponse> sent = new Net.Recorder<>();
        // The Recorder is the call's callback; await returns the response, whose data holds the
        // new sticker id as text, and parseLong throws if it is not a number.
        ServiceFactory.create(StickerService.class).processPendant(AppSession.getInstance(app).uid, new BitmapBody(picture()), sent);
        return Long.parseLong(sent.await().getData());
    }

    /** One's own background, uploaded; its id. */
    static long background() {
        Net.Recorder<UploadBackgroundResponse> sent = new Net.Recorder<>();
        ServiceFactory.create(BackgroundService.class).addBackground(new BitmapBody(picture()), sent);
        // The background's id comes back inside the response's data object rather than as text.
        return sent.await().getData().getBid();
    }

    /** A work on the background bid (0: none) with the stickers sids, in the topic named. */
    static void publish(String topic, long bid, long... sids) {
        // Builds a JSON array of stickers: for sids 5 and 7 it gives
        // [{"type":1,"id":5},{"type":1,"id":7}]. A comma is written only once something follows
        // the "[" (length > 1), and no sids gives "[]".
        StringBuilder widget = new StringBuilder("[");
        for (long sid : sids) {
            widget.append(widget.length() > 1 ? "," : "").append("{\"type\":1,\"id\":").append(sid).append('}');
        }
        // A one-element array, because the anonymous callback cannot assign a local variable but
        // can change an array element.
        boolean[] done = new boolean[1];
        ServiceFactory.create(BackgroundService.class).releaseBackground(new BitmapBody(picture()), null, bid, 0, topic,
                widget.append(']').toString(), new ToastCallback(RuntimeEnvironment.getApplication()) {
                    @Override public void end() {
                        done[0] = true;
                    }
                });
        // Blocks until the callback's end() runs, which happens whether the release succeeds or
        // fails.
        Net.await(() -> done[0]);
    }
}
