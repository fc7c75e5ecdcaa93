/*
 * Lists the replies to a feed as chat bubbles, and onDataChanged sorts the data source oldest
 * first. getItemViewType compares each reply's uid with the signed-in user's id from AppSession.
 * The user's own replies get the rtl layout, and everyone else's get the ltr layout. Each
 * ReplyViewHolder shows either the text or a voice button with its length in seconds, styles the
 * bubble to match, and loads the author's avatar. Avatar and voice taps reach the listener's
 * onClick along with the tapped view, and holders offer start and stop for the voice animation.
 */
package zenvenia.ketie.app.client.android.view.feed;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;

import zenvenia.ketie.app.client.android.R;
import zenvenia.ketie.app.client.android.session.AppSession;
import zenvenia.ketie.app.client.android.util.BaseImageAdapter;
import zenvenia.ketie.app.client.android.h.Logger;
import zenvenia.ketie.app.client.android.model.reply.ReplyItem;

public class ReplyAdapter extends BaseImageAdapter {

	private AppSession userSession;
	/**
	 * View type codes that getItemViewType returns and createReplyViewHolder reads.
	 */
	private final int rtlViewType = 0;
	private final int ltrViewType = 1;

	public ReplyAdapter(Context context, ItemClickListener itemClickListener) {
		super(context, itemClickListener);// /0是从右向左,1是从左向右
		userSession = AppSession.get(context);
	}

	public ReplyViewHolder createReplyViewHolder(ViewGroup parent, int viewType) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		// Any view type other than ltrViewType, including rtlViewType, gets the rtl layout.
		if (viewType == ltrViewType) {
			View view = inflater.inflate(R.layout.timeline_reply_item_ltr,
					parent, false);
			return new ReplyViewHolder(view, clickListener);
		} else {
			View view = inflater.inflate(R.layout.timeline_reply_item_rtl,
					parent, false);
			return new ReplyViewHolder(view, clickListener);
		}

	}

	public void bindReply(ReplyViewHolder holder, int position) {
		ReplyItem reply = (ReplyItem) getItem(position);
		holder.bind(reply);
	}

	@Override
	protected void onDataChanged(ArrayList dataSource) {
		// Sorts the given list in place with ReplyDateComparator, so position 0 holds the smallest
		// datetime. Collections.sort is stable, so replies with equal datetimes keep their order.
		Collections.sort(dataSource, new ReplyDateComparator(this));
	}

	@Override
	public int getItemViewType(int position) {
		ReplyItem reply = (ReplyItem) getItem(position);
		int userId = reply.getUid();

		// Example: with userId 42 signed in, a reply with uid 42 takes the rtl layout and a reply
		// with uid 7 takes the ltr layout.
		if (userId == userSession.userId) {
			return rtlViewType;
		} else {
			return ltrViewType;
		}

	}

	public class ReplyViewHolder extends RecyclerView.ViewHolder implements
			View.OnClickListener {

		private ReplyItem reply;

		public ReplyItem getReply() {
			return reply;
		}

		private ItemClickListener<ReplyViewHolder> itemClickListener;
		public final ImageView avatarView;
		public final TextView contentView;
		public final TextView voiceView;
		private AnimationDrawable voiceAnimation;

		public ReplyViewHolder(View itemView,
				ItemClickListener<ReplyViewHolder> itemClickListener) {
			super(itemView);
			this.itemClickListener = itemClickListener;
			avatarView = (ImageView) itemView.findViewById(R.id.user_photo);
			contentView = (TextView) itemView.findViewById(R.id.content);
			voiceView = (TextView) itemView.findViewById(R.id.voice);
			// The animation becomes the voice button's left compound drawable at its intrinsic
			// size. startVoiceAnimation and stopVoiceAnimation drive it.
			voiceAnimation = (AnimationDrawable) voiceView.getContext()
					.getResources()
					.getDrawable(R.drawable.anim_timeline_reply_item_voice_play);
			voiceView.setCompoundDrawablesWithIntrinsicBounds(voiceAnimation,
					null, null, null);

			voiceView.setOnClickListener(this);
			avatarView.setOnClickListener(this);
		}

		public void bind(ReplyItem reply) {
			this.reply = reply;
			String data = reply.getContent();
			boolean isText = reply.isText();
			// Visibility and background are reset on every bind because a recycled holder may move
			// between text and voice replies.
			applyBubbleStyle(isText, reply.getUid());
			Logger.infoFormat(ReplyAdapter.class.getSimpleName(),
					"data:%s,isText:%s", data, isText);
			if (isText) {
				contentView.setText(data);
			} else {
				// Example: a timeleng of 12 shows as "12s". For voice replies contentView is not
				// updated, but applyBubbleStyle has made it GONE.
				voiceView.setText(reply.getVoice().getTimeleng() + "s");
			}
			load(Uri.parse(reply.getUser().getHeadimg()))
					.placeholder(R.drawable.avatar_round).into(avatarView);
		}

		private void applyBubbleStyle(boolean isText, int userId) {
			contentView.setVisibility(isText ? View.VISIBLE : View.GONE);
			voiceView.setVisibility(isText ? View.GONE : View.VISIBLE);

			boolean isSelf = userSession.userId == userId;

			if (isText) {
				contentView
						.setBackgroundResource(isSelf ? R.drawable.timeline_reply_item_rtl_text_bg
								: R.drawable.timeline_reply_item_ltr_text_bg);
			} else {
				voiceView
						.setBackgroundResource(isSelf ? R.drawable.timeline_reply_item_rtl_voice_bg
								: R.drawable.timeline_reply_item_ltr_voice_bg);
			}
		}

		public void startVoiceAnimation() {
			// Does nothing for text replies, whose voiceView is GONE.
			if (voiceView.getVisibility() == View.VISIBLE) {
				voiceAnimation.start();
			}
		}

		public void stopVoiceAnimation() {
			if (voiceView.getVisibility() == View.VISIBLE) {
				voiceAnimation.stop();
				// stop alone would leave the icon on its current frame, so selecting frame 0
				// resets it to the first frame.
				voiceAnimation.selectDrawable(0);
			}
		}

		@Override
		public void onClick(View view) {
			// A click on itemView goes to onItemClick. A click on any other view, such as the
			// avatar or voice button, goes to onClick with that view so the listener can tell them
			// apart.
			if (view == itemView) {
				itemClickListener.onItemClick(this, getAdapterPosition());
			} else {
				itemClickListener.onClick(this, view, getAdapterPosition());
			}
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createReplyViewHolder(parent, viewType);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// The cast holds because onCreateViewHolder only creates ReplyViewHolder.
		bindReply((ReplyViewHolder) holder, position);
	}
}
