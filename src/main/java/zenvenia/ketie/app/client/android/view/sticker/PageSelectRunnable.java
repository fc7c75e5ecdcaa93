package zenvenia.ketie.app.client.android.view.sticker;

/**
 * Selects the pager page whose index is in the shared array, reading it at run time rather than at
 * construction.
 */
class PageSelectRunnable implements Runnable {
  final StickerTabFragment fragment;
  final int[] selectedIndex;

  PageSelectRunnable(StickerTabFragment fragment, int[] selectedIndex) {
    this.fragment = fragment;
    this.selectedIndex = selectedIndex;
  }

  @Override public void run() {
    // ButterKnife.reset nulls mViewPager when the view is gone before the delay ends.
    if (fragment.mViewPager != null)
      fragment.mViewPager.setCurrentItem(selectedIndex[0]);
  }
}
