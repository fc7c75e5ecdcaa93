package zenvenia.ketie.app.client.android.model.topic;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A topic: its name, the number of its works, who started it, and the asker's collection of it.
 */
public class Topic implements Parcelable {
    private long id;
    private String name;
    private String count;
    private long uid;
    private boolean hot;
    private boolean collected;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCount() {
        return count;
    }

    public long getUid() {
        return uid;
    }

    public boolean isHot() {
        return hot;
    }

    public boolean isCollected() {
        return collected;
    }

    @Override public int describeContents() {
        return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeString(count);
        dest.writeLong(uid);
        dest.writeInt(hot ? 1 : 0);
        dest.writeInt(collected ? 1 : 0);
    }

    public static final Creator<Topic> CREATOR = new Creator<Topic>() {
        @Override public Topic createFromParcel(Parcel in) {
            Topic topic = new Topic();
            topic.id = in.readLong();
            topic.name = in.readString();
            topic.count = in.readString();
            topic.uid = in.readLong();
            topic.hot = in.readInt() == 1;
            topic.collected = in.readInt() == 1;
            return topic;
        }

        @Override public Topic[] newArray(int size) {
            return new Topic[size];
        }
    };
}
