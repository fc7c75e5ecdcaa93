/*
 * Main-thread side of the banner carousel: each message's what field is a page index from
 * BannerRunnable, applied to the captured holder's BannerWidget. Returning true marks the message
 * as handled.
 */
package zenvenia.ketie.app.client.android.view.feed;

import android.os.Handler;
import android.os.Message;

class TimelineHandlerCallback implements Handler.Callback {
  final TimelineAdapter             adapter;
  final TimelineAdapter.TimelineViewHolder holder;

  TimelineHandlerCallback(TimelineAdapter adapter, TimelineAdapter.TimelineViewHolder holder) {
    this.adapter = adapter;
    this.holder = holder;
  }

  @Override
  public boolean handleMessage(Message msg) {
    if (holder.bannerWidget != null) {
      holder.bannerWidget.setCurrentItem(msg.what);
    }
    return true;
  }
}
