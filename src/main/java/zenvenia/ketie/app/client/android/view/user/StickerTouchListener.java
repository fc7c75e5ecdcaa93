/*
 * Retries the fragment's download each time the touched view reports a finger moving or lifting.
 */
package zenvenia.ketie.app.client.android.view.user;

import android.view.MotionEvent;
import android.view.View;

class StickerTouchListener implements View.OnTouchListener {
	final StickerFragment fragment;

	StickerTouchListener(StickerFragment stickerFragment) {
		this.fragment = stickerFragment;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_MOVE
				|| event.getAction() == MotionEvent.ACTION_UP) {
			fragment.DownloadData();//坚持重试
		}
		// Returning true also consumes ACTION_DOWN, which the view must do to go on receiving the
		// MOVE and UP events of that gesture.
		return true;
	}

}
