/*
 * Shows a label's posts as a vertical timeline list, fetched page by page from getTopicContent
 * with this fragment as the callback and the label id from the arguments. Pull-to-refresh returns
 * to page 1. Later pages are flagged to the adapter through the second argument of setItems, and a
 * failed later page steps the counter back. A gray bar four density-independent pixels high is
 * drawn under every visible row, and the adapter's audio player is released when the view goes.
 * The host activity must be a LableContentActivity, which receives a FedeStreamScrollListener for
 * this fragment.
 */
package zenvenia.ketie.app.client.android.view.label;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import java.util.ArrayList;

import zenvenia.ketie.app.client.android.R;
import zenvenia.ketie.app.client.android.model.timeline.Timeline;
import zenvenia.ketie.app.client.android.network2.ServiceFactory;
import zenvenia.ketie.app.client.android.network2.error.ErrorHandler;
import zenvenia.ketie.app.client.android.network2.response.feed.TopicContentResponse;
import zenvenia.ketie.app.client.android.network2.service.TopicService;
import zenvenia.ketie.app.client.android.view.feed.TimelineAdapter;
import zenvenia.ketie.app.client.android.widget.SuperRecyclerView;

import org.henjue.library.hnet.Callback;
import org.henjue.library.hnet.Response;
import org.henjue.library.hnet.exception.HNetError;

/**
 * 动态Fragment
 * */

public class FedeStreamLabelFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener,
        Callback<TopicContentResponse>{


    private static final String TAG_LOG = FedeStreamLabelFragment.class
            .getName();

    private SwipeRefreshLayout mSwiRefresh;
    SuperRecyclerView rec;
    private ImageView noFede;
    // 当前页码
    int page = 1;


    // 请求数据路径
    private final String path = "/topic/topiccontent";

    private TimelineAdapter adapter;
    /**
     * Label id; it is 0 when the argument is missing, and refresh sends nothing while it stays 0.
     */
    long id;
    private String labelName;



    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frament_fedestream, null);

    }


    /**
     * @category 创建fragment实例
     * @param id 标签Id
     * @param labelname 标签名
     * @return FedeStreamLabelFragment 实例
     * */

    public static FedeStreamLabelFragment newInstance(long id, String labelname) {
        FedeStreamLabelFragment fragment = new FedeStreamLabelFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("id", id);
        bundle.putCharSequence("labelname", labelname);
        fragment.setArguments(bundle);
        return fragment;
    }

    public FedeStreamLabelFragment() {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        id = bundle.getLong("id", 0);
        labelName = bundle.getString("labelname");

        ((LableContentActivity)getActivity()).setLableContentCallBack(new FedeStreamScrollListener(this));


        noFede = (ImageView) view.findViewById(R.id.noFede);

        mSwiRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swiStream);
        mSwiRefresh.setOnRefreshListener(this);

        // Cached before DividerDecoration first draws; the bar height is 4 times this, for example
        // 12 pixels at density 3.
        density = getResources().getDisplayMetrics().density;


        rec = (SuperRecyclerView) view.findViewById(R.id.recFragStream);


        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        // The load-more listener gets the same layout manager that is set on the recycler below,
        // plus the refresh layout.
        FedeStreamLoadMoreListener loadMoreListener = new FedeStreamLoadMoreListener(this,layoutManager,mSwiRefresh);


        adapter = new TimelineAdapter(getActivity(),new TimelineAdapter.TimelineClickListener(getActivity()));

        adapter.setMode(1);

        rec.setHasFixedSize(true);
        rec.setAdapter(adapter);
        rec.setEmptyView(noFede);
        rec.addOnScrollListener(loadMoreListener);

        rec.setLayoutManager(layoutManager);
        rec.addItemDecoration(new DividerDecoration());

        // The first request goes out with page 1, called directly rather than through refresh and
        // its id check.
        DownloadData();
        shareWorksPopupWindow(view.findViewById(R.id.bottomShare));

    }
    private float density;

    /**
     * Adds no item offsets, so each bar is painted over whatever lies just below a row's bottom
     * edge, across the row's width.
     */
    class DividerDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            super.onDraw(c, parent, state);
        }

        @Override
        public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
            super.onDrawOver(c, parent, state);
            Paint paint = new Paint();
            paint.setColor(Color.GRAY);
            // Only children currently attached are visited, so the bars follow the visible rows on
            // every draw pass.
            for(int i =0 ;i< parent.getChildCount();i++){
                View view = parent.getChildAt(i);
                float left = view.getLeft();
                float top =  view.getBottom();
                float right = view.getRight();
                float bottom = view.getBottom()+4*density;
                c.drawRect(left,top,right,bottom,paint);
            }
        }
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Frees the adapter's audio player together with the view; onViewCreated builds a new
        // adapter if the view is created again.
        adapter.audioPlayer.release();
    }

    @Override
    public void onRefresh() {
        // Back to page 1 before loading; the spinner is turned on here and again by start.
        page = 1;
        mSwiRefresh.setRefreshing(true);
        refresh();
    }

    /*** @category 刷新数据 */

    final void refresh() {
        // With id 0 nothing is sent, so no start, success, failure or end callback follows this
        // call.
        if (id != 0) {
            DownloadData();
        }
    }

    private void DownloadData() {
        // Answers arrive in start, success, failure and end below.
        ServiceFactory.create(TopicService.class)
                .getTopicContent(id, page, this);
    }



    /**
     * @category 注册底部弹出PopupWindow
     * 上传图片，分享图片按钮
     * */

    private void shareWorksPopupWindow(View bottomShareView){

        View upLoadingWorksView = bottomShareView.findViewById(R.id.upLoadingWoks);
        View shareWorksView = bottomShareView.findViewById(R.id.shareWorks);


        // Both bottom buttons get listeners that hold this fragment.
        upLoadingWorksView.setOnClickListener(new SaveDefaultPicClickListener(this));
        shareWorksView.setOnClickListener(new ShareClickListener(this));
    }


    /**
     * Empty state: shows the no-works image and hides the refresh layout.
     */
    private void setNoBackgound(){
        noFede.setVisibility(View.VISIBLE);
        noFede.setImageResource(R.drawable.ic_label_noworks);
        mSwiRefresh.setVisibility(View.GONE);
    }
    private void setHasBackground(){
        noFede.setVisibility(View.GONE);
        mSwiRefresh.setVisibility(View.VISIBLE);
    }

    @Override
    public void start() {
        // Turns the spinner on when a request starts; end below turns it off.
        mSwiRefresh.setRefreshing(true);
    }


    @Override
    public void success(TopicContentResponse topicContentResponse, Response response) {
        // Only code 20000 is handled; any other code leaves the list and page as they are, with no
        // message.
        if (topicContentResponse.getCode() == 20000) {
            ArrayList<Timeline> timelines = topicContentResponse.getData().getContent();
            // An empty later page shows a toast and leaves page unchanged, so page 4 empty stays
            // at 4; an empty first page shows the empty state.
            if (timelines.size() == 0) {
                if (page > 1){
                    Toast.makeText(getActivity(), "已经到底部", Toast.LENGTH_SHORT).show();
                }else {
                   setNoBackgound();
                }
            } else {
               setHasBackground();

                // The second argument is true for any page after the first and false for page 1,
                // so page 2 passes true.
                if (page != 1) {
                    adapter.setItems(timelines,true);
                    adapter.notifyDataSetChanged();
                } else {
                    adapter.setItems(timelines,false);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void failure(HNetError error) {
        // A failed next page is asked for again by the next load-more.
        if (page > 1) page--;
        ErrorHandler.handle(getActivity(),error);
    }

    @Override
    public void end() {
        mSwiRefresh.setRefreshing(false);
    }
}
