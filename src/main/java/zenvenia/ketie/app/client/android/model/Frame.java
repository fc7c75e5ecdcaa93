package zenvenia.ketie.app.client.android.model;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

/**
 * The four corners of a sticker's (possibly rotated) box, drawn as its outline.
 */
public class Frame {
    public Point topLeft = new Point();
    public Point topRight = new Point();
    public Point bottomRight = new Point();
    public Point bottomLeft = new Point();

    public Frame() {
    }

    public Frame(Frame other) {
        topLeft = new Point(other.topLeft);
        topRight = new Point(other.topRight);
        bottomRight = new Point(other.bottomRight);
        bottomLeft = new Point(other.bottomLeft);
    }

    public void draw(Canvas canvas, Paint paint) {
        canvas.drawLine(topLeft.x, topLeft.y, topRight.x, topRight.y, paint);
        canvas.drawLine(topRight.x, topRight.y, bottomRight.x, bottomRight.y, paint);
        canvas.drawLine(bottomRight.x, bottomRight.y, bottomLeft.x, bottomLeft.y, paint);
        canvas.drawLine(bottomLeft.x, bottomLeft.y, topLeft.x, topLeft.y, paint);
    }
}
