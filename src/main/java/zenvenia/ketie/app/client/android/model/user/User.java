package zenvenia.ketie.app.client.android.model.user;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import zenvenia.ketie.app.client.android.session.AppSession;

/**
 * A person as the server lists them; followed and ishot are 0 or 1.
 */
public class User implements Parcelable {
    private long uid;
    private long id;
    private String headimg;
    private String nickname;
    private int ishot;
    private int followed;

    public User() {
    }

    public User(long uid, String nickname, String headimg) {
        this.uid = uid;
        this.id = uid;
        this.nickname = nickname;
        this.headimg = headimg;
    }

    public long getUid() {
        return uid;
    }

    public long getId() {
        return id;
    }

    public String getHeadimg() {
        return headimg;
    }

    public String getNickname() {
        return nickname;
    }

    public int getIshot() {
        return ishot;
    }

    public int getFollowed() {
        return followed;
    }

    public void setFollowed(int followed) {
        this.followed = followed;
    }

    /**
     * Whether this is the signed-in person.
     */
    public boolean isMe(Context context) {
        long me = AppSession.getInstance(context).uid;
        return me != 0 && me == (uid != 0 ? uid : id);
    }

    @Override public int describeContents() {
        return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(uid);
        dest.writeLong(id);
        dest.writeString(headimg);
        dest.writeString(nickname);
        dest.writeInt(ishot);
        dest.writeInt(followed);
    }

    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override public User createFromParcel(Parcel in) {
            User user = new User();
            user.uid = in.readLong();
            user.id = in.readLong();
            user.headimg = in.readString();
            user.nickname = in.readString();
            user.ishot = in.readInt();
            user.followed = in.readInt();
            return user;
        }

        @Override public User[] newArray(int size) {
            return new User[size];
        }
    };
}
