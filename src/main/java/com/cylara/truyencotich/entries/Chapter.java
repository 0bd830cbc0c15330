/*
 * Gson fills the six fields from JSON through the no-argument constructor, and a parcel carries
 * the same six fields in a fixed order.
 */
package com.cylara.truyencotich.entries;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Gson-mapped model for one chapter of an audio book. An AudioBook keeps its chapters as JSON in
 * chapterString and writes them into its parcel with writeTypedList.
 */
public class Chapter implements Parcelable {

    @SerializedName("key")
    public String key;

    /**
     * The key of the audio book this chapter belongs to.
     */
    @SerializedName("audio_key")
    public String audio_key;

    @SerializedName("name")
    public String name;

    @SerializedName("link")
    public String link;

    /**
     * Where the chapter's content begins, in milliseconds.
     */
    @SerializedName("skip_time")
    public long skip_time;

    /**
     * position and skip_time are primitives, so a chapter whose JSON lacks them reads as 0.
     */
    @SerializedName("position")
    public int position;

    public Chapter() {}

    public String getName() {
        return name;
    }

    public String getLink() {
        return link;
    }

    public long getSkip_time() {
        return skip_time;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The field order here is the parcel format; Chapter(Parcel) reads the same order.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Moving any write here without the same change in Chapter(Parcel) shifts every later
        // field; the long and the int must stay in their places.
        out.writeString(key);
        out.writeString(audio_key);
        out.writeString(name);
        out.writeString(link);
        out.writeLong(skip_time);
        out.writeInt(position);
    }

    /**
     * writeTypedList and readTypedList rebuild each chapter through this creator.
     */
    public static final Parcelable.Creator<Chapter> CREATOR = new Parcelable.Creator<Chapter>() {
        public Chapter createFromParcel(Parcel in) {
            return new Chapter(in);
        }

        public Chapter[] newArray(int size) {
            return new Chapter[size];
        }
    };

    /**
     * Reads in write order: four strings, then the long, then the int.
     */
    public Chapter(Parcel in) {
        key = in.readString();
        audio_key = in.readString();
        name = in.readString();
        link = in.readString();
        skip_time = in.readLong();
        position = in.readInt();
    }
}
