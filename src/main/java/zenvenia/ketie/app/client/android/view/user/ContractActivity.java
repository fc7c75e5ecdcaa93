package zenvenia.ketie.app.client.android.view.user;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageButton;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import zenvenia.ketie.app.client.android.R;
import zenvenia.ketie.app.client.android.model.Contracter;
import zenvenia.ketie.app.client.android.model.user.User;
import zenvenia.ketie.app.client.android.network2.ServiceFactory;
import zenvenia.ketie.app.client.android.network2.error.ErrorHandler;
import zenvenia.ketie.app.client.android.network2.response.UserResponse;
import zenvenia.ketie.app.client.android.network2.service.UserCenterService;
import zenvenia.ketie.app.client.android.widget.SuperRecyclerView;

import org.henjue.library.hnet.Callback;
import org.henjue.library.hnet.Response;
import org.henjue.library.hnet.exception.HNetError;

/**
 * Lists the user's friends, found by sending the phone's contacts to the server.
 */
public class ContractActivity extends Activity implements Callback<UserResponse> {
	private View mContractList;
	private View mTalentList;
	private String friendPath = "/ucenter/myfriends";
	private ImageButton back;
	/**
	 * Set as the result in onCreate, so the caller receives this code however the screen is left.
	 */
	final private int RESULT_CODE = 205633;
	private FollowedUserAdapter mAdapter;
	private String contractsJson;
	private SuperRecyclerView recContract;
	private SwipeRefreshLayout swipeRefresh;
	int page = 1;
	boolean isLoading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contractlist);
		// Contacts are read once, here. Later refreshes resend this same JSON, so contacts added
		// while the screen is open are not included.
		contractsJson = getContracts(this);
		swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swiRefresh);
		recContract = (SuperRecyclerView) findViewById(R.id.recContract);
		back = (ImageButton) findViewById(R.id.btn_goBack);
		swipeRefresh.setOnRefreshListener(new ContractRefreshListener(this));
		back.setOnClickListener(new ContractBackClickListener(this));
		mAdapter = new FollowedUserAdapter(this,null);
		LinearLayoutManager manager = new LinearLayoutManager(this);
		ContractLoadMoreListener loadMore = new ContractLoadMoreListener(this,manager,swipeRefresh);
		recContract.addOnScrollListener(loadMore);
		recContract.setAdapter(mAdapter);
		recContract.setHasFixedSize(true);
		recContract.setLayoutManager(manager);
		refresh();
		setResult(RESULT_CODE);
	}

	/**
	 * The path argument is not read; the request always goes through getMyFriends with the contact
	 * JSON.
	 */
	private void getFriendsList(String path) {
		final UserCenterService userCenterService = ServiceFactory.create(UserCenterService.class);
		userCenterService.getMyFriends(contractsJson, this);
	}

	/**
	 * Reads every phone entry and returns them as a JSON array of Contracter, one item per number,
	 * so a contact with two numbers yields two items. With no entries the result is "[]". Querying
	 * this URI needs the READ_CONTACTS permission.
	 */
	public static String getContracts(Context context) {
		Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
		Cursor cursor = context.getContentResolver().query(uri, null, null,
				null, null);
		//联系人集合
		List<Contracter> list = new ArrayList<Contracter>();
		// "display_name" and "data1" are the column names behind Phone.DISPLAY_NAME and
		// Phone.NUMBER.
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
		getFriendsList(friendPath);
	}

	@Override
	public void start() {

	}

	@Override
	public void failure(HNetError error) {
		ErrorHandler.handle(this, error);
	}

	@Override
	public void success(UserResponse userResponse, Response response) {
		if (userResponse.getCode() == 20000) {
			final ArrayList<User> friend = userResponse.getData().getFriend();
			// An empty result only stops the spinner; the adapter keeps its current items. The
			// answer is always the whole list (the request has no page), so it replaces the rows,
			// on a load-more too.
			if (friend.size() == 0){
				swipeRefresh.setRefreshing(false);
			}else {
				mAdapter.setItems(friend,false);
				mAdapter.notifyDataSetChanged();
				swipeRefresh.setRefreshing(false);
			}

		}
	}

	@Override
	public void end() {
		swipeRefresh.setRefreshing(false);
	}
}
