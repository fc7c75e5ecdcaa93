/*
 * Binds SystemBackgroundFragment's mRecycleView to the recycleView view found in source, cast to
 * RecyclerView, and nulls it again on reset.
 */
package zenvenia.ketie.app.client.android.view.feed;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import zenvenia.ketie.app.client.android.R;

public class SystemBackgroundFragment$$ViewInjector<T extends SystemBackgroundFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycleView, "field 'mRecycleView'");
    target.mRecycleView = finder.castView(view, R.id.recycleView, "field 'mRecycleView'");
  }

  @Override public void reset(T target) {
    target.mRecycleView = null;
  }
}
