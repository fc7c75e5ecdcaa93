/*
 * Answer whose data holds two lists: back, of Background items, and navs, of Navigation entries.
 * Gson fills the private fields by name, so renaming a field breaks parsing.
 */
package zenvenia.ketie.app.client.android.network2.response;

import java.util.List;

import zenvenia.ketie.app.client.android.model.common.Navigation;
import zenvenia.ketie.app.client.android.model.feed.Background;

public class BackgroundResponse extends Response {
    private DataNode data;

    public DataNode getData() {
        return data;
    }

    public static class DataNode {
        private List<Background> back;
        private List<Navigation> navs;

        public List<Background> getBack() {
            return back;
        }

        public List<Navigation> getNavs() {
            return navs;
        }
    }
}
