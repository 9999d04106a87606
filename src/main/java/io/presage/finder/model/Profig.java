/*
 * Gathers a device profile: timezone, aaid with its opt-in and fake flags, language and country
 * codes, and unknown-sources and root flags, together with nested Device and Screen objects. Each
 * class is filled through setters and parcelled field by field, with the readers mirroring the
 * writers in order. Each class turns into JSON by nesting the parsed JSON of its child, so
 * Profig.toJson needs a Device and Device.toJson needs a Screen.
 */
package io.presage.finder.model;

import android.os.Parcel;
import android.os.Parcelable;

import io.presage.finder.IFinderResult;

import org.json.JSONException;
import org.json.JSONObject;

public class Profig implements IFinderResult {

    private String timezone;

    private String aaid;
    private String languageCode;
    private String countryCode;
    private boolean installUnknownSources = false;
    /**
     * Boxed so that it can hold three states: null when unknown, and true or false once set.
     */
    private Boolean aaidOptin = null;
    private Device device;
    private boolean fakeAaid = false;
    private boolean rooted = false;

    public Profig() {
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public String getAaid() {
        return aaid;
    }

    public void setAaid(String aaid) {
        this.aaid = aaid;
    }

    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setInstallUnknownSources(boolean installUnknownSources) {
        this.installUnknownSources = installUnknownSources;
    }

    /**
     * Accepts null, which returns the opt-in state to unknown.
     */
    public void setAaidOptin(Boolean aaidOptin) {
        this.aaidOptin = aaidOptin;
    }

    public void setDevice(Device device) {
        this.device = device;
    }

    public void setFakeAaid(boolean fakeAaid) {
        this.fakeAaid = fakeAaid;
    }

    public void setRooted(boolean rooted) {
        this.rooted = rooted;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Primitive booleans are written as single bytes. aaidOptin goes through writeValue, which
     * records its type and so keeps null distinct from false.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(timezone);
        dest.writeString(aaid);
        dest.writeString(languageCode);
        dest.writeString(countryCode);
        dest.writeByte(installUnknownSources ? (byte) 1 : 0);
        dest.writeValue(aaidOptin);
        dest.writeParcelable(device, flags);
        dest.writeByte(fakeAaid ? (byte) 1 : 0);
        dest.writeByte(rooted ? (byte) 1 : 0);
    }

    /**
     * Must read the fields in exactly the order writeToParcel writes them. Any byte other than 0
     * reads back as true, and the Boolean class loader lets readValue rebuild aaidOptin or null.
     */
    protected Profig(Parcel in) {
        timezone = in.readString();
        aaid = in.readString();
        languageCode = in.readString();
        countryCode = in.readString();
        installUnknownSources = in.readByte() != 0;
        aaidOptin = (Boolean) in.readValue(Boolean.class.getClassLoader());
        device = in.readParcelable(Device.class.getClassLoader());
        fakeAaid = in.readByte() != 0;
        rooted = in.readByte() != 0;
    }

    public static final Parcelable.Creator<Profig> CREATOR = new Parcelable.Creator<Profig>() {
        @Override
        public Profig createFromParcel(Parcel in) {
            return new Profig(in);
        }

        @Override
        public Profig[] newArray(int size) {
            return new Profig[size];
        }
    };

    /**
     * Nests the device's JSON as an object, so device must be set first or toJson throws
     * NullPointerException. A null aaidOptin or any null string field is omitted because put drops
     * null values, while the three primitive flags always appear.
     */
    @Override
    public String toJson() {
        JSONObject object =
            new JSONObject();
        try {
            object.put("timezone", this.timezone);
            object.put("aaid", this.aaid);
            object.put("language_code", this.languageCode);
            object.put("country_code", this.countryCode);
            object.put("install_unknown_sources", this.installUnknownSources);
            object.put("aaid_optin", this.aaidOptin);
            object.put("device", new JSONObject(this.device.toJson()));
            object.put("fake_aaid", this.fakeAaid);
            object.put("rooted", this.rooted);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    /**
     * Internal Device Class
     */
    public static class Device implements IFinderResult {
        /**
         * Device fields stay null until their setters are called. screen is parcelled as a nested
         * Parcelable and must be set before toJson is called.
         */
        private String name;
        private Screen screen;

        private String osVersion;
        private String vmName;
        private String phoneArch;
        private String vmVersion;

        public Device() {
        }


        public void setName(String name) {
            this.name = name;
        }

        public void setScreen(Screen screen) {
            this.screen = screen;
        }

        public void setOsVersion(String osVersion) {
            this.osVersion = osVersion;
        }

        public void setVmName(String vmName) {
            this.vmName = vmName;
        }

        public void setPhoneArch(String phoneArch) {
            this.phoneArch = phoneArch;
        }

        public void setVmVersion(String vmVersion) {
            this.vmVersion = vmVersion;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(name);
            dest.writeParcelable(screen, flags);
            dest.writeString(osVersion);
            dest.writeString(vmName);
            dest.writeString(phoneArch);
            dest.writeString(vmVersion);
        }

        /**
         * Reads fields in the order writeToParcel writes them. Screen's class loader lets
         * readParcelable rebuild the nested screen, or return null if none was written.
         */
        protected Device(Parcel in) {
            name = in.readString();
            screen = in.readParcelable(Screen.class.getClassLoader());
            osVersion = in.readString();
            vmName = in.readString();
            phoneArch = in.readString();
            vmVersion = in.readString();
        }

        public static final Parcelable.Creator<Device> CREATOR = new Parcelable.Creator<Device>() {
            @Override
            public Device createFromParcel(Parcel in) {
                return new Device(in);
            }

            @Override
            public Device[] newArray(int size) {
                return new Device[size];
            }
        };

        /**
         * Calls screen.toJson directly, so a Device without a screen throws NullPointerException
         * here instead of producing partial JSON.
         */
        @Override
        public String toJson() {
            JSONObject object =
                new JSONObject();
            try {
                object.put("name", this.name);
                object.put("screen", new JSONObject(this.screen.toJson()));
                object.put("os_version", this.osVersion);
                object.put("vm_name", this.vmName);
                object.put("phone_arch", this.phoneArch);
                object.put("vm_version", this.vmVersion);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return object.toString();
        }
    }

    /**
     * Internal Screen class
     */
    public static class Screen implements IFinderResult {
        /**
         * The no-arg constructor leaves width, height and density at -1, and toJson emits them
         * unchanged, so a Screen built without values reports -1 for all three.
         */
        private int width = -1;
        private int height = -1;
        private float density = -1f;

        public Screen() {
        }

        /**
         * Takes the values as given, with no range check, so zero or negative sizes pass through
         * to the JSON.
         */
        public Screen(int width, int height, float density) {
            this.width = width;
            this.height = height;
            this.density = density;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The order width, height, density must match the Parcel constructor, which reads two ints
         * and then a float.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(width);
            dest.writeInt(height);
            dest.writeFloat(density);
        }

        protected Screen(Parcel in) {
            width = in.readInt();
            height = in.readInt();
            density = in.readFloat();
        }

        public static final Parcelable.Creator<Screen> CREATOR = new Parcelable.Creator<Screen>() {
            @Override
            public Screen createFromParcel(Parcel in) {
                return new Screen(in);
            }

            @Override
            public Screen[] newArray(int size) {
                return new Screen[size];
            }
        };

        /**
         * density is a float widened to double by put. A NaN or infinite density would make put
         * throw JSONException, which is caught and printed, leaving only width and height in the
         * output.
         */
        @Override
        public String toJson() {
            JSONObject object =
                new JSONObject();
            try {
                object.put("width", this.width);
                object.put("height", this.height);
                object.put("density", this.density);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return object.toString();
        }
    }
}
