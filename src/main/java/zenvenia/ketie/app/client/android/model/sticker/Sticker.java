package zenvenia.ketie.app.client.android.model.sticker;

import android.os.Parcel;
import android.os.Parcelable;

import zenvenia.ketie.app.client.android.model.user.User;

/**
 * A sticker, or a background listed the same way: a sticker's sid is its id, a background has id = bid.
 * collected is 0 or 1.
 */
public class Sticker implements Parcelable {
    private int id;
    private long bid;
    private String url;
    private User user;
    private int collected;

    public Sticker() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getSid() {
        return id;
    }

    public long getBid() {
        return bid;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public int getCollected() {
        return collected;
    }

    public void setCollected(int collected) {
        this.collected = collected;
    }

    @Override public int describeContents() {
        return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeLong(bid);
        dest.writeString(url);
        dest.writeParcelable(user, flags);
        dest.writeInt(collected);
    }

    public static final Creator<Sticker> CREATOR = new Creator<Sticker>() {
        @Override public Sticker createFromParcel(Parcel in) {
            Sticker sticker = new Sticker();
            sticker.id = in.readInt();
            sticker.bid = in.readLong();
            sticker.url = in.readString();
            sticker.user = in.readParcelable(User.class.getClassLoader());
            sticker.collected = in.readInt();
            return sticker;
        }

        @Override public Sticker[] newArray(int size) {
            return new Sticker[size];
        }
    };
}
