/*
 * Shows a topic's timeline items in a three-column grid with pull-to-refresh and paging.
 * newInstance packs the id, uid and label into the arguments, and onViewCreated builds the grid,
 * attaches the refresh, scroll and share listeners, shows the spinner and fetches the current
 * page. The fragment is its own network callback: success fills the adapter or shows the
 * placeholder, failure rolls back a load-more page, and end stops the spinner. page and isLodaing
 * are package-visible so that the listeners in this package can use them; success and failure read
 * them to tell a first load from a later page.
 */
package zenvenia.ketie.app.client.android.view.label;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import java.util.ArrayList;

import zenvenia.ketie.app.client.android.R;
import zenvenia.ketie.app.client.android.util.BaseImageAdapter;
import zenvenia.ketie.app.client.android.model.timeline.Timeline;
import zenvenia.ketie.app.client.android.network2.ServiceFactory;
import zenvenia.ketie.app.client.android.network2.error.ErrorHandler;
import zenvenia.ketie.app.client.android.network2.response.feed.TopicContentResponse;
import zenvenia.ketie.app.client.android.network2.service.TopicService;
import zenvenia.ketie.app.client.android.widget.GridLayoutManager;
import zenvenia.ketie.app.client.android.widget.SuperRecyclerView;

import org.henjue.library.hnet.Callback;
import org.henjue.library.hnet.Response;
import org.henjue.library.hnet.exception.HNetError;

public class SimpleLabelFragment extends Fragment implements Callback<TopicContentResponse> {

    private final int WEIXIN_FRIENDS = 1;
    private SimpleLabelAdapter adapter;
    SwipeRefreshLayout swiRefresh;
    long id;
    private ImageView noSimple;
    private final String path = "/topic/topiccontent";
    private ItemSelectListener simpleLabelFragmentCallBack;
    private final String TAG_LOG = SimpleLabelFragment.class.getName();
    int page = 1;
    boolean isLodaing;
    private boolean isTop;
    private long uid;

    public void setSimpleLabelFragmentCallBack(ItemSelectListener simpleLabelFragmentCallBack) {
        this.simpleLabelFragmentCallBack = simpleLabelFragmentCallBack;
    }

    /**
     * Values go into the arguments bundle rather than into fields, so they are available again if
     * the fragment is recreated.
     */
    public static SimpleLabelFragment newInstance(long id, String label, long uid) {
        SimpleLabelFragment simpleLabelFragment = new SimpleLabelFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("id", id);
        bundle.putLong("uid", uid);
        bundle.putCharSequence("labelname", label);
        simpleLabelFragment.setArguments(bundle);
        return simpleLabelFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing argument gives 0. The id is read again in onCreateView from the same bundle.
        id = getArguments().getLong("id", 0);
        uid = getArguments().getLong("uid", 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        id = getArguments().getLong("id", 0);
        return inflater.inflate(R.layout.frament_simple, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        SuperRecyclerView recFragSimple = (SuperRecyclerView) view.findViewById(R.id.recFragSimple);
        View bottomShareView = view.findViewById(R.id.bottomShare);
        swiRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swiSimple);
        noSimple = (ImageView) view.findViewById(R.id.noSimple);
        swiRefresh.setOnRefreshListener(new SimpleRefreshListener(this));
        // The scroll listener gets this same manager so that it can check positions in the grid.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        SimpleScrollListener scrollListener = new SimpleScrollListener(this, gridLayoutManager, swiRefresh);
        swiRefresh.setEnabled(true);
        // The spinner stays on until end() clears it.
        swiRefresh.setRefreshing(true);
        adapter = new SimpleLabelAdapter(getActivity(), new AdapterItemClickHandler());
        recFragSimple.setEmptyView(noSimple);
        recFragSimple.addOnScrollListener(scrollListener);
        recFragSimple.setHasFixedSize(true);
        recFragSimple.setAdapter(adapter);
        recFragSimple.setLayoutManager(gridLayoutManager);
        shareWorksPopupWindow(bottomShareView);
        // Fetches whatever page the field holds, which is 1 on first display.
        DownloadData(id);
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Sends the current page field, and the reply arrives in success, failure and end.
     */
    final void DownloadData(long topicId) {
        ServiceFactory.create(TopicService.class).getTopicContent(topicId, page, this);

    }

    /**
     * Swaps the refresh layout out for the no-works image.
     */
    private void setNoBackgound() {
        noSimple.setVisibility(View.VISIBLE);
        noSimple.setImageResource(R.drawable.ic_label_noworks);
        swiRefresh.setVisibility(View.GONE);
    }

    private void setHasBackground() {
        noSimple.setVisibility(View.GONE);
        swiRefresh.setVisibility(View.VISIBLE);
    }

    private void shareWorksPopupWindow(View bottomShareView) {
        View upLoadingWoks = bottomShareView.findViewById(R.id.upLoadingWoks);
        View shareWorks = bottomShareView.findViewById(R.id.shareWorks);
        upLoadingWoks.setOnClickListener(new DrawDefaultPicListener(this));
        shareWorks.setOnClickListener(new SimpleLabelShareClickListener(this));
    }

    public interface ItemSelectListener {
        void onItemSelected(int index);
    }

    @Override
    public void start() {

    }

    @Override
    public void success(TopicContentResponse contentResponse, Response response) {
        if (contentResponse.getCode() == 20000) {
            ArrayList<Timeline> timelineList = contentResponse.getData().getContent();

            // For example, if page 3 comes back empty, page drops to 2 and a toast is shown, and
            // the empty list still goes on to the adapter below. An empty page 1 instead returns
            // early.
            if (timelineList.size() == 0) {
                if (page <= 1) {
                    // first page is empty: show the placeholder and leave the list untouched
                    setNoBackgound();
                    return;
                } else {
                    page--;
                    Toast.makeText(getActivity(), "已经到底部", Toast.LENGTH_SHORT).show();
                }
            } else {
                setHasBackground();
            }
            // The loading flag is handed to the adapter together with the list.
            adapter.setItems(timelineList, isLodaing);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void failure(HNetError error) {
        // A failed next page is asked for again by the next load-more.
        if (isLodaing) page--;
        ErrorHandler.handle(getActivity(), error);
    }

    @Override
    public void end() {
        // Stops the spinner started in onViewCreated or by a pull-to-refresh.
        swiRefresh.setRefreshing(false);
    }

    /**
     * Forwards only item clicks, by position. It needs setSimpleLabelFragmentCallBack to have been
     * called first, which LableContentActivity does in initSubFragment.
     */
    private class AdapterItemClickHandler implements BaseImageAdapter.ItemClickListener {
        @Override
        public void onClick(Object item, View view, int position) {
        }

        @Override
        public void onItemClick(Object item, int position) {
            simpleLabelFragmentCallBack.onItemSelected(position);
        }
    }

}
