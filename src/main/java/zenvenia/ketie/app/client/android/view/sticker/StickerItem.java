/*
 * Wraps one Sticker in a TypedItem whose type tag is always 1.
 */
package zenvenia.ketie.app.client.android.view.sticker;

import zenvenia.ketie.app.client.android.model.sticker.Sticker;

public class StickerItem extends TypedItem {

    public final Sticker sticker;

    public StickerItem(Sticker sticker) {
        super(1);
        this.sticker = sticker;
    }
}
