package zenvenia.ketie.app.client.android.model;

import zenvenia.ketie.app.client.android.model.user.User;

/**
 * A message; datetime is in epoch seconds.
 */
public class News {
    private User user;
    private String imgurl;
    private String msg;
    private String datetime;
    private int type;

    public User getUser() {
        return user;
    }

    public String getImgurl() {
        return imgurl;
    }

    public String getMsg() {
        return msg;
    }

    public String getDatetime() {
        return datetime;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
