/*
 * Shows a paged timeline of works in a pull-to-refresh list, choosing the request from the flag
 * and ouid arguments and the type field. refresh sends the current page to one ContentService
 * endpoint with the fragment as callback. start and end drive the spinner, success either replaces
 * the list on page 1 or passes later pages to the adapter as additions, and failure rolls the page
 * back. The view fields are injected in onViewCreated and cleared in onDestroyView.
 */
package zenvenia.ketie.app.client.android.view.feed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import java.util.List;

import zenvenia.ketie.app.client.android.R;
import zenvenia.ketie.app.client.android.session.AppSession;
import zenvenia.ketie.app.client.android.util.Navigator;
import zenvenia.ketie.app.client.android.model.common.Banner;
import zenvenia.ketie.app.client.android.network2.ServiceFactory;
import zenvenia.ketie.app.client.android.network2.error.ErrorHandler;
import zenvenia.ketie.app.client.android.network2.response.TimelineResponse;
import zenvenia.ketie.app.client.android.network2.service.ContentService;
import zenvenia.ketie.app.client.android.view.dialog.ShareDialog;
import zenvenia.ketie.app.client.android.widget.SuperRecyclerView;

import org.henjue.library.hnet.Callback;
import org.henjue.library.hnet.Response;
import org.henjue.library.hnet.exception.HNetError;

public class SubFeedFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, ShareDialog.ShareResultListener, Callback<TimelineResponse> {
    private TimelineAdapter adapter;
    @InjectView(R.id.swipeLayout)
    SwipeRefreshLayout mSwipeLayout;
    @InjectView(R.id.recycleView)
    SuperRecyclerView mRecycleView;
    @InjectView(R.id.noFocus)
    View noFocus;
    /**
     * The page to request; onRefresh resets it to 1.
     */
    int page = 1;
    private ContentService service;
    private AppSession user;
    private int ouid;
    private LinearLayoutManager mLayoutManager;
    /**
     * Read only when flag is neither 1 nor 2; the value 2 selects the all-contents request.
     */
    private int type = 0;
    private List<Banner> banerData;
    private int flag;


    /**
     * Must be called before onViewCreated, whose first refresh already picks the request from
     * type.
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * flag 1 asks getMyCenter, flag 2 asks getOtherCenter for ouid, and any other value falls back
     * to the type-based lists.
     */
    public static SubFeedFragment newInstance(int flag, int ouid) {
        SubFeedFragment fragment = new SubFeedFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("flag", flag);
        bundle.putInt("ouid", ouid);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        service = ServiceFactory.create(ContentService.class);
        // The fragment must be built with newInstance, since these reads need its arguments
        // bundle.
        ouid = getArguments().getInt("ouid");
        flag = getArguments().getInt("flag");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_subfeedfragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.inject(this, view);
        user = AppSession.getInstance(getActivity());
        mRecycleView.setHasFixedSize(true);

        mSwipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_dark,
                android.R.color.holo_green_dark);
        // Pull-to-refresh starts disabled, and onRefresh disables it again.
        mSwipeLayout.setEnabled(false);

        adapter = new TimelineAdapter(getActivity(), new TimelineAdapter.TimelineClickListener(getActivity()));
        mLayoutManager = new LinearLayoutManager(getActivity());
        // noFocus is registered as the list's empty view.
        mRecycleView.setEmptyView(noFocus);
        mRecycleView.setLayoutManager(mLayoutManager);
        SubFeedLoadMoreListener loadMoreListener = new SubFeedLoadMoreListener(this, mLayoutManager, mSwipeLayout);
        mRecycleView.addOnScrollListener(loadMoreListener);
        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setRefreshing(false);
        mRecycleView.setAdapter(adapter);
        // The first request runs only after user is set, because the type-2 request reads
        // user.uid.
        refresh();
    }

    final void refresh() {

        // service is created in onCreate, so this only guards calls made before that.
        if (service != null) {
            if (flag == 1 ) {
                service.getMyCenter(page, this);
            } else if (flag == 2 ) {
                service.getOtherCenter(page, ouid, this);
            }  else {
                if (type == 2) {
                    service.getAllContents(user.uid, page, this);
                } else {
                    service.getFineList(page, this);
                }
            }
        }
    }

    @Override
    public void onRefresh() {
        // Pulling restarts from page 1, so success replaces the list instead of adding to it.
        mSwipeLayout.setEnabled(false);
        page = 1;
        refresh();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the adapter's audio player along with the views, since a new adapter is built
        // in the next onViewCreated.
        adapter.audioPlayer.release();
        ButterKnife.reset(this);
    }

    @Override
    public void onReportComplite(ShareDialog dialog) {
        // page is not reset here, so the same page is requested again after a report or delete.
        refresh();
    }

    @Override
    public void onDeleteComplite(ShareDialog dialog) {
        refresh();
    }

    @Override
    public void start() {
        // The null check covers callbacks that arrive after onDestroyView has reset the injected
        // views.
        if (mSwipeLayout != null)
            mSwipeLayout.setRefreshing(true);
    }

    @Override
    public void success(TimelineResponse timelineResponse, Response response) {
        int code = timelineResponse.getCode();
        String url = response.getUrl();
        // Nothing is applied unless Navigator.handleAuthResult accepts the code.
        if (Navigator.handleAuthResult(getActivity(), code)) {

            if (code == 20000) {
                List items = timelineResponse.getData().getContent();
                // The followed-works URL switches the adapter to mode 2; the banners are taken
                // from the first such response only and kept for later pages.
                if (url.contains("/hall/fllowfinelist")) {
                    adapter.setMode(2);
                    // In mode 2 row 0 is the banner and its item is never read, so page 1 gets a
                    // placeholder there and the first work still shows below the banner.
                    if (page == 1) {
                        items.add(0, null);
                    }
                    if (banerData == null) {
                        banerData = timelineResponse.getData().getBanner();
                        adapter.setBanners(banerData, true);
                    }
                } else {
                    adapter.setMode(3);
                    // Other URLs use mode 3 and pass the kept banners with false.
                    adapter.setBanners(banerData, false);
                }
                // Example: page 1 of the followed list with 10 works gives 11 rows in mode 2,
                // while page 3 with no works shows the no-more-works toast and still hands the
                // empty page to the adapter.
                if (page != 1) {
                    if (items.size() <= 0) {
                        Toast.makeText(getActivity(), "不要拉了，没有更多作品啦...", Toast.LENGTH_SHORT).show();
                    }
                    adapter.setItems(items, true);
                    adapter.notifyDataSetChanged();
                } else {
                    adapter.setItems(items, false);
                    adapter.notifyDataSetChanged();
                }
            } else {
                // 50001 opens the auth screen through Navigator.startAuth and closes the host
                // activity; any other code shows the server's message.
                if (code == 50001) {
                    Navigator.startAuth(getActivity());
                    getActivity().finish();
                } else {
                    Toast.makeText(getActivity(), timelineResponse.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void failure(HNetError hNetError) {
        hNetError.printStackTrace();
        // A failed next page is asked for again on the next scroll.
        if (page > 1) {
            page -= 1;
        }
        ErrorHandler.handle(getActivity(), hNetError);
    }

    @Override
    public void end() {
        if (mSwipeLayout != null)
            mSwipeLayout.setRefreshing(false);
    }


}
