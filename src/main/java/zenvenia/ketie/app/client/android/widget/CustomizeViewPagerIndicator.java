/*
 * Draws a row of tabs with a bar under one of them and keeps the tabs' selected state and pictures
 * in step with it. setSelectedPics and setUnSelectedPics must come before setTabItemCount, which
 * builds or reuses the tabs, wires their taps to onClick and applies the current selection. scroll
 * moves only the bar, through position and offset, which onDraw reads. reSetIndicatorColor changes
 * only the tabs, so onClick calls both and then the listener.
 */
package zenvenia.ketie.app.client.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * A row of tabs with a bar under the chosen one. The tabs are the layout's own children, or, when
 * pictures are given, one picture each (selected and unselected). A tap chooses a tab and tells
 * the item click listener.
 */
public class CustomizeViewPagerIndicator extends LinearLayout implements View.OnClickListener {
    private final Paint paint = new Paint();
    private int[] selectedPics;
    private int[] unSelectedPics;
    private ItemClickListener itemClickListener;
    /**
     * The tab the bar starts at, and how far (as a fraction of a tab width) it has moved toward
     * the next; both are set by scroll.
     */
    private int position;
    private float offset;

    public interface ItemClickListener {
        void onItemClickListener(int position);
    }

    public CustomizeViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // LinearLayout skips onDraw unless this is turned off, so the bar would never be drawn.
        setWillNotDraw(false);
        paint.setColor(0xffff5a5f);
    }

    public void setSelectedPics(int[] selectedPics) {
        this.selectedPics = selectedPics;
    }

    public void setUnSelectedPics(int[] unSelectedPics) {
        this.unSelectedPics = unSelectedPics;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Makes count tabs: pictures when they were given, else the layout's first count children.
     */
    public void setTabItemCount(int count) {
        // With pictures, the old children are dropped and count ImageViews made, each of width 0
        // and weight 1, so they share the row equally.
        if (selectedPics != null) {
            removeAllViews();
            for (int i = 0; i < count; i++) {
                ImageView tab = new ImageView(getContext());
                tab.setScaleType(ImageView.ScaleType.CENTER);
                addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            }
        }
        for (int i = 0; i < getChildCount(); i++) {
            View tab = getChildAt(i);
            tab.setOnClickListener(this);
            // Children past count stay in the layout but are hidden and take no space.
            tab.setVisibility(i < count ? VISIBLE : GONE);
            if (tab instanceof android.widget.TextView) {
                ((android.widget.TextView) tab).setGravity(Gravity.CENTER);
            }
        }
        reSetIndicatorColor(position);
    }

    /** Shows tab index as the chosen one. */
    public void reSetIndicatorColor(int index) {
        for (int i = 0; i < getChildCount(); i++) {
            View tab = getChildAt(i);
            tab.setSelected(i == index);
            // Only an ImageView with an entry in selectedPics gets a picture; other tabs show the
            // choice through setSelected alone.
            if (tab instanceof ImageView && selectedPics != null && i < selectedPics.length) {
                ((ImageView) tab).setImageResource(i == index ? selectedPics[i] : unSelectedPics[i]);
            }
        }
    }

    /** Moves the bar to tab position, offset (0 to 1) of the way to the next one. */
    public void scroll(int position, float offset) {
        this.position = position;
        this.offset = offset;
        invalidate();
    }

    @Override public void onClick(View v) {
        int index = indexOfChild(v);
        reSetIndicatorColor(index);
        scroll(index, 0f);
        if (itemClickListener != null) {
            itemClickListener.onItemClickListener(index);
        }
    }

    @Override protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = getChildAt(position);
        if (tab != null) {
            // Example: a tab at left 0 and 120 wide, with offset 0.5, gives a bar from 60 to 180,
            // halfway onto the next tab. The bar is as wide as the current tab and 6 pixels high
            // at the bottom. A position with no child draws no bar.
            float left = tab.getLeft() + offset * tab.getWidth();
            canvas.drawRect(left, getHeight() - 6, left + tab.getWidth(), getHeight(), paint);
        }
    }
}
