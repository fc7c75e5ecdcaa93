/*
 * Turns a list of string-keyed maps into RecyclerView cells, each loading a local image file with
 * Picasso. The holder fixes the image's side length once from the screen width. Binding reads that
 * width back to size the decode, so the cell and the bitmap agree. Taps look up the current
 * adapter position and hand the bound map to an optional listener.
 */
package zenvenia.ketie.app.client.android.view.label;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import zenvenia.ketie.app.client.android.R;

/**
 * The gallery grid of UpLoadingBackGroundActivity: one square picture (a third of the screen
 * wide) for each entry of the data, whose "imgpath" is the picture's file path. A tap on a picture
 * tells the listener its position, its view and its entry.
 */
public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(int position, ImageView imageView, HashMap<String, Object> map);
    }

    /**
     * Starts as an empty list so getItemCount works before setData is called; setData replaces the
     * reference.
     */
    private List<HashMap<String, Object>> data = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * The list is kept, not copied; call notifyDataSetChanged after it changes.
     */
    public void setData(List<HashMap<String, Object>> data) {
        this.data = data;
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.album_item, parent, false);
        return new ImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, int position) {
        // Reads the side that the holder's constructor set. With a 1080 px screen and 8 px padding
        // on each side, this is 360 - 16 = 344.
        int size = holder.image.getLayoutParams().width;
        // The value under "imgpath" must be a String, or the cast throws ClassCastException; a
        // null path makes new File throw NullPointerException.
        String imgPath = (String) data.get(position).get("imgpath");
        Picasso.with(holder.itemView.getContext()).load(new File(imgPath)).resize(size, size).centerCrop()
                .placeholder(R.drawable.default_pic).into(holder.image);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    final class ImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final ImageView image;

        ImageViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.img);
            // Padding is subtracted so that the padding plus the image together fill one third of
            // the screen width.
            int size = itemView.getResources().getDisplayMetrics().widthPixels / 3
                    - itemView.getPaddingLeft() - itemView.getPaddingRight();
            image.getLayoutParams().width = size;
            image.getLayoutParams().height = size;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // NO_POSITION occurs while the item is being removed or the data is changing. Those
            // taps are ignored, and so are taps when no listener is set.
            if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                onItemClickListener.onItemClick(position, image, data.get(position));
            }
        }
    }
}
