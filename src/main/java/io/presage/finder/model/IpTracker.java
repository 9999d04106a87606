/*
 * Pairs a timestamp with a type string, both settable after construction, and carries them as a
 * Parcelable or as JSON with the keys timestamp and type.
 */
package io.presage.finder.model;

import android.os.Parcel;
import android.os.Parcelable;

import io.presage.finder.IFinderResult;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unused")
public class IpTracker implements IFinderResult {

    private Long timestamp;
    private String type;

    public IpTracker(Long timestamp, String type) {
        this.timestamp = timestamp;
        this.type = type;
    }

    /**
     * Leaves timestamp null until setTimestamp is called, which matters because writeToParcel
     * unboxes it.
     */
    public IpTracker() {
    }

    public Long getTimestamp() {
        return timestamp;
    }

    /**
     * Takes a primitive long, so through this setter the boxed field can be set but never cleared
     * back to null.
     */
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    protected IpTracker(Parcel in) {
        timestamp = in.readLong();
        type = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes timestamp and then type, the order in which the Parcel constructor reads them. A
        // null timestamp throws NullPointerException on unboxing.
        dest.writeLong(timestamp);
        dest.writeString(type);
    }

    public static final Parcelable.Creator<IpTracker> CREATOR = new Parcelable.Creator<IpTracker>() {
        @Override
        public IpTracker createFromParcel(Parcel in) {
            return new IpTracker(in);
        }

        @Override
        public IpTracker[] newArray(int size) {
            return new IpTracker[size];
        }
    };

    /**
     * Fields that are null are omitted from the JSON because put drops null values.
     */
    @Override
    public String toJson() {
        JSONObject object =
            new JSONObject();
        try {
            object.put("timestamp", this.timestamp);
            object.put("type", this.type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
