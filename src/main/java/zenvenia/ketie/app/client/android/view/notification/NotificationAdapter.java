/*
 * Binds News items to RecyclerView rows, showing the sender's nickname, the message text, a
 * formatted date and the sender's avatar. RecyclerView calls onCreateViewHolder and
 * onBindViewHolder, which hand off to createHolder and bindItem. Each row's holder reports a tap
 * to the ItemClickListener given to the constructor, passing the holder and its current adapter
 * position.
 */
package zenvenia.ketie.app.client.android.view.notification;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.SimpleDateFormat;

import zenvenia.ketie.app.client.android.R;
import zenvenia.ketie.app.client.android.util.BaseImageAdapter;
import zenvenia.ketie.app.client.android.h.Logger;
import zenvenia.ketie.app.client.android.model.News;
import zenvenia.ketie.app.client.android.model.user.User;

public class NotificationAdapter extends BaseImageAdapter {
	private static final String TAG_LOG = NotificationAdapter.class.getName();
	private float density = 0;
	

	

	public NotificationAdapter(Context context, ItemClickListener itemClickListener) {
		super(context, itemClickListener);
	}

	public ViewHolder createHolder(ViewGroup parent, int viewType) {
	
		// Inflating without a parent drops the root layout params, so full width and wrapped
		// height are set by hand on the next line.
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notification, null);
		v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		return new ViewHolder(v, clickListener);
	}

	public void bindItem(ViewHolder holder, int position) {
		News news = (News) getItems().get(position);
		// Each item must carry a user, because its nickname and head image are read
		// unconditionally.
		User user= news.getUser();		
		String imgUrl = news.getImgurl();
		String headImg=user.getHeadimg();
		String msg = news.getMsg();
		String nickname = user.getNickname();
		
		Logger.debug(TAG_LOG, "date"+news.getDatetime());
		//时间
		String date=news.getDatetime();
		// With no date the date view is left untouched, so a recycled row keeps the text of the
		// item it showed last.
		if(date!=null){
			
			// The datetime string is read as seconds since the epoch, so "1500000000" becomes
			// 1500000000000 ms before formatting. A non-numeric string throws
			// NumberFormatException.
			long millis = Long.parseLong(date) * 1000;
			int diff = (int) (millis - System.currentTimeMillis()/1000/3600);
			SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日 HH:mm");
			holder.dateView.setText(sdf.format(millis));
		  
		}
		

		if (imgUrl != null && !imgUrl.startsWith("http")) {

		}

		holder.setNews(news);
		holder.titleView.setText(nickname);
		holder.contentView.setText(msg);
		// The round avatar drawable is shown until the head image has loaded into the logo view.
		load(Uri.parse(headImg)).placeholder(R.drawable.avatar_round).into(holder.logoView);

	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so an item's id changes when items before it are added or removed.
		return position;
	}

	static final class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

		private final ImageView logoView;

		private final TextView titleView, contentView, dateView;
		private final ItemClickListener listener;
		private News news;

		private ViewHolder(View view, ItemClickListener clickListener) {
			super(view);
			titleView=(TextView) view.findViewById(R.id.tvTitle);
			dateView=(TextView) view.findViewById(R.id.tvDate);
			contentView=(TextView) view.findViewById(R.id.tvContent);
			logoView = (ImageView) view.findViewById(R.id.ivLogo);
			listener = clickListener;
			view.setOnClickListener(this);
		}

		public void setNews(News news) {
			this.news = news;
		}

		@Override
		public void onClick(View v) {
			listener.onItemClick(ViewHolder.this, getAdapterPosition());
		}

	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewTye) {
		return createHolder(parent, viewTye);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

		ViewHolder holder = (ViewHolder) viewHolder;
		bindItem(holder, position);
	}
}
