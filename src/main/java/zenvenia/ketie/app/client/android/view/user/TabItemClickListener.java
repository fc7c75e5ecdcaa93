/*
 * Switches the profile screen's tab content when an indicator tab is clicked. One fragment
 * transaction picks a slide direction by comparing the clicked position with the fragment's
 * current index, shows the chosen tab, hides the rest, and then stores the new index.
 */
package zenvenia.ketie.app.client.android.view.user;

import android.support.v4.app.FragmentTransaction;

import zenvenia.ketie.app.client.android.R;
import zenvenia.ketie.app.client.android.widget.CustomizeViewPagerIndicator;

class TabItemClickListener implements CustomizeViewPagerIndicator.ItemClickListener {
    final TargetUserHomeFragment fragment;

    TabItemClickListener(TargetUserHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClickListener(int position) {
        final FragmentTransaction transaction = fragment.getFragmentManager().beginTransaction();
        //处理fragment的切换
        if (position > fragment.index) {
            // A higher position, for example 0 to 2, uses the right-side animations; the same or a
            // lower position uses the left-side ones.
            transaction.setCustomAnimations(R.anim.fade_right_in, R.anim.fade_right_out);
        } else {
            transaction.setCustomAnimations(R.anim.fade_left_in, R.anim.fade_left_out);
        }
        transaction.show(fragment.mTabContents.get(position));
        // Expects mTabContents to hold at least four fragments, in the order createSubFragment
        // adds them, so positions 0 to 3 all exist.
        for (int i = 0; i < 4; i++) {
            if (i!=position) {
                transaction.hide(fragment.mTabContents.get(i));
            }
        }
        transaction.commit();
        // Set after commit, so the next click compares against this tab.
        fragment.index = position;
    }
}
