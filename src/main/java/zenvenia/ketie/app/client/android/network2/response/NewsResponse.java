/*
 * News answer whose data holds a list of News and one separate system News; either stays null when
 * its JSON key is absent.
 */
package zenvenia.ketie.app.client.android.network2.response;

import java.util.ArrayList;

import zenvenia.ketie.app.client.android.model.News;

public class NewsResponse extends Response {
    private DataNode data;

    public DataNode getData() {
        return data;
    }

    public static class DataNode {
        private ArrayList<News> list;
        private News system;

        public ArrayList<News> getList() {
            return list;
        }

        public News getSystem() {
            return system;
        }
    }
}
