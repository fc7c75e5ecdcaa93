package zenvenia.ketie.app.client.android.view.user;

import android.content.Intent;
import android.os.Bundle;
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

import zenvenia.ketie.app.client.android.R;
import zenvenia.ketie.app.client.android.util.BaseImageAdapter;
import zenvenia.ketie.app.client.android.h.Logger;
import zenvenia.ketie.app.client.android.model.sticker.Sticker;
import zenvenia.ketie.app.client.android.model.user.User;
import zenvenia.ketie.app.client.android.network2.ServiceFactory;
import zenvenia.ketie.app.client.android.network2.error.ErrorHandler;
import zenvenia.ketie.app.client.android.network2.response.StickerResponse;
import zenvenia.ketie.app.client.android.network2.service.UserCenterService;
import zenvenia.ketie.app.client.android.view.dialog.TopicDetailDialog;
import zenvenia.ketie.app.client.android.widget.SuperRecyclerView;

import org.henjue.library.hnet.Callback;
import org.henjue.library.hnet.Response;
import org.henjue.library.hnet.exception.HNetError;

/**
 * Grid of one user's background stickers, loaded page by page from the user-center service. This
 * fragment is also the callback for each page request and for deletes made in the detail dialog.
 */
public class BackFragment extends Fragment implements View.OnClickListener,
		BaseImageAdapter.ItemClickListener,
		TopicDetailDialog.DeleteCallback,
		Callback<StickerResponse> {
	private static final String TAG_LOG = BackFragment.class.getSimpleName();
	private StickerAdapter adapter;
	private View content;
	private boolean flag;
	private User targetUser;
	private ImageView noBackground;
	private View noContent;
	private int collectStatus;
	private UserCenterService service;
	private boolean isMe;
	SwipeRefreshLayout swiRefresh;
	int page = 1;
	boolean isLoading;

	/**
	 * The user and flag travel in the argument Bundle so they survive the fragment being
	 * recreated. Here flag only picks which empty-state image and gravity setNoBackgound uses.
	 */
	public static BackFragment newInstance(User user, boolean flag) {
		BackFragment f = new BackFragment();
		Bundle args = new Bundle();
		args.putParcelable("user", user);
		args.putBoolean("flag", flag);
		f.setArguments(args);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		service = ServiceFactory.create(UserCenterService.class);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.frament_personal_background, null, false);
		return v;
	}

	@Override
	public void onViewCreated(View v, Bundle savedInstanceState) {
		Bundle args = getArguments();
		targetUser = args.getParcelable("user");
		flag = args.getBoolean("flag");
		SuperRecyclerView mRecview = (SuperRecyclerView) v.findViewById(R.id.recFragBackground);
		swiRefresh = (SwipeRefreshLayout) v.findViewById(R.id.swiBackground);
		swiRefresh.setOnRefreshListener(new BackRefreshListener(this));
		// Decides which uid refresh sends: 0L for the viewer's own page, the target's uid
		// otherwise.
		isMe = targetUser.isMe(getActivity());
		adapter = new StickerAdapter(getActivity(),this);
		mRecview.setHasFixedSize(true);
		mRecview.setAdapter(adapter);
		final GridLayoutManager manager = new GridLayoutManager(getActivity(), 3);
		BackLoadMoreListener loadMore = new BackLoadMoreListener(this,manager,swiRefresh);
		mRecview.setLayoutManager(manager);
		mRecview.addOnScrollListener(loadMore);
		noBackground = (ImageView) v.findViewById(R.id.noBackGround);
		mRecview.setEmptyView(noBackground);
		noContent = v.findViewById(R.id.noContent);
		noContent.setOnTouchListener(new BackTouchListener(this));
		content = v.findViewById(R.id.content);
		refresh();

		super.onViewCreated(v, savedInstanceState);
	}

	/**
	 * Requests the current page. The answer arrives later in success or failure, not here.
	 */
	void refresh(){
		if (isMe){
			service.getOtherBackgrounds(page, 0L, this);
		}else {
			service.getOtherBackgrounds(page, targetUser.getUid(), this);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Every resume starts again from page 1, so the list is reloaded from the top each time
		// the fragment comes back into view.
		page = 1;
		isLoading = false;
		refresh();
		Logger.debug(TAG_LOG, "onResume");

	}

	private void setNoBackgound() {
		noContent.setVisibility(View.VISIBLE);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) noBackground.getLayoutParams();
		if (flag) {
			noBackground.setImageResource(R.drawable.ic_nobackgrond);
			params.gravity = Gravity.BOTTOM;
			noBackground.setLayoutParams(params);
		} else {
			params.gravity = Gravity.CENTER;
			noBackground.setLayoutParams(params);
			noBackground.setImageResource(R.drawable.ic_label_nobackground);
		}
		content.setVisibility(View.GONE);
	}

	private void setHasBackground() {
		noContent.setVisibility(View.GONE);
		content.setVisibility(View.VISIBLE);
	}

	/**
	 * 删除表情主题
	 */
	@Override
	public void onDelete(int position) {
		// After a delete the whole list is fetched again from page 1 rather than one row being
		// removed, so positions stay in line with the server's list.
		page = 1;
		isLoading = false;
		refresh();
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void start() {
		Logger.debug(TAG_LOG, "stickerResponse");

	}

	@Override
	public void success(StickerResponse stickerResponse, Response response) {
		// Only code 20000 is handled. Any other code leaves the items as they were; end() stops the
		// refresh spinner either way.
		if (stickerResponse.getCode() == 20000) {
			final ArrayList<Sticker> stickers = stickerResponse.getData().getBack();
			if (stickers.size() == 0) {
				// An empty page past the first means the end was reached. Page is stepped back so
				// the next load-more asks for that page again; for example, an empty page 3 sets
				// page to 2.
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
			// Runs for empty pages too, so the adapter always receives the latest list along with
			// the current isLoading.
			adapter.setItems(stickers, isLoading);
			adapter.notifyDataSetChanged();
			swiRefresh.setRefreshing(false);
		}
	}

	@Override
	public void failure(HNetError error) {
		ErrorHandler.handle(getActivity(), error);
		error.printStackTrace();
		// A failed load-more steps the page back, so the next one asks for that page again.
		if (page > 1) {
			page--;
		}
	}

	@Override
	public void end() {
		swiRefresh.setRefreshing(false);

	}

	@Override
	public void onItemClick(Object data, int position) {
		// The sticker is looked up by position in the adapter; the data argument is not read.
		Sticker sticker = (Sticker) adapter.getItems().get(position);
		long bid = sticker.getBid();
		String url = sticker.getUrl();
		collectStatus = sticker.getCollected();
		Intent intent = TopicDetailDialog.createIntent(bid, url,
				collectStatus, targetUser, position, 50);
		TopicDetailDialog.show(intent, getActivity(), this);

	}

	@Override
	public void onClick(Object data, View view, int position) {

	}
}
