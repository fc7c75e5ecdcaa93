package zenvenia.ketie.app.client.android.model.praise;

import java.util.ArrayList;

import zenvenia.ketie.app.client.android.model.user.User;

/**
 * The likes of a work: how many, whether the asker likes it (praiseType 1) and who does.
 */
public class PraiseItem {
    private int num;
    private int praiseType;
    private ArrayList<User> user;

    public int getNum() {
        return num;
    }

    public int getPraiseType() {
        return praiseType;
    }

    public ArrayList<User> getUser() {
        return user;
    }
}
