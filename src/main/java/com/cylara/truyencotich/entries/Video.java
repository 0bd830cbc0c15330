package com.cylara.truyencotich.entries;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Gson-mapped model for one video, stored in the VIDEO table. Parcelable, so it can travel in an
 * Intent or a Bundle.
 */
public class Video implements Parcelable {

    /**
     * Null (or 0) until the video is stored; the insert then writes the row id here.
     */
    @SerializedName("id")
    public Long id;

    @SerializedName("key")
    public String key;

    @SerializedName("title")
    public String title;

    @SerializedName("cover")
    public String cover;

    /**
     * The video type: one tab of the Videos screen per type.
     */
    @SerializedName("type")
    public int type;

    @SerializedName("width")
    public int width;

    @SerializedName("height")
    public int height;

    @SerializedName("link")
    public String link;

    public Video() {}

    public Long getId() {
        return id;
    }

    public String getKey() {
        return key;
    }

    public String getTitle() {
        return title;
    }

    public String getCover() {
        return cover;
    }

    public int getType() {
        return type;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getLink() {
        return link;
    }

    /**
     * Search results compare items by this text, so it shows every stored field.
     */
    @Override
    public String toString() {
        return "Video{id=" + id + ", key=" + key + ", title=" + title + ", cover=" + cover
                + ", type=" + type + ", width=" + width + ", height=" + height + ", link=" + link + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The field order here is the parcel format; Video(Parcel) reads the same order.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeValue(id);
        out.writeString(key);
        out.writeString(title);
        out.writeString(cover);
        out.writeInt(type);
        out.writeInt(width);
        out.writeInt(height);
        out.writeString(link);
    }

    public static final Parcelable.Creator<Video> CREATOR = new Parcelable.Creator<Video>() {
        public Video createFromParcel(Parcel in) {
            return new Video(in);
        }

        public Video[] newArray(int size) {
            return new Video[size];
        }
    };

    public Video(Parcel in) {
        id = (Long) in.readValue(Long.class.getClassLoader());
        key = in.readString();
        title = in.readString();
        cover = in.readString();
        type = in.readInt();
        width = in.readInt();
        height = in.readInt();
        link = in.readString();
    }
}
