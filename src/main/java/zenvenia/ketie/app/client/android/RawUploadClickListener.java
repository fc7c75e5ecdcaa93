package zenvenia.ketie.app.client.android;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Debounced click binding of the upload test screen's button: calls UploadTestActivity.uploadRaw.
 */
class RawUploadClickListener extends DebouncingOnClickListener {
    final UploadTestActivity$$ViewInjector injector;
    final UploadTestActivity activity;

    RawUploadClickListener(UploadTestActivity$$ViewInjector injector, UploadTestActivity activity) {
        this.injector = injector;
        this.activity = activity;
    }

    @Override public void doClick(View view) {
        activity.uploadRaw(view);
    }
}
