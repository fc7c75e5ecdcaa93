/*
 * Lets the user draw a polygon over an image and cut out that region. Each tap adds a vertex to a
 * Template, until a tap near the first vertex closes the outline; setTemplate loads a closed
 * outline directly. Once the outline is closed, a drag that starts inside the polygon moves every
 * vertex and the frame together, and onDraw darkens the area outside the outline with the mask
 * colour. clip() redraws the view into a bitmap clipped to the path, with the clip flag keeping
 * the handles out, and crops the result to the outline's bounds. revoke and reset step back or
 * clear.
 */
package zenvenia.ketie.app.client.android.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import zenvenia.ketie.app.client.android.R;
import zenvenia.ketie.app.client.android.h.Logger;

public class IrregularImageView extends ImageView {
    /**
     * True once the outline is closed. This switches onTouchEvent from adding points to dragging,
     * and switches onDraw from a highlighted first handle to the mask.
     */
    private boolean willClose = false;
    /**
     * init replaces this with the pointRadius attribute, 10dp by default. It sizes the drawn
     * handles and the hit area around the first point.
     */
    private float radius = 20;

    /**
     * Starts with minPoint 1, so revoke removes taps until one point remains and then resets.
     */
    private Template mTemplate = new Template(1);

    private int pointColor;
    private int pointInnerColor;
    private int pointFristColor;
    private int borderColor;
    private float borderSize;
    private int maskColor;

    private Paint borderPaint;
    private Paint circlePaint;
    private Paint circInnerlePaint;
    private Paint circleFristPaint;
    /**
     * The point added by the current ACTION_DOWN, kept until ACTION_UP so that a move of 15px or
     * more can take it back.
     */
    private Point lastDownPoint;

    boolean clip = false;
    /**
     * Bounding box of the added points. It starts inverted so the first point sets all four edges,
     * and it moves with the shape while dragging. It does not shrink when a point is removed, so
     * clip() measures the outline itself.
     */
    private RectF frame = new RectF(999999f, 999999f, 0f, 0f);

    public int getBorderColor() {
        return borderColor;
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
        borderPaint.setColor(borderColor);
        invalidate();
    }

    public float getBorderSize() {
        return borderSize;
    }

    public void setBorderSize(float borderSize) {
        // Only the field changes; borderPaint keeps the stroke width set in init, so the drawn
        // border does not follow this value.
        this.borderSize = borderSize;
    }

    public int getMaskColor() {
        return maskColor;
    }

    public void setMaskColor(int maskColor) {
        // The new mask colour appears only on the next redraw, because no invalidate() is issued
        // here.
        this.maskColor = maskColor;
    }

    public IrregularImageView(Context context) {
        this(context, null);
    }

    public IrregularImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IrregularImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, 0);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public IrregularImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr, defStyleRes);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // 引用侧传入相关属性值，这里获取并赋值处理
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.IrregularImageView, defStyleAttr, defStyleRes);

        radius = array.getDimension(R.styleable.IrregularImageView_pointRadius, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics()));
        borderColor = array.getColor(R.styleable.IrregularImageView_borderColor, Color.WHITE);
        borderSize = array.getDimension(R.styleable.IrregularImageView_borderSize, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics()));

        pointColor = array.getColor(R.styleable.IrregularImageView_pointColor, 0xaa000000);
        maskColor = array.getColor(R.styleable.IrregularImageView_maskColor, 0x99000000);
        pointInnerColor = array.getColor(R.styleable.IrregularImageView_pointInnerColor, pointColor / 2);
        pointFristColor = array.getColor(R.styleable.IrregularImageView_pointFirstColor, pointColor / 2);

        // recycle() returns the TypedArray for reuse, so it must come after the last attribute
        // read.
        array.recycle();

        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderSize);
        borderPaint.setColor(borderColor);

        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setStyle(Paint.Style.FILL);
        circlePaint.setColor(pointColor);

        // The copy keeps anti-aliasing and the fill style, so only the colour differs.
        circInnerlePaint = new Paint(circlePaint);
        circInnerlePaint.setColor(pointInnerColor);

        circleFristPaint = new Paint(circlePaint);
        circleFristPaint.setColor(pointFristColor);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Forces a square view: a 1080 by 1500 spec gives 1080 by 1080.
        int width = Math.min(
                MeasureSpec.getSize(widthMeasureSpec),
                MeasureSpec.getSize(heightMeasureSpec)
        );
        setMeasuredDimension(width, width);
    }

    public void setTemplate(Template template) {
        // An outline needs at least three points; a template with two or fewer throws.
        if (template.points.size() <= 2) {
            throw new IllegalArgumentException("points size must < 2 ");
        }
        // minPoint equals the loaded count, so revoke on this outline finds nothing to take back
        // and resets instead.
        mTemplate = new Template(template.size());
        frame = new RectF(999999f, 999999f, 0f, 0f);
        // The same Point objects are added, not copies, so dragging the shape later also moves
        // them inside the passed template.
        for (Point point : template.points) {
            addPoint(point);
        }
        // A loaded outline starts closed, so touches move it instead of adding points.
        this.willClose = true;
        invalidate();
    }

    private float downX;
    private float downY;
    private float lastMoveX;
    private float lastMoveY;

    private boolean canMove = false;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                lastMoveX = downX;
                lastMoveY = downY;
                // On a closed outline a down only arms dragging, and only when it lands inside the
                // polygon.
                if (willClose) {
                    if (mTemplate.contains(downX, downY)) {
                        canMove = true;
                    }
                } else {
                    Point downPoint = new Point(downX, downY);
                    if (mTemplate.size() >= 1) {
                        Point point = mTemplate.get(0);
                        float x = point.x;
                        float y = point.y;
                        // The hit area around the first point is a square of half-side radius, not
                        // a circle.
                        RectF circleRect = new RectF(x - radius, y - radius, x + radius, y + radius);

                        // A tap there closes the outline instead of adding a point; this already
                        // works when only one point exists.
                        willClose = circleRect.contains(downX, downY);
                    }
                    if (!willClose) {
                        // Kept so that a drag can take the point back; the new point is drawn only
                        // after ACTION_UP calls invalidate().
                        lastDownPoint = downPoint;
                        addPoint(downPoint);
                        log("ACTION_DOWN add downPoint, %s", downPoint.toString());
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (canMove) {
                    // Ends the drag; the next drag needs a new down inside the polygon.
                    downX = downY = 0;
                    canMove = false;
                } else {
                    invalidate();
                    lastDownPoint = null;
                    log("ACTION_UP call invalidate() Points Count:%d", mTemplate.size());
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float currentX = event.getX();
                float currentY = event.getY();
                // Offsets are measured from the previous move event, so each step shifts the shape
                // only by the new movement.
                float xOffsetBetweenActionMove = ((currentX - lastMoveX));
                float yOffsetBetweenActionMove = ((currentY - lastMoveY));
                if (canMove) {
                    mTemplate.offset(xOffsetBetweenActionMove, yOffsetBetweenActionMove);
                    frame.offset(xOffsetBetweenActionMove, yOffsetBetweenActionMove);
                    invalidate();
                    lastMoveX = currentX;
                    lastMoveY = currentY;
                } else {
                    // When not dragging, a finger that strays 15px or more on either axis removes
                    // the tapped point, so a swipe adds no point. For example, a down at (100,100)
                    // and a move to (110,116) give an offset of 16 and remove the point.
                    float offset = Math.max(Math.abs(event.getX() - downX), Math.abs(event.getY() - downY));
                    if (offset >= 15f) {
                        if (lastDownPoint != null) {
                            mTemplate.remove(lastDownPoint);
                        }
                    }
                }
                break;
            default:
                break;
        }
        // Consuming every event keeps the whole gesture, moves and up included, coming to this
        // view.
        return true;
    }

    private void addPoint(Point point) {
        mTemplate.add(point);
        frame.left = frame.left < point.x ? frame.left : point.x;
        frame.top = frame.top < point.y ? frame.top : point.y;
        frame.right = frame.right > point.x ? frame.right : point.x;
        frame.bottom = frame.bottom > point.y ? frame.bottom : point.y;
    }

    public void log(String message) {
        Logger.debug(IrregularImageView.class.getSimpleName(), message);
    }

    public void log(String format, Object... objects) {
        Logger.debugFormat(IrregularImageView.class.getSimpleName(), format, objects);
    }

    public Bitmap clip() {
        // An outline that is still being drawn cannot be cut, so null is returned.
        if (!willClose && mTemplate.size() > 0) {
            return null;
        }
        if (mTemplate.size() <= 0) {
            // With no points the whole image is returned; the drawable must be a BitmapDrawable,
            // or the cast throws.
            return ((BitmapDrawable) getDrawable()).getBitmap();
        } else {
            Path path = createPath();
            // The crop is the outline's own bounds (points taken back or swiped away no longer
            // count), cut at the view's edges; an outline that covers no pixel gives null.
            RectF original = new RectF();
            path.computeBounds(original, true);
            // Example: bounds (-10,20,150,300) in a 200 by 200 view become (0,20,150,200), which
            // gives a 150 by 180 crop at (0,20). Bounds wholly outside the view fail intersect and
            // give null.
            if (!original.intersect(0, 0, getWidth(), getHeight()) || (int) original.width() <= 0 || (int) original.height() <= 0) {
                return null;
            }

            // The bitmap is the full view size, so the path's view coordinates need no shift
            // before the crop.
            Bitmap bitmap = Bitmap.createBitmap(getWidth(), this.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
            // clip is raised around draw() so onDraw skips the handles. It must be cleared
            // afterwards, or later frames would skip them too.
            // INTERSECT on the fresh canvas gives what REPLACE did; REPLACE throws from API 28.
            canvas.clipPath(path, Region.Op.INTERSECT);
            clip = true;
            draw(canvas);
            clip = false;
            return Bitmap.createBitmap(bitmap, (int )original.left, (int )original.top, (int )original.width(), (int )original.height());
        }
    }

    /**
     * Joins the points in list order with straight lines from the first one. Only a closed outline
     * gets the segment back to the first point, so an open outline is drawn as a polyline.
     */
    private Path createPath() {
        Path path = new Path();
        boolean isFrist = true;
        for (int i = 0; i < mTemplate.size(); i++) {
            PointF p = mTemplate.get(i);
            if (isFrist) {
                path.moveTo(p.x, p.y);
                isFrist = false;
            } else {
                if (i < mTemplate.size() - 1) {
                    path.lineTo(p.x, p.y);
                } else {
                    path.lineTo(p.x, p.y);
                }
            }
        }
        if (willClose) {
            path.lineTo(mTemplate.get(0).x, mTemplate.get(0).y);
            path.close();
        }
        return path;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Without an image, nothing beyond the base drawing is painted, neither handles nor
        // outline, although taps still add points.
        if (getDrawable() == null) {
            return;
        }

        // While the outline is open, the first point gets its own colour, marking where to tap to
        // close it.
        if (mTemplate.size() > 0 && !willClose && !clip) {
            canvas.drawCircle(mTemplate.get(0).x, mTemplate.get(0).y, radius, circleFristPaint);
            canvas.drawCircle(mTemplate.get(0).x, mTemplate.get(0).y, radius / 2, circInnerlePaint);
        }

        if (!clip) {
            // An open outline skips index 0, which is drawn above; a closed outline draws every
            // handle in the normal colour.
            for (int i = willClose ? 0 : 1; i < mTemplate.size(); i++) {
                PointF p = mTemplate.get(i);
                canvas.drawCircle(p.x, p.y, radius, circlePaint);
                canvas.drawCircle(p.x, p.y, radius / 2, circInnerlePaint);
            }
        }

        Path path = createPath();
        // A border colour of 0 on an open outline falls back to a white dashed line, so the path
        // stays visible.
        if (borderColor == 0 && !willClose) { // no border
            Paint cloneBorderPaint = new Paint(borderPaint);
            DashPathEffect e = new DashPathEffect(new float[]{10, 15, 10, 15}, 5);
            cloneBorderPaint.setPathEffect(e);
            cloneBorderPaint.setColor(0xffffffff);
            canvas.drawPath(path, cloneBorderPaint);
        } else if (!willClose || clip) {
            canvas.drawPath(path, borderPaint);
        }

        if (willClose) {
            // DIFFERENCE leaves only the area outside the polygon, so the mask colour darkens just
            // what will be cut away. During clip() the canvas is already limited to the polygon,
            // so the mask does not reach the result.
            canvas.clipPath(path, Region.Op.DIFFERENCE);
            canvas.drawColor(maskColor);
        }
    }

    public void reset() {
        // Drops all points and the frame, reopens the outline, and sets minPoint back to 1.
        mTemplate = new Template(1);
        frame = new RectF(999999f, 999999f, 0f, 0f);
        willClose = false;
        invalidate();
    }

    public void revoke() {
        // Example: an open outline of three tapped points loses its third point, while a closed
        // outline keeps every point and only reopens, so the next tap near the first point closes
        // it again. At or below minPoint, reset() clears everything.
        if (mTemplate.canRevoke()) {
            if (!willClose) {
                mTemplate.remove(mTemplate.get(mTemplate.size() - 1));
            }
            willClose = false;
            invalidate();
        } else {
            reset();
        }
    }

    /**
     * Ordered vertex list of the outline, with a minimum count below which revoke gives up, plus
     * hit tests for single points and for the polygon.
     */
    public static class Template {
        /**
         * Running total of all offset() calls.
         */
        private float offsetX;
        private float offsetY;
        private List<Point> points;
        /**
         * canRevoke is true only above this count; the copy and varargs constructors leave it at
         * 0.
         */
        private int minPoint;

        public Template(int minPoint){
            points = new ArrayList<>();
            this.minPoint = minPoint;
        }

        /**
         * Takes over the other template's Point objects themselves, so offsetting one template
         * moves the other's points too.
         */
        public Template(Template template) {
            points = new ArrayList<>();
            points.clear();
            points.addAll(template.points);
        }

        Template(Point... points) {
            this.points = new ArrayList<>();
            this.points.addAll(Arrays.asList(points));
        }

        public void offset(float dx, float dy) {
            for (Point point : points) {
                point.offset(dx, dy);
            }

            offsetX += dx;
            offsetY += dy;
        }

        /**
         * Shifts only the first point whose hit square contains (x, y); nothing moves when no
         * point is hit.
         */
        public void move(float x, float y, float r, float dx, float dy) {
            Point point = getPoint(x, y, r);
            if (point != null) {
                point.offset(dx, dy);
            }
        }

        /**
         * Checks points in insertion order against a square of half-side r and returns the first
         * hit, or null.
         */
        public Point getPoint(float x, float y, float r) {
            for (Point point : points) {
                RectF r_point = new RectF(point.x - r, point.y - r, point.x + r, point.y + r);
                if (r_point.contains(x, y)) {
                    return point;
                }
            }
            return null;
        }

        public boolean contains(float x, float y) {
            return contains(new Point(x, y));
        }

        /**
         * Even-odd test that toggles for each edge between consecutive points, the last back to the
         * first included, that a rightward ray from p crosses. The half-open y range counts a
         * shared vertex once and keeps the two y values unequal, so the division is never by zero.
         */
        public boolean contains(Point p) {
            boolean c = false;
            Point[] points = new Point[this.points.size()];
            this.points.toArray(points);
            int l = points.length;
            // Example: for the square (0,0),(10,0),(10,10),(0,10) and p = (5,5), only the vertical
            // edges span y = 5, and only the edge at x = 10 lies right of p, so there is one
            // toggle and p is inside. An empty list skips the loop and gives false.
            for (int index = 0; index < l; index++) {
                if ((points[(index + 1) % l].y <= p.y && p.y < points[index].y) ||
                        (points[index].y <= p.y && p.y < points[(index + 1) % l].y)) {
                    if (p.x < (points[index].x - points[(index + 1) % l].x) * (p.y - points[(index + 1) % l].y) /
                            (points[index].y - points[(index + 1) % l].y) + points[(index + 1) % l].x) {
                        if (!c) {
                            c = true;
                        } else {
                            c = false;
                        }
                    }
                }
            }
            return c;
        }

        public boolean clickPoint(float x, float y, float r) {
            Point point = getPoint(x, y, r);
            return point != null;
        }

        public boolean canRevoke(){
            return points.size() > minPoint;
        }

        public boolean add(Point point) {
            return points.add(point);
        }

        public boolean remove(Point point) {
            return points.remove(point);
        }

        public void clear() {
            this.points.clear();
        }

        public int size() {
            return points.size();
        }

        public Point get(int index) {
            return points.get(index);
        }

    }

    /**
     * PointF that also records an ABSOLUTE or RELATIVE tag for each axis; both tags default to
     * ABSOLUTE and are only stored and returned here.
     */
    public static class Point extends PointF {
        private Type xType = Type.ABSOLUTE;
        private Type yType = Type.ABSOLUTE;

        public Point() {
            super();
        }

        public Point(float x, float y) {
            super(x, y);
        }

        public Point(float x, float y, Type xType, Type yType) {
            super(x, y);
            this.xType = xType;
            this.yType = yType;
        }

        public Point(android.graphics.Point p) {
            // Takes the integer coordinates of an android.graphics.Point; both tags stay ABSOLUTE.
            super(p);
        }

        public Point(Type type) {
            this(type, type);
        }

        public Point(Type xType, Type yType) {
            this(0, 0, xType, yType);
        }

        public Point(float x, float y, Type type) {
            this(x, y, type, type);
        }

        public Type getXType() {
            return xType;
        }

        public Type getYType() {
            return yType;
        }

        /**
         * Equality stays PointF's and ignores the axis tags.
         */
        @Override
        public boolean equals(Object o) {
            return super.equals(o);
        }

        public enum Type {
            ABSOLUTE, RELATIVE
        }
    }
}
