/*
 * Records one period of use of a package as a start and end time. It moves between processes as a
 * Parcelable or through Java serialization, and is sent out as JSON. The creator rebuilds an
 * instance by calling the no-arg constructor and then the setters.
 */
package io.presage.finder.model;

import android.os.Parcel;
import android.os.Parcelable;

import io.presage.finder.IFinderResult;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unused")
public class AppUsage implements IFinderResult, Serializable {

    private String packageName;
    private long startTime;
    private long endTime;

    /**
     * Times are stored as given, and nothing checks that endTime is not earlier than startTime.
     */
    public AppUsage(String packageName, long startTime, long endTime) {
        this.packageName = packageName;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public AppUsage() {
    }

    public String getPackageName() {
        return packageName;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes packageName, startTime and endTime in that order, and createFromParcel reads them
     * back through the setters in the same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.packageName);
        dest.writeLong(this.startTime);
        dest.writeLong(this.endTime);
    }

    public static final Parcelable.Creator<AppUsage> CREATOR = new Parcelable.Creator<AppUsage>() {
        @Override
        public AppUsage createFromParcel(Parcel source) {
            AppUsage usage = new AppUsage();
            usage.setPackageName(source.readString());
            usage.setStartTime(source.readLong());
            usage.setEndTime(source.readLong());
            return usage;
        }

        @Override
        public AppUsage[] newArray(int size) {
            return new AppUsage[size];
        }
    };

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    /**
     * Emits pname, start and end. start and end always appear as numbers, and are 0 when never
     * set, while a null package name is left out because put drops null values.
     */
    @Override
    public String toJson() {
        JSONObject object =
            new JSONObject();
        try {
            object.put("pname", this.packageName);
            object.put("start", this.startTime);
            object.put("end", this.endTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }
}
