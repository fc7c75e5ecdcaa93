/*
 * Binds SubFeedFragment's three injected view fields to their views by id and clears them again.
 * inject looks up swipeLayout, recycleView and noFocus in source and casts the first two to their
 * field types. reset nulls all three so the fragment stops referencing its old views.
 */
package zenvenia.ketie.app.client.android.view.feed;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.ButterKnife;

import zenvenia.ketie.app.client.android.R;
import zenvenia.ketie.app.client.android.widget.SuperRecyclerView;

public class SubFeedFragment$$ViewInjector<T extends SubFeedFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.swipeLayout, "field 'mSwipeLayout'");
    target.mSwipeLayout = finder.castView(view, R.id.swipeLayout, "field 'mSwipeLayout'");
    view = finder.findRequiredView(source, R.id.recycleView, "field 'mRecycleView'");
    target.mRecycleView = finder.castView(view, R.id.recycleView, "field 'mRecycleView'");
    view = finder.findRequiredView(source, R.id.noFocus, "field 'noFocus'");
    target.noFocus = view;
  }

  @Override public void reset(T target) {
    target.mSwipeLayout = null;
    target.mRecycleView = null;
    target.noFocus = null;
  }
}
