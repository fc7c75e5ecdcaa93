/*
 * Answer whose data carries two lists of the same element type, background and sticker, both of
 * Sticker; either is null when its key is missing from the JSON.
 */
package zenvenia.ketie.app.client.android.network2.response;

import java.util.ArrayList;
import java.util.List;

import zenvenia.ketie.app.client.android.model.sticker.Sticker;

public class TopicMaterResponse extends Response {
    private DataNode data;

    public DataNode getData() {
        return data;
    }

    public static class DataNode {
        private List<Sticker> background;
        private ArrayList<Sticker> sticker;

        public List<Sticker> getBackground() {
            return background;
        }

        public ArrayList<Sticker> getSticker() {
            return sticker;
        }
    }
}
