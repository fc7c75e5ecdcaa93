/*
 * Exercises IrregularImageView's outline tools on a blank 300x300 picture laid out at full size,
 * so touch coordinates are picture pixels. Taps add points, and a tap near the first point closes
 * the outline. clip gives null while no closed outline with any area exists, a bitmap the size of
 * the outline's bounds once one does, and the whole picture after every point is taken back.
 */
package zenvenia.ketie.app.client.android.widget;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import zenvenia.ketie.app.client.android.*;

/** The outline drawn on the picture: points, closing, swipes, revoke, dragging and the cut. */
@RunWith(RobolectricTestRunner.class)
public class IrregularImageViewTest {
    private IrregularImageView view;

    @Before public void picture() {
        view = new IrregularImageView(RuntimeEnvironment.getApplication(), null);
        view.setImageBitmap(Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888));
        // Measuring and laying out at exactly 300 makes view and bitmap the same size.
        int exactly = View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY);
        view.measure(exactly, exactly);
        view.layout(0, 0, 300, 300);
    }

    private void tap(float x, float y) {
        Touch.tap(view, x, y);
    }

    /**
     * Points (100,100), (200,100), (150,200) have bounds 100 wide and 100 high, the size every
     * closed triangle below cuts to.
     */
    private void triangle() {
        tap(100, 100);
        tap(200, 100);
        tap(150, 200);
    }

    private void assertCut(int width, int height) {
        Bitmap cut = view.clip();
        assertEquals(width + "x" + height, cut.getWidth() + "x" + cut.getHeight());
    }

    @Test public void onlyATapWithinTheFirstPointsRadiusClosesTheOutline() {
        triangle();
        // (111,100) is 11 px right of the first point and adds a point; (109,109) is 9 px off on
        // each axis and closes, and the extra point lies inside the bounds, so the cut stays
        // 100x100.
        tap(111, 100);
        assertNull("a tap just outside the radius adds a point", view.clip());
        tap(109, 109);
        assertCut(100, 100);
    }

    @Test public void aSwipeAddsNoPoint() {
        tap(100, 100);
        // The finger moves from (250,250) to (250,270), so nothing is added; had it been a point,
        // the cut would stretch to 250.
        Touch.drag(view, 250, 250, 250, 270);
        tap(200, 100);
        tap(150, 200);
        tap(100, 100);
        assertCut(100, 100);
    }

    @Test public void revokeReopensThenTakesBackPointsThenStartsAgain() {
        triangle();
        // (280,280) adds a fourth point, and tapping the first point then closes the outline.
        tap(280, 280);
        tap(100, 100);
        view.revoke();
        assertNull("reopened", view.clip());
        view.revoke();
        tap(100, 100);
        assertCut(100, 100);

        // Reopens, then takes back the third and second points; the fourth revoke leaves no
        // outline, and clip then cuts the whole 300x300 picture.
        view.revoke();
        view.revoke();
        view.revoke();
        assertNull(view.clip());
        view.revoke();
        assertCut(300, 300);
    }

    @Test public void anOutlineOfOnePointCutsNothing() {
        tap(100, 100);
        // A second tap on the only point closes an outline with no area, so there is nothing to
        // cut.
        tap(100, 100);
        assertNull(view.clip());
    }

    @Test public void aClosedOutlineMovesOnlyWhenDraggedFromInside() {
        triangle();
        tap(100, 100);
        // A drag starting at (20,280), outside the triangle, leaves it where it is.
        Touch.drag(view, 20, 280, 170, 280);
        assertCut(100, 100);
        Touch.drag(view, 50, 130, 200, 130);
        assertCut(100, 100);
        // Starting inside at (150,130), 150 px right moves the bounds to 250..350; the cut stops
        // at the picture's edge, 250..300, so it is 50 wide.
        Touch.drag(view, 150, 130, 300, 130);
        assertCut(50, 100);
    }
}
