/*
 * Holds one screenshot's id, rank and url; Gson fills it from JSON by the serialized names, and
 * Android passes it between components as a Parcelable.
 */
package org.dradenor.dradenor.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Screenshot implements Parcelable{
    @SerializedName("id")
    public int id;

    @SerializedName("rank")
    public int rank;

    @SerializedName("url")
    public String url;


    /**
     * Fields are read in exactly the order writeToParcel writes them, id, then rank, then url;
     * changing one side without the other corrupts every unparcelled screenshot.
     */
    protected Screenshot(Parcel in) {
        id = in.readInt();
        rank = in.readInt();
        url = in.readString();
    }

    public static final Creator<Screenshot> CREATOR = new Creator<Screenshot>() {
        @Override
        public Screenshot createFromParcel(Parcel in) {
            return new Screenshot(in);
        }

        @Override
        public Screenshot[] newArray(int size) {
            return new Screenshot[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(rank);
        dest.writeString(url);
    }
}
