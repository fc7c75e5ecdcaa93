/*
 * Lists the target user's topics in a tab of the profile screen, with pull-to-refresh and loading
 * more on scroll. page and isLoading are shared with TopicRefreshListener and
 * TopicLoadMoreListener, which change them before calling DownloadData. success shows the list or
 * an empty-state image and, when a later page comes back empty, steps the page back and tells the
 * user the bottom is reached. Tapping a topic opens its label content screen with the topic's id,
 * name and count.
 */
package zenvenia.ketie.app.client.android.view.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import zenvenia.ketie.app.client.android.R;
import zenvenia.ketie.app.client.android.util.BaseImageAdapter;
import zenvenia.ketie.app.client.android.model.topic.Topic;
import zenvenia.ketie.app.client.android.model.user.User;
import zenvenia.ketie.app.client.android.network2.ServiceFactory;
import zenvenia.ketie.app.client.android.network2.error.ErrorHandler;
import zenvenia.ketie.app.client.android.network2.response.TopicResponse;
import zenvenia.ketie.app.client.android.network2.service.UserCenterService;
import zenvenia.ketie.app.client.android.view.label.LableContentActivity;
import zenvenia.ketie.app.client.android.widget.SuperRecyclerView;

import org.henjue.library.hnet.Callback;
import org.henjue.library.hnet.Response;
import org.henjue.library.hnet.exception.HNetError;

public class TopicFragment extends Fragment implements BaseImageAdapter.ItemClickListener, Callback<TopicResponse> {
    private static final String ARG_TARGET_USER = "targetUser";
    private static final String flag_edit = "flag";

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private User mtargetUser;
    /**
     * Sent with requests for another user's topics.
     */
    private long uid;
    private boolean mIsMe;
    /**
     * Chooses where and which image the empty state shows.
     */
    private boolean mFlag;
    private SuperRecyclerView mRecyclerView;
    private float density;
    private TopicAdapter adapter;
    /**
     * Page number sent with each request, starting at 1; onResume resets it.
     */
    int page = 1;
    private List<HashMap<String, Object>> infos = new ArrayList<>();
    /**
     * True for load-more requests, passed to the adapter with each result.
     */
    boolean isLoading;
    private View noContent;
    private View content;
    private ImageView noTopic;
    String path;


    public static TopicFragment newInstance(User param1, boolean flag) {
        TopicFragment fragment = new TopicFragment();
        Bundle args = new Bundle();
        args.putParcelable(TopicFragment.ARG_TARGET_USER, param1);
        args.putBoolean(TopicFragment.flag_edit, flag);
        fragment.setArguments(args);
        return fragment;
    }

    public TopicFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frament_personal_topic, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        mtargetUser = arguments.getParcelable(TopicFragment.ARG_TARGET_USER);
        mFlag = arguments.getBoolean(TopicFragment.flag_edit);
        density = getResources().getDisplayMetrics().density;
        uid = mtargetUser.getUid();
        mIsMe = mtargetUser.isMe(getActivity());
        mRecyclerView = (SuperRecyclerView) view.findViewById(R.id.recFragTopic);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swiTopic);
        mSwipeRefreshLayout.setOnRefreshListener(new TopicRefreshListener(this));
        noTopic = (ImageView) view.findViewById(R.id.noLabel);
        noContent = view.findViewById(R.id.noContent);
        content = view.findViewById(R.id.content);
        adapter = new TopicAdapter(getActivity(), this);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.addOnScrollListener(new TopicLoadMoreListener(this, mLayoutManager, mSwipeRefreshLayout));
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        if (mIsMe) {
            path = "/ucenter/getmytopic";
        } else {
            path = "/ucenter/getmytopic";
        }
        // First load; onResume runs after this and asks for page 1 again.
        DownloadData(path);
        super.onViewCreated(view, savedInstanceState);
    }

    final void DownloadData(String path) {
        UserCenterService userCenterService = ServiceFactory.create(UserCenterService.class);
        // Your own topics are requested with uid 0L and another user's with their uid, both at the
        // current page.
        if (mIsMe) {
            userCenterService.getOtherTopics(page, 0L, this);
        } else {
            userCenterService.getOtherTopics(page, uid, this);
        }
    }

    /**
     * The empty state hides the list; with mFlag true the ic_nolabel image sits at the bottom,
     * otherwise ic_label_notopic is centred. noTopic's parent must be a LinearLayout for the cast
     * to hold.
     */
    private void setNoBackgound() {
        noContent.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) noTopic.getLayoutParams();
        if (mFlag) {
            param.gravity = Gravity.BOTTOM;
            noTopic.setLayoutParams(param);
            noTopic.setImageResource(R.drawable.ic_nolabel);
        } else {
            param.gravity = Gravity.CENTER;
            noTopic.setLayoutParams(param);
            noTopic.setImageResource(R.drawable.ic_label_notopic);
        }
        content.setVisibility(View.GONE);
    }

    private void setHasBackground() {
        noContent.setVisibility(View.GONE);
        content.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume starts over at page 1 as a plain refresh, not a load-more.
        page = 1;
        isLoading = false;
        DownloadData(path);
    }

    @Override
    public void start() {

    }

    @Override
    public void success(TopicResponse topicResponse, Response response) {
        // Only code 20000 updates the list; any other code steps a load-more's page back, so the
        // next one asks for that page again. end() stops the spinner either way.
        if (topicResponse.getCode() == 20000) {
            //没有数据时
            ArrayList<Topic> topic = topicResponse.getData().getTopic();
            // For example, page 3 coming back empty takes page back to 2 and shows the bottom
            // toast, while an empty page 1 shows the empty state.
            if (topic.size() == 0) {
                if (page == 1) {
                    setNoBackgound();//设置无数据的背景图
                } else {
                    page--;
                    // No toast when the fragment has no activity.
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), "已经到底部", Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                setHasBackground();
            }
            // The items go to the adapter even when empty, together with isLoading.
            adapter.setItems(topic, isLoading);
            adapter.notifyDataSetChanged();
            mSwipeRefreshLayout.setRefreshing(false);
        } else if (page > 1) {
            page--;
        }
    }

    @Override
    public void failure(HNetError error) {
        ErrorHandler.handle(getActivity(), error);
        // A failed load-more steps the page back, so the next one asks for that page again.
        if (page > 1) {
            page--;
        }
    }

    @Override
    public void end() {
        // Runs after either outcome, so the spinner stops even when success ignores a non-20000
        // code.
        mSwipeRefreshLayout.setRefreshing(false);

    }

    @Override
    public void onClick(Object o, View view, int i) {

    }

    @Override
    public void onItemClick(Object o, int position) {
        // Position indexes the adapter's current items.
        Topic topic = (Topic) adapter.getItems().get(position);
        // The extras carry the topic's id, name and count under the keys the label screen is
        // started with.
        Intent intent = new Intent(getActivity(), LableContentActivity.class);
        intent.putExtra("id", topic.getId());
        intent.putExtra("labelname", topic.getName());
        intent.putExtra("count", topic.getCount());
        FragmentActivity activity = getActivity();
        ActivityCompat.startActivity(activity, intent,
                ActivityOptionsCompat.makeCustomAnimation(activity, R.anim.slide_right_in, R.anim.slide_left_out).toBundle());
    }
}
