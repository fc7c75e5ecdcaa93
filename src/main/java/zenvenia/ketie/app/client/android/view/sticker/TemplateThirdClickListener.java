/*
 * Forwards a debounced click to the activity's clickTemplate. The other template listeners call
 * the same method, so only the view passed in differs between them.
 */
package zenvenia.ketie.app.client.android.view.sticker;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class TemplateThirdClickListener extends DebouncingOnClickListener {
  final DrawStickerActivity$$ViewInjector injector;
  final DrawStickerActivity activity;

  TemplateThirdClickListener(DrawStickerActivity$$ViewInjector injector,
      DrawStickerActivity activity) {
    this.injector = injector;
    this.activity = activity;
  }

  @Override public void doClick(
    View view
  ) {
    activity.clickTemplate(view);
  }
}
