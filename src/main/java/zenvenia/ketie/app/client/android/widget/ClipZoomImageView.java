/*
 * Keeps one Matrix that maps the drawable into the view; every operation edits it and then calls
 * setImageMatrix. fit builds the starting matrix once per change of picture, view size or frame
 * size, and stores the covering scale in minScale. Pinches then scale between minScale and four
 * times that, and drags translate. Both end with keepFrameCovered, which pulls the edges back over
 * the frame. clip renders the whole view into an ARGB bitmap and cuts the frame out of it.
 */
package zenvenia.ketie.app.client.android.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * The picture under ClipImageBorderView's frame: pinch to zoom, drag to move. The picture always
 * covers the frame, and clip() returns the framed part. The frame is laid out as the border view
 * lays it out: imageWidth 0 spans the full width, imageHeight 0 makes it as tall as it is wide.
 */
public class ClipZoomImageView extends ImageView implements ScaleGestureDetector.OnScaleGestureListener {

    /**
     * The upper zoom bound is a multiple of minScale, not of the picture's own size.
     */
    private static final float MAX_ZOOM = 4f;

    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private int imageWidth;
    private int imageHeight;
    private float minScale = 1f;
    /**
     * Set after a successful fit. refit clears it, so the next fit rebuilds the matrix from
     * scratch and discards the user's zoom and pan.
     */
    private boolean fitted;
    private float lastX;
    private float lastY;
    /**
     * Finger count at the last event, used to move the drag anchor when a finger is added or
     * lifted; it is 0 after the gesture ends.
     */
    private int lastPointerCount;

    public ClipZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The MATRIX scale type is required for setImageMatrix to take effect.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, this);
    }

    public void setImageWidth(int imageWidth) {
        this.imageWidth = imageWidth;
        refit();
    }

    public void setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
        refit();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        refit();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        refit();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Width and height are 0 before the first layout, so earlier fits return early and this
        // call does the real one.
        refit();
    }

    /**
     * The frame in view coordinates, centred in the view.
     */
    private RectF getFrame() {
        int w = getWidth();
        int h = getHeight();
        int frameWidth = imageWidth <= 0 ? w : Math.min(imageWidth, w);
        // Example: a 1080 x 1920 view with both sizes at 0 gives a 1080 x 1080 frame whose top is
        // at (1920 - 1080) / 2 = 420.
        int frameHeight = imageHeight <= 0 ? Math.min(w, h) : Math.min(imageHeight, h);
        float left = (w - frameWidth) / 2f;
        float top = (h - frameHeight) / 2f;
        return new RectF(left, top, left + frameWidth, top + frameHeight);
    }

    private void refit() {
        fitted = false;
        fit();
    }

    /**
     * Scales the picture to just cover the frame and centres it on the frame.
     */
    private void fit() {
        Drawable d = getDrawable();
        if (fitted || d == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        int dw = d.getIntrinsicWidth();
        int dh = d.getIntrinsicHeight();
        // A drawable with no intrinsic size, such as a plain colour, is left unfitted.
        if (dw <= 0 || dh <= 0) {
            return;
        }
        RectF frame = getFrame();
        // Taking the larger ratio makes both sides at least as big as the frame. Example: a 2000 x
        // 1000 picture in a 1080 x 1080 frame gives max(0.54, 1.08) = 1.08, so it is shown at 2160
        // x 1080.
        minScale = Math.max(frame.width() / dw, frame.height() / dh);
        matrix.reset();
        matrix.postScale(minScale, minScale);
        matrix.postTranslate(frame.centerX() - dw * minScale / 2f, frame.centerY() - dh * minScale / 2f);
        setImageMatrix(matrix);
        fitted = true;
    }

    private float getScale() {
        float[] values = new float[9];
        matrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    private RectF getImageRect() {
        Drawable d = getDrawable();
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        matrix.mapRect(rect);
        return rect;
    }

    /**
     * Moves the picture back so that it leaves no gap inside the frame.
     */
    private void keepFrameCovered() {
        RectF rect = getImageRect();
        RectF frame = getFrame();
        float dx = 0;
        float dy = 0;
        // The picture is never smaller than the frame, so each axis can have a gap on one side
        // only; left or top is checked first.
        if (rect.left > frame.left) {
            dx = frame.left - rect.left;
        } else if (rect.right < frame.right) {
            dx = frame.right - rect.right;
        }
        if (rect.top > frame.top) {
            dy = frame.top - rect.top;
        } else if (rect.bottom < frame.bottom) {
            dy = frame.bottom - rect.bottom;
        }
        matrix.postTranslate(dx, dy);
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        if (getDrawable() == null) {
            return true;
        }
        float scale = getScale();
        float factor = detector.getScaleFactor();
        // Example: with minScale 1.08, a current scale of 4.0 and a factor of 1.2, the target 4.8
        // is clamped to 4.32, so the applied factor is 4.32 / 4.0 = 1.08.
        float target = Math.max(minScale, Math.min(minScale * MAX_ZOOM, scale * factor));
        factor = target / scale;
        // Scaling about the focus point keeps the spot between the fingers still. Shrinking can
        // then open a gap, which keepFrameCovered closes.
        matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
        keepFrameCovered();
        setImageMatrix(matrix);
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The scale detector sees every event first, so a pinch both zooms and, through the
        // averaged point below, pans.
        scaleDetector.onTouchEvent(event);
        if (getDrawable() == null) {
            return true;
        }
        // The drag follows the middle of all fingers, restarting whenever their number changes.
        float x = 0;
        float y = 0;
        int count = event.getPointerCount();
        for (int i = 0; i < count; i++) {
            x += event.getX(i);
            y += event.getY(i);
        }
        x /= count;
        y /= count;
        // Moving the anchor here avoids a jump when the average shifts because a finger was added
        // or lifted.
        if (count != lastPointerCount) {
            lastPointerCount = count;
            lastX = x;
            lastY = y;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                matrix.postTranslate(x - lastX, y - lastY);
                keepFrameCovered();
                setImageMatrix(matrix);
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastPointerCount = 0;
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * The part of the picture inside the frame, at the size the frame shows it; null while the
     * view shows no picture.
     */
    public Bitmap clip() {
        if (getDrawable() == null) {
            return null;
        }
        RectF frame = getFrame();
        // Drawing the view itself captures the picture exactly as it is currently zoomed and
        // panned.
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        return Bitmap.createBitmap(bitmap, (int) frame.left, (int) frame.top,
                (int) frame.width(), (int) frame.height());
    }
}
