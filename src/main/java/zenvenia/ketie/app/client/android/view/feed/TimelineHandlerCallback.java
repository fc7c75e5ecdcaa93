package zenvenia.ketie.app.client.android.view.feed;

import android.os.Handler;
import android.os.Message;

class TimelineHandlerCallback implements Handler.Callback {
  final TimelineAdapter             outer;
  final TimelineAdapter.TimelineViewHolder holder;

  TimelineHandlerCallback(TimelineAdapter outer, TimelineAdapter.TimelineViewHolder holder) {
    this.outer = outer;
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
