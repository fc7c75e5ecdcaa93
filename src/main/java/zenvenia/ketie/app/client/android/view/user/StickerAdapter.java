/*
 * Shows Sticker images as square grid cells, each a third of the screen wide.
 * createStickerViewHolder sizes each cell and stores the screen width, and bindSticker reads that
 * width to load the sticker's url at a sixth of it. The holder keeps the bound Sticker, and a tap
 * anywhere on the cell goes to the ItemClickListener with the adapter position.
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
import zenvenia.ketie.app.client.android.model.sticker.Sticker;

public class StickerAdapter extends BaseImageAdapter {
    private int screenWidth;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createStickerViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindSticker((StickerViewHolder) holder, position);
    }


    /**
     * The whole item view listens for clicks, so a tap anywhere in the cell counts, not only on
     * the image.
     */
    static final class StickerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final ImageView imageView;
        private final ItemClickListener clickListener;
        private Sticker sticker;

        private StickerViewHolder(View itemView, ItemClickListener clickListener) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.ivLabelBackground);
            this.clickListener = clickListener;
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition() can be RecyclerView.NO_POSITION (-1) while the cell is being
            // removed, and that value is passed on unchanged.
            clickListener.onItemClick(this, getAdapterPosition());
        }

        public void setSticker(Sticker sticker) {
            this.sticker = sticker;
        }
    }

    public StickerAdapter(Context context, ItemClickListener itemClickListener) {
        super(context, itemClickListener);
    }

    public StickerViewHolder createStickerViewHolder(ViewGroup parent, int viewType) {

        // The layout is inflated with the adapter's own context rather than the parent's, and with
        // a null root, so the params are set explicitly below.
        View view = LayoutInflater.from(context).inflate(R.layout.item_label_background,
                null);
        // Stored on the adapter for bindSticker. A holder is always created before it is bound, so
        // the width is known by bind time. For example, 1080 pixels gives 360x360 cells, and
        // integer division rounds down.
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(screenWidth / 3,
                screenWidth / 3);
        view.setLayoutParams(params);
        return new StickerViewHolder(view, clickListener);
    }

    public void bindSticker(StickerViewHolder holder, int position) {
        // Every item must be a Sticker, or the cast throws ClassCastException.
        Sticker sticker = (Sticker) getItems().get(position);
        String url = sticker.getUrl();
        // A null url skips the load and leaves the image view as it is. Otherwise the image is
        // requested at screenWidth / 6 square, for example 180x180 for 1080 pixels, with
        // default_pic shown until it arrives.
        if (url != null) {
            load(Uri.parse(url))
                    .config(Bitmap.Config.RGB_565)
                    .resize(screenWidth / 6, screenWidth / 6)
                    .placeholder(R.drawable.default_pic)
                    .into(holder.imageView);
        }
        holder.setSticker(sticker);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id changes when it moves.
        return position;
    }
}
