/*
 * Shows topics in a RecyclerView, giving the first six rows their own backgrounds and marking hot
 * topics with an icon. updateTopics chooses which of two backing lists is displayed (all topics or
 * search results), replaces or appends to it, and notifies the view. Each bound row gets a click
 * listener that opens the topic at its position in the displayed list.
 */
package zenvenia.ketie.app.client.android.view.label;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import zenvenia.ketie.app.client.android.R;
import zenvenia.ketie.app.client.android.model.topic.Topic;

public class LabelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Package-visible so LabelItemClickListener can read the clicked topic; after the first
     * updateTopics call it is always one of the two lists below.
     */
    List<Topic> displayedTopics = new ArrayList<>();
    private Context context;
    /**
     * allTopics backs browsing and searchTopics backs search results; updateTopics points
     * displayedTopics at one of them, so clearing or adding through displayedTopics changes that
     * list.
     */
    private List<Topic> allTopics = new ArrayList<Topic>();
    private List<Topic> searchTopics = new ArrayList<Topic>();
    private int[] colors = {};


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Kept for onBindViewHolder, which uses it to parse colour strings; binding follows
        // creation, so it is set by then.
        context = viewGroup.getContext();
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_label_search, null);
        return new LabelViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        String name = displayedTopics.get(position).getName();
        boolean isHot = displayedTopics.get(position).isHot();
        int textColor;
        int background;
        // Positions 0 to 4 get white text and position 5 black text, each with its own background
        // and no divider; every later row, for example position 7, shares one background, black
        // text and a visible divider.
        switch (position) {
            case 0:
                ((LabelViewHolder) holder).dividerView.setVisibility(View.GONE);
                textColor = Color.parseColor(context.getString(R.string.text_color_white));
                background = R.color.background_list_first;
                break;
            case 1:
                ((LabelViewHolder) holder).dividerView.setVisibility(View.GONE);
                textColor = Color.parseColor(context.getString(R.string.text_color_white));
                background = R.color.background_list_second;
                break;
            case 2:
                ((LabelViewHolder) holder).dividerView.setVisibility(View.GONE);
                textColor = Color.parseColor(context.getString(R.string.text_color_white));
                background = R.color.background_list_third;
                break;
            case 3:
                ((LabelViewHolder) holder).dividerView.setVisibility(View.GONE);
                textColor = Color.parseColor(context.getString(R.string.text_color_white));
                background = R.color.background_list_four;
                break;
            case 4:
                ((LabelViewHolder) holder).dividerView.setVisibility(View.GONE);
                textColor = Color.parseColor(context.getString(R.string.text_color_white));
                background = R.color.background_list_five;
                break;
            case 5:
                ((LabelViewHolder) holder).dividerView.setVisibility(View.GONE);
                textColor = Color.parseColor(context.getString(R.string.text_color_black));
                background = R.color.background_list_six;
                break;
            default:
                ((LabelViewHolder) holder).dividerView.setVisibility(View.VISIBLE);
                textColor = Color.parseColor(context.getString(R.string.text_color_black));
                background = R.color.background_list_seven;
                break;
        }
        ((LabelViewHolder) holder).labelView.setText(name);
        ((LabelViewHolder) holder).labelView.setTextColor(textColor);
        // Non-hot rows use INVISIBLE rather than GONE, so the icon keeps its space in the layout.
        if (isHot) {
            ((LabelViewHolder) holder).hotView.setVisibility(View.VISIBLE);
            ((LabelViewHolder) holder).hotView.setBackgroundResource(R.drawable.logo_hot);
        } else {
            ((LabelViewHolder) holder).hotView.setVisibility(View.INVISIBLE);
        }

        ((LabelViewHolder) holder).labelView.setBackgroundResource(background);
        ((LabelViewHolder) holder).itemView.setBackgroundResource(background);

        ((LabelViewHolder) holder).itemView.setOnClickListener(new LabelItemClickListener(this, position));
    }

    @Override
    public int getItemCount() {
        return displayedTopics.size();
    }

    private class LabelViewHolder extends RecyclerView.ViewHolder {
        TextView labelView;
        TextView dividerView;
        ImageView hotView;

        private LabelViewHolder(View itemView) {
            super(itemView);
            dividerView = (TextView) itemView.findViewById(R.id.divider);
            labelView = (TextView) itemView.findViewById(R.id.tv_labelItem);
            hotView = (ImageView) itemView.findViewById(R.id.iv_hot);
        }
    }

    /**
     * isSearch picks the backing list. With isLoading true the topics are appended as a next page;
     * with it false the list is cleared first, so a new search with 10 results shows just those
     * 10.
     */
    public void updateTopics(List<Topic> topics, boolean isLoading, boolean isSearch) {
        if (isSearch == false) {
            displayedTopics = allTopics;
        } else {
            displayedTopics = searchTopics;
        }

        if (!isLoading) {
            displayedTopics.clear();
        }
        //初始化所有专题数据
        displayedTopics.addAll(topics);
        notifyDataSetChanged();
    }


}
