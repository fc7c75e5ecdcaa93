/*
 * Lists system messages page by page from MessageService, with swipe-to-refresh, load-more on
 * scroll and a back button that triggers the host activity's back press. onViewCreated wires these
 * parts and requests page 1. The refresh and scroll listeners adjust the package-visible page and
 * isLoading fields before calling downLoadData again. As the network Callback, the fragment drives
 * the refresh spinner from start and end. It hands each successful page to the adapter and shows a
 * no-content image and a toast when the page is empty.
 */
package zenvenia.ketie.app.client.android.view.notification;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import zenvenia.ketie.app.client.android.R;
import zenvenia.ketie.app.client.android.util.BaseImageAdapter;
import zenvenia.ketie.app.client.android.model.News;
import zenvenia.ketie.app.client.android.network2.ServiceFactory;
import zenvenia.ketie.app.client.android.network2.error.ErrorHandler;
import zenvenia.ketie.app.client.android.network2.response.NewsResponse;
import zenvenia.ketie.app.client.android.network2.service.MessageService;
import zenvenia.ketie.app.client.android.widget.SuperRecyclerView;

import org.henjue.library.hnet.Callback;
import org.henjue.library.hnet.Response;
import org.henjue.library.hnet.exception.HNetError;

public class SystemNewsFragemnt extends Fragment implements BaseImageAdapter.ItemClickListener, Callback<NewsResponse> {
	private static final String TAG_LOG = SystemNewsFragemnt.class.getName();

	// 背景图片
	private ImageView noContent;
	private SwipeRefreshLayout swipeRefresh;
	private SuperRecyclerView recyclerView;
	private float density;
	//返回按钮
	private ImageButton backBtn;
	
	private NotificationAdapter adapter;
	private String path;
	/**
	 * Page sent with the next request; the scroll listener raises it and the refresh listener
	 * resets it to 1.
	 */
	int page = 1;
	private List<HashMap<String, Object>> infos = new ArrayList<>();
	

	/**
	 * Set to true by load-more and to false by refresh; it is passed to the adapter with each
	 * page.
	 */
	boolean isLoading;

	/**
	 * 创建view
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		return inflater.inflate(R.layout.fragment_systemnews, null, false);

	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		noContent = (ImageView) view.findViewById(R.id.ivNoContent);
		backBtn =(ImageButton) view.findViewById(R.id.btn_goBack);
		backBtn.setOnClickListener(new BackClickListener(this));

		density = getResources().getDisplayMetrics().density;
		swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swiNotification);
		recyclerView = (SuperRecyclerView) view.findViewById(R.id.recNotification);
		
		LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
		adapter = new NotificationAdapter(getActivity(), this);
		//滚动事件
		SystemNewsScrollListener scrollListener = new SystemNewsScrollListener(this, layoutManager, swipeRefresh);
		
		
		recyclerView.setHasFixedSize(true);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.addOnScrollListener(scrollListener);
		recyclerView.setAdapter(adapter);
	
		
		// 设置刷新监听
		swipeRefresh.setOnRefreshListener(new SystemNewsRefreshListener(this));
		
		downLoadData();

	}
	
	/**
	 * 向网络请求数据,获取到数据后显示
	 */
	final void downLoadData() {
		// This requests system messages rather than the user's own messages; the reply arrives
		// through success or failure.
		ServiceFactory.create(MessageService.class).getSystemMessages(page, this);
	}

	
	
	@Override
	public void start() {
		swipeRefresh.setRefreshing(true);
	}

	
	@Override
	public void success(NewsResponse systemNewsResponse, Response response) {
		if (systemNewsResponse.getCode() == 20000) {
			ArrayList<News> news = systemNewsResponse.getData().getList();
			
			// Emptiness is judged on this page alone, so an empty later page also shows the image
			// and the toast.
			if(news.size()==0){
				noContent.setVisibility(View.VISIBLE);
				Toast.makeText(getActivity(), "系统暂无消息。。。", Toast.LENGTH_LONG).show();
			}else{
				noContent.setVisibility(View.GONE);
			}
			// No system entry is added here; the adapter receives only this page's messages.
			adapter.setItems(news, isLoading);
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
		ErrorHandler.handle(getActivity(), error);
	}

	@Override
	public void end() {
		swipeRefresh.setRefreshing(false);
	}

	@Override
	public void onItemClick(Object item, int position) {

	}

	@Override
	public void onClick(Object item, View view, int position) {

	}
	

}
