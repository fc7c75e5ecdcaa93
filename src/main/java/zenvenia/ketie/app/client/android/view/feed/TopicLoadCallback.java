/*
 * On code 20000, the topic list goes to the activity's publishFeedTopicAdater and the adapter is
 * notified. The list is appended when activity.isLoading is true and replaced otherwise. Other
 * codes show the server message as a toast. On failure the page counter steps back one, and the
 * error goes to ErrorHandler.
 */
package zenvenia.ketie.app.client.android.view.feed;

import android.widget.Toast;

import java.util.ArrayList;

import zenvenia.ketie.app.client.android.model.topic.Topic;
import zenvenia.ketie.app.client.android.network2.error.ErrorHandler;
import zenvenia.ketie.app.client.android.network2.response.TopicResponse;

import org.henjue.library.hnet.Callback;
import org.henjue.library.hnet.Response;
import org.henjue.library.hnet.exception.HNetError;

/**
 * Loads topics for PublishFeedActivity. The swipeRefresh spinner is shown in start and hidden in end.
 */
class TopicLoadCallback implements Callback<TopicResponse> {
	final PublishFeedActivity activity;

	TopicLoadCallback(PublishFeedActivity activity) {
		this.activity = activity;
	}

	public void success(TopicResponse response, Response responseMeta) {
		handleTopicResponse(response, responseMeta);
	}

	public void start() {
		this.activity.swipeRefresh.setRefreshing(true);
	}

	public void handleTopicResponse(TopicResponse response, Response responseMeta) {
		if (response.getCode() == 20000) {
			ArrayList<Topic> topics = response.getData().getTopic();
			activity.publishFeedTopicAdater.setTopics(topics, this.activity.isLoading);
			activity.publishFeedTopicAdater.notifyDataSetChanged();
		}else{
			Toast.makeText(activity,response.getMsg(),Toast.LENGTH_SHORT).show();
		}
	}

	public void failure(HNetError error) {
		// A failed next page is asked for again on the next scroll.
		if (this.activity.page > 1) {
			this.activity.page--;
		}
		ErrorHandler.handle(this.activity, error);
	}

	public void end() {
		this.activity.swipeRefresh.setRefreshing(false);
	}
}
