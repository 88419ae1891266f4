/*
 * Models a location parsed from web JSON, with its address, geocode, distance, devices and session
 * and bonus balances, and passes it between Android components as a Parcel. parse copies keys that
 * are present into the public fields, unwrapping a "location" object or taking a lone "device".
 * The other methods read those fields, mostly the devices list, to pick a jukebox or TV device,
 * filter the interactable ones, and build a reward-progress message from a device's pricing tiers.
 * The Parcel constructor must read fields in exactly the order writeToParcel writes them, both
 * after the WebJson base state. Favorite and recent locations come from StorageManager and are
 * matched by id.
 */
package com.bradanix.GarroRix.data.model.json;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.bradanix.GarroRix.R;
import com.bradanix.GarroRix.application.Applic;
import com.bradanix.GarroRix.staticdef.Constant;
import com.bradanix.GarroRix.util.StorageManager;

import java.util.ArrayList;
import java.util.Arrays;

import lombok.EqualsAndHashCode;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lombok generates equals and hashCode from the fields declared here only, so WebJson base state
 * does not affect equality; toString is written by hand below.
 */
@EqualsAndHashCode(callSuper=false)
public final class LocationJson extends WebJson implements Parcelable {

    public enum AttributeType {
        VIDEO_JUKEBOX(1),
        TAPTV(101),
        TOURNAMENT(201),
        UNKNOWN(-1);

        private final int id;
        /**
         * A mutable field on an enum constant, so a value set here is seen by every user of that
         * constant for the life of the process.
         */
        public boolean isOtherHeader = false;

        AttributeType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }

        /**
         * Linear scan over all constants: 101 returns TAPTV, while 5 matches nothing and returns
         * UNKNOWN, and -1 also returns UNKNOWN through its own id.
         */
        public static AttributeType getFromId(int id) {
            for (AttributeType val: AttributeType.values()) {
                if (val.getId() == id) {
                    return val;
                }
            }

            return AttributeType.UNKNOWN;
        }
    }

    /**
     * Int fields start at Constant.NULL_NUMBER and keep it when parse finds no matching key.
     */
    public int id = Constant.NULL_NUMBER;
    public String name = null;
    public int type = Constant.NULL_NUMBER;
    public String address1 = null;
    public String address2 = null;
    public String city = null;
    public String state = null;
    public String zipcode = null;
    public String logo = null;
    public String phone = null;
    /**
     * Boxed Booleans, so a null can cross a Parcel through writeValue and readValue; both start
     * false.
     */
    public Boolean mobileEnabled = false;
    public Boolean canInteract = false;
    public GeocodeJson geocode = null;
	/**
	 * Starts at the same value that LocationSearchInJson treats as an unset coordinate, and keeps
	 * it when the JSON has no distance.
	 */
	public double distance = -2.147483647E9;
    /**
     * Starts empty, but parsing or unparceling replaces the list instance rather than adding to
     * it.
     */
    public ArrayList<DeviceJson> devices = new ArrayList<>();
    public int[] appLinks = null;
    public int[] attributes = null;
    /**
     * These two hold raw values; the getters and setters clamp anything at or below zero to 0.
     */
    public int sessionProgress = Constant.NULL_NUMBER;
    public int bonusBalance = Constant.NULL_NUMBER;

	public LocationJson() {}

    @Override
    public String toString() {
        // The last two values come from the clamped getters, so a stored -3 prints as 0.
        return "LocationJson(id=" + this.id + ", name=" + this.name + ", type=" + this.type +
                ", address1=" + this.address1 + ", address2=" + this.address2 + ", city=" + this.city +
                ", state=" + this.state + ", zipcode=" + this.zipcode + ", logo=" + this.logo +
                ", phone=" + this.phone + ", mobileEnabled=" + this.mobileEnabled +
                ", canInteract=" + this.canInteract + ", geocode=" + this.geocode +
                ", distance=" + this.distance + ", devices=" + this.devices +
                ", appLinks=" + Arrays.toString(this.appLinks) + ", attributes=" +
                Arrays.toString(this.attributes) + ", sessionProgress=" + this.getSessionProgress() +
                ", bonusBalance=" + this.getBonusBalance() + ")";
    }

    /**
     * Reads in exactly the order writeToParcel writes; adding or reordering a field on one side
     * without the other shifts every later value.
     */
    protected LocationJson(Parcel in) {
        // Base WebJson state comes first, matching super.writeToParcel.
        super(in);
        id = in.readInt();
        name = in.readString();
        type = in.readInt();
        address1 = in.readString();
        address2 = in.readString();
        city = in.readString();
        state = in.readString();
        zipcode = in.readString();
        logo = in.readString();
        phone = in.readString();
        mobileEnabled = (Boolean) in.readValue(Boolean.class.getClassLoader());
        canInteract = (Boolean) in.readValue(Boolean.class.getClassLoader());
        geocode = in.readParcelable(GeocodeJson.class.getClassLoader());
        distance = in.readDouble();
        devices = in.createTypedArrayList(DeviceJson.CREATOR);
        appLinks = in.createIntArray();
        attributes = in.createIntArray();
        sessionProgress = in.readInt();
        bonusBalance = in.readInt();
    }

    /**
     * Only keys present in obj overwrite fields, so parsing into a used instance keeps earlier
     * values for absent keys. The first JSONException is printed and ends parsing, leaving fields
     * set before it in place and later ones untouched.
     */
    @Override
    protected void parse(JSONObject obj) {
        try {
            // The response may wrap the location, or carry only a single device
            if (obj.has("location")) {
                JSONObject json = obj.getJSONObject("location");
                // The recursive call parses the inner object into this same instance; any other
                // keys beside "location" in the outer object are ignored.
                this.parse(json);
                return;
            } else if (obj.has("device")) {
                JSONObject json = obj.getJSONObject("device");
                // The lone device replaces the whole devices list, and all other fields stay as
                // they were.
                this.devices = new ArrayList<>();
                this.devices.add(new WebJson<DeviceJson>().extract(DeviceJson.class, json));
                return;
            }

            if (obj.has("id")) {
                this.id = obj.getInt("id");
            }
            if (obj.has("name")) {
                this.name = obj.getString("name");
            }
            if (obj.has("type")) {
                this.type = obj.getInt("type");
            }
            if (obj.has("address1")) {
                this.address1 = obj.getString("address1");
            }
            if (obj.has("address2")) {
                this.address2 = obj.getString("address2");
            }
            if (obj.has("city")) {
                this.city = obj.getString("city");
            }
            if (obj.has("state")) {
                this.state = obj.getString("state");
            }
            if (obj.has("zipcode")) {
                this.zipcode = obj.getString("zipcode");
            }
            if (obj.has("logo")) {
                this.logo = obj.getString("logo");
            }
            if (obj.has("phone")) {
                this.phone = obj.getString("phone");
            }
            if (obj.has("mobileEnabled")) {
                this.mobileEnabled = obj.getBoolean("mobileEnabled");
            }
            if (obj.has("canInteract")) {
                this.canInteract = obj.getBoolean("canInteract");
            }
            if (obj.has("geocode")) {
                JSONObject json = obj.getJSONObject("geocode");
                this.geocode = new WebJson<GeocodeJson>().extract(GeocodeJson.class, json);
            }
			if (obj.has("distance")) {
				this.distance = obj.getDouble("distance");
			}
            if (obj.has("devices")) {
                JSONArray json = obj.getJSONArray("devices");
                // A present devices array replaces the whole list rather than merging with devices
                // already held.
                this.devices = new WebJson<DeviceJson>().extractList(DeviceJson.class, json);
            }
            if (obj.has("appLinks")) {
                JSONArray json = obj.getJSONArray("appLinks");
                this.appLinks = extractIntArray(json);
            }
            if (obj.has("attributes")) {
                JSONArray json = obj.getJSONArray("attributes");
                this.attributes = extractIntArray(json);
            }
            if (obj.has("sessionProgress")) {
                this.sessionProgress = obj.getInt("sessionProgress");
            }
            if (obj.has("bonusBalance")) {
                this.bonusBalance = obj.getInt("bonusBalance");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

	/**
	 * Returns the first device whose type id equals the jukebox id, or null when devices is null
	 * or holds none.
	 */
	public DeviceJson getJukebox() {
		if (devices != null) {
			for (DeviceJson device : devices) {
				if (device.deviceType == DeviceJson.DeviceType.JUKEBOX.getId()) {
					return device;
				}
			}
		}
		return null;
	}

    /**
     * True as soon as one TV device has gameChannel set; jukeboxes and other types never count.
     */
    public boolean hasGameChannel() {
        if (devices != null) {
            for (DeviceJson device : devices) {
                if (device.deviceType == DeviceJson.DeviceType.TV_DEVICE.getId() && device.gameChannel) {
                    return true;
                }
            }
        }

        return false;
    }

    public int getSessionProgress() {
        // Clamps on read as well, since parse and the Parcel constructor store the raw number: 0
        // or -1 read as 0, and 250 stays 250.
        return this.sessionProgress <= 0 ? 0 : this.sessionProgress;
    }

    public void setSessionProgress(int sessionProgress) {
        this.sessionProgress = sessionProgress <= 0 ? 0 : sessionProgress;
    }

    public int getBonusBalance() {
        return this.bonusBalance <= 0 ? 0 : this.bonusBalance;
    }

    public void setBonusBalance(int bonusBalance) {
        this.bonusBalance = bonusBalance <= 0 ? 0 : bonusBalance;
    }

    /**
     * Converts the clamped session progress, in pennies, to credits with the given device's own
     * conversion.
     */
    public int getCreditsForSessionProgress(DeviceJson device) {
        return device.convertPenniesToCredits(this.getSessionProgress());
    }

    public int getBonusCredits(DeviceJson device) {
        return device.convertPenniesToCredits(this.getBonusBalance());
    }

    /**
     * Overload that resolves strings against the application context.
     */
    public String getCreditsToSpendForNextReward(DeviceJson device) {
        return this.getCreditsToSpendForNextReward(Applic.getContext(), device);
    }

    /**
     * Pricing index 0 is the base tier; the loop starts at index 1 and stops at the first tier
     * whose price is above the raw sessionProgress. Credits to spend are that tier's price in
     * credits, minus progress credits, plus bonus credits, using clamped values. For example, if
     * the tier converts to 10 credits, progress to 4 and bonus balance to 2, the result is 10 - 4
     * + 2 = 8. The bonus is that tier's bonus over base minus the bonus of the tier before it, or
     * its full bonus at index 1.
     */
    public String getCreditsToSpendForNextReward(Context context, DeviceJson device) {
        int creditsToSpendForNextReward = 0;
        int bonus = 0;
        int previousBonus = 0;

        // Find the first pricing tier the session progress has not reached yet
        for (int i = 1; i < device.getPricing().size(); i++) {
            JukeboxPricingJson pricing = device.getPricing().get(i);
            if (this.sessionProgress < pricing.getPrice()) {
                creditsToSpendForNextReward = device.convertPenniesToCredits(pricing.getPrice())
                        - this.getCreditsForSessionProgress(device) + this.getBonusCredits(device);
                bonus = pricing.bonusFromBasePricing(device.getPricing().get(0)) - previousBonus;
                break;
            }
            // Remembers this reached tier's bonus so the next, unreached tier reports only its
            // extra bonus.
            previousBonus = pricing.bonusFromBasePricing(device.getPricing().get(0));
        }

        String bonusAmount;
        // Both zero when no tier is above the progress, when the list has fewer than two tiers, or
        // when a found tier computes both to zero; with two or more tiers the message then shows
        // the bonus step between the last two tiers.
        if (creditsToSpendForNextReward == 0 && bonus == 0 && !device.getPricing().isEmpty()
                && device.getPricing().size() >= 2) {
            JukeboxPricingJson base = device.getPricing().get(0);
            JukeboxPricingJson lastPricing = device.getPricing().get(device.getPricing().size() - 1);
            JukeboxPricingJson secondToLastPricing = device.getPricing().get(device.getPricing().size() - 2);
            bonusAmount = context.getString(
                    R.string.bonusToastMessage,
                lastPricing.bonusFromBasePricing(base)
                        - secondToLastPricing.bonusFromBasePricing(base));
        } else {
            // The last argument adds "s" only when bonus is above 1; 0 and 1 both get an empty
            // suffix.
            bonusAmount = context.getString(
                    R.string.bonusInfoMessageWithProgress,
                    creditsToSpendForNextReward,
                    bonus,
                    bonus > 1 ? "s" : "");
        }
        return bonusAmount;
    }

    /**
     * A null list is loaded from StorageManager; matching is by id only, so a stored copy with
     * stale details still counts as a favorite.
     */
    public boolean isFavorite(Context context, ArrayList<LocationJson> favorites) {
        if (favorites == null) {
            favorites = StorageManager.getFavoriteLocations(context);
        }
        if (favorites != null && favorites.size() > 0) {
            for (LocationJson loc: favorites) {
                if (loc.id == this.id) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Searches recent locations first and favorites only when no recent one matches, so a recent
     * copy wins when the id is in both. The id is compared as text with String.valueOf(loc.id):
     * "42" matches id 42 but " 42" does not. Returns null when neither list has it.
     */
    public static LocationJson findInCache(Context context, String id) {
        ArrayList<LocationJson> recents = StorageManager.getRecentLocations(context);
        ArrayList<LocationJson> favorites = StorageManager.getFavoriteLocations(context);
        LocationJson cachedLoc = null;
        if (recents != null) {
            for (LocationJson loc: recents) {
                if (id.equals(String.valueOf(loc.id))) {
                    cachedLoc = loc;
                    break;
                }
            }
        }
        if (cachedLoc == null && favorites != null) {
            for (LocationJson loc: favorites) {
                if (id.equals(String.valueOf(loc.id))) {
                    cachedLoc = loc;
                    break;
                }
            }
        }
        return cachedLoc;
    }

    /**
     * Filters the list passed in, not this.devices: keeps jukeboxes that canInteract and TV
     * devices that have a music channel and canInteract, and drops every other type. Returns a new
     * list and leaves the input unchanged.
     */
    public ArrayList<DeviceJson> filterDevices(ArrayList<DeviceJson> devices) {
        ArrayList<DeviceJson> filteredDevices = new ArrayList<>();
        for (DeviceJson device: devices) {
            switch (device.getDeviceType()) {
                case JUKEBOX:
                    if (device.canInteract) {
                        filteredDevices.add(device);
                    }
                    break;
                case TV_DEVICE:
                    if (device.hasMusicChannel && device.canInteract) {
                        filteredDevices.add(device);
                    }
                    break;
            }
        }

        return filteredDevices;
    }

    public boolean hasMultipleDevices() {
        // True only when two or more devices survive filtering.
        return this.filterDevices(this.devices).size() > 1;
    }

    public DeviceJson getSingleDevice() {
        // Filters twice and returns the first kept device, or null when none pass.
        if (this.filterDevices(this.devices).size() >= 1) {
            return this.filterDevices(this.devices).get(0);
        }

        return null;
    }

    /**
     * Searches the given location's devices, not this one's, for an entry whose deviceId equals
     * device's under ==; null when loc has no devices or device is null.
     */
    public DeviceJson getMatchingDevice(LocationJson loc, DeviceJson device) {
        if (loc.devices != null && !loc.devices.isEmpty() && device != null) {
            for (DeviceJson d: loc.devices) {
                if (d.deviceId == device.deviceId) {
                    return d;
                }
            }
        }
        return null;
    }

    /**
     * Returns the first of this location's devices with the given type's id, or null when there is
     * none or type is null.
     */
    public DeviceJson getMatchingDeviceType(DeviceJson.DeviceType type) {
        if (this.devices != null && !this.devices.isEmpty() && type != null) {
            for (DeviceJson d: this.devices) {
                if (d.deviceType == type.getId()) {
                    return d;
                }
            }
        }
        return null;
    }

	@Override
    public int describeContents() {
        // Zero, since no field here is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base state first, then fields in the same order the Parcel constructor reads them.
        super.writeToParcel(dest, flags);
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeInt(type);
        dest.writeString(address1);
        dest.writeString(address2);
        dest.writeString(city);
        dest.writeString(state);
        dest.writeString(zipcode);
        dest.writeString(logo);
        dest.writeString(phone);
        // writeValue keeps a null Boolean as null on the read side.
        dest.writeValue(mobileEnabled);
        dest.writeValue(canInteract);
        dest.writeParcelable(geocode, flags);
		dest.writeDouble(distance);
        dest.writeTypedList(devices);
        dest.writeIntArray(appLinks);
        dest.writeIntArray(attributes);
        // The raw stored values are written, not the clamped getter values.
        dest.writeInt(sessionProgress);
        dest.writeInt(bonusBalance);
    }

    /**
     * Android uses this static CREATOR to rebuild single instances and arrays from a Parcel.
     */
    public static final Creator<LocationJson> CREATOR = new Creator<LocationJson>() {
        @Override
        public LocationJson createFromParcel(Parcel in) {
            return new LocationJson(in);
        }

        @Override
        public LocationJson[] newArray(int size) {
            return new LocationJson[size];
        }
    };
}
