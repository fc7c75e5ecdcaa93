/*
 * Answer whose data carries a Topic and a content list of Timeline entries. Either is null when
 * missing, and content keeps the server's order.
 */
package zenvenia.ketie.app.client.android.network2.response.feed;

import java.util.ArrayList;

import zenvenia.ketie.app.client.android.model.timeline.Timeline;
import zenvenia.ketie.app.client.android.model.topic.Topic;
import zenvenia.ketie.app.client.android.network2.response.Response;

public class TopicContentResponse extends Response {
    private DataNode data;

    public DataNode getData() {
        return data;
    }

    public static class DataNode {
        private Topic topic;
        private ArrayList<Timeline> content;

        public Topic getTopic() {
            return topic;
        }

        public ArrayList<Timeline> getContent() {
            return content;
        }
    }
}
