/*
 * Forwards a debounced topic-button click to StickerTabFragment.clickTopicAdd.
 * StickerTabFragment$$ViewInjector attaches it when it binds the topic button.
 */
package zenvenia.ketie.app.client.android.view.sticker;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class TopicAddClickListener extends DebouncingOnClickListener {
  final StickerTabFragment$$ViewInjector injector;
  final StickerTabFragment target;

  TopicAddClickListener(StickerTabFragment$$ViewInjector injector, StickerTabFragment target) {
    this.injector = injector;
    this.target = target;
  }

  @Override public void doClick(
    View view
  ) {
    target.clickTopicAdd(view);
  }
}
