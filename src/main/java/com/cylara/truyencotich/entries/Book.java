/*
 * Gson fills the fields from JSON by their @SerializedName names, through the no-argument
 * constructor. The same object can cross process boundaries as a parcel, in the field order fixed
 * by writeToParcel.
 */
package com.cylara.truyencotich.entries;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Gson-mapped model for one picture book, stored in the BOOK table. Parcelable, so it can travel
 * in an Intent to the reader.
 */
public class Book implements Parcelable {

    /**
     * Null (or 0) until the book is stored; the insert then writes the row id here.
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
     * The page image addresses, as the text of a JSON array of strings.
     */
    @SerializedName("images")
    public String images;

    /**
     * Gson creates instances through this constructor.
     */
    public Book() {}

    /**
     * Search results compare items by this text, so it shows every stored field.
     */
    @Override
    public String toString() {
        return "Book{id=" + id + ", key=" + key + ", title=" + title + ", cover=" + cover
                + ", images=" + images + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The field order here is the parcel format; Book(Parcel) reads the same order.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        // writeValue keeps a null id as null, which writeLong could not carry.
        out.writeValue(id);
        out.writeString(key);
        out.writeString(title);
        out.writeString(cover);
        out.writeString(images);
    }

    /**
     * The platform finds this static field by name to rebuild a Book from a parcel.
     */
    public static final Parcelable.Creator<Book> CREATOR = new Parcelable.Creator<Book>() {
        public Book createFromParcel(Parcel in) {
            return new Book(in);
        }

        public Book[] newArray(int size) {
            return new Book[size];
        }
    };

    public Book(Parcel in) {
        // readValue gives back a Long or null, mirroring writeValue above.
        id = (Long) in.readValue(Long.class.getClassLoader());
        key = in.readString();
        title = in.readString();
        cover = in.readString();
        images = in.readString();
    }
}
