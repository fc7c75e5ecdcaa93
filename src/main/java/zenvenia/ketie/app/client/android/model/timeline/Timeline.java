package zenvenia.ketie.app.client.android.model.timeline;

import zenvenia.ketie.app.client.android.model.topic.Topic;
import zenvenia.ketie.app.client.android.model.user.User;

/**
 * A work in a timeline; the counts are text, as shown.
 */
public class Timeline {
    private long id;
    private long uid;
    private String imgurl;
    private User user;
    private boolean praise;
    private String praiseNum;
    private String replynum;
    private Topic topic;
    private String content;

    public long getId() {
        return id;
    }

    public long getUid() {
        return uid;
    }

    public String getImgurl() {
        return imgurl;
    }

    public User getUser() {
        return user;
    }

    public boolean isPraise() {
        return praise;
    }

    public String getPraiseNum() {
        return praiseNum;
    }

    public String getReplynum() {
        return replynum;
    }

    public Topic getTopic() {
        return topic;
    }

    public String getContent() {
        return content;
    }
}
