/*
 * Holds an account's name and type, and carries them across processes as a Parcelable or out as a
 * flat JSON object with the keys name and type.
 */
package io.presage.finder.model;

import android.os.Parcel;
import android.os.Parcelable;

import io.presage.finder.IFinderResult;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unused")
public class Account implements IFinderResult {

    private String name;
    private String type;

    public Account(String name, String type) {
        this.name = name;
        this.type = type;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes name and then type, and the creator reads them back in that same order, so the two
     * must stay in step.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.type);
    }

    public static final Parcelable.Creator<Account> CREATOR = new Parcelable.Creator<Account>() {
        @Override
        public Account createFromParcel(Parcel source) {
            return new Account(source.readString(), source.readString());
        }

        @Override
        public Account[] newArray(int size) {
            return new Account[size];
        }
    };

    /**
     * Builds a JSON object in which a null name or type is left out, because JSONObject.put
     * removes the key when it is given null.
     */
    @Override
    public String toJson() {
        JSONObject object =
            new JSONObject();
        try {
            object.put("name", this.name);
            object.put("type", this.type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }


}
