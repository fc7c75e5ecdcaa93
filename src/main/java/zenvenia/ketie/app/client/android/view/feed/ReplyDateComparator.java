/*
 * Comparator that ReplyAdapter.onDataChanged uses to sort replies by getDatetime in ascending
 * order.
 */
package zenvenia.ketie.app.client.android.view.feed;

import java.util.Comparator;

import zenvenia.ketie.app.client.android.model.reply.ReplyItem;

// Orders replies from oldest to newest.
class ReplyDateComparator implements Comparator<ReplyItem> {
  final ReplyAdapter adapter;

  ReplyDateComparator(ReplyAdapter adapter){
    this.adapter = adapter;
  }

  public int compare(ReplyItem first, ReplyItem second){
    return compareByDatetime(first, second);
  }

  /**
   * Example: datetimes 100 and 200 give -1, so the first reply sorts before the second. Equal
   * values give 0.
   */
  public int compareByDatetime(ReplyItem first, ReplyItem second){
    if (first.getDatetime() > second.getDatetime()) {
      return 1;
    }
    return first.getDatetime() < second.getDatetime() ? -1 : 0;
  }
}
