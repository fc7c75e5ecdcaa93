package zenvenia.ketie.app.client.android.model.feed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A background picture to draw a work on.
 */
public class Background implements Parcelable {
    private int bid;
    private String url;

    public int getBid() {
        return bid;
    }

    public String getUrl() {
        return url;
    }

    @Override public int describeContents() {
        return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(bid);
        dest.writeString(url);
    }

    public static final Creator<Background> CREATOR = new Creator<Background>() {
        @Override public Background createFromParcel(Parcel in) {
            Background background = new Background();
            background.bid = in.readInt();
            background.url = in.readString();
            return background;
        }

        @Override public Background[] newArray(int size) {
            return new Background[size];
        }
    };
}
