/*
 * Binds StickerFragment's grid to its field: inject finds the required recycleView under the given
 * source, throwing if it is absent, and casts it, and reset nulls the field again.
 */
package zenvenia.ketie.app.client.android.view.sticker;

import android.view.View;

import butterknife.ButterKnife;

import zenvenia.ketie.app.client.android.R;
import zenvenia.ketie.app.client.android.widget.SuperRecyclerView;

public class StickerFragment$$ViewInjector<T extends StickerFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycleView, "field 'mRecycleView'");
    target.mRecycleView = finder.castView(view, R.id.recycleView, "field 'mRecycleView'");
  }

  @Override public void reset(T target) {
    target.mRecycleView = null;
  }
}
