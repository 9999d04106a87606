/*
 * Wraps a list of DnsResult entries and parcels them as a typed list, which is read back with
 * DnsResult.CREATOR. It serializes them as a JSON object whose tasks array holds the nested JSON
 * of each entry in list order.
 */
package io.presage.finder.model;

import android.os.Parcel;
import android.os.Parcelable;

import io.presage.finder.IFinderResult;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DnsResults implements IFinderResult {

    private List<DnsResult> results;

    public DnsResults(List<DnsResult> results) {

        this.results = results;
    }

    protected DnsResults(Parcel in) {

        this.results = in.createTypedArrayList(DnsResult.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeTypedList(results);
    }

    public static final Parcelable.Creator<DnsResults> CREATOR = new Parcelable.Creator<DnsResults>() {
        @Override
        public DnsResults createFromParcel(Parcel in) {
            return new DnsResults(in);
        }

        @Override
        public DnsResults[] newArray(int size) {
            return new DnsResults[size];
        }
    };

    @Override
    public String toJson() {
        JSONObject object =
            new JSONObject();
        try {
            JSONArray array =
                new JSONArray();
            // The JSON string of each entry is parsed into a JSONObject and placed at index i, so
            // the array follows list order. The list must be non-null, since size() is called on
            // it.
            for (int i = 0; i < this.results.size(); i++) {
                array.put(i, new JSONObject(this.results.get(i).toJson()));
            }
            object.put("tasks", array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }
}
