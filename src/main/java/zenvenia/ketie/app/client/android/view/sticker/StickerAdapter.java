/*
 * Backs a RecyclerView with two row kinds chosen by each item's type field: type 1 is a header
 * showing one sticker as a full image with a collect check box, type 2 shows a first sticker and
 * an optional second one, each with its own check box. Holders attach the listener classes of this
 * package, which call collectSticker or collectBackground with the holder itself as the network
 * callback. On a success code the holder flips the sticker's collected flag and its check box
 * display. Holders also serve as delete callbacks for the topic detail dialog and drop or shrink
 * their row.
 */
package zenvenia.ketie.app.client.android.view.sticker;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import zenvenia.ketie.app.client.android.R;
import zenvenia.ketie.app.client.android.util.BaseImageAdapter;
import zenvenia.ketie.app.client.android.h.Logger;
import zenvenia.ketie.app.client.android.model.sticker.Sticker;
import zenvenia.ketie.app.client.android.model.user.User;
import zenvenia.ketie.app.client.android.network2.ServiceFactory;
import zenvenia.ketie.app.client.android.network2.error.ErrorHandler;
import zenvenia.ketie.app.client.android.network2.response.TopicResponse;
import zenvenia.ketie.app.client.android.network2.service.CollectService;
import zenvenia.ketie.app.client.android.view.DoubleStickerItem;
import zenvenia.ketie.app.client.android.view.dialog.TopicDetailDialog;

import org.henjue.library.hnet.Callback;
import org.henjue.library.hnet.Response;
import org.henjue.library.hnet.exception.HNetError;

public class StickerAdapter extends BaseImageAdapter<TypedItem, RecyclerView.ViewHolder> {
  /**
   * Logger tag, the adapter's fully qualified class name.
   */
  private final String tag = StickerAdapter.class.getName();
  /**
   * Set through setListener; OnStickerActionListener declares no methods.
   */
  private OnStickerActionListener listener;
  /**
   * One CollectService per adapter, created in the constructor and shared by every holder's
   * collect requests through collectSticker and collectBackground.
   */
  private CollectService service;

  public StickerAdapter(Context context, ItemClickListener<RecyclerView.ViewHolder> listener) {
    super(context, listener);
    // The service is built once here rather than per request, so all rows send through the same
    // instance.
    service = ServiceFactory.create(CollectService.class);
  }

  public void setListener(OnStickerActionListener listener) {
    this.listener = listener;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    RecyclerView.ViewHolder viewHolder;
    // View types match TypedItem.type as returned by getItemViewType: 1 inflates item_header, 2
    // inflates item_sticker, and any other value throws IllegalArgumentException before anything
    // is bound.
    if (viewType == 1){
      viewHolder = new HeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(
          R.layout.item_header, parent, false));
    }else if (viewType == 2){
      viewHolder = new StickerViewHolder(LayoutInflater.from(parent.getContext()).inflate(
          R.layout.item_sticker, parent, false));
    }else {
      throw new IllegalArgumentException("viewTpe is error!");
    }
    return viewHolder;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // Uses the holder's own view type rather than recomputing it from position, so the branch
    // always matches the holder class that onCreateViewHolder built.
    int itemViewType = holder.getItemViewType();
    if (itemViewType == 1){
      HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
      // Type 1 items must be StickerItem and type 2 items DoubleStickerItem, or these casts throw
      // ClassCastException.
      StickerItem item = (StickerItem) getItem(position);
      headerViewHolder.bind(item.sticker);
    }else if (itemViewType == 2){
      StickerViewHolder stickerViewHolder = (StickerViewHolder) holder;
      DoubleStickerItem item = (DoubleStickerItem) getItem(position);
      stickerViewHolder.bind(item.first,item.second);
    }else {
      throw new IllegalArgumentException("viewTpe is error!");
    }
  }

  @Override
  public int getItemViewType(int position) {
    // Reads the type stored on the item; any value other than 1 or 2 makes onCreateViewHolder
    // throw.
    return getItem(position).type;
  }

  /**
   * Holder for a type 1 row; it is both the Callback for the collect-background request and the
   * DeleteCallback for the detail dialog opened from its image.
   */
  class HeaderViewHolder extends RecyclerView.ViewHolder implements Callback<TopicResponse>, TopicDetailDialog.DeleteCallback {
    // 供外部监听器访问所属适配器
    final StickerAdapter adapter = StickerAdapter.this;
    public final ImageView background;
    public final CheckBox collectCheck;
    /**
     * Set by bind and read by the click listeners and onCollectResponse; null until the first
     * bind.
     */
    Sticker sticker;

    public HeaderViewHolder(View itemView) {
      super(itemView);
      this.background = (ImageView) itemView.findViewById(R.id.background);
      this.collectCheck = (CheckBox) itemView.findViewById(R.id.cheIsCollect);
    }

    public void bind(Sticker sticker) {
      this.sticker = sticker;
      User user = this.sticker.getUser();
      String url = this.sticker.getUrl();
      // The sticker url is parsed into a Uri and loaded into the background view with default_pic
      // as placeholder.
      load(Uri.parse(url)).placeholder(R.drawable.default_pic).into(background);
      // The listener reads holder.sticker at click time, so it always collects the sticker bound
      // last to this recycled holder.
      collectCheck.setOnClickListener(new HeaderFavoriteClickListener(HeaderViewHolder.this));
      // A collected value of 1 shows as checked; any other value, including 0, shows unchecked.
      collectCheck.setChecked(sticker.getCollected() == 1);
      // The image opens the detail dialog only when the sticker has a user; the null branch clears
      // any listener left from an earlier bind of this recycled holder.
      if (user != null) {
        background.setOnClickListener(new ShowUserTopicListener(this));
      } else {
        background.setOnClickListener(null);
      }
    }

    @Override
    public void start() {
    }

    @Override
    public void success(TopicResponse topicResponse, Response response) {
      this.onCollectResponse(topicResponse, response);
    }

    @Override
    public void failure(HNetError hNetError) {
      // Network errors are reported through ErrorHandler with the row's context, and the sticker's
      // collected flag is left unchanged.
      ErrorHandler.handle(itemView.getContext(), hNetError);
    }

    @Override
    public void end() {
    }

    /**
     * On code 20000 the response is taken as a toggle: any nonzero collected value becomes 0 and
     * unchecked, 0 becomes 1 and checked, so a value of 2 goes to 0. Any other code changes
     * nothing.
     */
    public void onCollectResponse(TopicResponse topicResponse, Response response) {
      if (topicResponse.getCode() == 20000) {
        boolean isFocus = sticker.getCollected() != 0;
        if (!isFocus) {
          sticker.setCollected(1);
          isFocus = true;
        } else {
          sticker.setCollected(0);
          isFocus = false;
        }
        Logger.debug(tag, "isFocus" + isFocus);
        collectCheck.setChecked(isFocus);
      }
    }

    @Override
    public void onDelete(int position) {
      // Drops the whole row at the position the dialog passes back, since a header holds a single
      // sticker.
      removeItem(position);
    }
  }

  /**
   * Holder for a type 2 row; one instance is the collect callback for both check boxes and the
   * delete callback for both detail dialogs, with selectedIndex telling the two stickers apart.
   */
  class StickerViewHolder extends RecyclerView.ViewHolder implements Callback<TopicResponse>, TopicDetailDialog.DeleteCallback {

    // 供外部监听器访问所属适配器
    final StickerAdapter adapter = StickerAdapter.this;
    public final View leftBackground;
    public final View rightBackground;
    public final ImageView firstLabel;
    public final ImageView secondLabel;
    public final CheckBox secondCheck;
    public final CheckBox firstCheck;
    /**
     * bind dereferences firstSticker directly, so it must be non-null; secondSticker may be null
     * for a row with one sticker.
     */
    Sticker firstSticker;
    Sticker secondSticker;
    /**
     * Which sticker the pending collect request, or the detail last opened, belongs to: 1 is the
     * first, any other value the second.
     */
    int selectedIndex;

    public StickerViewHolder(View itemView) {
      super(itemView);
      this.leftBackground = itemView.findViewById(R.id.backgroundLeft);
      this.rightBackground = itemView.findViewById(R.id.backgroundRight);
      this.firstLabel = (ImageView) itemView.findViewById(R.id.ivLabelStickerFirst);
      this.secondLabel = (ImageView) itemView.findViewById(R.id.ivLabelStickerSecond);
      this.secondCheck = (CheckBox) itemView.findViewById(R.id.cheIsCollectSecond);
      this.firstCheck = (CheckBox) itemView.findViewById(R.id.cheIsCollectFirst);

      // Labels are centred without scaling and drawn at 80% of their size on both axes; this is
      // set once per holder, not on each bind.
      firstLabel.setScaleType(ImageView.ScaleType.CENTER);
      secondLabel.setScaleType(ImageView.ScaleType.CENTER);
      firstLabel.setScaleX(0.8f);
      firstLabel.setScaleY(0.8f);
      secondLabel.setScaleX(0.8f);
      secondLabel.setScaleY(0.8f);
    }

    public void bind(Sticker first, Sticker second) {
      this.firstSticker = first;
      this.secondSticker = second;
      String url = this.firstSticker.getUrl();
      load(Uri.parse(url)).placeholder(R.drawable.default_pic).into(firstLabel);
      // Without a second sticker only the second check box is hidden, and its image load and check
      // listener setup are skipped.
      if (secondSticker != null) {
        secondCheck.setVisibility(View.VISIBLE);
        String url2 = this.secondSticker.getUrl();
        load(Uri.parse(url2)).placeholder(R.drawable.default_pic).into(secondLabel);
        // Collected state is shown by the check box background rather than its checked state: 0
        // gives ic_focus_normal, any other value ic_focus_pressed.
        if (this.secondSticker.getCollected() == 0) {
          secondCheck.setBackgroundResource(R.drawable.ic_focus_normal);
        } else {
          secondCheck.setBackgroundResource(R.drawable.ic_focus_pressed);
        }
        secondCheck.setOnCheckedChangeListener(new SecondCheckChangeListener(StickerViewHolder.this));
      }else {
        secondCheck.setVisibility(View.GONE);
      }

      // Listeners are rebuilt on each bind and read the holder's fields when fired; the second
      // image listener checks for a missing second sticker itself.
      firstLabel.setOnClickListener(new FirstImageClickListener(StickerViewHolder.this));
      secondLabel.setOnClickListener(new SecondImageClickListener(StickerViewHolder.this));
      firstCheck.setOnCheckedChangeListener(new FirstCheckChangeListener(StickerViewHolder.this));

      if (firstSticker.getCollected() == 0) {
        firstCheck.setBackgroundResource(R.drawable.ic_focus_normal);
      } else {
        firstCheck.setBackgroundResource(R.drawable.ic_focus_pressed);
      }

      // An odd position puts black on the left, even on the right. A negative odd value gives -1 here and
      // takes the else branch.
      if (getAdapterPosition() % 2 == 1) {
        leftBackground.setBackgroundResource(R.color.background_black);
        rightBackground.setBackgroundResource(R.color.background_white);
      } else {
        rightBackground.setBackgroundResource(R.color.background_black);
        leftBackground.setBackgroundResource(R.color.background_white);
      }
    }

    @Override
    public void start() {
    }

    @Override
    public void success(TopicResponse topicResponse, Response response) {
      this.onCollectResponse(topicResponse, response);
    }

    @Override
    public void failure(HNetError hNetError) {
      // Errors are reported through ErrorHandler and neither sticker's collected value changes.
      ErrorHandler.handle(itemView.getContext(), hNetError);
    }

    @Override
    public void end() {
    }

    /**
     * On code 20000 toggles the selected sticker: selectedIndex 1 acts on the first, any other
     * value on the second. A collected value of 1 goes to 0 with the normal icon; any other value
     * goes to 1 with the pressed icon, so 0 becomes 1.
     */
    public void onCollectResponse(TopicResponse topicResponse, Response response) {
      if (topicResponse.getCode() == 20000) {
        if (selectedIndex == 1) {
          if (firstSticker.getCollected() == 1) {
            firstSticker.setCollected(0);
            firstCheck.setBackgroundResource(R.drawable.ic_focus_normal);
          } else {
            firstSticker.setCollected(1);
            firstCheck.setBackgroundResource(R.drawable.ic_focus_pressed);
          }
        } else {
          if (secondSticker.getCollected() == 1) {
            secondSticker.setCollected(0);
            secondCheck.setBackgroundResource(R.drawable.ic_focus_normal);
          } else {
            secondSticker.setCollected(1);
            secondCheck.setBackgroundResource(R.drawable.ic_focus_pressed);
          }
        }
      }
    }

    @Override
    public void onDelete(int position) {
      // The sticker whose detail was opened leaves; the other one stays in the row alone.
      Sticker kept = selectedIndex == 1 ? secondSticker : firstSticker;
      // If the other slot is empty the row held one sticker and is removed entirely; otherwise the
      // survivor becomes the row's first sticker, so deleting the first of (A, B) leaves (B,
      // null).
      if (kept == null) {
        removeItem(position);
      } else {
        // The item is replaced in place and only that position is redrawn, so the row keeps its
        // adapter position.
        getItems().set(position, new DoubleStickerItem(kept, null));
        notifyItemChanged(position);
      }
    }

  }

  public interface OnStickerActionListener {

  }

  /**
   * Sends a collect request for the sticker id; the result arrives on the given callback, which
   * the listeners pass as the row holder.
   */
  void collectSticker(long sid, Callback<TopicResponse> topicResponseCallback) {
    service.collectSticker(sid, topicResponseCallback);
  }

  /**
   * Same as collectSticker but for a background id, used by the header's check box.
   */
  void collectBackground(long bid, Callback<TopicResponse> topicResponseCallback) {
    service.collectBackground(bid, topicResponseCallback);
  }
}
