package zenvenia.ketie.app.client.android.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A person's page header: name, avatar, counts and whether the asker follows them (0 or 1).
 */
public class PersonInfo implements Parcelable {
    private long id;
    private long uid;
    private String nickname;
    private String headimg;
    private int fanscount;
    private int followcount;
    private int followed;

    public long getId() {
        return id;
    }

    public long getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadimg() {
        return headimg;
    }

    public int getFanscount() {
        return fanscount;
    }

    public int getFollowcount() {
        return followcount;
    }

    public int getFollowed() {
        return followed;
    }

    @Override public int describeContents() {
        return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeLong(uid);
        dest.writeString(nickname);
        dest.writeString(headimg);
        dest.writeInt(fanscount);
        dest.writeInt(followcount);
        dest.writeInt(followed);
    }

    public static final Creator<PersonInfo> CREATOR = new Creator<PersonInfo>() {
        @Override public PersonInfo createFromParcel(Parcel in) {
            PersonInfo info = new PersonInfo();
            info.id = in.readLong();
            info.uid = in.readLong();
            info.nickname = in.readString();
            info.headimg = in.readString();
            info.fanscount = in.readInt();
            info.followcount = in.readInt();
            info.followed = in.readInt();
            return info;
        }

        @Override public PersonInfo[] newArray(int size) {
            return new PersonInfo[size];
        }
    };
}
