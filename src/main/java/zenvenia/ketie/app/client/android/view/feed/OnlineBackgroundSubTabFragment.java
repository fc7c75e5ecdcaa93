/*
 * Shows background choices as scrollable tabs over a pager, filled from one network load.
 * onCreateView inflates the layout, injects the views and creates the BackgroundLoader.
 * onViewCreated links the tabs, pager and adapter, then starts the first load with this fragment
 * as its callback. success rebuilds the tabs and the adapter data on page 1, and a topic chosen in
 * the search screen triggers a reload that selects that topic's tab. onDestroyView nulls the
 * injected views, and late callbacks check for that.
 */
package zenvenia.ketie.app.client.android.view.feed;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import java.util.List;

import zenvenia.ketie.app.client.android.R;
import zenvenia.ketie.app.client.android.model.common.Navigation;
import zenvenia.ketie.app.client.android.model.feed.Background;
import zenvenia.ketie.app.client.android.model.topic.Topic;
import zenvenia.ketie.app.client.android.network2.error.ErrorHandler;
import zenvenia.ketie.app.client.android.network2.response.BackgroundResponse;
import zenvenia.ketie.app.client.android.view.feed.publish.BackgroundLoader;

import org.henjue.library.hnet.Callback;
import org.henjue.library.hnet.Response;
import org.henjue.library.hnet.exception.HNetError;

public class OnlineBackgroundSubTabFragment extends Fragment implements Callback<BackgroundResponse> {

    /**
     * Created anew in each onCreateView and used by refresh, so refresh must not run before
     * onCreateView.
     */
    private BackgroundLoader delegate;

    /**
     * These fields are package-private rather than private because the injector assigns them
     * directly.
     */
    @InjectView(R.id.nav)
    TabLayout mNav;
    @InjectView(R.id.btn_topic)
    ImageView mBtnTopic;
    @InjectView(R.id.viewPager)
    ViewPager mViewPager;
    private BackgroundPagerAdapter pagerAdapter;
    /**
     * Page sent with each load; success rebuilds the tabs only while it is 1, and onActivityResult
     * puts it back to 1.
     */
    private int page = 1;
    /**
     * Topic returned by the search screen; it is kept after the reload so that success can pick
     * its tab.
     */
    private Topic newTopic;

    public static OnlineBackgroundSubTabFragment newInstence(boolean showCut) {
        OnlineBackgroundSubTabFragment sub = new OnlineBackgroundSubTabFragment();
        Bundle args = new Bundle();
        args.putBoolean("showCut", showCut);
        sub.setArguments(args);
        return sub;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_online_background, container, false);
        ButterKnife.inject(this, view);
        delegate = new BackgroundLoader(this);
        // A missing "showCut" key defaults to true, which keeps the topic button visible;
        // newInstence puts the key in place.
        boolean showCut = getArguments().getBoolean("showCut", true);
        if (!showCut) {
            mBtnTopic.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mNav.setTabMode(TabLayout.MODE_SCROLLABLE);
        mNav.setTabTextColors(Color.WHITE, getResources().getColor(R.color.tab_color_checked));
        pagerAdapter = new BackgroundPagerAdapter(getChildFragmentManager());

        TabLayout.TabLayoutOnPageChangeListener tabLayoutOnPageChangeListener = new TabLayout.TabLayoutOnPageChangeListener(mNav);

        mViewPager.addOnPageChangeListener(tabLayoutOnPageChangeListener);

        mViewPager.setAdapter(pagerAdapter);
        mNav.setupWithViewPager(mViewPager);

        // The first load runs only after the tabs and the adapter are linked, since success writes
        // into both.
        refresh(0, 0);
    }

    void refresh(int type, int id) {
        // type and id pass straight to the loader; every call in this class uses 0, 0.
        delegate.loadBackgrounds(type, id, page, this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }

    @OnClick(R.id.btn_topic)
    void clickTopicAdd(View view) {
        startActivityForResult(new Intent(getActivity(), SearchLableActivity.class), 1001);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK is handled whatever the request code; a result without the "newTopic" extra
        // sets newTopic to null, so no tab gets picked.
        if (resultCode == Activity.RESULT_OK) {
            newTopic = data.getParcelableExtra("newTopic");
            page = 1;
            refresh(0, 0);
        }
    }

    @Override
    public void start() {

    }

    @Override
    public void success(BackgroundResponse backgroundResponse, Response response) {
        // An answer that comes after onDestroyView has no tabs left to fill.
        if (mNav == null) {
            return;
        }
        // Any other code only shows the server's message, and the tabs stay as they were.
        if (20000 == backgroundResponse.getCode()) {
            List<Background> back = backgroundResponse.getData().getBack();
            List<Navigation> navs = backgroundResponse.getData().getNavs();
            int selectPage = 0;
            // On later pages, or when navs is null, a successful answer changes nothing, and back
            // goes unused.
            if (page == 1 && navs != null) {
                mNav.removeAllTabs();
                // the favourites tab always comes first
                Navigation nav = new Navigation();
                nav.setId(0);
                nav.setType(0);
                nav.setName("我的收藏");
                navs.add(0, nav);
                // Example: server navs [A(id 5, type 1), B(id 7, type 1)] become [favourites, A,
                // B], and newTopic id 7 sets selectPage to 2. The inserted entry has type 0, so it
                // never matches; if several entries match, the last one wins.
                if (newTopic != null) {
                    int position = 0;
                    for (Navigation cur : navs) {
                        if (newTopic.getId() == cur.getId() && cur.getType() == 1) {
                            selectPage = position;
                        }
                        mNav.addTab(mNav.newTab().setText(cur.getName()));
                        position++;
                    }
                } else {
                    for (Navigation cur : navs) {
                        mNav.addTab(mNav.newTab().setText(cur.getName()));
                    }
                }

                // The adapter gets the same list as the tabs, favourites included, so tab index
                // and page index line up.
                pagerAdapter.updateData(navs, back);
                pagerAdapter.notifyDataSetChanged();
                // selectPage stays 0, the first tab, when no topic was picked or none matched.
                mViewPager.setCurrentItem(selectPage);

            }

        } else {
            Toast.makeText(getActivity(), backgroundResponse.getMsg(), Toast.LENGTH_SHORT).show();

        }
    }

    @Override
    public void failure(HNetError error) {
        // Nor is a failure told after onDestroyView: the fragment may have left its activity.
        if (mNav == null) {
            return;
        }
        ErrorHandler.handle(getActivity(), error);
    }

    @Override
    public void end() {

    }
}
