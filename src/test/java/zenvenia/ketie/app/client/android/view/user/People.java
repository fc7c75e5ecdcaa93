/*
 * Seeds the test API server with people and their posts through the app's own services. signIn
 * switches the shared session to a phone number and names it, and the other steps act as whoever
 * signed in last. Each step waits for the server's answer before returning, so the next step sees
 * what was stored.
 */
package zenvenia.ketie.app.client.android.view.user;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import org.henjue.library.hnet.Response;
import org.robolectric.RuntimeEnvironment;

import zenvenia.ketie.app.client.android.Net;
import zenvenia.ketie.app.client.android.model.user.User;
import zenvenia.ketie.app.client.android.network2.ServiceFactory;
import zenvenia.ketie.app.client.android.network2.body.BitmapBody;
import zenvenia.ketie.app.client.android.network2.http.ToastCallback;
import zenvenia.ketie.app.client.android.network2.response.StringResponse;
import zenvenia.ketie.app.client.android.network2.response.feed.EmptyResponse;
import zenvenia.ketie.app.client.android.network2.response.feed.UploadBackgroundResponse;
import zenvenia.ketie.app.client.android.network2.service.BackgroundService;
import zenvenia.ketie.app.client.android.network2.service.StickerService;
import zenvenia.ketie.app.client.android.network2.service.UserCenterService;
import zenvenia.ketie.app.client.android.session.AppSession;

/** People and what they post, put on the API server as the app's other screens would. */
final class People {
    private People() {
    }

    /** Signs in by phone (the session is now theirs) and sets the nickname. */
    static User signIn(String mobile, String nickname) {
        // Makes this number the current session; later calls in the test act as this person until
        // the next signIn.
        AppSession session = Net.signIn(mobile);
        Net.Recorder<EmptyResponse> named = new Net.Recorder<>();
        ServiceFactory.create(UserCenterService.class).updateNickname(session.uid, nickname, named);
        named.await();
        // The name is also written to the saved session, so screens that read the session show the
        // nickname without asking the server.
        session.name = nickname;
        session.save(RuntimeEnvironment.getApplication());
        // The returned user carries only the id and nickname, with an empty third field.
        return new User(session.uid, nickname, "");
    }

    static BitmapBody picture(int color) {
        // An 8 by 8 square of one colour, uploaded as PNG.
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return new BitmapBody(bitmap, Bitmap.CompressFormat.PNG);
    }

    /** The signed-in person publishes a work to the topic of that name. */
    static void publish(String topic) {
        Context app = RuntimeEnvironment.getApplication();
        // A flag array, because the callback may only capture effectively final locals. The wait
        // ends once the callback's end has run.
        boolean[] done = {false};
        ServiceFactory.create(BackgroundService.class).releaseBackground(picture(Color.RED), "0", 0, 0, topic, "[]",
                new ToastCallback(app) {
                    @Override public void end() {
                        done[0] = true;
                    }
                });
        Net.await(() -> done[0]);
    }

    static void addBackground() {
        Net.Recorder<UploadBackgroundResponse> added = new Net.Recorder<>();
        ServiceFactory.create(BackgroundService.class).addBackground(picture(Color.BLUE), added);
        added.await();
    }

    static void addSticker(long uid) {
        Net.Recorder<StringResponse> added = new Net.Recorder<>();
        // Uploads a green picture as a sticker for the given user id.
        ServiceFactory.create(StickerService.class).processPendant(uid, picture(Color.GREEN), added);
        added.await();
    }
}
