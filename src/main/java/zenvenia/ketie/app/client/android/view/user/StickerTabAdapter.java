/*
 * Binds Sticker items into square cells using the raw BaseImageAdapter type, so each item is cast
 * to Sticker when it is bound. onCreateViewHolder computes the cell side from the screen width and
 * stores it in itemSize. Binding then loads the sticker's URL at half that side. Each holder
 * reports taps, with its adapter position, to the shared ItemClickListener.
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

/**
 * Binds stickers into a three-column grid of square cells.
 */
public class StickerTabAdapter extends BaseImageAdapter {

	private int itemSize;// 小图片与外框会有一定的留白
	private float density = 0f;

	public StickerTabAdapter(Context context, ItemClickListener listener) {
		super(context, listener);
	}

	@Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int viewType) {return createStickerViewHolder(group, viewType);}

	public StickerViewHolder createStickerViewHolder(ViewGroup group, int viewType) {

		// Inflated with no parent, so the layout params set below are the ones the cell uses.
		final View view = LayoutInflater.from(group.getContext())
									 .inflate(R.layout.item_stickerfragment, null);
		// Each cell is a square one third of the screen width, so a 1080 px screen gives 360 px
		// cells; this is set here before any bind reads it.
		itemSize = group.getContext().getResources().getDisplayMetrics().widthPixels / 3;
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(itemSize, itemSize);
		density = group.getResources().getDisplayMetrics().density;
		view.setLayoutParams(params);

		return new StickerViewHolder(view, clickListener);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {bindSticker((StickerViewHolder) holder, position);}

	public void bindSticker(StickerViewHolder holder, int position) {
		// getItems is unparameterised, so a non-Sticker element fails here with
		// ClassCastException.
		final Sticker sticker = (Sticker) getItems().get(position);
		// The image is decoded at half the cell size in RGB_565, so a 360 px cell loads 180 x 180.
		// With CENTER scaling it stays unscaled, which leaves the margin around it.
		load(Uri.parse(sticker.getUrl()))
				.config(Bitmap.Config.RGB_565)
				.resize(itemSize / 2, itemSize / 2)
				.placeholder(R.drawable.default_pic)
				.into(holder.labelBackground);
		// Kept on the holder, though the click handler reports only the position.
		holder.setSticker(sticker);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so an item's id changes whenever items before it are added or
		// removed.
		return position;
	}

	/**
	 * Keeps the bound sticker and sends clicks on the whole cell to the adapter's listener.
	 */
	static final class StickerViewHolder extends RecyclerView.ViewHolder implements
			View.OnClickListener {

		private Sticker sticker;
		private final ImageView labelBackground;
		private final ItemClickListener listener;

		/**
		 * Looks up the image view once, so binding needs no findViewById.
		 */
		private StickerViewHolder(View view, ItemClickListener listener
		) {
			super(view);
			this.labelBackground = (ImageView) view.findViewById(R.id.ivLabelBackground);
			this.listener = listener;
			this.labelBackground.setScaleType(ImageView.ScaleType.CENTER);
			view.setOnClickListener(this);
		}

		/**
		 * getAdapterPosition can be RecyclerView.NO_POSITION while the data is changing, and the
		 * listener receives that value unchanged.
		 */
		@Override public void onClick(View v) {listener.onItemClick(this, getAdapterPosition());}

		public void setSticker(Sticker sticker) {
			this.sticker = sticker;
		}
	}
}
