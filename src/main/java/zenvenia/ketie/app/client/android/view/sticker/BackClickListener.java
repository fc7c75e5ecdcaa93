/*
 * Forwards a click on its view to the activity's clickBack. The ButterKnife debouncing base drops
 * repeat clicks that arrive in quick succession, before doClick runs.
 */
package zenvenia.ketie.app.client.android.view.sticker;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class BackClickListener extends DebouncingOnClickListener {
  final DrawStickerActivity$$ViewInjector injector;
  final DrawStickerActivity activity;

  BackClickListener(DrawStickerActivity$$ViewInjector injector, DrawStickerActivity activity) {
    this.injector = injector;
    this.activity = activity;
  }

  @Override public void doClick(
    View view
  ) {
    activity.clickBack(view);
  }
}
