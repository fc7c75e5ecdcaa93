/*
 * Answer whose data holds sticker and back, both lists of Sticker, plus a navigation list. Gson
 * builds an ArrayList for each, and any key the server omits stays null rather than empty.
 */
package zenvenia.ketie.app.client.android.network2.response;

import java.util.ArrayList;
import java.util.List;

import zenvenia.ketie.app.client.android.model.common.Navigation;
import zenvenia.ketie.app.client.android.model.sticker.Sticker;

public class StickerResponse extends Response {
    private DataNode data;

    public DataNode getData() {
        return data;
    }

    public static class DataNode {
        private ArrayList<Sticker> sticker;
        private List<Navigation> navigation;
        private ArrayList<Sticker> back;

        public ArrayList<Sticker> getSticker() {
            return sticker;
        }

        public List<Navigation> getNavigation() {
            return navigation;
        }

        public ArrayList<Sticker> getBack() {
            return back;
        }
    }
}
