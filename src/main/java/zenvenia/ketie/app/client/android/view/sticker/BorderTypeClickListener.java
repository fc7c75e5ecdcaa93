/*
 * Forwards a click to the activity's clickBorderType. The ButterKnife debouncing base ignores
 * repeat clicks that arrive in quick succession, before doClick is reached.
 */
package zenvenia.ketie.app.client.android.view.sticker;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class BorderTypeClickListener extends DebouncingOnClickListener {
  final DrawStickerActivity$$ViewInjector injector;
  final DrawStickerActivity activity;

  BorderTypeClickListener(DrawStickerActivity$$ViewInjector injector, DrawStickerActivity activity) {
    this.injector = injector;
    this.activity = activity;
  }

  @Override public void doClick(
    View view
  ) {
    activity.clickBorderType(view);
  }
}
