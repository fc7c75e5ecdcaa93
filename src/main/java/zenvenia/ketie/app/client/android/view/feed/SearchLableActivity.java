/*
 * Debounces typing into topic searches and shows either the results or an empty-state image. Each
 * text change or search key press cancels the pending SearchTask and schedules a new one on a
 * single Timer thread, and when it fires it posts the query to mainHandler on the UI thread. The
 * initial topic list arrives through success. A result from BackgroundLableAcitivity for a chosen
 * topic is passed back to this activity's caller.
 */
package zenvenia.ketie.app.client.android.view.feed;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import zenvenia.ketie.app.client.android.R;
import zenvenia.ketie.app.client.android.util.BaseImageAdapter;
import zenvenia.ketie.app.client.android.h.Logger;
import zenvenia.ketie.app.client.android.model.topic.Topic;
import zenvenia.ketie.app.client.android.network2.ServiceFactory;
import zenvenia.ketie.app.client.android.network2.error.ErrorHandler;
import zenvenia.ketie.app.client.android.network2.response.TopicResponse;
import zenvenia.ketie.app.client.android.network2.service.TopicService;
import zenvenia.ketie.app.client.android.view.label.LabelFragment;
import zenvenia.ketie.app.client.android.widget.ListLayoutManager;

import org.henjue.library.hnet.Callback;
import org.henjue.library.hnet.Response;
import org.henjue.library.hnet.exception.HNetError;

/**
 * Lists topics from the topic list request, or those the topic search finds for the typed text, and
 * opens BackgroundLableAcitivity for the tapped one.
 * The activity is its own text, key, editor-action, item-click and network callback listener.
 */
public class SearchLableActivity extends AppCompatActivity implements
        TextWatcher, View.OnClickListener, View.OnKeyListener, TextView.OnEditorActionListener, BaseImageAdapter.ItemClickListener<LabelSearchAdapter.LabelSearchViewHolder>, Callback<TopicResponse> {
    /**
     * Logs under LabelFragment's simple name, not this class's.
     */
    protected final String LOG_TAG = LabelFragment.class.getSimpleName();
    SwipeRefreshLayout mSwiLabel;
    private RecyclerView recLabel;
    private View mBtnClear;
    private EditText mEditSearch;
    private ImageView noLabel;
    private Handler mainHandler;
    private LabelSearchAdapter labelAdapter;
    /**
     * Tags the messages SearchTask posts to mainHandler.
     */
    final int SEND_LABEL_REQUEST = 837;
    private int page = 1;
    /**
     * Holds the one search that may still be waiting, so that a newer query can cancel it.
     */
    private SearchTask mRequestTask;
    private List<Topic> topics = new ArrayList<>();
    /**
     * A single Timer thread runs the SearchTasks one at a time.
     */
    private final Timer timer = new Timer();
    private ListLayoutManager layoutManager;

    //生命周期方法开始
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bound to the main looper so SearchTask, which runs on the Timer thread, can pass its
        // query back to the UI thread, where SearchLabelHandler sends it to the topic search.
        mainHandler = new Handler(Looper.getMainLooper(), new SearchLabelHandler(this));
        setContentView(R.layout.fragment_tab_label);
        noLabel = (ImageView) findViewById(R.id.noLabel);
        // 搜索栏设置
        mEditSearch = (EditText) findViewById(R.id.edit_search);
        mBtnClear = findViewById(R.id.btn_search_clear);
        mEditSearch.addTextChangedListener(this);
        mBtnClear.setOnClickListener(this);
        mEditSearch.setOnKeyListener(this);
        mEditSearch.setOnEditorActionListener(this);

        mSwiLabel = (SwipeRefreshLayout) findViewById(R.id.swiLabel);
        layoutManager = new ListLayoutManager(this);
        layoutManager.setOnRecyclerViewScrollLocationListener(new SearchLabelLocationListener(this));
        layoutManager.addScrollListener(new SearchLabelScrollListener(this));
        labelAdapter = new LabelSearchAdapter(this,this);
        mSwiLabel = (SwipeRefreshLayout) findViewById(R.id.swiLabel);
        mSwiLabel.setOnRefreshListener(new SearchLabelRefreshListener(this));
        recLabel = (RecyclerView) findViewById(R.id.rec_label);
        recLabel.setHasFixedSize(true);
        recLabel.setAdapter(labelAdapter);
        recLabel.setLayoutManager(layoutManager);
        // Requests the first page of the topic list as soon as the views are wired.
        downLoadData();
    }

    //联网加载方法开始

    private void downLoadData() {
        // The activity itself receives start, success, failure and end for this request.
        ServiceFactory.create(TopicService.class).getTopicList(page,this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // An empty field, as after the clear button, only hides that button and starts no search.
        boolean isEmpty = TextUtils.isEmpty(s);
        mBtnClear.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        if (!isEmpty) {
            if (mRequestTask != null) {
                // A TimerTask can be scheduled only once, so the old task is cancelled and a fresh
                // one is built for every change; a cancelled task that has not yet run never
                // fires.
                mRequestTask.cancel();
                mRequestTask = null;
            }
            mRequestTask = new SearchTask(s.toString());
            // With a 1 ms delay nearly every keystroke sends its own query; only a task still
            // queued when the next change arrives is dropped.
            timer.schedule(mRequestTask, 1);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mBtnClear) {
            // Setting empty text goes through afterTextChanged, which hides this button again.
            mEditSearch.setText("");
        }
    }


    private final class SearchTask extends TimerTask {

        private final String query;

        public SearchTask(String query) {
            this.query = query;
        }

        @Override
        public void run() {
            // Runs on the Timer thread, so it touches no views and only posts the query;
            // Message.obtain reuses a pooled message.
            Message message = Message.obtain();
            message.what = SEND_LABEL_REQUEST;
            message.obj = query;
            mainHandler.sendMessage(message);
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {

        Logger.infoFormat(LOG_TAG, "KeyCode:%d", keyCode);
        // Returning false leaves the key to the EditText's normal handling; this listener only
        // logs.
        return false;
    }

    /**
     * Swaps the refreshable list for the no-label image.
     */
    private void setNoBackgound(){
        noLabel.setVisibility(View.VISIBLE);
        noLabel.setImageResource(R.drawable.ic_nolabel);
        mSwiLabel.setVisibility(View.GONE);
    }
    private void setHasBackground(){
        noLabel.setVisibility(View.GONE);
        mSwiLabel.setVisibility(View.VISIBLE);
    }


    @Override
    public void start() {

    }

    @Override
    public void success(TopicResponse topicResponse, Response response) {
        int code = topicResponse.getCode();
        String url = response.getUrl();
        // Responses with any other code change nothing here.
        if (code == 20000) {
            // For a topic-list URL the list is then replaced by the response; for any other URL it
            // stays empty when handed to the adapter.
            topics.clear();
            if (url.endsWith("topic/topiclist")) {
                topics = topicResponse.getData().getTopic();
                // An empty topic list shows the empty-state image and returns before the adapter
                // or the refresh spinner is touched.
                if (topics.size() == 0) {
                    setNoBackgound();
                    return;
                }
                setHasBackground();
            }
            // Hands topics to the adapter and stops the pull-to-refresh spinner.
            labelAdapter.setItems(topics, false);
            labelAdapter.notifyDataSetChanged();
            mSwiLabel.setRefreshing(false);
        }
    }

    /**
     * Shows the topics a search found in place of the list; none found shows the empty-state
     * image.
     */
    void showTopics(List<Topic> found) {
        topics = found;
        if (topics.size() == 0) {
            setNoBackgound();
            return;
        }
        setHasBackground();
        labelAdapter.setItems(topics, false);
        labelAdapter.notifyDataSetChanged();
    }

    @Override
    public void failure(HNetError hNetError) {
        ErrorHandler.handle(this, hNetError);
    }

    @Override
    public void end() {

    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            // With an empty field the search key starts nothing, but it still counts as handled.
            if (!TextUtils.isEmpty(mEditSearch.getText())) {
                if (mRequestTask != null) {
                    mRequestTask.cancel();
                    mRequestTask = null;
                }
                mRequestTask = new SearchTask(mEditSearch.getText().toString());
                // Unlike typing, the search key waits 3000 ms before sending, and any text change
                // in that time replaces this task.
                timer.schedule(mRequestTask, 3000);
            }
            // Returning true marks the search action as consumed.
            return true;
        }
        return false;
    }

    @Override
    public void onClick(LabelSearchAdapter.LabelSearchViewHolder holder, View view, int position) {

    }

    @Override
    public void onItemClick(LabelSearchAdapter.LabelSearchViewHolder holder, int position) {
        Intent intent = new Intent(SearchLableActivity.this,BackgroundLableAcitivity.class);
        // The tapped row's topic goes to BackgroundLableAcitivity under the key topic, with
        // request code 1001.
        intent.putExtra("topic",holder.getTopic());
        startActivityForResult(intent,1001);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result, whatever its request code, is forwarded unchanged as this activity's
        // result and closes the activity; other results leave the search open.
        if(resultCode == RESULT_OK){
            setResult(RESULT_OK,data);
            finish();
        }
    }
}
