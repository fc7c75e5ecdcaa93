/*
 * Stacks a zoomable image view under the crop-frame view, both filling this layout, and gives both
 * the same frame size. That size comes from the clipImageWidth and clipImageHeight attributes,
 * which default to 0, or from the setters, which forward it to both children. An image can be set
 * directly or loaded from a URI through Picasso, with this layout acting as the Picasso target.
 * clip() hands the work to the zoom view.
 */
package zenvenia.ketie.app.client.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import zenvenia.ketie.app.client.android.R;

public class ClipImageLayout extends RelativeLayout implements Target {

	private ClipZoomImageView mZoomImageView;
	private ClipImageBorderView mClipImageView;

	/**
	 * 图片外边宽度 默认为 0
	 */
	private int imageWidth = 0;
	private int imageHeight = 0;

	public ClipImageLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Both children get this layout's attributes; the border view reads its mask colour,
		// border colour and border width from them.
		mZoomImageView = new ClipZoomImageView(context, attrs);
		mClipImageView = new ClipImageBorderView(context, attrs);

		// One params object is shared by both children, and MATCH_PARENT makes them cover exactly
		// the same area.
		android.view.ViewGroup.LayoutParams lp = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ClipImageLayout);

		imageWidth = (int)typedArray.getDimension(R.styleable.ClipImageLayout_clipImageWidth, 0);
		imageHeight = (int)typedArray.getDimension(R.styleable.ClipImageLayout_clipImageHeight, 0);
		typedArray.recycle();

		mZoomImageView.setImageWidth(imageWidth);
		mZoomImageView.setImageHeight(imageHeight);

		mClipImageView.setImageWidth(imageWidth);
		mClipImageView.setImageHeight(imageHeight);

		// Children added later are drawn on top, so the frame view covers the image.
		this.addView(mZoomImageView, lp);
		this.addView(mClipImageView, lp);

	}

	public int getImageWidth() {return imageWidth;}

	public void setImageWidth(int imageWidth) { this.imageWidth = imageWidth;
		mZoomImageView.setImageWidth(this.imageWidth);
		mClipImageView.setImageWidth(this.imageWidth);
	}
	public int getImageHeight() {return imageHeight;}

	public void setImageHeight(int imageHeight) {
		this.imageHeight = imageHeight;

		mZoomImageView.setImageHeight(this.imageHeight);
		mClipImageView.setImageHeight(this.imageHeight);
	}


	/**
	 * 对外公布设置图片的方法,这里只提供Image方法,其他的方法可自行调用mZoomImageView调用
	 *
	 * @param imageSrc 图片资源id
	 */
	public void setImage(int imageSrc) {
		mZoomImageView.setImageResource(imageSrc);
	}
	public void setImage(Drawable drawable) {
		mZoomImageView.setImageDrawable(drawable);
	}
	public void setImage(Bitmap bitmap) {mZoomImageView.setImageBitmap(bitmap);}
	public Bitmap clip() {
		return mZoomImageView.clip();
	}
	public void setImage(Uri uri) {
		// Loads asynchronously, scaled to fit the screen with its shape kept (resize alone would
		// stretch it to the screen's shape), and the bitmap arrives through onBitmapLoaded
		// because this layout is the Picasso target.
		Picasso.with(getContext()).load(uri).resize(getResources().getDisplayMetrics().widthPixels,getResources().getDisplayMetrics().heightPixels).centerInside().into(this);
	}

	/**
	 * These are the frame view's measured size, which is the whole layout area and not the clip
	 * window; both are 0 before the first measure.
	 */
	public int getFrameWidth() {return mClipImageView.getMeasuredWidth();}

	public int getFrameHeight() {return mClipImageView.getMeasuredHeight();}


	@Override
	public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
		// Picasso delivers target callbacks on the main thread, so the image view can be updated
		// here directly.
		setImage(bitmap);
	}

	/**
	 * A failed load leaves the current image as it was.
	 */
	@Override
	public void onBitmapFailed(Drawable errorDrawable) {

	}

	@Override
	public void onPrepareLoad(Drawable placeHolderDrawable) {

	}
}
