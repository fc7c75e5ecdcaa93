/*
 * Debounced click handler that the view injector attaches to the cancel button; like back, it
 * calls onBackClick, which finishes the screen.
 */
package zenvenia.ketie.app.client.android.view.clipimg;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class CancelClickListener extends DebouncingOnClickListener {
    final ClipImageActivity$$ViewInjector injector;
    final ClipImageActivity activity;

    CancelClickListener(ClipImageActivity$$ViewInjector injector, ClipImageActivity activity) {
        this.injector = injector;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {

        activity.onBackClick(view);
    }
}
