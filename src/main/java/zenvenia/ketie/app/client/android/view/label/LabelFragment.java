/*
 * Keeps one list that two request streams fill: browsing pages from TopicService and search pages
 * from the search path. The state fields page, isLoading, isSearch, mIsSchedule and mRequestTask
 * are package-private so the helper classes that receive this fragment can use them. Only
 * SearchTask runs on the Timer thread, and it reaches the fragment only by posting to
 * searchHandler. Every text change resets paging to page 1 before any new request, and onDestroy
 * cancels the Timer.
 */
package zenvenia.ketie.app.client.android.view.label;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import zenvenia.ketie.app.client.android.R;
import zenvenia.ketie.app.client.android.model.topic.Topic;
import zenvenia.ketie.app.client.android.network2.ServiceFactory;
import zenvenia.ketie.app.client.android.network2.error.ErrorHandler;
import zenvenia.ketie.app.client.android.network2.response.TopicResponse;
import zenvenia.ketie.app.client.android.network2.service.SearchService;
import zenvenia.ketie.app.client.android.network2.service.TopicService;

import org.henjue.library.hnet.Callback;
import org.henjue.library.hnet.Response;
import org.henjue.library.hnet.exception.HNetError;
import org.json.JSONObject;

/**
 * The topics tab: all topics page by page, or, while there is text in the search box, the topics
 * whose name holds it. Pull to refresh goes back to page 1 of all topics; a tap on a row opens the
 * topic (LabelAdapter, LabelItemClickListener).
 * <p>
 * Browsing pages arrive here (Callback of the topic list request); search pages arrive as JSON in
 * LabelLoadCallback. Typing is sent after a short pause by a TimerTask, which hands the text to
 * LabelSearchHandler on the main thread.
 */
public class LabelFragment extends Fragment implements TextWatcher, View.OnClickListener,
        Callback<TopicResponse> {

    static final String TAG_LOG = LabelFragment.class.getSimpleName();
    /** message.what that LabelSearchHandler answers. */
    static final int SEND_LABEL_REQUEST = 837;
    /** Pause after the last keystroke before the search is sent. */
    private static final long SEARCH_DELAY = 300;

    /**
     * Serves as both the pull-to-refresh container and the spinner for each browsing request;
     * start and end switch its refreshing state.
     */
    SwipeRefreshLayout mSwiLabel;
    LabelAdapter labelAdapter;
    /**
     * Shown in place of the list when the first page of all topics comes back empty.
     */
    private ImageView noLabel;
    private EditText mEditSearch;
    private View mBtnClear;

    /** Last page asked for, in the current mode. */
    int page = 1;
    /** True while the page asked for is appended to the list, false when it replaces it. */
    boolean isLoading;
    /** True while the list shows search results. */
    boolean isSearch;
    /** True from a search being scheduled until its answer ends. */
    boolean mIsSchedule;

    TopicService topicService;
    SearchService topicSearchService;
    Callback<JSONObject> lableResponseCallback = new LabelLoadCallback(this);
    private Handler searchHandler;
    /**
     * One background thread runs the scheduled searches one at a time. After cancel in onDestroy,
     * scheduling another task throws IllegalStateException.
     */
    final Timer timer = new Timer();
    /** The search for the current text; after it has run it is replaced by a fresh one for the next page. */
    volatile TimerTask mRequestTask;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tab_label, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        noLabel = (ImageView) view.findViewById(R.id.noLabel);
        mEditSearch = (EditText) view.findViewById(R.id.edit_search);
        mBtnClear = view.findViewById(R.id.btn_search_clear);
        mSwiLabel = (SwipeRefreshLayout) view.findViewById(R.id.swiLabel);
        RecyclerView recLabel = (RecyclerView) view.findViewById(R.id.rec_label);

        // Created before the text listener is attached, because SearchTask posts to it.
        searchHandler = new LabelSearchHandler(this);
        topicService = ServiceFactory.create(TopicService.class);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        labelAdapter = new LabelAdapter();
        recLabel.setLayoutManager(layoutManager);
        recLabel.setAdapter(labelAdapter);
        recLabel.addOnScrollListener(new LabelScrollListener(this, layoutManager, mSwiLabel));
        mSwiLabel.setOnRefreshListener(new LabelRefreshListener(this));

        mEditSearch.addTextChangedListener(this);
        mBtnClear.setOnClickListener(this);

        // The first load asks for page 1 of all topics with isLoading false, so its result
        // replaces the list.
        downLoadData();
    }

    @Override
    public void onDestroy() {
        // Cancelling discards any search still waiting out SEARCH_DELAY, so that search never
        // reaches searchHandler after destruction.
        timer.cancel();
        super.onDestroy();
    }

    /**
     * Asks for the current page of all topics; the answer comes to success.
     */
    final void downLoadData() {
        topicService.getTopicList(page, this);
    }

    /**
     * While the empty image is shown the list container is hidden, so pull to refresh is
     * unavailable until setHasBackground shows the list again.
     */
    final void setNoBackgound() {
        noLabel.setVisibility(View.VISIBLE);
        noLabel.setImageResource(R.drawable.ic_nolabel);
        mSwiLabel.setVisibility(View.GONE);
    }

    final void setHasBackground() {
        noLabel.setVisibility(View.GONE);
        mSwiLabel.setVisibility(View.VISIBLE);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Each change drops the pending search and starts from page 1: with text, a search for it is
     * sent after SEARCH_DELAY; with none, the list goes back to all topics.
     */
    @Override
    public void afterTextChanged(Editable s) {
        boolean isEmpty = TextUtils.isEmpty(s);
        mBtnClear.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        // A task that has already run has posted its query, so cancel only stops a search that is
        // still within SEARCH_DELAY.
        if (mRequestTask != null) {
            mRequestTask.cancel();
            mRequestTask = null;
        }
        page = 1;
        // A new query, or clearing the box, replaces the list instead of appending to it.
        isLoading = false;
        // A search waiting to be sent also holds back LabelScrollListener's next-page search.
        mIsSchedule = !isEmpty;
        if (isEmpty) {
            isSearch = false;
            // isSearch is cleared before the request is sent so that success accepts the browsing
            // answer.
            downLoadData();
        } else {
            // Example: typing "a" and then "b" 100 ms later cancels the task for "a", so only one
            // search runs, for "ab", 300 ms after the second keystroke.
            mRequestTask = new SearchTask(s.toString());
            timer.schedule(mRequestTask, SEARCH_DELAY);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mBtnClear) {
            // Emptying the text goes through afterTextChanged, which hides this button.
            mEditSearch.setText("");
        }
    }

    /**
     * Runs on the Timer thread: hands the query to LabelSearchHandler. A TimerTask runs only once,
     * so on the main thread it leaves a fresh task for the same query in mRequestTask, which
     * LabelScrollListener schedules for the next page.
     */
    private final class SearchTask extends TimerTask {
        private final String query;

        SearchTask(String query) {
            this.query = query;
        }

        @Override
        public void run() {
            // The replacement is posted before the search message is sent, and both go through the
            // same handler in order, so the replacement is in place before the search is handled.
            searchHandler.post(new Runnable() {
                @Override
                public void run() {
                    // If the text changed in the meantime, mRequestTask holds a newer task or
                    // null, and it is left alone.
                    if (mRequestTask == SearchTask.this) {
                        mRequestTask = new SearchTask(query);
                    }
                }
            });
            // The query travels as the Message's obj, with what set to SEND_LABEL_REQUEST.
            Message.obtain(searchHandler, SEND_LABEL_REQUEST, query).sendToTarget();
        }
    }

    @Override
    public void start() {
        // Every browsing request shows the refresh spinner until end is called.
        mSwiLabel.setRefreshing(true);
    }

    /**
     * A page of all topics. Answers that come while search results are shown are dropped. An empty
     * later page steps page back so the next load-more asks for it again.
     */
    @Override
    public void success(TopicResponse topicResponse, Response response) {
        if (topicResponse.getCode() == 20000 && !isSearch) {
            ArrayList<Topic> topics = topicResponse.getData().getTopic();
            // Example: an empty page 3 sets page back to 2 and keeps the current rows, so the next
            // load-more asks for page 3 again.
            if (topics.isEmpty() && page > 1) {
                page--;
                Toast.makeText(getActivity(), "已经到底部", Toast.LENGTH_SHORT).show();
                return;
            }
            if (topics.isEmpty()) {
                setNoBackgound();
            } else {
                setHasBackground();
            }
            // isSearch is always false here, so isLoading alone decides whether the page is
            // appended or replaces the list.
            labelAdapter.updateTopics(topics, isLoading, isSearch);
        }
    }

    @Override
    public void failure(HNetError error) {
        // A failed next page is asked for again by the next load-more.
        if (isLoading) page--;
        ErrorHandler.handle(getActivity(), error);
    }

    @Override
    public void end() {
        mSwiLabel.setRefreshing(false);
    }
}
