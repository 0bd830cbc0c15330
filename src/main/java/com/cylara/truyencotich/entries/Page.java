/*
 * Holds one page entry with its image, position and chapter identity, and lets Android pass it
 * between components as a Parcelable. writeToParcel and the private Parcel constructor must handle
 * the fields in the same order (id, page_number, total, image, chap_id, chap_name); otherwise
 * values would be read into the wrong fields.
 */
package com.cylara.truyencotich.entries;

import android.os.Parcel;
import android.os.Parcelable;

public class Page implements Parcelable {
    public long id;
    public int page_number;
    public String image;
    public int total;
    public String chap_id;
    public String chap_name;

    /**
     * Android uses this CREATOR to rebuild Page objects and arrays from a Parcel.
     */
    public static final Creator<Page> CREATOR = new Creator<Page>() {
        @Override
        public Page createFromParcel(Parcel in) {
            return new Page(in);
        }

        @Override
        public Page[] newArray(int size) {
            return new Page[size];
        }
    };


    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(id);
        parcel.writeInt(page_number);
        parcel.writeInt(total);
        parcel.writeString(image);
        parcel.writeString(chap_id);
        parcel.writeString(chap_name);
    }

    public Page(){}

    public Page(long id, int page_number, String image, int total, String chap_id, String chap_name) {
        this.id = id;
        this.page_number = page_number;
        this.total = total;
        this.image = image;
        this.chap_id = chap_id;
        this.chap_name = chap_name;
    }

    private Page(Parcel in) {
        id = in.readLong();
        page_number = in.readInt();
        total = in.readInt();
        image = in.readString();
        chap_id = in.readString();
        chap_name = in.readString();
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
