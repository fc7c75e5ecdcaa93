package zenvenia.ketie.app.client.android.view.feed;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import zenvenia.ketie.app.client.android.AppStart;
import zenvenia.ketie.app.client.android.Net;
import zenvenia.ketie.app.client.android.R;
import zenvenia.ketie.app.client.android.network2.ServiceFactory;
import zenvenia.ketie.app.client.android.network2.body.BitmapBody;
import zenvenia.ketie.app.client.android.network2.response.StringResponse;
import zenvenia.ketie.app.client.android.network2.response.TopicResponse;
import zenvenia.ketie.app.client.android.network2.service.CollectService;
import zenvenia.ketie.app.client.android.network2.service.StickerService;
import zenvenia.ketie.app.client.android.session.AppSession;

/** Steps the publishing tests share: from the app's start to the publish screens, and the host's pictures. */
final class PublishSteps {
    private PublishSteps() {
    }

    /** Signs in, starts the app and taps the publish button; the launcher's opening animation has played. */
    static FeedLauncherActivity openLauncher(String mobile) throws Exception {
        Net.signIn(mobile);
        return openLauncher();
    }

    /** As openLauncher(mobile), for someone signed in already. */
    static FeedLauncherActivity openLauncher() throws Exception {
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        Activity main = AppStart.mainScreen();
        main.findViewById(R.id.btn_publish).performClick();
        FeedLauncherActivity launcher = (FeedLauncherActivity) AppStart.next(main, 0);
        idle(2000);
        return launcher;
    }

    /** From the app's start to the editor, with the first online background. */
    static DrawFeedActivity openEditor(String mobile) throws Exception {
        Net.signIn(mobile);
        return openEditor();
    }

    static DrawFeedActivity openEditor() throws Exception {
        FeedLauncherActivity launcher = openLauncher();
        launcher.mBtnOnLine.performClick();
        Intent asked = asked(launcher);
        Activity online = pickOnlineBackground(asked, 0);
        returnResult(launcher, asked, online);
        return (DrawFeedActivity) AppStart.start(shadowOf(launcher).getNextStartedActivity());
    }

    /** Opens the online backgrounds (or the sticker picker) and taps the picture at that place in the first tab. */
    static Activity pickOnlineBackground(Intent asked, int index) throws Exception {
        Activity online = AppStart.start(asked);
        Net.await(() -> online.findViewById(R.id.recycleView) != null
                && ((ViewGroup) online.findViewById(R.id.recycleView)).getChildCount() > index);
        ((ViewGroup) online.findViewById(R.id.recycleView)).getChildAt(index).findViewById(R.id.img).performClick();
        return online;
    }

    /**
     * The signed-in user made a sticker earlier and collected it (through the API): its four
     * quarters are red, blue (top) and green, yellow (bottom). Answers its id.
     */
    static long collectOwnSticker(AppSession session) {
        Bitmap quarters = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        int[] colors = {Color.RED, Color.BLUE, Color.GREEN, Color.YELLOW};
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                quarters.setPixel(x, y, colors[(y / 32) * 2 + x / 32]);
            }
        }
        Net.Recorder<StringResponse> made = new Net.Recorder<>();
        ServiceFactory.create(StickerService.class).processPendant(session.userId, new BitmapBody(quarters, Bitmap.CompressFormat.PNG), made);
        long id = Long.parseLong(made.await().getData());
        Net.Recorder<TopicResponse> collected = new Net.Recorder<>();
        ServiceFactory.create(CollectService.class).collectSticker(id, collected);
        collected.await();
        return id;
    }

    /** Adds the first sticker of the picker's first tab (the collected ones) to the editor's picture. */
    static void addPickedSticker(DrawFeedActivity editor) throws Exception {
        editor.findViewById(R.id.btn_add_sticker).performClick();
        Intent toPicker = asked(editor);
        Activity picker = pickOnlineBackground(toPicker, 0);
        returnResult(editor, toPicker, picker);
    }

    /** The server no longer knows the saved session's token (as after its data were reset). */
    static void forgetSession() {
        AppSession session = AppSession.getInstance(RuntimeEnvironment.getApplication());
        session.token = "forgotten";
        session.save(RuntimeEnvironment.getApplication());
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The next screen the activity asked a result of (taken off the started screens too). */
    static Intent asked(Activity activity) {
        shadowOf(activity).getNextStartedActivity();
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    /** Writes a one-colour picture where the intent's EXTRA_OUTPUT names, as the host camera or crop screen does. */
    static Uri writeOutput(Intent intent, int color) throws IOException {
        Uri uri = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = "content".equals(uri.getScheme()) ? MediaStoreStandIn.files.get(uri) : new File(uri.getPath());
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return uri;
    }

    /**
     * The phone's media store, as far as the app needs it: the framework has it scan the file://
     * output a camera intent of an app of this target names, and hands the camera the content Uri
     * it answers (which writes that file); a picture saved to the gallery is a new file under the
     * public Pictures folder, whose path a query gives.
     */
    public static class MediaStoreStandIn extends ContentProvider {
        static final Map<Uri, File> files = new HashMap<>();

        private static Uri add(File file) {
            Uri uri = Uri.parse("content://media/external/images/media/" + (files.size() + 1));
            files.put(uri, file);
            return uri;
        }

        @Override public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, add(new File(arg)));
            return out;
        }

        @Override public Uri insert(Uri uri, ContentValues values) {
            File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            return add(new File(pictures, values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME) + ".jpg"));
        }

        @Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            return ParcelFileDescriptor.open(files.get(uri), ParcelFileDescriptor.parseMode(mode));
        }

        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA});
            cursor.addRow(new Object[]{files.get(uri).getPath()});
            return cursor;
        }

        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 1;
        }

        @Override public boolean onCreate() {
            return true;
        }

        @Override public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }
    }

    /** Hands the result the finished screen set back to the screen that asked for it. */
    static void returnResult(Activity asker, Intent asked, Activity finished) {
        shadowOf(asker).receiveResult(asked, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    /** Taps the first child of a list whose text is the given one. */
    static void tapText(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            TextView label = child instanceof TextView ? (TextView) child : (TextView) child.findViewById(R.id.tv_labelItem);
            if (label != null && text.contentEquals(label.getText())) {
                child.performClick();
                return;
            }
        }
        throw new AssertionError("no " + text + " in the list");
    }
}
