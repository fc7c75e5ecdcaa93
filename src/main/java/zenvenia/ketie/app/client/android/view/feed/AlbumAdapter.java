/*
 * Shows a grid of image URIs as square thumbnails and reports taps back to a listener.
 * createHolder inflates album_item rows, and bindHolder casts the item at a position to a Uri and
 * hands it to AlbumViewHolder.bindImage, which sizes and loads the picture. A tap on the image and
 * a tap elsewhere on the row reach the listener through different callbacks.
 */
package zenvenia.ketie.app.client.android.view.feed;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import zenvenia.ketie.app.client.android.R;
import zenvenia.ketie.app.client.android.util.BaseImageAdapter;

public class AlbumAdapter extends BaseImageAdapter {
    private static final String className = AlbumAdapter.class.getName();
    private final int columns;
    private final Context context;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((AlbumViewHolder) holder, position);
    }

    /**
     * columns only picks the thumbnail size in bindImage and does not set the grid's span count,
     * which the caller's layout manager owns. setHasFixedSize tells the RecyclerView that item
     * changes won't resize it.
     */
    public AlbumAdapter(Context context, RecyclerView recyclerView, ItemClickListener<AlbumViewHolder> clickListener, int columns) {
        super(context, clickListener);
        recyclerView.setHasFixedSize(true);
        this.context = context;
        this.columns = columns;
    }

    public AlbumViewHolder createHolder(ViewGroup parent, int viewType) {
        return new AlbumViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.album_item, parent, false));
    }

    public void bindHolder(AlbumViewHolder holder, int position) {
        // Items must be Uri objects; an item of any other type fails this cast.
        holder.bindImage((Uri) getItem(position));
    }

    public class AlbumViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final ImageView image;
        private Uri uri;

        public AlbumViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.img);
            image.setOnClickListener(this);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The image has its own listener, so a tap on it goes to onClick, while a tap
            // elsewhere on the row goes to onItemClick; the position is read at tap time.
            if (view == itemView) {
                clickListener.onItemClick(this, getAdapterPosition());
            }
            if (view == image) {
                clickListener.onClick(this, view, getAdapterPosition());
            }
        }

        public void bindImage(Uri uri) {
            this.uri = uri;
            int pw = context.getResources().getDisplayMetrics().widthPixels;
            int width;
            // Example: on a 1080-pixel-wide screen, 5 columns gives 1080 / 8 = 135 px squares and
            // any other count gives 1080 / 12 = 90 px, with integer division dropping remainders.
            if (columns == 5) {
                width = pw / 8;
            } else {
                width = pw / 12;
            }
            int height = width;
            // The picture is resized and center-cropped to that square, with default_pic shown
            // until it loads.
            AlbumAdapter.this.load(uri).resize(width, height).centerCrop().placeholder(R.drawable.default_pic).into(image);
        }
    }
}
