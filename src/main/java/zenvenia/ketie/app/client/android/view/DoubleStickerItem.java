/*
 * Both references are final and set once. The 2 passed to the TypedItem constructor is the row's
 * type whatever the stickers, and first is stored as passed, even when null.
 */
package zenvenia.ketie.app.client.android.view;

import zenvenia.ketie.app.client.android.model.sticker.Sticker;
import zenvenia.ketie.app.client.android.view.sticker.TypedItem;

/**
 * A list row of two stickers side by side, always tagged with type 2; second is null when the row
 * holds only one.
 */
public class DoubleStickerItem extends TypedItem {

    public final Sticker first;
    public final Sticker second;

    public DoubleStickerItem(Sticker first, Sticker second) {
        super(2);
        this.first = first;
        this.second = second;
    }
}
