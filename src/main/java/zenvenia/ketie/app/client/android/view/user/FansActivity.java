package zenvenia.ketie.app.client.android.view.user;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import zenvenia.ketie.app.client.android.R;
import zenvenia.ketie.app.client.android.util.BaseImageAdapter;
import zenvenia.ketie.app.client.android.model.user.User;
import zenvenia.ketie.app.client.android.network2.ServiceFactory;
import zenvenia.ketie.app.client.android.network2.error.ErrorHandler;
import zenvenia.ketie.app.client.android.network2.response.UserResponse;
import zenvenia.ketie.app.client.android.network2.service.UserCenterService;
import zenvenia.ketie.app.client.android.view.feed.TargetUserHomeActivity;
import zenvenia.ketie.app.client.android.widget.SuperRecyclerView;

import org.henjue.library.hnet.Callback;
import org.henjue.library.hnet.Response;
import org.henjue.library.hnet.exception.HNetError;

/**
 * Shows, page by page, the fans of the user whose uid comes in the "uid" extra.
 */
public class FansActivity extends Activity implements BaseImageAdapter.ItemClickListener, Callback<UserResponse> {
	private ImageButton back;
	private FollowedUserAdapter mAdapter;
	private SuperRecyclerView recyclerView;
	private List<HashMap<String, Object>> infos = new ArrayList<>();
	/**
	 * Set as the result in onCreate, so the caller receives it however the screen is left.
	 */
	final private int RESULT_CODE = 9042;
	private long ouid;
	private SwipeRefreshLayout swipeRefresh;
	private View noFans;
	private View content;
	int page = 1;
	boolean isLoading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fans);
		// A missing extra gives uid 0.
		ouid = getIntent().getLongExtra("uid", 0);
		swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swiRefresh);
		recyclerView = (SuperRecyclerView) findViewById(R.id.recView);
		back = (ImageButton) findViewById(R.id.btn_goBack);
		swipeRefresh.setOnRefreshListener(new FansRefreshListener(this));
		back.setOnClickListener(new FansBackClickListener(this));
		mAdapter = new FollowedUserAdapter(this, this);
		recyclerView.setHasFixedSize(true);
		LinearLayoutManager manager = new LinearLayoutManager(this);
		FansLoadMoreListener loadMore = new FansLoadMoreListener(this,manager,swipeRefresh);
		recyclerView.addOnScrollListener(loadMore);
		recyclerView.setLayoutManager(manager);
		recyclerView.setAdapter(mAdapter);
		isLoading = false;
		downloadData();
		noFans = findViewById(R.id.noFans);
		content = findViewById(R.id.content);
		setResult(RESULT_CODE);
	}

	/**
	 * Fetches the current page. What gets shown is decided in success.
	 */
	final void downloadData() {
		final UserCenterService userCenterService = ServiceFactory.create(UserCenterService.class);
		userCenterService.getFans(page,ouid,this);
	}

	@Override
	public void start() {

	}

	@Override
	public void success(UserResponse userResponse, Response response) {
		if (userResponse.getCode() == 20000) {
			final ArrayList<User> fans = userResponse.getData().getFans();
			// Only an empty first page switches to the empty view. An empty later page changes
			// nothing: the list stays, and page is not stepped back.
			if (fans.size() == 0){
				if (page == 1){
					noFans.setVisibility(View.VISIBLE);
					content.setVisibility(View.GONE);
				}
			}else {
				noFans.setVisibility(View.GONE);
				content.setVisibility(View.VISIBLE);
				// Adapter and visibility are updated only when at least one fan came back. end()
				// stops the spinner either way.
				mAdapter.setItems(fans, isLoading);
				mAdapter.notifyDataSetChanged();
				swipeRefresh.setRefreshing(false);
			}
		}
	}

	@Override
	public void failure(HNetError error) {
		ErrorHandler.handle(this, error);
		// A failed load-more steps the page back, so the next one asks for that page again.
		if (page > 1) {
			page--;
		}
	}

	@Override
	public void end() {
		swipeRefresh.setRefreshing(false);

	}

	@Override
	public void onClick(Object data, View view, int position) {

	}

	@Override
	public void onItemClick(Object data, int position) {
		// The user is looked up by position in the adapter; the data argument is not read.
		User user = (User) mAdapter.getItems().get(position);
		// Opens the tapped user's home page with a scene transition; no view is shared, as a shared
		// element needs a transition name.
		ActivityCompat.startActivity(this,
				TargetUserHomeActivity.create(getApplicationContext(), user),
				ActivityOptionsCompat.
						makeSceneTransitionAnimation(this)
						.toBundle());
	}
}
