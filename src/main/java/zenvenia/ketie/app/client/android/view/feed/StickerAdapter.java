/*
 * Shows sticker images in square cells a third of the screen wide. updateStickers fills the list,
 * createStickerHolder sizes each cell, and bindViewHolder loads the sticker URL with Picasso at
 * half the cell size and keeps the sticker in its holder.
 */
package zenvenia.ketie.app.client.android.view.feed;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import zenvenia.ketie.app.client.android.R;
import zenvenia.ketie.app.client.android.model.sticker.Sticker;

public class StickerAdapter extends RecyclerView.Adapter {

    /**
     * updateStickers copies elements into this list instead of keeping the caller's list.
     */
    private List<Sticker> stickers = new ArrayList<Sticker>();
    private Context context;
    protected final Picasso picasso;
    /**
     * Cell side in pixels, set in createStickerHolder and read when binding; it is 0 until the
     * first holder is created.
     */
    private int itemWidth;

    public StickerAdapter(Context context) {
        this.context = context;
        this.picasso = Picasso.with(context);
    }

    @Override
    public StickerViewHolder onCreateViewHolder(ViewGroup vg, int type) {
        return createStickerHolder(vg, type);
    }

    public StickerViewHolder createStickerHolder(ViewGroup vg, int type) {
        // Inflated without a parent, so the cell size has to be given through the layout params
        // set below.
        View view = LayoutInflater.from(context).inflate(R.layout.item_label_background,null);
        // Example: a 1080-pixel-wide screen gives 360-pixel cells, and bindViewHolder resizes
        // images to 180 by 180.
        itemWidth = context.getResources().getDisplayMetrics().widthPixels/3;
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(itemWidth, itemWidth);
        view.setLayoutParams(params);
        return new StickerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, final int position) {
        bindViewHolder((StickerViewHolder) vh, position);
    }

    public void bindViewHolder(StickerViewHolder holder, final int position) {
        String url = stickers.get(position).getUrl();
        // A null URL skips the image request, and the holder's image is left as it was.
        if (url != null)
          picasso.load(Uri.parse(url)).resize(itemWidth/2,itemWidth/2).placeholder(R.drawable.default_pic).into(holder.image);

        holder.bindSticker(stickers.get(position));

    }

    @Override
    public int getItemCount() {
        return stickers.size();
    }

    /**
     * Returns the position as the id, so ids follow position rather than sticker identity.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    class StickerViewHolder extends RecyclerView.ViewHolder {

        private Sticker sticker;
        ImageView image;

        private StickerViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.ivLabelBackground);
            image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
        
        public void bindSticker(Sticker sticker) {
            this.sticker = sticker;
            
        }
    }

    /**
     * false replaces the list and true adds to its end; a null list only clears it or leaves it
     * unchanged. No notify call is made here, so the RecyclerView learns of the change only when
     * the caller tells it.
     */
    public void updateStickers(List<Sticker> stickers, boolean isAppend) {
        if (!isAppend) {
            this.stickers.clear();
        }
        if (stickers != null)
            this.stickers.addAll(stickers);
    }


}
