/*
 * Groups finder results of one kind under a type tag. Results are added one by one or replaced as
 * a whole list. They are parcelled as the tag followed by a typed list, and rebuilt by choosing
 * the element creator from that tag. toJson nests the JSON of each element under a content array.
 */
package io.presage.finder.model;

import android.os.Parcel;
import android.os.Parcelable;

import io.presage.finder.IFinderResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unused")
public class CollectionFinderResult implements IFinderResult {

    private List<IFinderResult> results;
    private String type;

    public CollectionFinderResult(String type) {
        this.type = type;
        this.results = new ArrayList<IFinderResult>();

    }

    public void addResult(IFinderResult result) {
        this.results.add(result);
    }

    public void setResults(List<IFinderResult> results) {
        this.results = results;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.type);
        dest.writeTypedList(this.results);
    }

    public static final Parcelable.Creator<CollectionFinderResult> CREATOR = new Parcelable.Creator<CollectionFinderResult>() {
        @Override
        public CollectionFinderResult createFromParcel(Parcel source) {
            String type = source.readString();
            CollectionFinderResult collectionFinder = new CollectionFinderResult(type);
            List<IFinderResult> list = new ArrayList<IFinderResult>();
            // A typed list stores no class names, so the tag chooses the creator: apps, ips (the
            // top-level Ip class in this package, not DnsResult.Ip) or android_accounts. Any other
            // tag gives an empty collection, and a null tag throws NullPointerException from the
            // switch.
            switch (type) {
            case "apps":
                for (App result : source.createTypedArrayList(App.CREATOR)) {
                    list.add(result);
                }
                break;
            case "ips":
                for (Ip result : source.createTypedArrayList(Ip.CREATOR)) {
                    list.add(result);
                }
                break;
            case "android_accounts":
                for (Account result : source.createTypedArrayList(Account.CREATOR)) {
                    list.add(result);
                }
                break;

            }
            collectionFinder.setResults(list);
            return collectionFinder;
        }

        @Override
        public CollectionFinderResult[] newArray(int size) {
            return new CollectionFinderResult[size];
        }
    };

    @Override
    public String toJson() {
        JSONObject object =
            new JSONObject();
        try {
            JSONArray array =
                new JSONArray();
            // The JSON string of each element is parsed back into a JSONObject so that it nests as
            // an object rather than as a quoted string. The type tag itself is not written to the
            // output.
            for (IFinderResult result: this.results) {
                array.put(new JSONObject(result.toJson()));
            }
            object.put("content", array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

}
