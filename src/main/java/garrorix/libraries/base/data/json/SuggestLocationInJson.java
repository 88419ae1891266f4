/*
 * Holds a location suggestion: a name, address parts, a note and reason, and the related
 * transaction, location and device numbers. It can be parceled between Android components and
 * turned into an outgoing JSON object. getJsonObject writes only the fields that have been set,
 * treating a null string or an int equal to Constant.NULL_NUMBER as unset. The Parcel constructor
 * and writeToParcel share one field order after the superclass state. equals and hashCode cover
 * the same twelve fields, so they stay consistent.
 */
package garrorix.libraries.base.data.json;

import android.os.Parcel;
import android.os.Parcelable;

import garrorix.libraries.base.data.Constant;
import org.json.JSONException;
import org.json.JSONObject;

public final class SuggestLocationInJson extends WebJson implements Parcelable {
    /**
     * Recreates an instance through the protected Parcel constructor, so the parcel must have come
     * from this class's writeToParcel.
     */
    public static final Creator<SuggestLocationInJson> CREATOR = new Creator<SuggestLocationInJson>() {
        @Override
        public SuggestLocationInJson createFromParcel(final Parcel in) {
            return new SuggestLocationInJson(in);
        }

        @Override
        public SuggestLocationInJson[] newArray(final int size) {
            return new SuggestLocationInJson[size];
        }
    };

    /**
     * Constant.NULL_NUMBER marks an int as unset, and getJsonObject leaves out any int that still
     * holds it. A real value that happens to equal NULL_NUMBER is therefore left out as well.
     */
    public int transactionId = Constant.NULL_NUMBER;
    public String name = null;
    public String address1 = null;
    public String address2 = null;
    public String city = null;
    public String state = null;
    public String zipcode = null;
    public String note = null;
    public String reason = null;
    public int locationId = Constant.NULL_NUMBER;
    public int deviceId = Constant.NULL_NUMBER;
    public int deviceType = Constant.NULL_NUMBER;

    @Override
    public String toString() {
        return "SuggestLocationInJson(transactionId=" + this.transactionId + ", name=" + this.name + ", address1=" + this.address1 + ", address2=" + this.address2 + ", city=" + this.city + ", state=" + this.state + ", zipcode=" + this.zipcode + ", note=" + this.note + ", reason=" + this.reason + ", locationId=" + this.locationId + ", deviceId=" + this.deviceId + ", deviceType=" + this.deviceType + ")";
    }

    public SuggestLocationInJson() {}

    /**
     * equals calls this on the other object, so both sides must accept each other's type for the
     * comparison to continue.
     */
    @Override
    protected boolean canEqual(final Object other) {
        return other instanceof SuggestLocationInJson;
    }

    /**
     * Ints are compared directly and strings null-safely, so two nulls match but null against ""
     * does not.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof SuggestLocationInJson)) return false;
        final SuggestLocationInJson other = (SuggestLocationInJson)o;
        if (!other.canEqual(this)) return false;
        if (this.transactionId != other.transactionId) return false;
        final Object this$name = this.name;
        final Object other$name = other.name;
        if (this$name == null ? other$name != null : !this$name.equals(other$name)) return false;
        final Object this$address1 = this.address1;
        final Object other$address1 = other.address1;
        if (this$address1 == null ? other$address1 != null : !this$address1.equals(other$address1)) return false;
        final Object this$address2 = this.address2;
        final Object other$address2 = other.address2;
        if (this$address2 == null ? other$address2 != null : !this$address2.equals(other$address2)) return false;
        final Object this$city = this.city;
        final Object other$city = other.city;
        if (this$city == null ? other$city != null : !this$city.equals(other$city)) return false;
        final Object this$state = this.state;
        final Object other$state = other.state;
        if (this$state == null ? other$state != null : !this$state.equals(other$state)) return false;
        final Object this$zipcode = this.zipcode;
        final Object other$zipcode = other.zipcode;
        if (this$zipcode == null ? other$zipcode != null : !this$zipcode.equals(other$zipcode)) return false;
        final Object this$note = this.note;
        final Object other$note = other.note;
        if (this$note == null ? other$note != null : !this$note.equals(other$note)) return false;
        final Object this$reason = this.reason;
        final Object other$reason = other.reason;
        if (this$reason == null ? other$reason != null : !this$reason.equals(other$reason)) return false;
        if (this.locationId != other.locationId) return false;
        if (this.deviceId != other.deviceId) return false;
        if (this.deviceType != other.deviceType) return false;
        return true;
    }

    /**
     * Combines every field compared in equals using result*59 plus the field hash, with 43
     * standing in for null. Worked: a transactionId of 2 gives 1*59+2 = 61, and a null name then
     * gives 61*59+43 = 3642.
     */
    @Override
    public int hashCode() {
        int result = 1;
        result = result * 59 + this.transactionId;
        final Object $name = this.name;
        result = result * 59 + ($name == null ? 43 : $name.hashCode());
        final Object $address1 = this.address1;
        result = result * 59 + ($address1 == null ? 43 : $address1.hashCode());
        final Object $address2 = this.address2;
        result = result * 59 + ($address2 == null ? 43 : $address2.hashCode());
        final Object $city = this.city;
        result = result * 59 + ($city == null ? 43 : $city.hashCode());
        final Object $state = this.state;
        result = result * 59 + ($state == null ? 43 : $state.hashCode());
        final Object $zipcode = this.zipcode;
        result = result * 59 + ($zipcode == null ? 43 : $zipcode.hashCode());
        final Object $note = this.note;
        result = result * 59 + ($note == null ? 43 : $note.hashCode());
        final Object $reason = this.reason;
        result = result * 59 + ($reason == null ? 43 : $reason.hashCode());
        result = result * 59 + this.locationId;
        result = result * 59 + this.deviceId;
        result = result * 59 + this.deviceType;
        return result;
    }

    /**
     * Reads fields in the exact order writeToParcel writes them, after super(in). Any change to
     * one side must be made to the other.
     */
    protected SuggestLocationInJson(final Parcel in) {
        super(in);
        this.transactionId = in.readInt(); this.name = in.readString(); this.address1 = in.readString(); this.address2 = in.readString();
        this.city = in.readString(); this.state = in.readString(); this.zipcode = in.readString(); this.note = in.readString();
        this.reason = in.readString(); this.locationId = in.readInt(); this.deviceId = in.readInt(); this.deviceType = in.readInt();
    }

    /**
     * Builds a fresh JSONObject on each call and does not change this object. Worked: with only
     * name set to "Cafe" and locationId set to 12, the result holds just those two keys; null
     * strings and NULL_NUMBER ints never appear as keys.
     */
    public JSONObject getJsonObject() {
        JSONObject data = new JSONObject();

        try {
            if (transactionId != Constant.NULL_NUMBER) {
                data.put("transactionId", transactionId);
            }
            if (name != null) {
                data.put("name", name);
            }
            if (address1 != null) {
                data.put("address1", address1);
            }
            if (address2 != null) {
                data.put("address2", address2);
            }
            if (city != null) {
                data.put("city", city);
            }
            if (state != null) {
                data.put("state", state);
            }
            if (zipcode != null) {
                data.put("zipcode", zipcode);
            }
            if (note != null) {
                data.put("note", note);
            }
            if (reason != null) {
                data.put("reason", reason);
            }
            if (locationId != Constant.NULL_NUMBER) {
                data.put("locationId", locationId);
            }
            if (deviceId != Constant.NULL_NUMBER) {
                data.put("deviceId", deviceId);
            }
            if (deviceType != Constant.NULL_NUMBER) {
                data.put("deviceType", deviceType);
            }
        } catch (JSONException e) {
            // The exception is logged and swallowed, so the caller gets the keys added before the
            // failure rather than an error.
            e.printStackTrace();
        }

        return data;
    }


    /**
     * Writes the superclass state first and then the fields in the order the Parcel constructor
     * expects.
     */
    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.transactionId); dest.writeString(this.name); dest.writeString(this.address1); dest.writeString(this.address2);
        dest.writeString(this.city); dest.writeString(this.state); dest.writeString(this.zipcode); dest.writeString(this.note);
        dest.writeString(this.reason); dest.writeInt(this.locationId); dest.writeInt(this.deviceId); dest.writeInt(this.deviceType);
    }

    /**
     * No file descriptors are written, so this reports zero.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
