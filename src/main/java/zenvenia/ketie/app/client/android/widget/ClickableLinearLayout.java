/*
 * Layout that takes each touch gesture away from its children from the first press. The layout
 * itself handles clicks, while children still draw.
 */
package zenvenia.ketie.app.client.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * 拦截按下事件，子控件收不到触摸事件，由本布局自己处理点击
 */
public class ClickableLinearLayout extends LinearLayout {
  public ClickableLinearLayout(Context context) {
    super(context);
  }

  public ClickableLinearLayout(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  public ClickableLinearLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent event) {
    // Returning true on ACTION_DOWN takes the whole gesture. Children never see it, and the rest
    // of the gesture goes to this layout's own onTouchEvent.
    return event.getAction() == MotionEvent.ACTION_DOWN || super.onInterceptTouchEvent(event);
  }
}
