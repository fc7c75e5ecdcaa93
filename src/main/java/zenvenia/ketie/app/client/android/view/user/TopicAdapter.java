/*
 * Lists Topic names as full-width rows whose background colour depends on the row position, with a
 * hot logo shown on hot topics. onCreateViewHolder and onBindViewHolder hand off to
 * createTopicViewHolder and bindTopic. The holder keeps the bound Topic, and a tap on the row goes
 * to the ItemClickListener with the holder's adapter position.
 */
package zenvenia.ketie.app.client.android.view.user;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import zenvenia.ketie.app.client.android.R;
import zenvenia.ketie.app.client.android.util.BaseImageAdapter;
import zenvenia.ketie.app.client.android.model.topic.Topic;

/**
 * 用户中心的话题Adpater
 */
public class TopicAdapter extends BaseImageAdapter {

    private float density = 0;//像素密度


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createTopicViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindTopic((TopicViewHolder) holder, position);
    }


    static final class TopicViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final TextView nameView;
        private final ImageView hotLogo;
        private final ItemClickListener itemClickListener;
        private Topic topic;

        /**
         * The whole item view is the click target, so a tap anywhere on the row reports the
         * holder's adapter position.
         */
        private TopicViewHolder(View itemView, ItemClickListener itemClickListener) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tvLabelName);
            hotLogo = (ImageView) itemView.findViewById(R.id.ivHotLogo);
            this.itemClickListener = itemClickListener;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            itemClickListener.onItemClick(this, getAdapterPosition());
        }

        public void setTopic(Topic topic) {
            this.topic = topic;
        }
    }

    public TopicAdapter(Context context, ItemClickListener itemClickListener) {
        super(context, itemClickListener);
    }

    public TopicViewHolder createTopicViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_user_topic, null);

        // The row is as wide as the screen and as tall as its content. With a null root in the
        // inflate above, these params replace any size set on the layout's root element.
        int screenWidth = parent.getContext().getResources()
                .getDisplayMetrics().widthPixels;
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        density = parent.getResources().getDisplayMetrics().density;
        view.setLayoutParams(params);
        return new TopicViewHolder(view, clickListener);
    }

    public void bindTopic(TopicViewHolder holder, int position) {
        // Every item must be a Topic, or this cast throws ClassCastException.
        Topic topic = (Topic) getItems().get(position);
        boolean isHot = topic.isHot();
        String name = topic.getName();
        holder.nameView.setText(name);
        holder.setTopic(topic);
        int resid;
        // The colour depends on the position at bind time, not on the topic. Positions 0 to 5 each
        // get their own colour, and every later one shares background_list_seven; for example,
        // position 9 gets background_list_seven.
        switch (position) {
            case 0:
                resid = R.color.background_list_first;
                break;
            case 1:
                resid = R.color.background_list_second;
                break;
            case 2:
                resid = R.color.background_list_third;
                break;
            case 3:
                resid = R.color.background_list_four;
                break;
            case 4:
                resid = R.color.background_list_five;
                break;
            case 5:
                resid = R.color.background_list_six;
                break;
            default:
                resid = R.color.background_list_seven;
                break;
        }
        // The name view and the whole row get the same colour resource, so the text area does not
        // show a different background.
        holder.nameView.setBackgroundResource(resid);
        holder.itemView.setBackgroundResource(resid);

        // Both branches set visibility because holders are reused. A logo shown for an earlier hot
        // topic would otherwise stay on a non-hot one.
        if (isHot) {
            holder.hotLogo.setVisibility(View.VISIBLE);
            holder.hotLogo.setImageResource(R.drawable.logo_hot);
        } else {
            holder.hotLogo.setVisibility(View.GONE);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


}
