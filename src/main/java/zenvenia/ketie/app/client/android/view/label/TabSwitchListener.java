/*
 * Passes a click on a tab of the custom view pager indicator to the content activity, which
 * switches to the fragment at the clicked index.
 */
package zenvenia.ketie.app.client.android.view.label;

import zenvenia.ketie.app.client.android.widget.CustomizeViewPagerIndicator;

class TabSwitchListener implements CustomizeViewPagerIndicator.ItemClickListener {
    final LableContentActivity activity;

    TabSwitchListener(LableContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClickListener(int index) {
        activity.swichFragment(index);
    }
}
