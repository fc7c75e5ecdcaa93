/*
 * Binds timeline images into square cells a third of the screen wide, loading each image through
 * the base adapter's loader with a placeholder. Cell clicks go to the ItemClickListener given at
 * construction, together with the holder and its current adapter position.
 */
package zenvenia.ketie.app.client.android.view.label;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import zenvenia.ketie.app.client.android.R;
import zenvenia.ketie.app.client.android.util.BaseImageAdapter;
import zenvenia.ketie.app.client.android.model.timeline.Timeline;

public class SimpleLabelAdapter extends BaseImageAdapter<Timeline, SimpleLabelAdapter.SimpleLabelViewHolder> {

    public SimpleLabelAdapter(Context context, ItemClickListener clickListener) {
        super(context, clickListener);
    }

    @Override
    public SimpleLabelAdapter.SimpleLabelViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_label_simple, null);
        return new SimpleLabelViewHolder(view, clickListener);
    }

    @Override
    public void onBindViewHolder(SimpleLabelViewHolder simpleHolder, int position) {
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        Timeline timeline = getItem(position);
        // RGB_565 decodes at two bytes per pixel, and the resize matches the cell size set in the
        // holder; a 1080-pixel-wide screen gives 360 by 360.
        load(timeline.getImgurl())
                .config(Bitmap.Config.RGB_565)
                .resize(screenWidth / 3, screenWidth / 3)
                .placeholder(R.drawable.default_pic)
                .into(simpleHolder.imageView);
        simpleHolder.setTimeline(timeline);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so an item's id changes when it moves.
        return position;
    }

    static final class SimpleLabelViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final ItemClickListener listener;
        private final ImageView imageView;

        private Timeline timeline;

        private SimpleLabelViewHolder(View itemView, ItemClickListener listener) {
            super(itemView);

            imageView = (ImageView) itemView.findViewById(R.id.ivLabelSimple);

            this.listener = listener;

            // Sized once at creation from the screen width; integer division drops any remainder.
            int screenWidth = itemView.getContext().getResources().getDisplayMetrics().widthPixels;
            imageView.setLayoutParams(new LinearLayout.LayoutParams(screenWidth / 3, screenWidth / 3));

            itemView.setOnClickListener(this);
        }

        public void setTimeline(Timeline timeline) {
            this.timeline = timeline;
        }

        @Override
        public void onClick(View itemView) {
            // getAdapterPosition gives the position at click time rather than at bind time, and
            // can be NO_POSITION while a layout is pending.
            listener.onItemClick(this, getAdapterPosition());
        }
    }
}
