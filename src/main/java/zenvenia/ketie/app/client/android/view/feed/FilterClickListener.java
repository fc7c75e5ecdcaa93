/*
 * Opens FilterPicker over DrawFeedActivity on each tap. The picked filter comes back to a
 * FilterResultListener, which reaches the activity through this listener's activity field.
 */
package zenvenia.ketie.app.client.android.view.feed;

import android.view.View;

import zenvenia.ketie.app.client.android.g.FilterPicker;

class FilterClickListener implements View.OnClickListener {
  final DrawFeedActivity activity;

  FilterClickListener(DrawFeedActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
      FilterPicker.show(activity,new FilterResultListener(this));
  }
}
