/*
 * Puts a 100x60 bitmap in a TouchDrawItem inside a Robolectric activity, with the test itself as
 * listener, and checks which DownState points give. It asks isTouchIcon directly, before and after
 * a 90 setting, and sends real taps through Touch, recording the listener calls in told in order.
 */
package zenvenia.ketie.app.client.android.widget;

import static org.junit.Assert.*;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import zenvenia.ketie.app.client.android.*;
import zenvenia.ketie.app.client.android.widget.TouchDrawItem.DownState;

/** Where a touch lands on a 100x60 sticker: its remove corner, its zoom corner or its body. */
@RunWith(RobolectricTestRunner.class)
public class TouchDrawItemTest implements TouchDrawItem.OnWidgetClickListener {
    private final List<String> told = new ArrayList<>();
    private TouchDrawItem item;
    /** Half the icons' side: the corners' reach, and the room around the picture. */
    private int h;

    @Before public void sticker() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        item = new TouchDrawItem(activity);
        item.setOnWidgetClickListener(this);
        item.setImageBitmap(Bitmap.createBitmap(100, 60, Bitmap.Config.ARGB_8888), new Point(200, 200));
        // The expected points are built from h, so they follow the icon's decoded width rather
        // than a fixed number: with a 40 px icon, h is 20 and the picture's top-left sits at (20,
        // 20).
        h = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_draw_remove).getWidth() / 2;
    }

    @Override public void onClick(TouchDrawItem w, DownState state) {
        told.add("click " + state);
    }

    @Override public void onTouchDown(TouchDrawItem w, DownState state) {
        told.add("down " + state);
    }

    /**
     * Ups are not recorded, so told holds only downs and clicks.
     */
    @Override public void onTouchUp(TouchDrawItem w, DownState state) {
    }

    @Test public void theCornersFollowThePictureAndReachJustUnderHalfAnIcon() {
        assertEquals(DownState.REMOVE, item.isTouchIcon(h, h));
        // The remove corner reaches h-1 past the picture's left edge but not h: with h = 20, x =
        // 39 is REMOVE and x = 40 is WIDGET.
        assertEquals(DownState.REMOVE, item.isTouchIcon(h + h - 1, h));
        assertEquals(DownState.WIDGET, item.isTouchIcon(h + h, h));
        assertEquals(DownState.POINT, item.isTouchIcon(h + 100, h + 60));
        assertEquals(DownState.WIDGET, item.isTouchIcon(h + 50, h + 30));

        // With 90 as the last argument, the 100x60 picture spans 60 by 100, so REMOVE moves to
        // (h+60, h), POINT moves to (h, h+100), and the old top-left point is body.
        item.setImageBitmap(item.getBitmap(), new Point(200, 200), 90);
        assertEquals(DownState.REMOVE, item.isTouchIcon(h + 60, h));
        assertEquals(DownState.POINT, item.isTouchIcon(h, h + 100));
        assertEquals(DownState.WIDGET, item.isTouchIcon(h, h));
    }

    @Test public void theCornersActOnlyWhileTheFrameShows() {
        // While the frame is hidden, a corner tap is still reported as a REMOVE down but brings no
        // click, whereas a body tap brings both a down and a click.
        Touch.tap(item, h, h);
        Touch.tap(item, h + 50, h + 30);
        item.setShowFrame(true);
        Touch.tap(item, h, h);
        assertEquals(List.of("down REMOVE", "down WIDGET", "click WIDGET", "down REMOVE", "click REMOVE"), told);
    }
}
