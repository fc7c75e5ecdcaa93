/*
 * Shows sticker categories as tabs over a pager and loads them from the sticker service.
 * onViewCreated links the TabLayout, the ViewPager and a StickerPagerAdapter, then calls refresh.
 * The fragment is its own request callback: start shows a wait dialog, success rebuilds the tabs
 * and pages, and end dismisses the dialog. Choosing a topic through SearchLableActivity stores
 * that topic, resets page to 1 and reloads. The rebuilt pager then moves to that topic's tab after
 * a delay.
 */
package zenvenia.ketie.app.client.android.view.sticker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import zenvenia.ketie.app.client.android.R;
import zenvenia.ketie.app.client.android.util.BaseImageAdapter;
import zenvenia.ketie.app.client.android.model.common.Navigation;
import zenvenia.ketie.app.client.android.model.sticker.Sticker;
import zenvenia.ketie.app.client.android.model.topic.Topic;
import zenvenia.ketie.app.client.android.network2.ServiceFactory;
import zenvenia.ketie.app.client.android.network2.response.StickerResponse;
import zenvenia.ketie.app.client.android.network2.service.StickerService;
import zenvenia.ketie.app.client.android.view.dialog.WaitDialogFragment;
import zenvenia.ketie.app.client.android.view.feed.AlbumAdapter;
import zenvenia.ketie.app.client.android.view.feed.SearchLableActivity;

import org.henjue.library.hnet.Callback;
import org.henjue.library.hnet.Response;
import org.henjue.library.hnet.exception.HNetError;

public class StickerTabFragment extends Fragment implements BaseImageAdapter.ItemClickListener<AlbumAdapter.AlbumViewHolder>, Callback<StickerResponse> {

    @InjectView(R.id.nav)
    TabLayout mNav;
    @InjectView(R.id.viewPager)
    ViewPager mViewPager;
    @InjectView(R.id.btn_topic)
    ImageView mBtnTopic;

    private StickerService service;
    /**
     * Sent with every request. success rebuilds the tabs only while this is 1.
     */
    private int page = 1;
    private WaitDialogFragment dialog;
    private StickerPagerAdapter pagerAdapter;
    /**
     * Topic returned by SearchLableActivity. success selects the tab of type 1 whose id matches
     * it.
     */
    private Topic newTopic;

    public static StickerTabFragment newInstence(boolean showAdd) {
        StickerTabFragment fragment = new StickerTabFragment();
        Bundle b = new Bundle();
        b.putBoolean("showAdd", showAdd);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_online_background, container, false);
        ButterKnife.inject(this, v);
        // Needs the arguments that newInstence sets.
        if (!getArguments().getBoolean("showAdd"))
            mBtnTopic.setVisibility(View.GONE);
        service = ServiceFactory.create(StickerService.class);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mNav.setTabMode(TabLayout.MODE_SCROLLABLE);
        mNav.setTabTextColors(Color.WHITE, getResources().getColor(R.color.tab_color_checked));
        pagerAdapter = new StickerPagerAdapter(getActivity().getSupportFragmentManager());
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mNav));
        mViewPager.setAdapter(pagerAdapter);
        mNav.setupWithViewPager(mViewPager);

        refresh(0, 0);
    }

    /**
     * page is sent with every request; type and id are passed to the service unchanged.
     */
    void refresh(int type, int id) {
        service.getMyCollectedStickers(page, type, id, this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }

    @OnClick(R.id.btn_topic)
    void clickTopicAdd(View btn_topic) {
        // Request code 1001. The result comes back to onActivityResult below through the host
        // activity.
        startActivityForResult(new Intent(getActivity(), SearchLableActivity.class), 1001);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data is read only on RESULT_OK, and page goes back to 1 so that success rebuilds the
        // tabs around newTopic.
        if (resultCode == Activity.RESULT_OK) {
            newTopic = data.getParcelableExtra("newTopic");
            page = 1;
            refresh(0, 0);
        }
    }

    @Override
    public void onItemClick(AlbumAdapter.AlbumViewHolder viewHolder, int position) {
    }

    @Override
    public void onClick(AlbumAdapter.AlbumViewHolder viewHolder, View view, int position) {
    }

    @Override
    public void start() {
        if (getActivity() != null)
            dialog = WaitDialogFragment.show((AppCompatActivity) getActivity());
    }

    @Override
    public void success(StickerResponse stickerResponse, Response response) {
        // mNav is null after onDestroyView's reset, so a response that arrives late is dropped.
        if (this.mNav != null) {
            // Any other code shows the server's message as a toast and leaves the tabs unchanged.
            if (stickerResponse.getCode() == 20000) {
                final ArrayList<Sticker> stickers = stickerResponse.getData().getSticker();
                List<Navigation> navigations = stickerResponse.getData().getNavigation();
                // Responses for later pages, or without a navigation list, change nothing here.
                if (page == 1 && navigations != null) {
                    mNav.removeAllTabs();
                    // the local collection tab always comes first
                    Navigation collection = new Navigation();
                    collection.setId(0);
                    collection.setType(0);
                    collection.setName("我的收藏");
                    // Inserted into the response's own list, so every tab index below counts this
                    // tab at index 0.
                    navigations.add(0, collection);
                    // Defaults to 0, the collection tab. The one-element array lets the runnable
                    // read the index set in the loop.
                    final int[] selectedIndex = new int[1];
                    if (newTopic != null) {
                        int index = 0;
                        for (Navigation navigation : navigations) {
                            // If several entries match, the last one wins. Example: [collection,
                            // A(type 1, id 5), B(type 1, id 9)] with newTopic id 9 gives index 2.
                            if (newTopic.getId() == navigation.getId() && navigation.getType() == 1) {
                                selectedIndex[0] = index;
                            }
                            TabLayout.Tab tab = mNav.newTab().setText(navigation.getName());
                            mNav.addTab(tab);
                            index++;
                        }
                    } else {
                        for (Navigation navigation : navigations) {
                            TabLayout.Tab tab = mNav.newTab().setText(navigation.getName());
                            mNav.addTab(tab);
                        }
                    }
                    pagerAdapter.setData(navigations, stickers);

                    // Gives the pager 500 ms to take the new data before selecting.
                    // PageSelectRunnable skips the selection if the view is gone by then.
                    new Handler().postDelayed(new PageSelectRunnable(this, selectedIndex), 500);
                }
            } else {
                Toast.makeText(getActivity(), stickerResponse.getMsg(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * A failed request leaves the current tabs as they are.
     */
    @Override
    public void failure(HNetError error) {

    }

    @Override
    public void end() {
        // start() shows no dialog when the fragment was already detached.
        if (dialog != null)
            dialog.dismiss();
    }
}
