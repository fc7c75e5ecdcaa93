/*
 * Forwards a click to the activity's onClickDone. The ButterKnife debouncing base drops repeat
 * clicks that arrive in quick succession, before doClick runs.
 */
package zenvenia.ketie.app.client.android.view.sticker;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class DoneClickListener extends DebouncingOnClickListener {
  final DrawStickerActivity$$ViewInjector injector;
  final DrawStickerActivity activity;

  DoneClickListener(DrawStickerActivity$$ViewInjector injector, DrawStickerActivity activity) {
    this.injector = injector;
    this.activity = activity;
  }

  @Override public void doClick(
    View view
  ) {
    activity.onClickDone(view);
  }
}
