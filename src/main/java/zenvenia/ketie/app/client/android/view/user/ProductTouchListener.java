package zenvenia.ketie.app.client.android.view.user;

import android.view.MotionEvent;
import android.view.View;

class ProductTouchListener implements View.OnTouchListener {

    final ProductFragment fragment;

    ProductTouchListener(ProductFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Every MOVE and UP event reloads, so one drag causes many calls. Returning true consumes
        // every touch.
        if (event.getAction() == MotionEvent.ACTION_MOVE
                || event.getAction() == MotionEvent.ACTION_UP) {
            fragment.refresh(fragment.mIsMe);
        }
        return true;
    }
}
