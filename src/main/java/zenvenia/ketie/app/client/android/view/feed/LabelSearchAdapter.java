/*
 * Shows search results as a list of Topic labels, with each row tinted by its position. Items come
 * from BaseImageAdapter's getItem. onCreateViewHolder and onBindViewHolder hand off to
 * createLabelViewHolder and bindLabel, which fill a LabelSearchViewHolder. A tapped row reports
 * its holder and position to the adapter's click listener, and the holder gives back the bound
 * Topic through getTopic.
 */
package zenvenia.ketie.app.client.android.view.feed;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import zenvenia.ketie.app.client.android.R;
import zenvenia.ketie.app.client.android.util.BaseImageAdapter;
import zenvenia.ketie.app.client.android.model.topic.Topic;

public class LabelSearchAdapter extends BaseImageAdapter {

	public LabelSearchAdapter(Context context,ItemClickListener clickListener) {
		super(context,clickListener);
	}

	public LabelSearchViewHolder createLabelViewHolder(ViewGroup parent, int viewType) {
		// Because it is inflated without a parent, the root's layout_width and layout_height
		// attributes are not applied.
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_label_search, null);
		return new LabelSearchViewHolder(view);
	}

	public void bindLabel(LabelSearchViewHolder holder, int position) {
		Topic topic = (Topic) getItem(position);
		String name = topic.getName();
		boolean hot = topic.isHot();
		int color;
		// The first five rows fade from the strongest tint to a pale one, and every later row
		// shares the lightest. Rows 0 and 1 also show the hot icon. Each branch sets visibility
		// because holders are recycled.
		switch (position) {
		case 0:
			color = Color.parseColor("#49CDCC");
			holder.hotIcon.setVisibility(View.VISIBLE);
			break;
		case 1:
			color = Color.parseColor("#74d5d4");
			holder.hotIcon.setVisibility(View.VISIBLE);
			break;
		case 2:
			color = Color.parseColor("#aad3d3");
			holder.hotIcon.setVisibility(View.INVISIBLE);
			break;
		case 3:
			color = Color.parseColor("#c4dcdc");
			holder.hotIcon.setVisibility(View.INVISIBLE);
			break;
		case 4:
			color = Color.parseColor("#dde8e8");
			holder.hotIcon.setVisibility(View.INVISIBLE);
			break;
		default:
			color = Color.parseColor("#eeeeee");
			holder.hotIcon.setVisibility(View.INVISIBLE);
			break;
		}
		// A hot topic shows the icon at any position, overriding the INVISIBLE set above. For
		// example, a hot topic in row 3 still gets it.
		if (hot) {
			holder.hotIcon.setVisibility(View.VISIBLE);
			holder.hotIcon.setBackgroundResource(R.drawable.logo_hot);
		}
		holder.nameView.setText(name);
		holder.nameView.setBackgroundColor(color);
		holder.itemView.setBackgroundColor(color);
		// Stores the Topic so that whoever handles the click can read it back through getTopic.
		holder.bind(topic);
	}
	
	public final class LabelSearchViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

		private Topic topic;

		public Topic getTopic() {
			return topic;
		}

		private LabelSearchViewHolder(View itemView) {
			super(itemView);
			nameView = (TextView) itemView.findViewById(R.id.tv_labelItem);
			hotIcon = (ImageView) itemView.findViewById(R.id.iv_hot);
			itemView.setOnClickListener(this);
		}

		final TextView nameView;
		final ImageView hotIcon;

		public void bind(Topic topic) {
			this.topic = topic;
		}

		@Override
		public void onClick(View v) {
			// getAdapterPosition returns RecyclerView.NO_POSITION (-1) once the row is gone from
			// the data, and that value is passed on as is.
			clickListener.onItemClick(this, getAdapterPosition());
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createLabelViewHolder(parent, viewType);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// The cast holds because onCreateViewHolder only creates LabelSearchViewHolder.
		bindLabel((LabelSearchViewHolder) holder, position);
		
	}
}
