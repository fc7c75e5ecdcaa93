/*
 * Steps the topic tests share: they make topics through the API, walk the screens to a topic's
 * page, and act out flings, pulls and the phone's gallery and crop screens. Under Robolectric the
 * main looper only runs when it is idled, so frame, fling and pull idle it for set times to let
 * layout, animations and callbacks run. flingFailing makes the server fail one path around a fling
 * and always clears the failure again. pickAndCrop expects the host to have asked for a gallery
 * pick and, after its answer, for a crop, in that order.
 */
package zenvenia.ketie.app.client.android.view.label;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import zenvenia.ketie.app.client.android.AppStart;
import zenvenia.ketie.app.client.android.Net;
import zenvenia.ketie.app.client.android.R;
import zenvenia.ketie.app.client.android.network2.ServiceFactory;
import zenvenia.ketie.app.client.android.network2.body.BitmapBody;
import zenvenia.ketie.app.client.android.network2.http.ToastCallback;
import zenvenia.ketie.app.client.android.network2.service.BackgroundService;

/** Steps the topic tests share: data made through the API, and what a person does on the screens. */
public final class LabelSteps {
    private LabelSteps() {
    }

    /**
     * A square bitmap filled with one colour.
     */
    static Bitmap picture(int color) {
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    /** Publishes works under a new topic of that name, as the publish screens do. */
    static void newTopic(String name, int works) {
        BackgroundService service = ServiceFactory.create(BackgroundService.class);
        for (int i = 0; i < works; i++) {
            boolean[] done = {false};
            // Work i gets colour 0xff000000 | i * 40, so work 0 is black and work 1 is 0xff000028:
            // each work in the topic has a different picture.
            service.releaseBackground(new BitmapBody(picture(0xff000000 | i * 40)), "", 0, 0, name, "",
                    new ToastCallback(RuntimeEnvironment.getApplication()) {
                        @Override public void end() {
                            done[0] = true;
                        }
                    });
            // Each release must end before the next is sent, so the works reach the server in
            // order.
            Net.await(() -> done[0]);
        }
    }

    static RecyclerView topicsTab(Activity main) {
        main.findViewById(R.id.tab_label).performClick();
        // The list view appears only once the tab is shown, and the wait also needs it to hold at
        // least four topics.
        Net.await(() -> main.findViewById(R.id.rec_label) != null && count(main, R.id.rec_label) >= 4);
        return (RecyclerView) main.findViewById(R.id.rec_label);
    }

    static int count(Activity activity, int listId) {
        return ((RecyclerView) activity.findViewById(listId)).getAdapter().getItemCount();
    }

    static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        return Net.row(list, position);
    }

    static String topicName(RecyclerView list, int position) {
        return ((TextView) row(list, position).itemView.findViewById(R.id.tv_labelItem)).getText().toString();
    }

    /** From the app's start: the topics tab, its search for the name, a tap on the one topic found. */
    static LableContentActivity openTopic(String name) throws Exception {
        Activity main = AppStart.mainScreen();
        RecyclerView list = topicsTab(main);
        ((EditText) main.findViewById(R.id.edit_search)).setText(name);
        // The search must narrow the list to exactly one topic with this name, so the name has to
        // be unique.
        Net.await(() -> list.getAdapter().getItemCount() == 1 && name.equals(topicName(list, 0)));
        row(list, 0).itemView.performClick();
        LableContentActivity page = (LableContentActivity) AppStart.start(shadowOf(main).getNextStartedActivity());
        TextView title = (TextView) page.findViewById(R.id.tvLabelContent);
        // The page has loaded its topic once its title shows the name.
        Net.await(() -> name.equals(title.getText().toString()));
        return page;
    }

    /** Lets layout and animations run. */
    static void frame() {
        // Half a second of main-looper time lets pending layout passes and short animations
        // finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** A fling to the end (1) or back to the top (-1) of the list, as a thumb does. */
    public static void fling(RecyclerView list, int direction) {
        frame();
        // A velocity of 20000 px/s in the given direction is strong enough to reach the list's
        // end; the five seconds that follow let the scroll and any page it asks for come in.
        list.fling(0, 20000 * direction);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    /**
     * A fling to the end whose next page the server, broken for a moment, fails to give; then
     * back to the top, so that the next fling to the end asks for it again.
     */
    public static void flingFailing(RecyclerView list, String path) {
        // A failed page shows up only as a new toast, so the toast count before the fling is the
        // baseline.
        int toasts = ShadowToast.shownToastCount();
        Net.server().fail(path, 0);
        try {
            fling(list, 1);
            Net.await(() -> ShadowToast.shownToastCount() > toasts);
            Net.settle();
        } finally {
            // fail(null, 0) clears the failure even when the fling or the wait throws, so later
            // requests are not broken.
            Net.server().fail(null, 0);
        }
        // Going back to the top means that the next fling to the end reaches the end of the list
        // again and asks for the same page.
        fling(list, -1);
    }

    /** A pull down on the list, as the thumb does to refresh it. */
    static void pull(SwipeRefreshLayout layout) {
        frame();
        // One gesture: down at y 10, moves every 20 px down to 1200 with event times 20 ms apart,
        // then up at 1300 ms, far enough for the layout to start a refresh.
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int y = 20; y <= 1200; y += 20) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 1300, MotionEvent.ACTION_UP, x, 1200, 0));
        // The spinner settles into place, and the end of that animation starts the refresh; here
        // nothing draws the screen, which would end it.
        frame();
        // The spinner view is found by its class's simple name, and its onAnimationEnd is called
        // by reflection, which is the call that starts the refresh.
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (layout.getChildAt(i).getClass().getSimpleName().equals("CircleImageView")) {
                ReflectionHelpers.callInstanceMethod(layout.getChildAt(i), "onAnimationEnd");
            }
        }
    }

    static File writePicture(File file, int color) throws Exception {
        // Missing parent directories are made first, so the write does not fail for a new path.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture(color).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /**
     * Answers the host's gallery with a picture, then its crop screen with a cropped one, as a
     * phone's own screens do. Returns the crop request.
     */
    static Intent pickAndCrop(Activity host, int color) throws Exception {
        ShadowActivity shadow = shadowOf(host);
        Intent pick = shadow.getNextStartedActivity();
        // The host must have started a gallery pick before anything else; the answer is a
        // temporary JPEG given by its file Uri.
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File picked = writePicture(File.createTempFile("album", ".jpg"), color);
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent crop = shadow.getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop request must ask for a square as wide as the screen in pixels.
        int width = host.getResources().getDisplayMetrics().widthPixels;
        assertEquals(width, crop.getIntExtra("outputX", 0));
        assertEquals(width, crop.getIntExtra("outputY", 0));
        // The cropped picture is written to the path the host gave as EXTRA_OUTPUT before the
        // result is sent, so the host finds a file there.
        writePicture(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), color);
        shadow.receiveResult(crop, Activity.RESULT_OK, null);
        return crop;
    }
}
