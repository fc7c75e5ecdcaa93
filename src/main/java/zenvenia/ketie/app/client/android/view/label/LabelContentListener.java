/*
 * When an item is selected in the simple label fragment, switches the content activity back to its
 * first tab, resets the indicator and scrolls it to tab 0, then passes the selected index to the
 * activity's content callback.
 */
package zenvenia.ketie.app.client.android.view.label;

class LabelContentListener implements SimpleLabelFragment.ItemSelectListener {
    final LableContentActivity activity;

    LabelContentListener(LableContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(int index) {
        activity.swichFragment(0);
        activity.indicator.reSetIndicatorColor(0);
        activity.indicator.scroll(0, 0f);
        activity.lableContentCallBack.onTabSelected(index);
    }
}
