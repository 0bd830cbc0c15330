/*
 * Gson fills the fields from JSON through the no-argument constructor; unlike Book, a Video has no
 * parcel form.
 */
package com.cylara.truyencotich.entries;

import com.google.gson.annotations.SerializedName;

/**
 * Gson-mapped model for one video, stored in the VIDEO table.
 */
public class Video {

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

    /**
     * width and height are primitives, so a video whose JSON lacks them has 0 for both.
     */
    @SerializedName("width")
    public int width;

    @SerializedName("height")
    public int height;

    @SerializedName("link")
    public String link;

    public Video() {}

    /**
     * Search results compare items by this text, so it shows every stored field.
     */
    @Override
    public String toString() {
        return "Video{id=" + id + ", key=" + key + ", title=" + title + ", cover=" + cover
                + ", type=" + type + ", width=" + width + ", height=" + height + ", link=" + link + "}";
    }
}
