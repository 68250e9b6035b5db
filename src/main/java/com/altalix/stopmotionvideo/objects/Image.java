/*
 * Holds one frame's file details and its database ids, all as strings, and carries them between
 * screens as a Parcelable. A new capture is built from its file details, with bucket taken from
 * the folder, and id and projId stay null until set. writeToParcel and the Parcel constructor
 * handle the same ten fields in the same order.
 */
package com.altalix.stopmotionvideo.objects;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

/**
 * One frame of a project: its file and the ImageProject row it is stored in. A frame not yet saved
 * has no id.
 */
public class Image implements Parcelable {
    private String id;
    private String projId;
    private String bucket;
    private String date;
    private String name;
    private String path;
    private String height;
    private String width;
    private String size;
    private boolean clicked;

    /**
     * Leaves every field null and clicked false, for filling through the setters.
     */
    public Image() {
    }

    /**
     * A newly captured frame; its bucket is the name of the folder that holds it.
     */
    public Image(String date, String name, String path, String height, String width, String size) {
        this.date = date;
        this.name = name;
        this.path = path;
        this.height = height;
        this.width = width;
        this.size = size;
        // E.g. path "/storage/x/Proj1/f1.jpg" gives bucket "Proj1"; a bare file name has no parent
        // folder and throws NullPointerException here.
        this.bucket = new File(path).getParentFile().getName();
    }

    /**
     * Must read exactly in writeToParcel's order; a shift would put each value into the wrong
     * field.
     */
    protected Image(Parcel in) {
        id = in.readString();
        projId = in.readString();
        bucket = in.readString();
        date = in.readString();
        name = in.readString();
        path = in.readString();
        height = in.readString();
        width = in.readString();
        size = in.readString();
        // Any non-zero byte reads as true; writeToParcel writes only 1 or 0.
        clicked = in.readByte() != 0;
    }

    /**
     * Android needs this public static field named CREATOR to rebuild an Image from a Parcel, e.g.
     * from Intent extras.
     */
    public static final Creator<Image> CREATOR = new Creator<Image>() {
        @Override
        public Image createFromParcel(Parcel in) {
            return new Image(in);
        }

        @Override
        public Image[] newArray(int size) {
            return new Image[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(projId);
        dest.writeString(bucket);
        dest.writeString(date);
        dest.writeString(name);
        dest.writeString(path);
        dest.writeString(height);
        dest.writeString(width);
        dest.writeString(size);
        dest.writeByte((byte) (clicked ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // 0, as none of the fields is a file descriptor.
        return 0;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProjId() {
        return projId;
    }

    public void setProjId(String projId) {
        this.projId = projId;
    }

    public String getBucket() {
        return bucket;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isClicked() {
        return clicked;
    }

    public void setClicked(boolean clicked) {
        this.clicked = clicked;
    }
}
