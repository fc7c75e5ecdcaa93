/*
 * Fills the timeline feed: each row shows a post image, the author's photo and name, like and
 * comment counts, a master badge and a topic label, and in mode 2 the first row shows a banner
 * carousel instead. Binding the banner row creates, once, a Handler and a BannerRunnable thread
 * that posts page indices, which TimelineHandlerCallback applies to that row's BannerWidget. Taps
 * go from TimelineViewHolder to an ItemClickListener, and TimelineClickListener routes them by
 * tapped view to other screens, a share dialog or a like request. mode and banners are read when
 * rows are created and bound, so changes reach only rows bound afterwards.
 */
package zenvenia.ketie.app.client.android.view.feed;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import zenvenia.ketie.app.client.android.R;
import zenvenia.ketie.app.client.android.util.AudioPlayer;
import zenvenia.ketie.app.client.android.util.BaseImageAdapter;
import zenvenia.ketie.app.client.android.model.common.Banner;
import zenvenia.ketie.app.client.android.model.timeline.Timeline;
import zenvenia.ketie.app.client.android.model.topic.Topic;
import zenvenia.ketie.app.client.android.network2.ServiceFactory;
import zenvenia.ketie.app.client.android.network2.callback.ToastCallback;
import zenvenia.ketie.app.client.android.network2.error.ErrorHandler;
import zenvenia.ketie.app.client.android.network2.service.ContentService;
import zenvenia.ketie.app.client.android.session.AppSession;
import zenvenia.ketie.app.client.android.view.dialog.ShareDialog;
import zenvenia.ketie.app.client.android.view.label.LableContentActivity;
import zenvenia.ketie.app.client.android.widget.BannerWidget;

import org.henjue.library.hnet.Callback;
import org.henjue.library.hnet.Response;
import org.henjue.library.hnet.exception.HNetError;

public class TimelineAdapter extends BaseImageAdapter {

	protected final String className = TimelineAdapter.class.getName();

	private final ContentService apiService;
	private boolean showBanner;
	/**
	 * 0 by default. 1 hides the topic label on every row, and 2 turns position 0 into the banner
	 * row; any other value behaves like 0.
	 */
	private int mode;
	/**
	 * Created and started on the first bind of the banner row; it is started only while NEW, so it
	 * runs once for this adapter.
	 */
	private Thread bannerThread;
	/**
	 * Read by BannerRunnable on its own thread to size the page cycle, and handed to the banner
	 * widget on each banner bind.
	 */
	List<Banner> banners;
	/**
	 * Created on the main thread at the first banner bind and bound to that bind's holder;
	 * BannerRunnable sends page indices to it.
	 */
	Handler handler;
	/**
	 * How long BannerRunnable waits between banner pages.
	 */
	final long delayMillis = 2 * 1000;// 2 seconds
	public AudioPlayer audioPlayer = new AudioPlayer();

	/**
	 * The listener goes to BaseImageAdapter, and every holder receives it through clickListener in
	 * createTimelineHolder.
	 */
	public TimelineAdapter(Context context, ItemClickListener listener) {
		super(context, listener);
		this.apiService = ServiceFactory.create(ContentService.class);
	}

	/**
	 * Rows already on screen keep their label visibility until they are rebound.
	 */
	public void setMode(int mode) {
		this.mode = mode;
	}

	/**
	 * Only swaps the reference; nothing is redrawn until the banner row is bound again, while
	 * BannerRunnable uses the new list's size on its next pass.
	 */
	public void setBanners(List<Banner> banners, boolean show) {
		this.banners = banners;
		this.showBanner = show;
	}

	@Override
	public TimelineViewHolder onCreateViewHolder(ViewGroup vg, int type) {

		return createTimelineHolder(vg, type);
	}

	public TimelineViewHolder createTimelineHolder(ViewGroup vg, int type) {
		LayoutInflater inflater = LayoutInflater.from(vg.getContext());
		// Inflated with the parent for layout params but not attached, since the RecyclerView adds
		// the row itself.
		TimelineViewHolder holder = new TimelineViewHolder(this, inflater.inflate(
				R.layout.fragment_timeline_item, vg, false), clickListener);
		// Mode 1 hides the label at creation, and binding keeps it hidden there.
		if (mode == 1) {
			holder.labelView.setVisibility(View.GONE);
		}
		// Type 231 is position 0 (see getItemViewType), so the first row has no divider and every
		// other row shows one.
		if (type == 231) {
			holder.dividerView.setVisibility(View.GONE);
		} else {
			holder.dividerView.setVisibility(View.VISIBLE);
		}
		return holder;
	}

	@Override
	public int getItemViewType(int position) {
		// RecyclerView reuses holders only within a type, so the divider visibility fixed at
		// creation stays right for each position.
		if (position == 0) {
			return 231;
		} else {
			return 232;
		}
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder vh, final int position) {
		bindTimelineItem((TimelineViewHolder) vh, position);
	}

	public void bindTimelineItem(final TimelineViewHolder holder, final int position) {
		// The banner row needs both mode 2 and position 0; in any other mode, position 0 is an
		// ordinary timeline row read through getItem(0).
		if (mode == 2 && position == 0) {
			holder.contentView.setVisibility(View.GONE);
			holder.bannerWidget.setVisibility(View.VISIBLE);
			if (position == 0) {
				// The handler and thread are made only once, and the callback keeps the holder
				// from this first bind, so page changes go to that holder's widget.
				if (handler == null) {
					handler = new Handler(new TimelineHandlerCallback(this,
							holder));
				}
				if (bannerThread == null) {
					bannerThread = new Thread(new BannerRunnable(this));
				}
				// Starting only from NEW means rebinding the banner row never starts the thread a
				// second time, which would throw IllegalThreadStateException.
				if (bannerThread.getState() == Thread.State.NEW) {
					bannerThread.start();
				}
			}
			// bindContent ignores a null list, so the widget then keeps its previous banners.
			holder.bindBanners(banners);
		} else {
			// Visibility is set on every bind, so a holder shows the right part whichever branch
			// it went through before.
			holder.contentView.setVisibility(View.VISIBLE);
			holder.bannerWidget.setVisibility(View.GONE);
			final Timeline timeline = (Timeline) getItem(position);
			// setup like button
			holder.likeBox.setTag(timeline);
			// The post image is requested at screen width squared, for example 1080 by 1080 on a
			// 1080-pixel screen, and the avatar at a quarter of that, 270 by 270.
			int w = context.getResources().getDisplayMetrics().widthPixels;
			load(timeline.getImgurl()).resize(w, w)
					.placeholder(R.drawable.default_pic).into(holder.image);
			load(Uri.parse(timeline.getUser().getHeadimg()))
					.resize(w / 4, w / 4).placeholder(R.drawable.default_pic)
					.into(holder.userPhoto);

			holder.nickname.setText(timeline.getUser().getNickname());

			holder.likeBox.setChecked(timeline.isPraise());
			// handleClick parses this text back to an int when the box is tapped, so it has to be
			// plain digits.
			holder.likeBox.setText(timeline.getPraiseNum());
			holder.commentView.setText(timeline.getReplynum());
			Topic topic = timeline.getTopic();
			// Mode 1 always hides the label, matching createTimelineHolder; in other modes the
			// label shows only when the post has a topic.
			if (topic != null && mode != 1) {
				holder.labelView.setVisibility(View.VISIBLE);
				holder.labelView.setText(topic.getName());
			} else {
				holder.labelView.setVisibility(View.GONE);
			}
			// ishot equal to 1 marks a master: the badge is then enabled and green, and otherwise
			// it is disabled and black.
			boolean isMaster = timeline.getUser().getIshot() == 1;
			holder.masterView.setEnabled(isMaster);
			if (isMaster) {
				holder.masterView.setTextColor(Color.parseColor("#ff1ba89c"));
			} else {
				holder.masterView.setTextColor(Color.parseColor("#000000"));
			}
			// Stores the timeline in the holder, where click handling reads it through
			// getTimeline.
			holder.bindTimeline(timeline);
		}
	}

	/**
	 * Looks up every row view once. With a listener, the row and six child views send taps to
	 * onClick, which tells row taps apart from child taps.
	 */
	public final static class TimelineViewHolder extends RecyclerView.ViewHolder
			implements View.OnClickListener {

		public final ImageView image;
		public final ImageView userPhoto;
		public final TextView nickname;
		public final CheckBox likeBox;
		public final TextView commentView;
		public final View commentContainer;
		public final TextView stickerView;
		public final TextView moreView;
		public final TextView masterView;
		public final TextView labelView;
		public final BannerWidget bannerWidget;
		public final View contentView;
		public final View dividerView;
		public final FrameLayout topicContainer;
		private final Context context;

		private final TimelineAdapter adapter;
		private Timeline timeline;
		/**
		 * May be null; then no click listeners are set, so onClick is never reached.
		 */
		private ItemClickListener<TimelineViewHolder> listener;

		TimelineViewHolder(TimelineAdapter adapter, View root,
				ItemClickListener<TimelineViewHolder> listener) {
			super(root);
			this.adapter = adapter;
			this.context = root.getContext();
			this.listener = listener;
			this.topicContainer = (FrameLayout) root
					.findViewById(R.id.topic_container);
			this.image = (ImageView) root.findViewById(R.id.img);
			this.userPhoto = (ImageView) root.findViewById(R.id.user_photo);
			this.nickname = (TextView) root.findViewById(R.id.user_nickname);
			this.likeBox = (CheckBox) root.findViewById(R.id.like);
			this.commentView = (TextView) root.findViewById(R.id.comment);
			this.commentContainer = root.findViewById(R.id.comment_container);
			this.stickerView = (TextView) root.findViewById(R.id.sticker);
			this.moreView = (TextView) root.findViewById(R.id.more);
			this.masterView = (TextView) root.findViewById(R.id.is_master);
			this.labelView = (TextView) root.findViewById(R.id.lable_text);
			this.bannerWidget = (BannerWidget) root
					.findViewById(R.id.banner);
			this.contentView = root.findViewById(R.id.content);
			this.dividerView = root.findViewById(R.id.divider);
			if (listener != null) {
				root.setOnClickListener(this);
				commentView.setOnClickListener(this);
				userPhoto.setOnClickListener(this);
				stickerView.setOnClickListener(this);
				moreView.setOnClickListener(this);
				labelView.setOnClickListener(this);
				likeBox.setOnClickListener(this);
			}
		}

		public Timeline getTimeline() {
			return timeline;
		}

		public void bindTimeline(Timeline timeline) {
			bindContent(timeline, null);
		}

		public void bindBanners(List<Banner> banners) {
			bindContent(null, banners);
		}

		/**
		 * Each value is replaced only when its argument is non-null, so binding banners keeps the
		 * last timeline and binding a timeline keeps the banners.
		 */
		private void bindContent(Timeline timeline, List<Banner> banners) {
			if (timeline != null) {
				this.timeline = timeline;
			}
			if (banners != null) {
				this.bannerWidget.setmBanners(banners);
			}
		}

		@Override
		public void onClick(View v) {
			// getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the row is being
			// removed or the data changed before the next layout.
			if (v == itemView) {
				listener.onItemClick(this, getAdapterPosition());
			} else {
				listener.onClick(this, v, getAdapterPosition());
			}
		}

	}

	/**
	 * Default click handling for timeline rows, and also a network Callback that prints successful
	 * results and passes failures to ErrorHandler.
	 */
	public static class TimelineClickListener implements
			BaseImageAdapter.ItemClickListener<TimelineViewHolder>, Callback<Object> {

		public Activity getActivity() {
			return activity;
		}

		private final Activity activity;

		private final ContentService apiService;

		public TimelineClickListener(Activity activity) {
			this.activity = activity;
			this.apiService = ServiceFactory.create(ContentService.class);
		}

		@Override
		public void onItemClick(TimelineViewHolder vh, int position) {
			handleItemClick(vh, position);
		}

		/**
		 * Does nothing; subclasses may override it to handle item clicks.
		 */
		public void handleItemClick(TimelineViewHolder vh, int position) {

		}

		@Override
		public void onClick(TimelineViewHolder vh, View view, int position) {
			handleClick(vh, view, position);
		}

		/**
		 * Builds one Intent and fills it according to which view was tapped. Only branches that
		 * set a class give it a component, and only then is an activity started at the end; likes
		 * and sharing stay on this screen.
		 */
		public void handleClick(TimelineViewHolder holder, View view,
				int position) {
			final Timeline timeline = holder.getTimeline();

			Intent intent = new Intent();
			// The slide-in-left and fade-out pair is used for every navigation started from this
			// method.
			ActivityOptionsCompat options = ActivityOptionsCompat
					.makeCustomAnimation(getActivity(),
							android.R.anim.slide_in_left,
							android.R.anim.fade_out);
			if (view == holder.commentView) {
				// to detail
				intent.setClass(getActivity(), FeedReplyActivity.class);
				intent.putExtra("cid", timeline.getId());

			} else if (view == holder.stickerView) {
				// to collect stickers
				intent.setClass(getActivity(), CollectedStickerActivity.class);
				intent.putExtra("id", timeline.getId());
			} else if (view == holder.userPhoto) {
				intent.setClass(getActivity(), TargetUserHomeActivity.class);
				intent.putExtra("user", timeline.getUser());

			} else if (view == holder.likeBox) {
				// update UI
				CheckBox likeBox = holder.likeBox;
				// CheckBox toggles before its click listener runs, so isChecked is already the new
				// state: text "12" becomes 13 when checked or 11 when unchecked. The count changes
				// locally before the praise request, whose result goes only to ToastCallback.
				int likeNum = Integer.parseInt(likeBox.getText().toString());
				if (likeBox.isChecked()) {
					likeNum += 1;
				} else {
					likeNum -= 1;
				}
				likeBox.setText(String.valueOf(likeNum));
				apiService.praise(AppSession.getInstance(view.getContext()).uid,
						holder.getTimeline().getId(), new ToastCallback(
								activity));
			} else if (view == holder.moreView) {
				// The dialog is shown only when no fragment is registered under "sharedialog", so
				// repeated taps don't stack dialogs.
				FragmentManager fm = activity.getFragmentManager();
				Fragment fragment = fm.findFragmentByTag("sharedialog");
				if (fragment == null) {
					ShareDialog.ShareArguments shareArguments = new ShareDialog.ShareArguments(
							ShareDialog.ShareType.WORKS, timeline.getId(),
							timeline.getUid(), timeline.getContent(),
							timeline.getImgurl());
					ShareDialog shareDialog = ShareDialog
							.newInstance(shareArguments);
					shareDialog.show(activity.getFragmentManager(), "sharedialog");
				}
			} else if (view == holder.labelView) {
				// to label content page
				intent.setClass(getActivity(), LableContentActivity.class);
				// The label is visible only for posts with a topic (see bindTimelineItem), so a
				// tapped label has a topic to read.
				Topic topic = holder.getTimeline().getTopic();
				intent.putExtra("id", topic.getId());
				intent.putExtra("labelname", topic.getName());
				intent.putExtra("count", topic.getCount());
			}

			// A component exists only after a branch that called setClass, so like, share and row
			// taps start no activity here.
			if (intent != null && options != null
					&& intent.getComponent() != null) {
				ActivityCompat.startActivity(getActivity(), intent,
						options.toBundle());
			} else if (intent != null && intent.getComponent() != null) {
				getActivity().startActivity(intent);
			}
		}

		@Override
		public void start() {

		}

		@Override
		public void success(Object object, Response response) {
			// Prints the response object to standard output.
			System.out.println(object);
		}

		@Override
		public void failure(HNetError error) {
			// Failures go to ErrorHandler with the activity this listener was built with.
			ErrorHandler.handle(activity, error);
		}

		@Override
		public void end() {

		}

	}

}
