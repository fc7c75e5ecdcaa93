/*
 * Answer whose data holds a list of Sticker, stickers, and a single Sticker, background; either
 * field stays null when absent from the JSON.
 */
package zenvenia.ketie.app.client.android.network2.response.feed;

import java.util.ArrayList;

import zenvenia.ketie.app.client.android.model.sticker.Sticker;
import zenvenia.ketie.app.client.android.network2.response.Response;

public class ContentInfoResponse extends Response {
    private DataNode data;

    public DataNode getData() {
        return data;
    }

    public static class DataNode {
        private ArrayList<Sticker> stickers;
        private Sticker background;

        public ArrayList<Sticker> getStickers() {
            return stickers;
        }

        public Sticker getBackground() {
            return background;
        }
    }
}
