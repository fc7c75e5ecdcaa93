package zenvenia.ketie.app.client.android.view.feed;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Debounced handler that passes go-back taps to FeedFragment.onClickGOBack; the activity field
 * holds that fragment.
 */
class FeedBackClickListener extends DebouncingOnClickListener {
  final FeedFragment$$ViewInjector viewInjector;
  final FeedFragment       activity;

  FeedBackClickListener(FeedFragment$$ViewInjector viewInjector, FeedFragment activity) {
    this.viewInjector = viewInjector;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    activity.onClickGOBack(view);
  }
}
