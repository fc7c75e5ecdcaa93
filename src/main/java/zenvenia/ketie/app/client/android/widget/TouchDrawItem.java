/*
 * Draws one sticker bitmap that can be dragged, scaled and rotated by touch, with a rotated
 * outline and two corner icons when its frame is shown. setImageBitmap is the central step:
 * initFrame rotates the scaled bitmap's corners to find the bounding box, the centering offset and
 * the icon positions, then the matrix is rebuilt and setViewSize lays the view out around center,
 * padded by half an icon on each side. onTouchEvent routes a touch to a drag that moves center, a
 * zoom-or-rotate that calls setImageBitmap again, or icon clicks reported through
 * OnWidgetClickListener. setImageBitmap must run before the view is touched, copied or drawn with
 * its frame, since the icon points stay null until initFrame sets them.
 */
package zenvenia.ketie.app.client.android.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.View;

import zenvenia.ketie.app.client.android.R;
import zenvenia.ketie.app.client.android.model.Frame;
import zenvenia.ketie.app.client.android.h.Logger;

public class TouchDrawItem extends View {
	private static final String LOG_TAG =  TouchDrawItem.class.getName();

	/**
	 * Sticker type enum
	 * 
	 */
	public static enum StickerType {
		/**
		 * Stored only through setType and carried over by copy; nothing in this class draws or
		 * behaves differently by type.
		 */
		TEXT, BITMAP
	};

	public enum DownState {
		/**
		 * Hit-test result: REMOVE and POINT for the top-left and bottom-right icons, WIDGET for
		 * anywhere else, UKNOW when a touch starts on an icon while the frame is hidden.
		 */
		REMOVE, POINT, WIDGET, UKNOW
	};

	/**
	 * Shared with copies made by copy(); onDraw sets its color and stroke width before every draw.
	 */
	private final Paint mPaint;
	//角度
	private float mAngle = 0;
	//缩放比
	private float mZoom = 1;

	/**
	 * Controls whether onDraw adds the outline and icons, and also gates the icon clicks in
	 * onTouchEvent.
	 */
	private boolean showFrame = false;

	/**
	 * Holds NONE, DRAG or ZOOM_OR_ROTATE; set on ACTION_DOWN and reset to NONE on ACTION_UP.
	 */
	private int mode = 0;
	// image center position, in parent coordinates
	private Point center = new Point(0, 0);
	// touch down position, in parent coordinates
	private PointF downPoint = new PointF();
	/**
	 * Like downPoint, in parent coordinates (event position plus mLeft/mTop), so it stays stable
	 * while the view itself moves during a drag.
	 */
	private PointF movePoint = new PointF();

	private static final int NONE = 0;
	private static final int DRAG = 1;
	private static final int ZOOM = 2;
	private static final int ROTATE = 3;
	private static final int ZOOM_OR_ROTATE = 4;
	
	// bitmap matirx
	private Matrix matrix = new Matrix();
	// view local Frame
	private Frame frame = new Frame();
	/**
	 * Laid-out bounds in parent coordinates, including half an icon of padding on every side; set
	 * by setViewSize.
	 */
	private int mWidth;
	private int mHeight;
	private int mLeft;
	private int mTop;
	// size of the bounding box of the rotated image
	private int rotatedImageWidth;
	private int rotatedImageHeight;
	// 相对与Bitmap的左上角本身图片坐标
	// 1、rotate 引起的X、Y坐标扭移。
	// 2、Bitmap与屏幕中指定的中心位置 center 的偏移，居中中间。
	private int dx;
	private int dy;
	// half size of the remove icon
	private Point mIconRemoveXY;
	/**
	 * View-local icon centers, set by initFrame to the same Point objects as frame.topLeft and
	 * frame.bottomRight.
	 */
	private Point mIconRemoveP;
	private Point mIconTouchP;

	private Bitmap mBitmap;
	private Bitmap mIconRemove;
	private Bitmap mIconTouch;
	/**
	 * What ACTION_DOWN hit, kept until ACTION_UP decides which onClick to send.
	 */
	private DownState iconStateDown = DownState.UKNOW;

	private OnWidgetClickListener mOnWidgetClickListener;
	private StickerType type;
	
	/**
	 * Each public constructor sets up an anti-aliased stroke paint and loads the icons through
	 * init; the sticker bitmap itself comes later from setImageBitmap.
	 */
	public TouchDrawItem(Context context) {
		super(context);
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setStyle(Paint.Style.STROKE);
		init();
	}
	
	public TouchDrawItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setStyle(Paint.Style.STROKE);
		init();
	}

	public TouchDrawItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setStyle(Paint.Style.STROKE);
		init();
	}

	public StickerType getType() {
		return this.type;
	}
	
	public void setType(StickerType type) {
		this.type = type;
	}
	
	/**
	 * Used by copy(): builds new Point, Matrix, Bitmap and Frame objects from the source's, but
	 * shares its paint and listener.
	 */
	private TouchDrawItem(TouchDrawItem v) {
		this(v.getContext(), v.mPaint, v.mAngle, v.mZoom, v.dx, v.dy,
				v.rotatedImageWidth, v.rotatedImageHeight, v.mWidth, v.mHeight,
				v.mLeft, v.mTop, v.center, v.mIconRemoveXY, v.mIconRemoveP,
				v.mIconTouchP, v.downPoint, v.movePoint, v.matrix, v.mBitmap,
				v.mIconRemove, v.mIconTouch, v.frame, v.mOnWidgetClickListener);
	}

	private TouchDrawItem(Context context, Paint paint, float mAngle,
			float mZoom, int dx, int dy, int rotatedImageWidth,
			int rotatedImageHeight, int mWidth, int mHeight, int mLeft,
			int mTop, Point center, Point mIconRemoveXY, Point mIconRemoveP,
			Point mIconTouchP, PointF downPoint, PointF movePoint, Matrix matrix,
			Bitmap bitmap, Bitmap mIconRemove, Bitmap mIconTouch, Frame frame,
			OnWidgetClickListener mOnWidgetClickListener) {
		// init is not called here, so the icons come from the source's copies; mode starts at NONE
		// and showFrame at false.
		super(context);
		this.mPaint = paint;
		this.mode = 0;
		this.mAngle = mAngle;
		this.mZoom = mZoom;
		this.dx = dx;
		this.dy = dy;
		this.rotatedImageWidth = rotatedImageWidth;
		this.rotatedImageHeight = rotatedImageHeight;
		this.mWidth = mWidth;
		this.mHeight = mHeight;
		this.mLeft = mLeft;
		this.mTop = mTop;
		this.center = new Point(center);
		this.mIconRemoveXY = new Point(mIconRemoveXY);
		this.mIconRemoveP=new Point(mIconRemoveP);
		this.mIconTouchP=new Point(mIconTouchP);
		this.downPoint = new PointF();
		this.downPoint.set(downPoint);
		this.movePoint = new PointF();
		this.movePoint.set(movePoint);
		this.matrix = new Matrix(matrix);

		this.mBitmap = bitmap.copy(bitmap.getConfig(), false);
		this.mIconRemove = mIconRemove.copy(mIconRemove.getConfig(), false);
		this.mIconTouch = mIconTouch.copy(mIconTouch.getConfig(), false);
		this.frame = new Frame(frame);
		this.mOnWidgetClickListener = mOnWidgetClickListener;
	}

	//当前TouchDrawItem 是否弹起
	public boolean isShowFrame() {
		return showFrame;
	}

	//显示 TouchDrawItem
	public void setShowFrame(boolean showFrame) {
		// invalidate schedules onDraw, which draws or omits the frame and icons.
		this.showFrame = showFrame;
		this.invalidate();
	}

	/**
	 * mIconRemoveXY, half the remove icon's size, serves as layout padding, hit radius and drawing
	 * offset for both icons.
	 */
	public void init() {
		mIconRemove = BitmapFactory.decodeResource(getResources(),
				R.drawable.ic_draw_remove);
		mIconTouch = BitmapFactory.decodeResource(getResources(),
				R.drawable.ic_draw_point);
		mIconRemoveXY = new Point(mIconRemove.getWidth() / 2, mIconRemove.getHeight() / 2);
	}
	// x y view Coordinates
	public void setViewSize(int width, int height, int x, int y) {
		// Widened by a whole icon and shifted up-left by half an icon so icons centered on the
		// corners fit; e.g. a 100x50 box at (10,20) with a 40x40 icon becomes 140x90 at (-10,0).
		int measure_mW = mIconRemoveXY.x * 2 + width;
		int measure_mH = mIconRemoveXY.y * 2 + height;
		int measure_mL = x - mIconRemoveXY.x;
		int measure_mT = y - mIconRemoveXY.y;

		this.mWidth = measure_mW;
		this.mHeight = measure_mH;
		this.mLeft = measure_mL;
		this.mTop = measure_mT;
		// layout sets the bounds directly, without a measure pass.
		this.layout(mLeft, mTop, mLeft + mWidth, mTop + mHeight);
	}

	/**
	 * Stores the Point itself, not a copy, so a later drag changes the caller's object in place.
	 * Only the layout moves; the matrix works in view-local coordinates and needs no change.
	 */
	public void setCenter(Point center) {
		this.center = center;
		setViewSize(rotatedImageWidth, rotatedImageHeight, center.x
				- rotatedImageWidth / 2, center.y - rotatedImageHeight / 2);
	}

	public void setImageBitmap(Bitmap bitmap){
		// Through the overloads below this keeps the current center and resets angle to 0 and zoom
		// to 1.
		setImageBitmap(bitmap, center);
	}
	
	public void setImageBitmap(Bitmap bitmap, Point center) {
		setImageBitmap(bitmap, center, 0);
	}

	public void setImageBitmap(Bitmap bitmap, Point center, float angle) {
		setImageBitmap(bitmap, center, angle,1);
	}
	
	/**
	 * 显示的中心位置指定，可以自动把显示对象居住在表面的中心
	 * @param bitmap      Image element 
	 * @param center      Image position
	 * @param angle       Image rotation
	 * @param zoom        Image zoom 圖片的縮放
	 */
	public void setImageBitmap(Bitmap bitmap, Point center, float angle,float zoom) {
		// Null is rejected before any state changes.
		if (bitmap == null) {
			throw new NullPointerException("bitmap");
		}
		this.mBitmap = bitmap;
		//middle of image location
		this.center = center;
		this.mAngle=angle;
		this.mZoom=zoom;
		//旋转后所在最小矩形
		initFrame(0, 0, (int) (this.mBitmap.getWidth()*mZoom), (int) (this.mBitmap.getHeight()*mZoom),
			angle);
		//缩放
		matrix = new Matrix();
		// The matrix maps bitmap pixels to view pixels: scale, rotate about the center of the
		// scaled image, then shift by dx, dy from initFrame plus the padding, so initFrame must
		// run first.
		matrix.setScale(zoom, zoom);
		//旋转中心
		matrix.postRotate(angle % 360, this.mBitmap.getWidth() * mZoom / 2, this.mBitmap.getHeight()* mZoom / 2);
		//位移 dx,dy 为 图片角度旋转造成的偏移
		matrix.postTranslate(dx+mIconRemoveXY.x, dy+mIconRemoveXY.y);
		// Lays the bounding box out centered on center.
		setViewSize(rotatedImageWidth, rotatedImageHeight, center.x
				- rotatedImageWidth / 2, center.y - rotatedImageHeight / 2);
	}

	/**
	 *	Rotate 一个点P
	 * @param o	Coordinate center
	 * @param p point to rotate, translated in place
	 * @param angle Rotate angle
	 * @return rotated point, or o if p equals o
	 */
	public static Point roationPoint(Point o, Point p, float angle) {
		// this point translate to center(0,0)
		p.x = p.x - o.x;
		// p itself is shifted in place, so after the call it holds its offset from o, not the
		// original point.
		p.y = p.y - o.y;
		double distance = 0;// this point to center P distance
		double resultAngle = 0;// angle from X-axis
		Point result = new Point();
		// Works in polar form: the distance is kept, the angle from the x axis, in 0 to 2π, is
		// found per quadrant with asin, then increased by angle degrees.
		distance = Math.sqrt(p.x * p.x + p.y * p.y);
		// A point equal to o returns o itself, the same object, so later edits to the result also
		// change o.
		if (p.x == 0 && p.y == 0) {
			return o;
		} else {
			if (p.x >= 0 && p.y >= 0) {// 第一象限
				resultAngle = Math.asin(p.y / distance);
			} else if (p.x < 0 && p.y >= 0) {// 第二象限
				resultAngle = (0.5 * Math.PI) + Math.asin(Math.abs(p.x) / distance);
			} else if (p.x < 0 && p.y < 0) {// 3
				resultAngle = Math.PI + Math.asin(Math.abs(p.y) / distance);
			} else if (p.x >= 0 && p.y < 0) {// 4
				resultAngle = 1.5 * Math.PI + Math.asin(p.x / distance);
			}

			// E.g. o (50,25), p (0,0), angle 90: offset (-50,-25), distance about 55.9, third
			// quadrant gives π + asin(25/55.9), about 206.6°; plus 90 is 296.6°, so the result is
			// (25,-50) + o = (75,-25), a clockwise turn on a y-down screen.
			resultAngle = degreeToRadian(radianToDegree(resultAngle) + angle);
			result.x = (int) Math.round(distance * Math.cos(resultAngle));
			result.y = (int) Math.round(distance * Math.sin(resultAngle));
			result.x += o.x;
			result.y += o.y;
			return result;
		}
	}

	static public double radianToDegree(double radian) {
		return radian * 180.0 / Math.PI;
	}

	static public double degreeToRadian(double degree) {
		return degree * Math.PI / 180.0;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The bitmap always draws through matrix; each icon is drawn with its center on its point,
		// using the remove icon's half size for both.
		super.onDraw(canvas);
		mPaint.setARGB(255, 40, 211, 135);
		mPaint.setStrokeWidth(5);
		canvas.drawBitmap(mBitmap, matrix, mPaint);
		if (showFrame) {
			frame.draw(canvas, mPaint);
			canvas.drawBitmap(mIconRemove, mIconRemoveP.x - mIconRemoveXY.x,
					mIconRemoveP.y - mIconRemoveXY.y, mPaint);
			canvas.drawBitmap(mIconTouch, mIconTouchP.x - mIconRemoveXY.x,
					mIconTouchP.y - mIconRemoveXY.y, mPaint);
		}
		// Re-lays out on every draw so the bounds follow center and the rotated size even when
		// those changed without a layout call.
		setViewSize(rotatedImageWidth, rotatedImageHeight, center.x
				- rotatedImageWidth / 2, center.y - rotatedImageHeight / 2);
	}
	
	/**
	 * 
	 * @param left      Bitmap to rectangle
	 * @param top
	 * @param right
	 * @param bottom
	 * @param angle  旋轉角度
	 */
	public void initFrame(int left, int top, int right, int bottom, float angle) {
		// Rotates the rectangle's corners about its center, keeps them as the outline, then takes
		// their minimum and maximum to get the bounding box.
		Point p0 = new Point(left, top);// LT
		Point p1 = new Point(right, top);// RT
		Point p2 = new Point(right, bottom);// RB
		Point p3 = new Point(left, bottom);// LB
		// Integer division: an odd size puts the pivot half a pixel left or up.
		Point center = new Point((left + right) / 2, (top + bottom) / 2);
		Point r0 = roationPoint(center, p0, angle);// LT
		Point r1 = roationPoint(center, p1, angle);// RT
		Point r2 = roationPoint(center, p2, angle);// RB
		Point r3 = roationPoint(center, p3, angle);// LB
		// The outline holds these same Point objects, so the shifts further down move the outline
		// too.
		this.frame.topLeft = r0;
		this.frame.topRight = r1;
		this.frame.bottomRight = r2;
		this.frame.bottomLeft = r3;
		// 求解最小矩行
		int l, r, t, b;// left,right,top,bottom
		int max = r0.x;
		int min = r0.x;
		if (r1.x > max) {
			max = r1.x;
		}
		if (r2.x > max) {
			max = r2.x;
		}
		if (r3.x > max) {
			max = r3.x;
		}

		if (r1.x < min) {
			min = r1.x;
		}
		if (r2.x < min) {
			min = r2.x;
		}
		if (r3.x < min) {
			min = r3.x;
		}
		r = max;
		l = min;

		max = r0.y;
		min = r0.y;
		if (r1.y > max) {
			max = r1.y;
		}
		if (r2.y > max) {
			max = r2.y;
		}
		if (r3.y > max) {
			max = r3.y;
		}

		if (r1.y < min) {
			min = r1.y;
		}
		if (r2.y < min) {
			min = r2.y;
		}
		if (r3.y < min) {
			min = r3.y;
		}
		b = max;
		t = min;

		// E.g. 100x50 at 90°: corners become (75,-25), (75,75), (25,75), (25,-25), so the box is
		// 50 wide (x 25..75) and 100 high (y -25..75).
		rotatedImageWidth = r - l;
		rotatedImageHeight = b - t;

		// 把Bitmap的左上角本身图片坐标 LT 移动到Canvas 中间位置
		Point cp = interSects(r3, r1, r0, r2);

		// The diagonals meet at the rotated center, and dx, dy move it to the middle of the box;
		// in the example cp is (50,25), so dx = 25 - 50 = -25 and dy = 50 - 25 = 25, placing the
		// box at x 0..50, y 0..100.
		dx = r - l;
		dx /= 2;
		dx -= cp.x;

		dy = b - t;
		dy /= 2;
		dy -= cp.y;

		// Corners are moved into view-local coordinates, past the padding, so they line up with
		// where the matrix draws.
		r0.x = r0.x + dx + mIconRemoveXY.x;
		r1.x = r1.x + dx + mIconRemoveXY.x;
		r2.x = r2.x + dx + mIconRemoveXY.x;
		r3.x = r3.x + dx + mIconRemoveXY.x;

		r0.y = r0.y + dy + mIconRemoveXY.x;
		r1.y = r1.y + dy + mIconRemoveXY.x;
		r2.y = r2.y + dy + mIconRemoveXY.x;
		r3.y = r3.y + dy + mIconRemoveXY.x;

		// Remove icon goes on the rotated top-left corner, the resize icon on the rotated
		// bottom-right.
		mIconRemoveP = r0;
		mIconTouchP = r2;

	}

	/**
	 * 两条线段的相交点。
	 * 从直线AB和CD的方程出发，求解两天直线的方程组
	 * @param A P0
	 * @param B P1
	 * @param C P2
	 * @param D p3
	 * @return intersection point
	 */
	public Point interSects(Point A, Point B, Point C, Point D) {
		// Solves C + t(D - C) on line AB: fac1 and fac2 are 2D cross products with AB's direction,
		// t = fac1 / fac2, and the int cast truncates toward zero. Check: A (0,0), B (2,2), C
		// (0,2), D (2,0) give fac1 = 4, fac2 = 8, t = 0.5, point (1,1).
		Point point = new Point(0, 0);
		double fac1 = (A.x - C.x) * (B.y - A.y) - (A.y - C.y) * (B.x - A.x);
		double fac2 = (D.x - C.x) * (B.y - A.y) - (D.y - C.y) * (B.x - A.x);
		point.x = (int) (C.x + fac1 * (D.x - C.x) / fac2);
		point.y = (int) (C.y + fac1 * (D.y - C.y) / fac2);
		return point;
	}

	public Bitmap getBitmap() {
		return mBitmap;
	}

	/**
	 * A copy of this sticker (same picture, type, tag, size and angle), its center moved down and
	 * right by one icon so that both stay visible.
	 */
	public TouchDrawItem copy() {
		// The copy constructor leaves type and tag out, so they are set here.
		TouchDrawItem copy = new TouchDrawItem(this);
		copy.setType(type);
		copy.setTag(getTag());
		copy.setCenter(new Point(center.x + mIconRemoveXY.x * 2, center.y + mIconRemoveXY.y * 2));
		return copy;
	}

	//flip Horizontally: mirrors the picture left to right within the sticker's own frame
	public void hReversal() {
		flip(-1, 1);
	}

	//flip Vertically: mirrors the picture top to bottom
	public void vReversal() {
		flip(1, -1);
	}

	/**
	 * Mirrors the pixels into a new bitmap of the same size, so matrix, frame and layout stay
	 * valid; the flip applies before rotation, along the picture's own axes.
	 */
	private void flip(float sx, float sy) {
		Matrix mirror = new Matrix();
		mirror.setScale(sx, sy);
		mBitmap = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight(), mirror, true);
		invalidate();
	}


	/**
	 * 按下松开,触摸位置是否在图标位置
	 * @param x 触摸位置
	 * @param y
	 * @return
	 */
	public DownState isTouchIcon(int x, int y) {
		// Squared distances to each icon center are compared with the squared half icon width, a
		// circular hit area; e.g. half width 20 gives 400, and a touch 10 right and 10 down from
		// an icon center scores 200, a hit. Remove is tested first and wins where the circles
		// overlap. x, y must be view-local like the icon points.
		int d1 = (x - mIconRemoveP.x) * (x - mIconRemoveP.x) + (y - mIconRemoveP.y) * (y - mIconRemoveP.y);
		int d2 = (x - mIconTouchP.x) * (x - mIconTouchP.x) + (y - mIconTouchP.y) * (y - mIconTouchP.y);
		return d1 < mIconRemoveXY.x * mIconRemoveXY.x ? DownState.REMOVE : (d2 < mIconRemoveXY.x * mIconRemoveXY.x ? DownState.POINT
				: DownState.WIDGET);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only the three single-pointer actions are handled; any other action falls through.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			//记录手指按下的位置
			downPoint.set(event.getX() + mLeft, event.getY() + mTop);
			// Positions are kept in parent coordinates because the view moves while dragging; the
			// hit test instead takes raw view-local coordinates.
			DownState state = isTouchIcon((int) event.getX(),(int) event.getY());
			if (mOnWidgetClickListener != null) {
				mOnWidgetClickListener.onTouchDown(this, state);
			}
			// Icon hits count only while the frame is shown; a hit on the body starts a drag even
			// when it is hidden, and a hidden-icon hit becomes UKNOW and leaves mode alone.
			if (state == DownState.POINT && showFrame) {
				mode = ZOOM_OR_ROTATE;
				iconStateDown = DownState.POINT;
			} else if (state == DownState.REMOVE && showFrame) {
				iconStateDown = DownState.REMOVE;
			} else if (state == DownState.WIDGET) {
				mode = DRAG;
				iconStateDown = DownState.WIDGET;
			} else {
				iconStateDown = DownState.UKNOW;
			}
			break;
		case MotionEvent.ACTION_UP:
			if (mOnWidgetClickListener != null) {
				// onTouchUp reports what lies under the release point, while onClick below reports
				// the state recorded at ACTION_DOWN, even if the finger has moved away.
				mOnWidgetClickListener.onTouchUp(this,isTouchIcon((int) event.getX(),(int) event.getY()));
			}
			// Later moves then do nothing until the next ACTION_DOWN.
			mode = NONE;
			// Icon clicks also need the frame still shown at release; a WIDGET press always
			// produces a click.
			if (iconStateDown == DownState.POINT && showFrame) {
				if (mOnWidgetClickListener != null) {
					mOnWidgetClickListener.onClick(this, iconStateDown);
				}
				iconStateDown = DownState.UKNOW;
			} else if (iconStateDown == DownState.REMOVE && showFrame) {

				if (mOnWidgetClickListener != null) {
					mOnWidgetClickListener.onClick(this, iconStateDown);
				}
				iconStateDown = DownState.UKNOW;
			} else if (iconStateDown == DownState.WIDGET) {
				if (mOnWidgetClickListener != null) {
					mOnWidgetClickListener.onClick(this, iconStateDown);
				}
				iconStateDown = DownState.UKNOW;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (mode == ZOOM_OR_ROTATE) {
				movePoint.set(event.getX() + mLeft, event.getY() + mTop);
				// bitmapL is half the unscaled diagonal, so zoom is absolute: the finger's
				// distance from center over it; e.g. a 300x400 bitmap gives 250, and a finger 375
				// from center gives zoom 1.5.
				float bitmapL = (float) Math.sqrt((mBitmap.getWidth()*mBitmap.getWidth() + mBitmap.getHeight() *mBitmap.getHeight())/4.0f);
				//change of filling scale 变化的缩放 
				float zoom = (float) Math.sqrt((movePoint.x - center.x)* (movePoint.x -center.x)+ (movePoint.y - center.y)* (movePoint.y - center.y))/bitmapL;
				//from View坐标----》屏幕坐标
				double a = spacing(downPoint.x, downPoint.y, center.x, center.y);
				double b = spacing(movePoint.x, movePoint.y, downPoint.x, downPoint.y);
				double c = spacing(movePoint.x, movePoint.y, center.x, center.y);
				// Float rounding can push this above 1, where acos gives NaN, hence the clamp
				// below.
				double cosB = (a * a + c * c - b * b) / (2 * a * c);
				//center  downPoint  move-Point  
				if (cosB > 1) {
					Logger.info(LOG_TAG, " newZoom:" +zoom + " cosB:" + cosB);
					cosB = 1;
				}
				// acos gives 0 to 180 degrees with no direction; the branches below pick the sign
				// from where both points lie relative to center. E.g. down (10,0) and move (10,10)
				// give 45°, both x nonzero and slopes 0 < 1 with no inner test true, so +45 stays,
				// clockwise on screen like postRotate's positive angle.
				float newAngle = (float) (Math.acos(cosB) / Math.PI * 180);
				//四个象限
				float x1 = downPoint.x - center.x;
				float x2 = movePoint.x - center.x;
				float y1 = downPoint.y - center.y;
				float y2 = movePoint.y - center.y;
				if (x1 == 0) {
					if (x2 > 0 && (y1 >= 0 && y2 >= 0)) {
						newAngle = -newAngle;
					} else if (x2 < 0 && (y1 < 0 && y2 < 0)) {
						newAngle = -newAngle;
					}
				} else if (x2 == 0) {
					if (x1 < 0 && ((y1 >= 0 && y2 >= 0))) {
						newAngle = -newAngle;
					} else if (x1 > 0 && (y1 < 0 && y2 < 0)) {
						newAngle = -newAngle;
					}
				}

				else if (x1 != 0 && x2 != 0 && y1 / x1 < y2 / x2) {
					if (x1 < 0 && x2 > 0 && (y1 >= 0 && y2 >= 0)) {
						newAngle = -newAngle;
					} else if (x2 < 0 && x1 > 0 && (y1 < 0 && y2 < 0)) {
						newAngle = -newAngle;
					}
				} else {
					if (!(x2 < 0 && x1 > 0 && y1 >= 0 && y2 >= 0)) {
						if (!(x2 > 0 && x1 < 0 && y1 < 0 && y2 < 0)) {
							newAngle = -newAngle;
						}
					}
				}

				// downPoint advances each move, so the angle adds up in increments onto mAngle
				// while zoom is recomputed from scratch.
				downPoint.x = movePoint.x;
				downPoint.y = movePoint.y;
				// Exactly 0 becomes 0.1 and anything 3 or more becomes 3; other small values pass
				// through.
				if (zoom == 0) {
					zoom = 0.1f;
				} else if (zoom >= 3) {
					zoom = 3;
				}

				newAngle = newAngle+ mAngle;
				mAngle=newAngle;
				this.mZoom=zoom;
				// Rebuilds frame, matrix and layout about the unchanged center.
				this.setImageBitmap(mBitmap, center, newAngle, zoom);
			}
			if (mode == DRAG) {
				movePoint.set(event.getX() + mLeft, event.getY() + mTop);
				// Moves center by the finger's delta; since center may be a caller's Point, that
				// object changes too.
				center.x += movePoint.x - downPoint.x;
				center.y += movePoint.y - downPoint.y;
				downPoint.x = movePoint.x;
				downPoint.y = movePoint.y;
				setCenter(center);
			}

			break;
		}
		// Consuming every event keeps the rest of the gesture coming to this view.
		return true;
	}

	private float spacing(float x1, float y1, float x2, float y2) {
		float x = x1 - x2;
		float y = y1 - y2;
		return FloatMath.sqrt(x * x + y * y);
	}

	/**
	 * onTouchDown and onTouchUp report the hit under the finger at press and release; onClick
	 * fires at release with the press-time state.
	 */
	public interface OnWidgetClickListener {
		public void onClick(TouchDrawItem w, DownState state);
		
		public void onTouchDown(TouchDrawItem w, DownState state);
		
		public void onTouchUp(TouchDrawItem w, DownState state);
	}

	public void setOnWidgetClickListener(OnWidgetClickListener l) {
		this.mOnWidgetClickListener = l;
	}

}
