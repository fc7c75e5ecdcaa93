/*
 * Each check returns true when the given view is scrolled to its very top, and false once its
 * content has moved up; a null view also counts as at the top.
 */
package zenvenia.ketie.app.client.android.widget;

import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ScrollView;

public class AttachUtil {

	public static boolean isAdapterViewAttach(AbsListView lv) {
		// Only the first visible child is tested, and an empty list counts as at the top.
		if (lv != null && lv.getChildCount() > 0 && lv.getChildAt(0).getTop() < 0) {
			return false;
		}
		return true;
	}

	public static boolean isScrollViewAttach(ScrollView scrollview) {
		if (scrollview != null && scrollview.getScrollY() > 0) {
			return false;
		}
		return true;
	}

	public static boolean isWebViewAttach(WebView webview) {
		if (webview != null && webview.getScrollY() > 0) {
			return false;
		}
		return true;
	}

}
