/*
 * Shows a grid of Timeline images as square cells, each a third of the screen wide.
 * createProductViewHolder sizes every cell from the screen width and stores that width.
 * bindTimeline reads the stored width and loads the timeline's image at a sixth of it into the
 * cell. A tap on the image goes to the ItemClickListener with the holder's adapter position.
 */
package zenvenia.ketie.app.client.android.view.user;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import zenvenia.ketie.app.client.android.R;
import zenvenia.ketie.app.client.android.util.BaseImageAdapter;
import zenvenia.ketie.app.client.android.model.timeline.Timeline;

/**
 * 用户中心的圈子Adpater
 */
public class ProductAdapter extends BaseImageAdapter {

    private float density;//像素密度
    private int screenWidth;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createProductViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindTimeline((ProductViewHolder) holder, position);
    }

    public ProductAdapter(Context context, ItemClickListener itemClickListener) {
        super(context, itemClickListener);
    }

    public ProductViewHolder createProductViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_user_product, null);
        // screenWidth is kept on the adapter because bindTimeline reads it. RecyclerView creates a
        // holder before it ever binds one, so the field is set by then. A 1080-pixel-wide screen
        // gives 360x360 cells, and integer division rounds down, so 1000 gives 333.
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(screenWidth / 3,
                screenWidth / 3);
        density = parent.getContext().getResources().getDisplayMetrics().density;
        view.setLayoutParams(params);
        return new ProductViewHolder(view, clickListener);
    }

    public void bindTimeline(ProductViewHolder holder, int position) {
        // The cast needs every item to be a Timeline; any other type throws ClassCastException.
        Timeline timeline = (Timeline) getItems().get(position);
        // The image is requested at screenWidth / 6 square, for example 180x180 on a 1080-pixel
        // screen, which is half the cell. CENTER_CROP, set in the holder, scales it to fill the
        // cell. RGB_565 uses two bytes per pixel and has no alpha.
        load(Uri.parse(timeline.getImgurl()))
                .config(Bitmap.Config.RGB_565)
                .resize(screenWidth / 6, screenWidth / 6)
                .into(holder.imageView);
        holder.setTimeline(timeline);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    static final class ProductViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final ImageView imageView;
        private final ItemClickListener clickListener;
        private Timeline timeline;

        private ProductViewHolder(View itemView, ItemClickListener clickListener) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.ivLabelBackground);
            this.clickListener = clickListener;
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Only the image view listens for clicks, not the rest of the row.
            imageView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            clickListener.onItemClick(this, getAdapterPosition());
        }

        private void setTimeline(Timeline timeline) {
            this.timeline = timeline;
        }
    }
}
