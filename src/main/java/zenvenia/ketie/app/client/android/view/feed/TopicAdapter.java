/*
 * Lists Topic names as centered TextViews built in code, and reports taps to
 * TopicItemActionListener with the tapped holder, whose getTopic returns the Topic. setTopics
 * either replaces or appends to the list, depending on its isLoading flag. It does not notify the
 * RecyclerView, so the caller must call notifyDataSetChanged afterwards, as TopicLoadCallback
 * does.
 */
package zenvenia.ketie.app.client.android.view.feed;

import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import zenvenia.ketie.app.client.android.model.topic.Topic;

public class TopicAdapter extends RecyclerView.Adapter {

	/**
	 * The adapter owns this list. setTopics copies elements into it with addAll and does not keep
	 * the caller's list.
	 */
	private ArrayList<Topic> topics = new ArrayList<>();

	private final TopicItemActionListener listener;

	public TopicAdapter(final TopicItemActionListener listener) {
		this.listener = listener;
	}

	public TopicViewHolder createTopicViewHolder(ViewGroup parent, int viewType) {
		// No layout file is used. The item is a bare TextView, and the TopicViewHolder constructor
		// applies its params, padding and text settings.
		TextView textView = new TextView(parent.getContext());
		return new TopicViewHolder(textView, listener);
	}

	public void bindTopic(TopicViewHolder holder, int position) {
		Topic topic = topics.get(position);

		holder.bind(topic);
	}

	@Override
	public int getItemCount() {
		return topics.size();
	}

	public void setTopics(ArrayList<Topic> topics, boolean isLoading) {
		// Example: with 10 topics shown, a call with isLoading true and 10 new topics leaves 20. A
		// call with isLoading false leaves only the 10 new ones.
		if (!isLoading) {
			this.topics.clear();
		}
		this.topics.addAll(topics);
	}

	public class TopicViewHolder extends RecyclerView.ViewHolder implements
			View.OnClickListener {

		private Topic topic;

		private final TopicItemActionListener listener;

		public Topic getTopic() {
			return topic;
		}

		public TopicViewHolder(View itemView,
				final TopicItemActionListener listener) {
			super(itemView);
			nameView = (TextView) itemView;
			// MATCH_PARENT for both width and height. Padding is 30 px on each side, and the
			// text size is 22 sp.
			nameView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			nameView.setPadding(30, 30, 30, 30);
			nameView.setTextSize(22);
			nameView.setGravity(Gravity.CENTER);
			this.listener = listener;
			nameView.setOnClickListener(this);
		}

		private TextView nameView;

		public void bind(Topic topic) {
			this.topic = topic;
			nameView.setText(topic.getName());
		}

		@Override
		public void onClick(View v) {
			// Passes the holder, not a position, and the listener reads the Topic through
			// getTopic.
			listener.onItemActioin(this);
		}

	}

	public static interface TopicItemActionListener {
		public void onItemActioin(TopicViewHolder holder);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createTopicViewHolder(parent, viewType);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// The cast holds because onCreateViewHolder only creates TopicViewHolder.
		bindTopic((TopicViewHolder) holder, position);

	}
}
