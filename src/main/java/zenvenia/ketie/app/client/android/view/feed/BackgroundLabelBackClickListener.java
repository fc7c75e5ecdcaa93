/*
 * Links the back button of BackgroundLableAcitivity to its clickBack method through butterknife's
 * DebouncingOnClickListener, which calls doClick for each tap it accepts.
 */
package zenvenia.ketie.app.client.android.view.feed;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Debounced handler that passes back-button taps to the activity's clickBack; rapid repeat taps
 * are merged into one.
 */
class BackgroundLabelBackClickListener extends DebouncingOnClickListener {
  final BackgroundLableAcitivity$$ViewInjector viewInjector;
  final BackgroundLableAcitivity       activity;

  BackgroundLabelBackClickListener(BackgroundLableAcitivity$$ViewInjector viewInjector, BackgroundLableAcitivity activity) {
    this.viewInjector = viewInjector;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    // The tapped view is passed on unchanged, so clickBack can still tell which view fired.
    activity.clickBack(view);
  }
}
