/*
 * Supplies background-picker pages to a ViewPager, one page per Navigation entry. updateData
 * replaces both lists and notifies the pager. getItem then builds a SystemBackgroundFragment for
 * the page and keeps it in fragmentCache under a key from makeKey. Page 0 is special: it always
 * shows the stored backgrounds list, whatever its Navigation says. Later pages are built from
 * their Navigation's type, id and name.
 */
package zenvenia.ketie.app.client.android.view.feed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import zenvenia.ketie.app.client.android.model.common.Navigation;
import zenvenia.ketie.app.client.android.model.feed.Background;

public class BackgroundPagerAdapter extends android.support.v4.app.FragmentStatePagerAdapter {

	public BackgroundPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	private ArrayList<Navigation> navigations = new ArrayList<Navigation>();
	private ArrayList<Background> backgrounds = new ArrayList<Background>();
	/**
	 * Entries outlive updateData, so a page whose type and id were seen before gets its earlier
	 * fragment back, even if its name changed.
	 */
	private HashMap<Long, Fragment> fragmentCache = new HashMap<Long, Fragment>();

	// Packs the id into the high 32 bits and the type into the low bits.
	public long makeKey(int type, int id) {
		long key = id;
		// Example: type 3 and id 5 give 5 << 32 = 0x500000000, and OR 3 makes 0x500000003.
		key = key << 32 | type;
		return key;
	}

	@Override
	public Fragment getItem(int position) {
		Fragment fragment;
		Navigation navigation = navigations.get(position);
		if (position == 0) {
			// The page-0 fragment is made from the backgrounds present at its first request, and
			// later updateData calls do not rebuild it.
			long key = makeKey(0, 0);
			if (fragmentCache.containsKey(key)) {
				fragment = fragmentCache.get(key);
			} else {
				fragment = SystemBackgroundFragment
						.newInstence(backgrounds.toArray(new Background[0]));
				fragmentCache.put(key, fragment);
			}
		} else {
			int id = navigation.getId();
			int type = navigation.getType();
			long key = makeKey(type, id);
			if (fragmentCache.containsKey(key)) {
				fragment = fragmentCache.get(key);
			} else {
				fragment = SystemBackgroundFragment.newInstence(type, id,
						navigation.getName());
				fragmentCache.put(key, fragment);
			}
		}
		return fragment;
	}

	@Override
	public int getCount() {
		return navigations.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return navigations.get(position).getName();
	}

	public void updateData(List<Navigation> newNavigations,
			List<Background> newBackgrounds) {
		navigations.clear();
		navigations.addAll(newNavigations);
		backgrounds.clear();
		backgrounds.addAll(newBackgrounds);
		notifyDataSetChanged();
	}
}
