/*
 * Debounced click handler that the view injector attaches to the ok button; each click calls the
 * activity's clip, which saves the crop and returns it.
 */
package zenvenia.ketie.app.client.android.view.clipimg;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ClipClickListener extends DebouncingOnClickListener {
    final ClipImageActivity$$ViewInjector injector;
    final ClipImageActivity activity;

    ClipClickListener(ClipImageActivity$$ViewInjector injector, ClipImageActivity activity) {
        this.injector = injector;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {

        activity.clip(view);
    }
}
