/*
 * Debounced click handler that the view injector attaches to the back button; each click calls the
 * activity's onBackClick, which finishes the screen.
 */
package zenvenia.ketie.app.client.android.view.clipimg;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class BackClickListener extends DebouncingOnClickListener {
    final ClipImageActivity$$ViewInjector injector;
    final ClipImageActivity activity;

    BackClickListener(ClipImageActivity$$ViewInjector injector, ClipImageActivity activity) {
        this.injector = injector;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {

        activity.onBackClick(view);
    }
}
