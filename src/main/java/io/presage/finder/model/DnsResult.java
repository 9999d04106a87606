/*
 * Models DNS lookup results in three nested levels. A DnsResult ties an id to an Output, an Output
 * holds a list of Ip entries, and each Ip records a host, its address, a code and an error. Every
 * level is a Parcelable, and each builds its JSON by asking the level below for its JSON string
 * and parsing it back into a nested object.
 */
package io.presage.finder.model;

import android.os.Parcel;
import android.os.Parcelable;

import io.presage.finder.IFinderResult;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DnsResult implements IFinderResult {

    private String id;
    private Output output;

    public DnsResult(String id, Output output) {

        this.id = id;
        this.output = output;
    }

    /**
     * Reads id and then output, in the order writeToParcel writes them. Output's class loader is
     * passed so that readParcelable can load the nested class named in the Parcel.
     */
    protected DnsResult(Parcel in) {
        id = in.readString();
        output = in.readParcelable(Output.class.getClassLoader());
    }

    public Output getOutput() {
        return output;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeParcelable(output, flags);
    }

    public static final Parcelable.Creator<DnsResult> CREATOR = new Parcelable.Creator<DnsResult>() {
        @Override
        public DnsResult createFromParcel(Parcel in) {
            return new DnsResult(in);
        }

        @Override
        public DnsResult[] newArray(int size) {
            return new DnsResult[size];
        }
    };

    /**
     * output must be non-null here because its toJson is called directly. The result holds id next
     * to an output object that carries the ips array.
     */
    @Override
    public String toJson() {
        JSONObject object =
            new JSONObject();
        try {
            object.put("id", id);
            object.put("output", new JSONObject(output.toJson()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    /**
     * Holds the resolved entries of one lookup. Ip elements are written with writeTypedList and
     * read back with Ip.CREATOR, so no class names travel in the Parcel.
     */
    public static class Output implements IFinderResult {

        private List<Ip> ips;

        public Output(List<Ip> ips) {

            this.ips = ips;
        }

        protected Output(Parcel in) {
            ips = in.createTypedArrayList(Ip.CREATOR);
        }

        public List<Ip> getIps() {
            return ips;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeTypedList(ips);
        }

        public static final Parcelable.Creator<Output> CREATOR = new Parcelable.Creator<Output>() {
            @Override
            public Output createFromParcel(Parcel in) {
                return new Output(in);
            }

            @Override
            public Output[] newArray(int size) {
                return new Output[size];
            }
        };

        @Override
        public String toJson() {
            JSONObject object =
                new JSONObject();
            try {
                JSONArray array =
                    new JSONArray();
                // Putting each entry at index i, with i counting up from 0, fills the array in
                // list order just as appending would. ips must be non-null.
                for (int i = 0; i < this.ips.size(); i++) {
                    array.put(i, new JSONObject(this.ips.get(i).toJson()));
                }
                object.put("ips", array);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return object.toString();
        }

    }

    /**
     * Holds the lookup result for one host. This nested class is separate from the top-level Ip in
     * the same package.
     */
    public static class Ip implements IFinderResult {

        private String host;
        private String address;
        private int code;
        private String error;

        public Ip(String host, String address, int code, String error) {

            this.host = host;
            this.address = address;
            this.code = code;
            this.error = error;
        }

        /**
         * Reads host, address, code and error in the same order that writeToParcel writes them.
         */
        protected Ip(Parcel in) {
            host = in.readString();
            address = in.readString();
            code = in.readInt();
            error = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(host);
            dest.writeString(address);
            dest.writeInt(code);
            dest.writeString(error);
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

        @Override
        public String toJson() {
            JSONObject object =
                new JSONObject();
            try {
                object.put("host", this.host);
                object.put("ip", this.address);
                // A zero code and a null error are treated as absent and left out, so an entry
                // with code 0 and no error yields only the host and ip keys.
                if (this.code != 0) {
                    object.put("code", this.code);
                }
                if (this.error != null) {
                    object.put("error", this.error);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return object.toString();
        }

    }

}
