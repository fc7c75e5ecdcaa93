/*
 * Fakes finger input for widget tests. send builds one MotionEvent with a finger pointer per x,
 * all at height y, hands it to the view's dispatchTouchEvent and recycles it. tap sends a down and
 * an up at one point, and drag sends a down, a single move to the end point and an up there.
 */
package zenvenia.ketie.app.client.android.widget;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

/** Fingers on a view, in its own coordinates: all at the height y, one per x. */
public final class Touch {
    private Touch() {
    }

    public static void send(View view, int action, float y, float... xs) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[xs.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xs.length];
        for (int i = 0; i < xs.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xs[i];
            coords[i].y = y;
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        // Each event takes its own now as both down time and event time, so an up never carries
        // its down's time and every event reads as zero ms into a press.
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, xs.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    public static void tap(View view, float x, float y) {
        send(view, MotionEvent.ACTION_DOWN, y, x);
        send(view, MotionEvent.ACTION_UP, y, x);
    }

    public static void drag(View view, float x, float y, float toX, float toY) {
        send(view, MotionEvent.ACTION_DOWN, y, x);
        send(view, MotionEvent.ACTION_MOVE, toY, toX);
        send(view, MotionEvent.ACTION_UP, toY, toX);
    }
}
