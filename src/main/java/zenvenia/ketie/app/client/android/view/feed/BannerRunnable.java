/*
 * Background loop that cycles the timeline banner: every adapter.delayMillis it posts a page index
 * to the adapter's handler, which turns the banner widget on the main thread, moving through the
 * pages forward and then back.
 */
package zenvenia.ketie.app.client.android.view.feed;

class BannerRunnable implements Runnable {
  final TimelineAdapter adapter;

  BannerRunnable(TimelineAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
  public void run() {
    int index = 0;
    while (true) {
      if (index < adapter.banners.size() * 2) {
        if (index < adapter.banners.size()) {
          adapter.handler.sendEmptyMessage(index);
        } else {
          // The second half of the cycle mirrors the first: with 3 banners, index 3, 4 and 5 send
          // 2, 1 and 0.
          adapter.handler.sendEmptyMessage(adapter.banners.size() * 2 - 1 - index);
        }
      } else {
        index = 0;
      }

      try {
        Thread.sleep(adapter.delayMillis);
      } catch (InterruptedException e) {
        e.printStackTrace();
        // An interrupt ends the banner cycle.
        return;
      }
      index++;
    }
  }
}
