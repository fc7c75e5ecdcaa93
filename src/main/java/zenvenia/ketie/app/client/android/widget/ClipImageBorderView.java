/*
 * Draws the crop frame over an image being clipped: a translucent mask in four strips around a
 * centred window, and a stroked border around that window. The window's size comes from imageWidth
 * and imageHeight. measurePadding turns these into horizontal and vertical padding; it runs after
 * every measure and in each setter. onDraw then paints using only those two paddings and the
 * view's size.
 */
package zenvenia.ketie.app.client.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import zenvenia.ketie.app.client.android.R;

class ClipImageBorderView extends View {

	//边框宽度
	private int mBorderWidth = 1;
	private int mBorderColor;
	//绘制边框 画笔
	private Paint mPaint = new Paint();
	//边框外的遮罩颜色
	private final int mPaddingColor;
	//水平padding
	private int mHorizontalPadding;
	//垂直padding
	private int mVerticalPadding;
	//图片尺寸
	private int imageWidth;
	private int imageHeight;

	public ClipImageBorderView(Context context) {
		this(context,null);
	}

	public ClipImageBorderView(Context context, AttributeSet attr) {
		this(context,attr,0);
	}

	public ClipImageBorderView(Context context, AttributeSet attr,int defStyle){
		super(context, attr, defStyle);
		mPaint.setAntiAlias(true);
		TypedArray typedArray = context.obtainStyledAttributes(attr, R.styleable.ClipImageLayout);
		// The mask defaults to semi-transparent black, the border to opaque white, and the width to 1 px.
		mPaddingColor = typedArray.getColor(R.styleable.ClipImageLayout_clipPaddingColor, 0xaa000000);
		mBorderColor = typedArray.getColor(R.styleable.ClipImageLayout_clipBorderColor, 0xffffffff);
		mBorderWidth = (int) typedArray.getDimension(R.styleable.ClipImageLayout_clipBorderWidth, 1);
		typedArray.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		mPaint.setColor(mPaddingColor);
		mPaint.setStyle(Paint.Style.FILL);
		//上下左右各有一半不能填充的部分
		canvas.drawRect(0, 0, mHorizontalPadding, getHeight(), mPaint); //最左方跟中间分割线
		canvas.drawRect(getWidth() - mHorizontalPadding, 0, getWidth(), getHeight(), mPaint); //中间跟最右分割线
		canvas.drawRect(mHorizontalPadding, 0, getWidth() - mHorizontalPadding, mVerticalPadding, mPaint); // 上面分割线
		canvas.drawRect(mHorizontalPadding, getHeight() - mVerticalPadding, getWidth() - mHorizontalPadding, getHeight(), mPaint); //下面分割线
		mPaint.setColor(mBorderColor);
		// A stroke is centred on the rectangle's edge, so half the border width lies over the mask
		// and half lies inside the window.
		mPaint.setStrokeWidth(mBorderWidth);
		mPaint.setStyle(Paint.Style.STROKE);
		//内部中间
		canvas.drawRect(mHorizontalPadding, mVerticalPadding, getWidth() - mHorizontalPadding,getHeight() - mVerticalPadding, mPaint);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		measurePadding();
	}

	private void measurePadding() {
		//计算padding的距离
		// The measured size: during the first measure getWidth() and getHeight() are still 0.
		if (imageHeight <= 0) {
			// With no image height, the window is a square as wide as the view; for example, a
			// 1080x1920 view gets (1920-1080)/2 = 420 px of mask above and below.
			mVerticalPadding = (getMeasuredHeight() - getMeasuredWidth()) / 2;
		}else {
			mVerticalPadding = (getMeasuredHeight() - imageHeight) / 2;
		}
		if (imageWidth <= 0) {
			mHorizontalPadding = 0;
		}else {
			// For example, imageWidth 800 in a 1080 px wide view leaves (1080-800)/2 = 140 px of
			// mask on each side.
			mHorizontalPadding = (getMeasuredWidth() - imageWidth) / 2;
		}
	}

	/**
	 * The setters recompute the padding at once but do not request a redraw, so the new window
	 * shows at the next draw.
	 */
	public void setImageWidth(int imageWidth) {
		this.imageWidth = imageWidth;
		measurePadding();
	}
	public int getImageWidth() {
		return imageWidth;
	}

	public void setImageHeight(int imageHeight) {
		this.imageHeight = imageHeight;
		measurePadding();
	}
	public int getImageHeight() {
		return imageHeight;
	}


	/**
	 * Takes effect at the next onDraw, because the paint colour and width are set there on every
	 * draw.
	 */
	public void setBorderColor(int borderColor){this.mBorderColor = borderColor;}

	public void setBorderSize(int borderSize) {this.mBorderWidth = borderSize;}

}
