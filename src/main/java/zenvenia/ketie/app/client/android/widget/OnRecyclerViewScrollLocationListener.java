/*
 * Callbacks for when a RecyclerView comes to rest at its top or at its bottom.
 */
package zenvenia.ketie.app.client.android.widget;

import android.support.v7.widget.RecyclerView;

public interface OnRecyclerViewScrollLocationListener{
    void onTopWhenScrollIdle(RecyclerView recyclerView);
    void onBottomWhenScrollIdle(RecyclerView recyclerView);
}
