/*
 * Drives the app under Robolectric from its main screen to the launcher, the online background and
 * sticker pickers and the editor, by clicking real views and passing each result back by hand:
 * asked() pops the intent a screen started for a result, and returnResult() feeds the finished
 * screen's code and data to the asker. Waits on the network go through Net. MediaStoreStandIn
 * replaces the media store provider, and writeOutput shares its static Uri-to-file map to put
 * camera or crop pictures where the app will look for them.
 */
package zenvenia.ketie.app.client.android.view.feed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.database.*;
import android.graphics.*;
import android.net.Uri;
import android.os.*;
import android.provider.MediaStore;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.*;
import android.widget.TextView;

import java.io.*;
import java.time.Duration;
import java.util.*;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import zenvenia.ketie.app.client.android.*;
import zenvenia.ketie.app.client.android.network2.ServiceFactory;
import zenvenia.ketie.app.client.android.network2.body.BitmapBody;
import zenvenia.ketie.app.client.android.network2.callback.ToastCallback;
import zenvenia.ketie.app.client.android.network2.response.*;
import zenvenia.ketie.app.client.android.network2.service.*;
import zenvenia.ketie.app.client.android.session.AppSession;

/** Steps the publishing tests share: from the app's start to the publish screens, and the host's pictures. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class PublishSteps {
    /** Runs what the last clicks posted (Butter Knife's listeners take no click until it has run). */
    @After public void settle() {
        idle(100);
    }

    /** Signs in, starts the app and taps the publish button; the launcher's opening animation has played. */
    static FeedLauncherActivity openLauncher(String mobile) throws Exception {
        Net.signIn(mobile);
        return openLauncher();
    }

    /** As openLauncher(mobile), for someone signed in already. */
    static FeedLauncherActivity openLauncher() throws Exception {
        // Registers MediaStoreStandIn under MediaStore.AUTHORITY before any screen opens; each
        // call makes a new provider instance, but all of them share the static files map.
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        Activity main = AppStart.mainScreen();
        main.findViewById(R.id.btn_publish).performClick();
        FeedLauncherActivity launcher = (FeedLauncherActivity) AppStart.next(main, 0);
        idle(2000);
        return launcher;
    }

    /** The online backgrounds, opened from the launcher of someone signed in. */
    static OnLineBackgroundActivity openOnline() throws Exception {
        FeedLauncherActivity launcher = openLauncher();
        launcher.mBtnOnLine.performClick();
        return (OnLineBackgroundActivity) AppStart.start(asked(launcher));
    }

    /** Makes a call through the API that answers a ToastCallback, and waits for its end. */
    static void call(Consumer<ToastCallback> request) {
        Net.Recorder<Object> done = new Net.Recorder<>();
        // Only end() is overridden, so the callback's own toasts stay as they are and the recorder
        // learns only that the call ended, not whether it worked.
        request.accept(new ToastCallback(RuntimeEnvironment.getApplication()) {
            @Override public void end() {
                done.end();
            }
        });
        done.await();
    }

    /** From the launcher to the editor, with the first online background. */
    static DrawFeedActivity openEditor() throws Exception {
        FeedLauncherActivity launcher = openLauncher();
        launcher.mBtnOnLine.performClick();
        // The intent is taken once and kept, because the same one is handed back with the result;
        // a second asked() would pop the next start instead.
        Intent asked = asked(launcher);
        Activity online = pickOnlineBackground(asked, 0);
        returnResult(launcher, asked, online);
        // Once the launcher has the picker's result it starts the editor, which is then the next
        // plain start on its shadow.
        return (DrawFeedActivity) AppStart.start(shadowOf(launcher).getNextStartedActivity());
    }

    /** Opens the online backgrounds (or the sticker picker) and taps the picture at that place in the first tab. */
    static Activity pickOnlineBackground(Intent asked, int index) throws Exception {
        Activity online = AppStart.start(asked);
        // The list fills only after its page arrives, so this waits for the recycler and for more
        // attached children than index; an index beyond the laid-out rows never meets the
        // condition.
        Net.await(() -> online.findViewById(R.id.recycleView) != null
                && ((ViewGroup) online.findViewById(R.id.recycleView)).getChildCount() > index);
        ((ViewGroup) online.findViewById(R.id.recycleView)).getChildAt(index).findViewById(R.id.img).performClick();
        return online;
    }

    /** The user made a sticker (quarters red, blue / green, yellow) and collected it, through the API. */
    static long collectOwnSticker(AppSession session) {
        Bitmap quarters = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        int[] colors = {Color.RED, Color.BLUE, Color.GREEN, Color.YELLOW};
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                // colors[(y / 32) * 2 + x / 32] picks a quarter: x=40, y=10 gives 0*2+1=1, blue at
                // the top right; x=10, y=40 gives 1*2+0=2, green at the bottom left.
                quarters.setPixel(x, y, colors[(y / 32) * 2 + x / 32]);
            }
        }
        Net.Recorder<StringResponse> made = new Net.Recorder<>();
        // The sticker is uploaded as PNG for the session's user; the response data is the new id
        // as text, and a non-numeric value makes parseLong throw.
        ServiceFactory.create(StickerService.class).processPendant(session.userId, new BitmapBody(quarters, Bitmap.CompressFormat.PNG), made);
        long id = Long.parseLong(made.await().getData());
        Net.Recorder<TopicResponse> collected = new Net.Recorder<>();
        // Collecting needs the id from the upload, so it starts only after that call has ended;
        // its response is awaited but not read.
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
        // Only the token changes; saving it with the application context makes it the stored value
        // that later starts read.
        session.token = "forgotten";
        session.save(RuntimeEnvironment.getApplication());
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static void press(Activity screen, int button) {
        screen.findViewById(button).performClick();
    }

    /** The next screen the activity asked a result of (taken off the started screens too). */
    static Intent asked(Activity activity) {
        // A for-result start is also listed as a plain start; popping that entry keeps a later
        // getNextStartedActivity from returning it, which openEditor relies on to find the editor.
        shadowOf(activity).getNextStartedActivity();
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    /** Hands a red photo back from the camera; answers the crop screen then asked for. */
    static Intent photographed(Activity screen, Intent camera) throws IOException {
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        writeOutput(camera, Color.RED);
        // No data intent comes back, so the screen has to read the picture from the EXTRA_OUTPUT
        // Uri it chose.
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
        return asked(screen);
    }

    /** A pull (its end is the listener's call) while the server is broken at path: whether the spinner still turns. */
    static boolean spinsAfterFailedPull(SwipeRefreshLayout pull, SwipeRefreshLayout.OnRefreshListener listener, String path) {
        // The finally block calls fail(null, 0) even if the pull throws, so the broken path does
        // not outlast this step.
        Net.server().fail(path, 0);
        try {
            // listener.onRefresh() does not show the spinner by itself, so it is turned on first,
            // as a finger's pull would; the result is whether the failed request turned it off.
            pull.setRefreshing(true);
            listener.onRefresh();
            Net.settle();
        } finally {
            Net.server().fail(null, 0);
        }
        return pull.isRefreshing();
    }

    static void awaitToast(String text) {
        Net.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Writes a one-colour picture where the intent's EXTRA_OUTPUT names, as the host camera or crop screen does. */
    static Uri writeOutput(Intent intent, int color) throws IOException {
        Uri uri = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        // Content Uris resolve through the MediaStoreStandIn map and others by path; an unknown
        // content Uri gives a null file, and FileOutputStream throws NullPointerException.
        File file = "content".equals(uri.getScheme()) ? MediaStoreStandIn.files.get(uri) : new File(uri.getPath());
        try (OutputStream out = new FileOutputStream(file)) {
            // Quality is ignored for PNG, which is lossless, so the picture read back has exactly
            // the given colour.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return uri;
    }

    /**
     * The phone's media store as far as the app needs it: it scans a camera intent's file:// output
     * (for an app of this target) and gives the camera a content Uri that writes that file; a
     * picture saved to the gallery becomes a file under Pictures, whose path a query gives.
     */
    public static class MediaStoreStandIn extends ContentProvider {
        /**
         * Keys are the Uris add() hands out and values are the files they name; writeOutput reads
         * the map directly.
         */
        static final Map<Uri, File> files = new HashMap<>();

        private static Uri add(File file) {
            Uri uri = Uri.parse("content://media/external/images/media/" + (files.size() + 1));
            files.put(uri, file);
            return uri;
        }

        /**
         * The file path arrives as arg and its new Uri goes back under EXTRA_STREAM; method and
         * extras are not read.
         */
        @Override public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, add(new File(arg)));
            return out;
        }

        @Override public Uri insert(Uri uri, ContentValues values) {
            File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            // Nothing is written here: a .jpg under the public Pictures directory is reserved by
            // display name, and a missing DISPLAY_NAME gives null.jpg.
            return add(new File(pictures, values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME) + ".jpg"));
        }

        @Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            return ParcelFileDescriptor.open(files.get(uri), ParcelFileDescriptor.parseMode(mode));
        }

        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Whatever the projection asks for, one row comes back with the DATA column holding
            // the file's path.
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
        // Code and data are whatever the finished screen set with setResult; if it never called
        // it, the code is RESULT_CANCELED and the data null.
        shadowOf(asker).receiveResult(asked, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    /** Taps the first child of a list whose text is the given one. */
    static void tapText(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            TextView label = child instanceof TextView ? (TextView) child : (TextView) child.findViewById(R.id.tv_labelItem);
            // contentEquals compares characters only, and the first match wins, so later rows with
            // the same text are never tapped.
            if (label != null && text.contentEquals(label.getText())) {
                child.performClick();
                return;
            }
        }
        throw new AssertionError("no " + text + " in the list");
    }
}
