/*
 * Built with FeedFragment's view injector; the debouncing base class drops repeated taps, and each
 * tap it accepts reaches doClick with the tapped view.
 */
package zenvenia.ketie.app.client.android.view.feed;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Debounced handler that passes go-back taps to FeedFragment.onClickGOBack.
 */
class FeedBackClickListener extends DebouncingOnClickListener {
  final FeedFragment$$ViewInjector viewInjector;
  final FeedFragment       fragment;

  FeedBackClickListener(FeedFragment$$ViewInjector viewInjector, FeedFragment fragment) {
    this.viewInjector = viewInjector;
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    fragment.onClickGOBack(view);
  }
}
