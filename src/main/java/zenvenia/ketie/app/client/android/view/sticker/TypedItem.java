/*
 * Base for items that carry an int type tag, fixed once at construction.
 */
package zenvenia.ketie.app.client.android.view.sticker;

public abstract class TypedItem {

    public final int type;

    public TypedItem(int type) {
        this.type = type;
    }
}
