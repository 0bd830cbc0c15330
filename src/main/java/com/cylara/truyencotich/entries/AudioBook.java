/*
 * Holds one audio book as parsed from JSON by Gson (each field bound by its serialized key) and
 * carries it between Android components as a Parcelable. writeToParcel and the Parcel constructor
 * must handle the same fields in the same order. The SQLite layer stores every field except the
 * chapters list.
 */
package com.cylara.truyencotich.entries;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AudioBook implements Parcelable {

    @SerializedName("id")
    public long id;

    @SerializedName("key")
    public String key;

    @SerializedName("album")
    public String album;

    @SerializedName("albumName")
    public String albumName;

    @SerializedName("title")
    public String title;

    @SerializedName("cover")
    public String cover;

    /**
     * The JSON key is the singular "chapter" even though the field holds a list.
     */
    @SerializedName("chapter")
    public List<Chapter> chapters;

    @SerializedName("chapterString")
    public String chapterString;

    /**
     * Gives Gson and the AudioBookEntity subclass an empty instance to fill field by field.
     */
    public AudioBook() {}

    public String getAlbum() {
        return album;
    }

    public String getAlbumName() {
        return albumName;
    }

    public String getChapterString() {
        return chapterString;
    }

    public List<Chapter> getChapters() {
        return chapters;
    }

    public String getCover() {
        return cover;
    }

    public long getId() {
        return id;
    }

    public String getKey() {
        return key;
    }

    public String getTitle() {
        return title;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public void setChapterString(String chapterString) {
        this.chapterString = chapterString;
    }

    public void setChapters(List<Chapter> chapters) {
        this.chapters = chapters;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setTitle(String title) {
        this.title = title;
    }


    @Override
    public int describeContents() {
        // Returns 0 because no field carries a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The order here is the wire format: the Parcel constructor reads id, key, album,
        // albumName, title, cover, chapters, chapterString in exactly this sequence, so a new
        // field must go into both at the same position.
        out.writeLong(id);
        out.writeString(key);
        out.writeString(album);
        out.writeString(albumName);
        out.writeString(title);
        out.writeString(cover);
        // A null chapters list is written as a null marker, and createTypedArrayList then gives
        // back null rather than an empty list.
        out.writeTypedList(chapters);
        out.writeString(chapterString);
    }

    /**
     * Android finds this static CREATOR by name when unmarshalling, and it rebuilds the object
     * through the Parcel constructor.
     */
    public static final Parcelable.Creator<AudioBook> CREATOR
            = new Parcelable.Creator<AudioBook>() {
        public AudioBook createFromParcel(Parcel in) {
            return new AudioBook(in);
        }

        public AudioBook[] newArray(int size) {
            return new AudioBook[size];
        }
    };

    public AudioBook(Parcel in) {
        id = in.readLong();
        key = in.readString();
        album = in.readString();
        albumName = in.readString();
        title = in.readString();
        cover = in.readString();
        chapters = in.createTypedArrayList(Chapter.CREATOR);
        chapterString = in.readString();
    }
}
