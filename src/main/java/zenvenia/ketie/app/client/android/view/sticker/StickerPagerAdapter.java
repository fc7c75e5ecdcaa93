package zenvenia.ketie.app.client.android.view.sticker;

import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import zenvenia.ketie.app.client.android.model.common.Navigation;
import zenvenia.ketie.app.client.android.model.sticker.Sticker;

/**
 * One StickerFragment per navigation entry, cached by type and id so a category's fragment is
 * reused instead of rebuilt.
 */
public class StickerPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

    private HashMap<Long, Fragment> fragmentCache = new HashMap<>();

    private ArrayList<Navigation> navigations = new ArrayList<>();
    private ArrayList<Sticker> stickers = new ArrayList<>();

    // cache key: type in the low 32 bits, id in the high 32 bits
    public long makeKey(int type, int id) {
        // type must be non-negative: casting a negative int to long sets the high 32 bits too.
        // Example: makeKey(1, 5) = 5L << 32 | 1 = 21474836481.
        return (long) type | (long) id << 32L;
    }


    public StickerPagerAdapter(android.support.v4.app.FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        Navigation navigation = navigations.get(position);
        // Position 0 is always the collection tab, keyed (0, 0); its fragment is built from the
        // stickers list once and then taken from the cache.
        if (position == 0) {
            long key = makeKey(0, 0);
            if (fragmentCache.containsKey(key)) {
                fragment = fragmentCache.get(key);
            } else {
                fragment = StickerFragment.newInstence(stickers.toArray(new Sticker[0]));
                fragmentCache.put(key, fragment);
            }
        } else {
            int id = navigation.getId();
            int type = navigation.getType();

            long key = makeKey(type, id);

            if (fragmentCache.containsKey(key)) {
                fragment = fragmentCache.get(key);
            } else {
                // Other tabs load their own content by type, id and name.
                fragment = StickerFragment.newInstence(type, id, navigation.getName());
                fragmentCache.put(key, fragment);
            }
        }
        return fragment;
    }

    /**
     * The pager tags each page's fragment with this id, so it names the tab's category, not its
     * position: a topic added before it leaves a cached fragment under its own tag.
     */
    @Override
    public long getItemId(int position) {
        Navigation navigation = navigations.get(position);
        return position == 0 ? makeKey(0, 0) : makeKey(navigation.getType(), navigation.getId());
    }

    /**
     * Tabs move when setData inserts one, so every page is placed again.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return navigations.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return navigations.get(position).getName();
    }

    /**
     * Null lists count as empty; both lists are copied into the adapter's own, and the fragment
     * cache is left as it is.
     */
    public void setData(List<Navigation> navigations, List<Sticker> stickers) {
        if (navigations == null) navigations = new ArrayList<>();
        if (stickers == null) stickers = new ArrayList<>();
        this.navigations.clear();
        this.navigations.addAll(navigations);

        this.stickers.clear();
        this.stickers.addAll(stickers);

        notifyDataSetChanged();
    }

}
