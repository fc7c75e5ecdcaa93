/*
 * Holds TouchDrawItem stickers as FrameLayout children and tracks one current item, which shows
 * its frame and is brought to the front while the previous one hides its frame. Adding a view
 * makes it current and removing one makes the last child current. copy and the flips act on the
 * current item, so one must exist.
 */
package zenvenia.ketie.app.client.android.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class TouchDrawLayout extends FrameLayout {
	public interface OnItemChangeListener {
		public void onAdded(TouchDrawLayout w, TouchDrawItem view);

		public void onRemoved(TouchDrawLayout w, TouchDrawItem view);
	}

	private TouchDrawItem current;
	private OnItemChangeListener onItemChangeListener;

	public TouchDrawItem getCurrent() {
		return current;
	}

	public void setOnItemChangeListener(
			OnItemChangeListener onItemChangeListener) {
		this.onItemChangeListener = onItemChangeListener;
	}

	public TouchDrawLayout(Context context) {
		super(context);
	}

	public TouchDrawLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TouchDrawLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@TargetApi(21)
	public TouchDrawLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		super.addView(child, index, params);
		// The cast means only TouchDrawItem children may be added; ViewGroup's shorter addView
		// overloads also end up here.
		TouchDrawItem v = (TouchDrawItem) child;
		setCurrent(v);
		if (onItemChangeListener != null) {
			onItemChangeListener.onAdded(this, v);
		}
	}

	@Override
	public void removeView(View view) {
		super.removeView(view);
		// With no children left, current still refers to the removed item.
		if (getChildCount() >= 1) {
			setCurrent((TouchDrawItem) getChildAt(getChildCount() - 1));
		}
		if (onItemChangeListener != null) {
			onItemChangeListener.onRemoved(this, (TouchDrawItem) view);
		}
	}

	public void setCurrent(TouchDrawItem v) {
		if (v != current) {
			//TouchDrawItem显示picture
			v.setShowFrame(true);
			if (current != null) {
				//前一个取消显示
				current.setShowFrame(false);
			}
			// bringToFront below moves it to the last child index.
			current = v;
			//在屏幕最上面显示
			current.bringToFront();
		}
	}

    public void sink() {
        if (getChildCount() > 1) {
            // E.g. children A, B, C with C current: B becomes current and moves to the end, giving
            // A, C, B.
            int index = indexOfChild(current);
            setCurrent((TouchDrawItem) getChildAt(index - 1));
        }
    }

	/**
	 * Adds a copy of the current item, which then becomes the current one.
	 */
	public void copy() {
		addView(current.copy());
	}

	public void hReversal() {
		current.hReversal();
	}

	public void vReversal() {
		current.vReversal();
	}

}
