/*
 * Adapts Sticker items into square cells that show the sticker over a striped background, with a
 * checkbox for collecting it. onCreateViewHolder records the screen width that binding later
 * reads. onBindViewHolder loads the image, picks the stripe colour from the position and sets the
 * checkbox from the sticker's collected value. A checkbox tap sends a collect request through
 * CollectService with a CollectCallback that gets the holder, the sticker and the tapped view. Any
 * other tap goes to the ItemClickListener.
 */
package zenvenia.ketie.app.client.android.view.label;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import zenvenia.ketie.app.client.android.R;
import zenvenia.ketie.app.client.android.util.BaseImageAdapter;
import zenvenia.ketie.app.client.android.model.sticker.Sticker;
import zenvenia.ketie.app.client.android.network2.ServiceFactory;
import zenvenia.ketie.app.client.android.network2.service.CollectService;

/**
 * Sticker rows span the full screen width and are half as tall, each with a collect checkbox.
 */
public class StickerLabelAdapter extends BaseImageAdapter<Sticker, StickerLabelAdapter.StickerViewHolder> {

    private float density;
    /**
     * Stays 0 until the first holder is created; each later creation overwrites it with the
     * current screen width.
     */
    private int itemWidth = 0;

    public StickerLabelAdapter(Context context, ItemClickListener listener) {
        super(context, listener);
    }

    /**
     * The size comes from the adapter's context rather than the parent's, and it is read again on
     * every creation.
     */
    @Override
    public StickerLabelAdapter.StickerViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_label_sticker, null);

        // itemWidth is read in onBindViewHolder, so it is set here from the screen width. On a
        // 1080 px screen, rows fill one of the grid's two columns at 540 by 540 and images are
        // resized to 360 by 360.
        itemWidth = context.getResources().getDisplayMetrics().widthPixels;
        density = context.getResources().getDisplayMetrics().density;
        view.setLayoutParams(new ViewGroup.LayoutParams(itemWidth / 2, itemWidth / 2));
        return new StickerViewHolder(view, clickListener);
    }

    @Override
    public void onBindViewHolder(StickerLabelAdapter.StickerViewHolder stickerViewHolder, int position) {
        Sticker sticker = getItem(position);
        int isCollected = sticker.getCollected();
        // ARGB_8888 keeps both the sticker's colours and its transparent parts.
        load(Uri.parse(sticker.getUrl()))
                .config(Bitmap.Config.ARGB_8888)
                .resize(itemWidth / 3, itemWidth / 3)
                .placeholder(R.drawable.default_pic)
                .into(stickerViewHolder.imageView);

        // Backgrounds repeat every four positions in the order dark, light, light, dark. Positions
        // 0 and 3 get 0xff888888, and 1 and 2 get 0xffcccccc.
        switch (position % 4) {
            case 0:
                stickerViewHolder.imageView.setBackgroundColor(0xff888888);
                break;
            case 3:
                stickerViewHolder.imageView.setBackgroundColor(0xff888888);
                break;
            case 1:
                stickerViewHolder.imageView.setBackgroundColor(0xffcccccc);
                break;
            case 2:
                stickerViewHolder.imageView.setBackgroundColor(0xffcccccc);
                break;
        }

        // An odd value counts as collected and an even one as not. For example, 1 or -1 checks the
        // box, while 0 or 2 clears it.
        if (isCollected % 2 == 0) {
            // Both branches set the box explicitly, because a recycled holder may still show the
            // previous sticker's state.
            stickerViewHolder.checkBox.setChecked(false);
        } else {
            stickerViewHolder.checkBox.setChecked(true);
        }
        stickerViewHolder.setSticker(sticker);
    }

    /**
     * Ids equal positions, so a sticker's id changes whenever rows before it are inserted or
     * removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Because the class is static, it reaches the adapter only through the listener it was given.
     * It keeps the bound sticker for the collect request.
     */
    static final class StickerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final ItemClickListener listener;
        private final ImageView imageView;
        private final CheckBox checkBox;

        /**
         * Replaced on every bind and read when the checkbox is tapped.
         */
        private Sticker sticker;

        private StickerViewHolder(View itemView, ItemClickListener listener) {
            super(itemView);

            imageView = (ImageView) itemView.findViewById(R.id.ivLabelSticker);
            checkBox = (CheckBox) itemView.findViewById(R.id.cheIsCollect);
            this.listener = listener;

            // CENTER_INSIDE only scales images down, never up.
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

            checkBox.setOnClickListener(this);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // A tap on the checkbox sends a collect request for the bound sticker, and any other
            // tap goes to the item listener. The checkbox toggles itself on tap, before the
            // request returns.
            switch (v.getId()) {
                case R.id.cheIsCollect:

                    // Uses the sticker bound at the moment of the tap. ServiceFactory.create runs
                    // on every tap, so no service is kept between taps.
                    ServiceFactory.create(CollectService.class).collectSticker(sticker.getId(), new CollectCallback(this, sticker, v));

                    break;
                default:
                    // getAdapterPosition can be RecyclerView.NO_POSITION while the data is
                    // changing, and that value is passed on unchanged.
                    listener.onItemClick(this, getAdapterPosition());
                    break;

            }
        }

        public void setSticker(Sticker sticker) {
            this.sticker = sticker;
        }
    }
}
