/*
 * Tab listener that scrolls the fragment's list so that the item at the selected tab's index comes
 * into view.
 */
package zenvenia.ketie.app.client.android.view.label;

class FedeStreamScrollListener implements LableContentActivity.TabSelectListener {
    final FedeStreamLabelFragment fragment;
    FedeStreamScrollListener(FedeStreamLabelFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onTabSelected(int index) {
        fragment.rec.scrollToPosition(index);
    }
}
