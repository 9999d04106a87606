/*
 * Describes an installed package by its package name, version name and code, and whether it is a
 * system app and a launcher entry. Instances are filled in through setters, carried between
 * processes as a Parcelable, or sent as JSON. The Parcel layout written by writeToParcel and the
 * order in which the creator reads it must match field for field.
 */
package io.presage.finder.model;

import android.os.Parcel;
import android.os.Parcelable;

import io.presage.finder.IFinderResult;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unused")
public class App implements IFinderResult {

    private String packageName;
    private String versionName;
    private String versionCode;
    private boolean system;
    private boolean launcher;


    // Setters
    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public void setSystem(boolean system) {
        this.system = system;
    }

    public void setLauncher(boolean launcher) {
        this.launcher = launcher;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Booleans go into the Parcel as ints, 1 for true and 0 for false, and the creator maps any
     * value other than 1 back to false.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.packageName);
        dest.writeString(this.versionName);
        dest.writeString(this.versionCode);
        dest.writeInt(this.system ? 1 : 0);
        dest.writeInt(this.launcher ? 1 : 0);
    }

    public static final Parcelable.Creator<App> CREATOR = new Parcelable.Creator<App>() {
        @Override
        public App createFromParcel(Parcel source) {
            App app = new App();
            app.setPackageName(source.readString());
            app.setVersionName(source.readString());
            app.setVersionCode(source.readString());
            app.setSystem(source.readInt() == 1);
            app.setLauncher(source.readInt() == 1);
            return app;
        }

        @Override
        public App[] newArray(int size) {
            return new App[size];
        }
    };

    /**
     * Writes the keys package, version_name, version_code, system and launcher. A string field
     * left null is omitted because JSONObject.put removes a key given null, while both booleans
     * always appear.
     */
    @Override
    public String toJson() {
        JSONObject object =
            new JSONObject();
        try {
            object.put("package", this.packageName);
            object.put("version_name", this.versionName);
            object.put("version_code", this.versionCode);
            object.put("system", this.system);
            object.put("launcher", this.launcher);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

}
