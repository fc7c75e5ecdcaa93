/*
 * Response whose data node carries four user lists: follow, fans, friends and talent. Each list
 * stays null unless it is set.
 */
package zenvenia.ketie.app.client.android.network2.response;

import java.util.ArrayList;

import zenvenia.ketie.app.client.android.model.user.User;

/**
 * 用户列表响应
 */
public class UserResponse extends Response {

    /**
     * Null until setData runs or the object is filled in some other way. Callers must check it
     * before reading the lists.
     */
    private DataNode data;

    public DataNode getData() {
        return data;
    }

    public void setData(DataNode data) {
        this.data = data;
    }

    public class DataNode implements TypeData {

        ArrayList<User> follow;

        ArrayList<User> fans;

        ArrayList<User> friends;

        ArrayList<User> talent;

        public ArrayList<User> getFollow() {
            return follow;
        }

        public void setFollow(ArrayList<User> follow) {
            this.follow = follow;
        }

        public ArrayList<User> getFans() {
            return fans;
        }

        public void setFans(ArrayList<User> fans) {
            this.fans = fans;
        }

        /**
         * This singular-named getter and its setter read and write the friends field.
         */
        public ArrayList<User> getFriend() {
            return friends;
        }

        public void setFriend(ArrayList<User> friends) {
            this.friends = friends;
        }

        public ArrayList<User> getTalent() {
            return talent;
        }

        public void setTalent(ArrayList<User> talent) {
            this.talent = talent;
        }
    }

}
