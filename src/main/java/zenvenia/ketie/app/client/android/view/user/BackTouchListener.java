/*
 * Calls BackFragment.refresh() while the attached view is touched, and consumes every touch event
 * it receives.
 */
package zenvenia.ketie.app.client.android.view.user;

import android.view.MotionEvent;
import android.view.View;

class BackTouchListener implements View.OnTouchListener {
    final BackFragment fragment;

    BackTouchListener(BackFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // One drag sends many ACTION_MOVE events, so a single gesture can call refresh() many
        // times before the final ACTION_UP.
        if (event.getAction() == MotionEvent.ACTION_MOVE
                || event.getAction() == MotionEvent.ACTION_UP) {
            fragment.refresh();
        }
        // Returning true for every action, ACTION_DOWN included, marks the event as handled, so
        // the view's own onTouchEvent handling is skipped.
        return true;
    }
}
