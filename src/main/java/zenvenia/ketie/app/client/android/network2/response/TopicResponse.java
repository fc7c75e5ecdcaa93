/*
 * Answer whose data wraps a single topic list of Topic; data or the list is null when the server
 * omits it.
 */
package zenvenia.ketie.app.client.android.network2.response;

import java.util.ArrayList;

import zenvenia.ketie.app.client.android.model.topic.Topic;

public class TopicResponse extends Response {
    private DataNode data;

    public DataNode getData() {
        return data;
    }

    public static class DataNode {
        private ArrayList<Topic> topic;

        public ArrayList<Topic> getTopic() {
            return topic;
        }
    }
}
