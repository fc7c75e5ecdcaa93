/*
 * Shows a user's timeline items in a three-column grid and loads them page by page through
 * UserCenterService, with this fragment as the callback. Whether the "targetuser" argument is the
 * viewer selects the own or the other-user endpoint and the empty-state look. The refresh and
 * load-more listeners receive this fragment and can reach its package-private page, isLoading and
 * refresh. success and failure step page back when a later page is empty or fails, and onResume
 * starts again at page 1. Tapping an item opens that item's user's works in PersonalWorksActivity.
 */
package zenvenia.ketie.app.client.android.view.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import zenvenia.ketie.app.client.android.R;
import zenvenia.ketie.app.client.android.util.BaseImageAdapter;
import zenvenia.ketie.app.client.android.h.Logger;
import zenvenia.ketie.app.client.android.model.timeline.Timeline;
import zenvenia.ketie.app.client.android.model.user.User;
import zenvenia.ketie.app.client.android.network2.ServiceFactory;
import zenvenia.ketie.app.client.android.network2.error.ErrorHandler;
import zenvenia.ketie.app.client.android.network2.response.TimelineResponse;
import zenvenia.ketie.app.client.android.network2.service.UserCenterService;
import zenvenia.ketie.app.client.android.view.dialog.WaitDialogFragment;
import zenvenia.ketie.app.client.android.widget.SuperRecyclerView;

import org.henjue.library.hnet.Callback;
import org.henjue.library.hnet.Response;
import org.henjue.library.hnet.exception.HNetError;

public class ProductFragment extends Fragment implements BaseImageAdapter.ItemClickListener, Callback<TimelineResponse> {

    private static final String TAG_LOG = ProductFragment.class.getName();

    /**
     * 1-based page number sent with each request.
     */
    int page = 1;
    SwipeRefreshLayout swiRefresh;
    /**
     * Passed to adapter.setItems with each result; onResume clears it.
     */
    boolean isLoading;

    private ProductAdapter adapter;
    private User mTargetUser;
    private ImageView noProduct;
    private View content;
    private View noContent;

    /**
     * The user travels as a Parcelable under "targetuser", and onViewCreated needs it there.
     */
    public static ProductFragment newInstance(User user, boolean flag) {
        ProductFragment fragment = new ProductFragment();
        Bundle args = new Bundle();
        args.putParcelable("targetuser", user);
        args.putBoolean("flag", flag);
        fragment.setArguments(args);
        return fragment;
    }

    private List<Timeline> infos = new ArrayList<>();


    private String path;
    boolean mIsMe;
    private long uid;
    private WaitDialogFragment waitDialog;
    private UserCenterService service;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The service is created before any view exists so that refresh can use it from
        // onViewCreated.
        service = ServiceFactory.create(UserCenterService.class);
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frament_product, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        SuperRecyclerView superRecyclerView = (SuperRecyclerView) view.findViewById(R.id.recFragProduct);

        swiRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swiProduct);
        swiRefresh.setOnRefreshListener(new ProductRefreshListener(this));
        adapter = new ProductAdapter(getActivity(), this);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        ProductLoadMoreListener loadMoreListener = new ProductLoadMoreListener(this, layoutManager, swiRefresh);
        superRecyclerView.setHasFixedSize(true);
        superRecyclerView.setAdapter(adapter);
        superRecyclerView.setLayoutManager(layoutManager);
        superRecyclerView.addOnScrollListener(loadMoreListener);
        Bundle arguments = getArguments();
        mTargetUser = arguments.getParcelable("targetuser");
        // The uid that getOtherUserCenter loads items for.
        uid = mTargetUser.getUid();
        mIsMe = mTargetUser.isMe(getActivity());
        refresh(mIsMe);

        noProduct = (ImageView) view.findViewById(R.id.noWorks);
        // The recycler shows noProduct while it has no items.
        superRecyclerView.setEmptyView(noProduct);
        content = view.findViewById(R.id.content);
        noContent = view.findViewById(R.id.noContent);
        noContent.setOnTouchListener(new ProductTouchListener(this));
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Empty state: on the viewer's own page ic_noworks sits at the bottom, and on others
     * ic_label_noworks is centered. content is hidden while noContent shows.
     */
    private void setNoBackgound() {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) noProduct.getLayoutParams();
        noContent.setVisibility(View.VISIBLE);
        if (mIsMe) {
            layoutParams.gravity = Gravity.BOTTOM;
            noProduct.setLayoutParams(layoutParams);
            noProduct.setImageResource(R.drawable.ic_noworks);
        } else {
            layoutParams.gravity = Gravity.CENTER;
            noProduct.setLayoutParams(layoutParams);
            noProduct.setImageResource(R.drawable.ic_label_noworks);
        }
        content.setVisibility(View.GONE);
    }

    private void setHasBackground() {
        noContent.setVisibility(View.GONE);
        content.setVisibility(View.VISIBLE);
    }

    @Override
    public void success(TimelineResponse timelineResponse, Response response) {
        int code = timelineResponse.getCode();
        if (code == 20000) {
            ArrayList<Timeline> timelines = timelineResponse.getData().getContent();
            // Example: a load-more for page 3 that returns nothing moves page back to 2 and shows
            // the toast, so the next scroll asks for page 3 again. An empty page 1 shows the empty
            // state instead.
            if (timelines.size() == 0) {
                if (page > 1) {
                    page--;
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), "已经到底部", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    setNoBackgound();
                }
            } else {
                setHasBackground();
            }
            // The list goes to the adapter together with isLoading even when it is empty. Replies
            // with other codes change nothing here.
            adapter.setItems(timelines, isLoading);
            adapter.notifyDataSetChanged();
            swiRefresh.setRefreshing(false);
        }
    }

    @Override
    public void failure(HNetError hNetError) {
        // A null error skips ErrorHandler but still steps the page back.
        if (hNetError != null) {
            ErrorHandler.handle(getActivity(), hNetError);
        }
        // A failed load-more steps the page back, so the next one asks for that page again.
        if (page > 1) {
            page--;
        }
    }

    @Override
    public void start() {
    }

    @Override
    public void end() {
        // Runs after either outcome, so the spinner also stops for non-20000 replies and failures.
        swiRefresh.setRefreshing(false);

    }


    /**
     * 下载要展示的图片资源
     */

    final void refresh(boolean isMe) {
        if (isMe) {
            service.getMyUserCenter(page, this);
        } else {

            service.getOtherUserCenter(page, uid, this);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Each return to the fragment reloads from the first page.
        page = 1;
        isLoading = false;
        refresh(mIsMe);
    }

    @Override
    public void onClick(Object o, View view, int position) {

    }

    @Override
    public void onItemClick(Object o, int position) {
        // position indexes the adapter's full list.
        Timeline timeline = (Timeline) adapter.getItems().get(position);
        User user = timeline.getUser();

        Intent intent = new Intent(getActivity(), PersonalWorksActivity.class);
        // Sends uid, or id when uid is 0: uid 0 with id 42 sends 42.
        intent.putExtra("ouid", user.getUid() == 0 ? user.getId() : user.getUid());
        intent.putExtra("isme", user.isMe(getActivity()));
        Logger.debug(TAG_LOG, "ouid" + (user.getUid() == 0 ? user.getId() : user.getUid()));
        // The new screen fades in while the current one plays push_bottom_out.
        ActivityOptionsCompat options = ActivityOptionsCompat.makeCustomAnimation(getActivity(),
                R.anim.abc_fade_in,
                R.anim.push_bottom_out);
        ActivityCompat.startActivity(getActivity(), intent, options.toBundle());
    }

}
