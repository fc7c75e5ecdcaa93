/*
 * Debounced click handler, built with BackgroundLableAcitivity's view injector, that passes each
 * accepted tap, with the tapped view, to the activity's clickIsCollection.
 */
package zenvenia.ketie.app.client.android.view.feed;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class CollectClickListener extends DebouncingOnClickListener {
  final BackgroundLableAcitivity$$ViewInjector viewInjector;
  final BackgroundLableAcitivity       activity;

  CollectClickListener(BackgroundLableAcitivity$$ViewInjector viewInjector, BackgroundLableAcitivity activity) {
    this.viewInjector = viewInjector;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    activity.clickIsCollection(view);
  }
}
