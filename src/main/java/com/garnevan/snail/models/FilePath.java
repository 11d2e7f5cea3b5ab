/*
 * Carries one path string and a list of path strings across Android Parcel boundaries.
 * writeToParcel writes path and then the list, and the CREATOR reads them back in that same order
 * into a fresh instance.
 */
package com.garnevan.snail.models;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ParcelCreator")
public class FilePath implements Parcelable{

    public String path;
    /**
     * Starts as an empty list, but reading from a parcel replaces it with whatever list the parcel
     * held.
     */
    public List<String> pathList = new ArrayList<>();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeList(pathList);
    }

    public static final Parcelable.Creator<FilePath> CREATOR = new Parcelable.Creator<FilePath>() {
        @Override
        public FilePath createFromParcel(Parcel source) {

            return readFromParcel(source);
        }

        @Override
        public FilePath[] newArray(int size) {

            return newFilePathArray(size);
        }

        public FilePath readFromParcel(Parcel parcel) {
            FilePath filePath = new FilePath();
            filePath.path = parcel.readString();
            // Must come after readString, because a Parcel is read back in the order it was
            // written.
            filePath.pathList = parcel.readArrayList(FilePath.class.getClassLoader());
            return filePath;
        }

        public FilePath[] newFilePathArray(int size) {
            return null;
        }
    };
}
