/*
 * Records an IP address seen at a given timestamp. It is carried as a Parcelable, through Java
 * serialization, or as JSON with the keys timestamp and ip_visit.
 */
package io.presage.finder.model;

import android.os.Parcel;
import android.os.Parcelable;

import io.presage.finder.IFinderResult;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unused")
public class Ip implements IFinderResult, Serializable {

    private Long timestamp;
    private String visitIp;

    public Ip(Long timestamp, String visitIp) {
        this.timestamp = timestamp;
        this.visitIp = visitIp;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public String getVisitIp() {
        return visitIp;
    }

    /**
     * Reads timestamp and then visitIp, matching writeToParcel, and the long that is read is boxed
     * into the Long field.
     */
    protected Ip(Parcel in) {
        timestamp = in.readLong();
        visitIp = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * writeLong unboxes timestamp, so it must be non-null before parcelling or a
     * NullPointerException is thrown.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(timestamp);
        dest.writeString(visitIp);
    }

    public static final Parcelable.Creator<Ip> CREATOR = new Parcelable.Creator<Ip>() {
        @Override
        public Ip createFromParcel(Parcel in) {
            return new Ip(in);
        }

        @Override
        public Ip[] newArray(int size) {
            return new Ip[size];
        }
    };

    /**
     * A null timestamp or visitIp is left out of the JSON, since put removes a key given null.
     */
    @Override
    public String toJson() {
        JSONObject object =
            new JSONObject();
        try {
            object.put("timestamp", this.timestamp);
            object.put("ip_visit", this.visitIp);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }
}
