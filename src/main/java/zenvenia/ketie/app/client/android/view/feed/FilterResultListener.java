/*
 * Applies the color-matrix filter chosen in FilterPicker to DrawFeedActivity's controller,
 * reaching the activity through the FilterClickListener that created this callback.
 */
package zenvenia.ketie.app.client.android.view.feed;

import jp.co.cyberagent.android.gpuimage.GPUImageColorMatrixFilter;

import zenvenia.ketie.app.client.android.g.FilterPicker;

class FilterResultListener implements FilterPicker.FilterCallback {
    final FilterClickListener parent;

    FilterResultListener(FilterClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onFilterSelected(GPUImageColorMatrixFilter filter) {
        parent.activity.controller.setFilter(filter);
    }
}
