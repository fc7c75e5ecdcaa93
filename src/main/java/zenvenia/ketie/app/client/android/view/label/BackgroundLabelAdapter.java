/*
 * Adapts a list of Sticker items from BaseImageAdapter into square RecyclerView cells.
 * onCreateViewHolder reads the screen width into itemSize and sizes the new cell from it.
 * onBindViewHolder then loads the sticker's URL through the base class's load() at that same size
 * into the holder's thumbnail. Holders pass taps, with their adapter position, to the
 * ItemClickListener given at construction. Binding depends on itemSize, which is 0 until the first
 * holder has been created.
 */
package zenvenia.ketie.app.client.android.view.label;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import zenvenia.ketie.app.client.android.R;
import zenvenia.ketie.app.client.android.util.BaseImageAdapter;
import zenvenia.ketie.app.client.android.model.sticker.Sticker;

/**
 * Grid adapter for stickers. Each cell is a square one third of the screen width wide.
 */
public class BackgroundLabelAdapter extends BaseImageAdapter<Sticker, RecyclerView.ViewHolder> {


    /**
     * Holds the full screen width in pixels, set when a holder is created. Cells and image
     * requests use a third of it, for example 1080 / 3 = 360.
     */
    private int itemSize;


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createStickerViewHolder(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindStickerView((StickerViewHolder) viewHolder, position);
    }

    public BackgroundLabelAdapter(Context context, ItemClickListener clickListener) {
        super(context,clickListener);
    }

    /**
     * Every call overwrites itemSize with the current widthPixels, so all cells bound afterwards
     * use the width that was read last.
     */
    public StickerViewHolder createStickerViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_label_background, null);
        final DisplayMetrics dm = parent.getContext().getResources().getDisplayMetrics();
        itemSize = dm.widthPixels;
        // The cell and the image resize both use itemSize / 3, so the loaded bitmap matches the
        // cell.
        view.setLayoutParams(new ViewGroup.LayoutParams(itemSize / 3, itemSize / 3));
        return new StickerViewHolder(view, clickListener);

    }

    public void bindStickerView(StickerViewHolder holder, int position) {
        Sticker sticker = getItem(position);
        // RGB_565 uses half the memory per pixel of ARGB_8888 and drops alpha. centerCrop fills
        // the square cell.
        load(Uri.parse(sticker.getUrl())).config(Bitmap.Config.RGB_565)
                .resize(itemSize / 3, itemSize / 3).centerCrop()
                .placeholder(R.drawable.default_pic).into(holder.thumbnail);
        // The holder keeps the sticker, but its click handler reports only the position.
        holder.setSticker(sticker);
    }

    final class StickerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final ImageView thumbnail;
        private final ItemClickListener listener;
        private Sticker sticker;

        private StickerViewHolder(View itemView, ItemClickListener listener) {
            super(itemView);
            thumbnail = (ImageView) itemView.findViewById(R.id.ivLabelBackground);
            this.listener = listener;
            // CENTER_INSIDE fits the loaded image inside the thumbnail without cropping it or
            // enlarging it.
            thumbnail.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            itemView.setOnClickListener(this);
        }

        public void setSticker(Sticker sticker) {
            this.sticker = sticker;
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition can be RecyclerView.NO_POSITION while the item is being removed
            // or the data is changing, and that value is passed on as is.
            listener.onItemClick(this, getAdapterPosition());
        }
    }
}
