/*
 * Shows the user's message list: one system-messages entry at the top, then personal messages,
 * loaded page by page from MessageService. onViewCreated wires the adapter, a scroll listener for
 * the next page and a swipe-to-refresh listener, then requests page 1. Both listeners set the
 * package-visible page and isLoading fields before calling downLoadData. As the network Callback,
 * the fragment turns the refresh spinner on in start and off in end, and rebuilds the list in
 * success. Tapping the system entry opens SystemNewsActivity; tapping any other row opens that
 * sender's home page.
 */
package zenvenia.ketie.app.client.android.view.notification;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import zenvenia.ketie.app.client.android.R;
import zenvenia.ketie.app.client.android.util.BaseImageAdapter;
import zenvenia.ketie.app.client.android.h.Logger;
import zenvenia.ketie.app.client.android.model.News;
import zenvenia.ketie.app.client.android.model.user.User;
import zenvenia.ketie.app.client.android.network2.ServiceFactory;
import zenvenia.ketie.app.client.android.network2.error.ErrorHandler;
import zenvenia.ketie.app.client.android.network2.response.NewsResponse;
import zenvenia.ketie.app.client.android.network2.service.MessageService;
import zenvenia.ketie.app.client.android.view.feed.TargetUserHomeActivity;
import zenvenia.ketie.app.client.android.widget.SuperRecyclerView;

import org.henjue.library.hnet.Callback;
import org.henjue.library.hnet.Response;
import org.henjue.library.hnet.exception.HNetError;

/**
 * 消息中心fragment
 */
public class NotificationFragemnt extends Fragment implements BaseImageAdapter.ItemClickListener, Callback<NewsResponse> {
	private static final String TAG_LOG = NotificationFragemnt.class.getName();
	// 滚动刷新布局
	private SwipeRefreshLayout swipeRefresh;
	// 列表
	private SuperRecyclerView recyclerView;

	private float density;
	//系统消息类型
	private final int SYSTEM_TYPE=291;
	// 列表自定义适配器
	private NotificationAdapter adapter;
	// 用于获取次数
	int page = 1;
	// 人物信息
	private List<HashMap<String, Object>> personalInfos = new ArrayList<>();
	private List<HashMap<String, Object>> SystemInfos = new ArrayList<>();
	// 两个数合并
	private List<News> infos = new ArrayList<>();

	/**
	 * True after a load-more and false after a refresh; success reads it to decide whether the
	 * system entry goes first.
	 */
	boolean isLoading;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		return inflater.inflate(R.layout.fragment_tab_notification, null, false);

	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		density = getResources().getDisplayMetrics().density;
		swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swiNotification);
		recyclerView = (SuperRecyclerView) view.findViewById(R.id.recNotification);
		adapter = new NotificationAdapter(getActivity(), this);
		LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
		// 滚动事件
		NotificationScrollListener scrollListener = new NotificationScrollListener(this, layoutManager, swipeRefresh);

		recyclerView.setHasFixedSize(true);
		recyclerView.addOnScrollListener(scrollListener);

		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(adapter);

		// 设置刷新监听
		swipeRefresh.setOnRefreshListener(new NotificationRefreshListener(this));

		downLoadData();

	}

	/**
	 * 向网络请求数据,获取到数据后显示
	 */
	final void downLoadData() {
		// Sends the current page number; the reply comes back through this fragment's Callback
		// methods.
		ServiceFactory.create(MessageService.class).getMyMessages(page, this);
	}

	@Override
	public void start() {
		swipeRefresh.setRefreshing(true);
	}

	@Override
	public void success(NewsResponse newsResponse, Response response) {
		// Only code 20000 updates the list; any other code leaves the list unchanged.
		if (newsResponse.getCode() == 20000) {
			ArrayList<News> news = newsResponse.getData().getList();
			News systemNews=newsResponse.getData().getSystem();
			// The system entry from the response is tagged here, so the response must include one.
			systemNews.setType(SYSTEM_TYPE);
			
			// The list is rebuilt on each response: on a first page the system entry sits at index
			// 0, followed by its messages; a later page brings only its messages, appended.
			infos.clear();
			if (!isLoading) infos.add(systemNews);
			infos.addAll(news);
			
			adapter.setItems(infos, isLoading);
			adapter.notifyDataSetChanged();
			swipeRefresh.setRefreshing(false);

		}
	}

	/**
	 * 网络不好,进行提示
	 */
	@Override
	public void failure(HNetError error) {
		// A failed next page is asked for again by the next load-more.
		if (isLoading) page--;
		// ErrorHandler is called only when an error object is given.
		if (error != null) {
			ErrorHandler.handle(getActivity(), error);
		}
	}

	@Override
	public void end() {
		swipeRefresh.setRefreshing(false);
	}

	@Override
	public void onItemClick(Object item, int position) {
		// The item is looked up by position in the adapter's items; the item argument is not used.
		News news = (News) adapter.getItems().get(position);
		User user = news.getUser();
		Logger.debug(TAG_LOG, "Type"+(news.getType()== SYSTEM_TYPE));
		// Both branches open their screen with the same slide-in-left and fade-out animation.
		if (news.getType()==SYSTEM_TYPE) {
			// 系统消息显示
			Intent authorIntent = new Intent(getActivity(), SystemNewsActivity.class);
			ActivityOptionsCompat ocAuthor = ActivityOptionsCompat.makeCustomAnimation(getActivity(), android.R.anim.slide_in_left, android.R.anim.fade_out);
			ActivityCompat.startActivity(getActivity(), authorIntent, ocAuthor.toBundle());
		} else {
			// 点击显示个人信息
			Intent authorIntent = TargetUserHomeActivity.create(getActivity(),user);
			ActivityOptionsCompat ocAuthor = ActivityOptionsCompat.makeCustomAnimation(getActivity(), android.R.anim.slide_in_left, android.R.anim.fade_out);
			ActivityCompat.startActivity(getActivity(), authorIntent, ocAuthor.toBundle());
		}
	}

	@Override
	public void onClick(Object item, View view, int position) {

	}
}
