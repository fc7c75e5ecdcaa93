/*
 * Shows a topic's background stickers in a three-column grid with pull to refresh and scroll
 * paging, and lets the user collect the topic. onCreate reads the topic from the intent, wires the
 * views and loads the first page. The activity is itself the callback for the list request. finish
 * reports back only when the collect checkbox ends up different from the topic's starting state.
 */
package zenvenia.ketie.app.client.android.view.feed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import java.util.List;

import zenvenia.ketie.app.client.android.R;
import zenvenia.ketie.app.client.android.model.sticker.Sticker;
import zenvenia.ketie.app.client.android.model.topic.Topic;
import zenvenia.ketie.app.client.android.network2.ServiceFactory;
import zenvenia.ketie.app.client.android.network2.error.ErrorHandler;
import zenvenia.ketie.app.client.android.network2.response.TopicMaterResponse;
import zenvenia.ketie.app.client.android.network2.service.CollectService;
import zenvenia.ketie.app.client.android.network2.service.TopicService;

import org.henjue.library.hnet.Callback;
import org.henjue.library.hnet.Response;
import org.henjue.library.hnet.exception.HNetError;

public class BackgroundLableAcitivity extends AppCompatActivity implements Callback<TopicMaterResponse> {

	@InjectView(R.id.btn_back)
	ImageView mBtnBack;
	@InjectView(R.id.topic_name)
	TextView mTopicName;
	@InjectView(R.id.is_collection)
	CheckBox mIsCollection;
	@InjectView(R.id.title_container)
	RelativeLayout mTitleContainer;
	@InjectView(R.id.noBackGround)
	ImageView mNoBackGround;
	@InjectView(R.id.recyclerView)
	RecyclerView mRecyclerView;
	@InjectView(R.id.swipeLayout)
	SwipeRefreshLayout mSwipeLayout;
	Topic topic;

	/**
	 * The page to ask for next, starting at 1; failure steps it back only above 1, so it never
	 * drops below 1.
	 */
	int page = 1;
	private StickerAdapter adapter;
	/**
	 * Marks a load as a further page: it keeps an empty answer from switching to the empty view
	 * and is handed to the adapter along with the new stickers.
	 */
	boolean isLoading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_background_lable);
		ButterKnife.inject(this);

		// The topic extra must be present; without it the next line throws.
		topic = getIntent().getParcelableExtra("topic");
		mTopicName.setText(topic.getName());
		mIsCollection.setChecked(topic.isCollected());
		adapter = new StickerAdapter(this);
		mSwipeLayout.setOnRefreshListener(new RefreshListener(this));
		// The same manager goes to the load-more listener, so both work on the same three-column
		// layout.
		final GridLayoutManager layoutManager = new GridLayoutManager(this, 3);

		mRecyclerView.addOnScrollListener(new LoadMoreScrollListener(this, layoutManager, mSwipeLayout));
		mRecyclerView.setHasFixedSize(true);
		mRecyclerView.setAdapter(adapter);
		mRecyclerView.setLayoutManager(layoutManager);
		refresh();
	}

	final void refresh() {
		DownloadData(topic.getId());
	}

	private void DownloadData(long id){
		// Reads page at call time, so any page change must come before this call.
		ServiceFactory.create(TopicService.class).getTopicMaterial("1", id, page, this);

	}

	@Override
	public void start() {

	}

	@Override
	public void success(TopicMaterResponse materialResponse, Response response) {
		// Any other code shows the server's message and leaves the list as it was.
		if (materialResponse.getCode() == 20000) {
			List<Sticker> stickers = materialResponse.getData().getBackground();

				// An empty first load switches to the no-background image and hides the list. It
				// returns before the adapter update; end() still stops the spinner. An empty next
				// page (isLoading) keeps the backgrounds already shown.
				if(stickers.size() == 0 && !isLoading) {//判断是否有主题贴图
					setNoBackgound();
					return;
				}else
					setHasBackground();
			adapter.updateStickers(stickers, isLoading);
			adapter.notifyDataSetChanged();
		} else {
			Toast.makeText(this, materialResponse.getMsg(), Toast.LENGTH_SHORT).show();
		}
	}

	private void setNoBackgound(){
		mNoBackGround.setVisibility(View.VISIBLE);
		mNoBackGround.setImageResource(R.drawable.ic_nobackgrond);
		mSwipeLayout.setVisibility(View.GONE);
	}

	private void setHasBackground(){
		mNoBackGround.setVisibility(View.GONE);
		mSwipeLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void failure(HNetError e) {
		// A failed next page is asked for again on the next scroll.
		if (page > 1) {
			page--;
		}
		ErrorHandler.handle(this, e);
	}

	@Override
	public void end() {
		// After success and failure alike, so the spinner always stops.
		mSwipeLayout.setRefreshing(false);
	}

	@OnClick(R.id.is_collection)
	void clickIsCollection(View view) {
		// Tapping the CheckBox already toggles its checked state; this only sends the collect
		// request, and TopicCallback handles the answer.
		ServiceFactory.create(CollectService.class).collectTopic(topic.getId(), new TopicCallback(this));
	}

	@OnClick(R.id.btn_back)
	void clickBack(View view) {
		finish();
	}

	@Override
	public void finish() {
		// Example: topic uncollected and box now checked gives RESULT_OK with the topic as
		// newTopic; topic collected and box now unchecked gives RESULT_OK with no extra; an
		// unchanged box sets no result, so the caller gets RESULT_CANCELED.
		boolean isCollection = mIsCollection.isChecked();
		if (isCollection != topic.isCollected()) {
			Intent data = new Intent();
			if (!topic.isCollected() && isCollection) {
				data.putExtra("newTopic", topic);
			}
			setResult(Activity.RESULT_OK, data);
		}
		super.finish();
	}
}
