package zenvenia.ketie.app.client.android.view.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import zenvenia.ketie.app.client.android.R;
import zenvenia.ketie.app.client.android.util.BaseImageAdapter;
import zenvenia.ketie.app.client.android.model.Contracter;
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
 * Lists the users followed by the uid in the "uid" extra. It also has entries that lead to the
 * contacts and talent lists.
 */
public class FocusActivity extends Activity implements BaseImageAdapter.ItemClickListener, Callback<UserResponse> {
	private static final String TAG_LOG = FocusActivity.class.getName();
	private LinearLayout mContractList;
	private LinearLayout mTalentList;
	private ImageButton back;
	private FollowedUserAdapter mAdapter;
	/**
	 * A result for this request code reloads the list from page 1 in onActivityResult.
	 */
	final int REQUSET_CODE = 1074;
	/**
	 * Same value as the RESULT_CODE in FansActivity, so a caller cannot tell from the code alone
	 * which of the two screens returned.
	 */
	final private int RESULT_CODE = 9042;
	private SuperRecyclerView recFocused;
	private long ouid;
	private SwipeRefreshLayout swipeRefresh;
	private View noFocus;
	private View content;
	int page = 1;
	boolean isLoading;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_followed);
		ouid = getIntent().getLongExtra("uid", 0);
		swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swiRefresh);
		recFocused = (SuperRecyclerView) findViewById(R.id.recFoucsed);
		back = (ImageButton) findViewById(R.id.btn_goBack);
		swipeRefresh.setOnRefreshListener(new FocusRefreshListener(this));
		back.setOnClickListener(new FocusBackClickListener(this));
		mAdapter = new FollowedUserAdapter(this, this);
		recFocused.setAdapter(mAdapter);
		recFocused.setHasFixedSize(true);
		LinearLayoutManager manager = new LinearLayoutManager(this);
		FocusLoadMoreListener loadMore = new FocusLoadMoreListener(this,manager,swipeRefresh);
		recFocused.setLayoutManager(manager);
		recFocused.setEmptyView(noFocus);
		recFocused.addOnScrollListener(loadMore);

		mContractList = (LinearLayout) findViewById(R.id.ContractsList);
		mContractList.setOnClickListener(new FocusToContractClickListener(this));
		mTalentList = (LinearLayout) findViewById(R.id.TalentList);
		mTalentList.setOnClickListener(new FocusToTalentClickListener(this));
		noFocus = findViewById(R.id.noFocus);
		content = findViewById(R.id.content);
		setResult(RESULT_CODE);
		// The first load goes out with isLoading true, while reloads from onActivityResult set it
		// to false. The adapter receives it together with the items.
		isLoading = true;
		getFocusList();
	}

	private void getFocusList(){
		final UserCenterService getFollowService = ServiceFactory.create(UserCenterService.class);
		// Arguments here are (uid, page), the reverse of getFans(page, uid).
		getFollowService.getFollowList(ouid,page, this);
	}

	/**
	 * Reads every phone entry into a JSON array of Contracter, one item per number, and gives "[]"
	 * when there are none. Querying this URI needs the READ_CONTACTS permission.
	 */
	public static String getContracts(Context context) {
		Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
		Cursor cursor = context.getContentResolver().query(uri, null, null,
				null, null);
		//联系人集合
		List<Contracter> list = new ArrayList<Contracter>();
		int name = cursor.getColumnIndex("display_name");
		int number = cursor.getColumnIndex("data1");
		while (cursor.moveToNext()) {
			String mname = (cursor.getString(name));//名字
			String mnumber = (cursor.getString(number));//号码
			Contracter contracter = new Contracter();
			contracter.setName(mname);
			contracter.setMobilephone(mnumber);
			list.add(contracter);
		}
		String object = new Gson().toJson(list);
		cursor.close();
		return object;
	}

	final void refresh(){
		getFocusList();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results for any other request code are ignored.
		switch (requestCode) {
		case REQUSET_CODE:
			page = 1;
			isLoading = false;
			refresh();
			break;
		default:
			break;
		}
	}

	@Override
	public void start() {
	}

	@Override
	public void success(UserResponse userResponse, Response response) {
		if (userResponse.getCode() == 20000){
			final ArrayList<User> follow = userResponse.getData().getFollow();
			// An empty first page shows the empty view. An empty later page keeps the list visible
			// and leaves page where it is.
			if (follow.size() == 0){
				if (page == 1){
					noFocus.setVisibility(View.VISIBLE);
					content.setVisibility(View.GONE);
				}
			}else {
				noFocus.setVisibility(View.GONE);
				content.setVisibility(View.VISIBLE);
			}
			// Runs even for an empty page, so the adapter always gets the latest list. end() stops
			// the spinner after any answer.
			mAdapter.setItems(follow, isLoading);
			mAdapter.notifyDataSetChanged();
			swipeRefresh.setRefreshing(false);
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
	public void onItemClick(Object data, int position) {
		// The user is looked up by position in the adapter; the data argument is not read.
		User user = (User) mAdapter.getItems().get(position);
		ActivityCompat.startActivity(this,
				TargetUserHomeActivity.create(getApplicationContext(), user),
				ActivityOptionsCompat.
						makeSceneTransitionAnimation(this)
						.toBundle());
	}

	@Override
	public void onClick(Object data, View view, int position) {

	}
}
