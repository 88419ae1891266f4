/*
 * Holds one venue as sent by the web service. It is filled either by parse from a JSON object or
 * by the Parcel constructor, and writeToParcel writes it back in the same field order. parse
 * accepts a wrapper with a location key, a wrapper holding a single device, or the flat venue
 * fields. Afterwards it recomputes canInteract from the devices that filterDevices keeps. Numeric
 * fields start at Integer.MIN_VALUE + 1 until parsed, and the progress and bonus getters clamp
 * that marker and any negative value to zero before the reward methods combine them with a
 * jukebox's pricing tiers into a user-facing message.
 */
package garrorix.libraries.base.data.json;

import garrorix.libraries.base.R;
import garrorix.libraries.base.util.Applic;
import garrorix.libraries.base.util.StorageManager;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lombok builds equality and toString from these public fields, ignoring the superclass; the
 * no-arg constructor leaves every field at its initial value for parse to fill.
 */
@ToString
@EqualsAndHashCode(callSuper = false)
@NoArgsConstructor
@SuppressWarnings("unused")
public final class LocationJson extends WebJson implements Parcelable {
    // Integer.MIN_VALUE + 1 marks a value the server has not sent
    public int    id       = Integer.MIN_VALUE + 1;
    public String name     = null;
    public int    type     = Integer.MIN_VALUE + 1;
    public String address1 = null;
    public String address2 = null;
    public String city     = null;
    public String state    = null;
    public String zipcode  = null;
    public String logo     = null;
    public String phone    = null;
    /**
     * Boxed Booleans are written with writeValue so a null survives a parcel round trip; parse
     * only ever sets them from getBoolean.
     */
    public Boolean mobileEnabled = false;
    public Boolean canInteract   = false;

    public GeocodeJson geocode = null;

    /**
     * Uses the int marker widened to double, so an unparsed distance reads as about minus two
     * billion rather than zero.
     */
    public double distance = Integer.MIN_VALUE + 1;

    /**
     * Starts empty so filterDevices can iterate before any parse; parse replaces the list rather
     * than appending to it.
     */
    public ArrayList<DeviceJson> devices = new ArrayList<>();

    public int[] appLinks = null;

    public int[] attributes = null;
    
    public int sessionProgress = Integer.MIN_VALUE + 1;

    public int bonusBalance = Integer.MIN_VALUE + 1;

    /**
     * Not parcelled, so it is false again after a round trip; isFavorite(Context) checks stored
     * favorites and does not read this field.
     */
    public Boolean isFavorite = false;

    /**
     * Maps the integer codes found in attributes to named kinds; getFromId scans the constants in
     * order and returns UNKNOWN for any code with no match.
     */
    public enum AttributeType {
        VIDEO_JUKEBOX(1),
        TAPTV(101),
        TOURNAMENT(201),
        UNKNOWN(-1);

        private final int id;
        /**
         * A mutable field on an enum constant is a single value per constant for the whole
         * process, so setting it on TAPTV is seen by every holder of TAPTV.
         */
        public boolean isOtherHeader = false;

        AttributeType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }

        public static AttributeType getFromId(int id) {
            for (AttributeType d : AttributeType.values()) {
                if (d.getId() == id) {
                    return d;
                }
            }
            return AttributeType.UNKNOWN;
        }
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, after the superclass state;
     * reordering either side misreads every later field. isFavorite is not read and keeps its
     * initial false.
     */
    protected LocationJson(Parcel in) {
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

    @Override
    protected void parse(JSONObject o) {
        // A wrapper object is unwrapped by recursing on its location value; the inner call also
        // runs the canInteract recompute below, which then runs again here.
        try {
            if (o.has("location")) {
                parse(o.getJSONObject("location"));
            } else if (o.has("device")) {
                this.devices = new ArrayList<>();
                this.devices.add(new WebJson<DeviceJson>().extract(DeviceJson.class, o.getJSONObject("device")));
            } else {
                // Each field is set only when its key exists, so a partial object updates those
                // keys and keeps the rest, including the unset markers.
                if (o.has("id"))
                    this.id = o.getInt("id");

                if (o.has("name"))
                    this.name = o.getString("name");

                if (o.has("type"))
                    this.type = o.getInt("type");

                if (o.has("address1"))
                    this.address1 = o.getString("address1");

                if (o.has("address2"))
                    this.address2 = o.getString("address2");

                if (o.has("city"))
                    this.city = o.getString("city");

                if (o.has("state"))
                    this.state = o.getString("state");

                if (o.has("zipcode"))
                    this.zipcode = o.getString("zipcode");

                if (o.has("logo"))
                    this.logo = o.getString("logo");

                if (o.has("phone"))
                    this.phone = o.getString("phone");

                if (o.has("mobileEnabled"))
                    this.mobileEnabled = o.getBoolean("mobileEnabled");

                if (o.has("canInteract"))
                    this.canInteract = o.getBoolean("canInteract");

                if (o.has("geocode"))
                    this.geocode = new WebJson<GeocodeJson>().extract(
                            GeocodeJson.class, o.getJSONObject("geocode"));

                if (o.has("distance"))
                    this.distance = o.getDouble("distance");

                if (o.has("devices"))
                    this.devices = new WebJson<DeviceJson>().extractList(
                            DeviceJson.class, o.getJSONArray("devices"));

                if (o.has("appLinks"))
                    this.appLinks = this.extractIntArray(o.getJSONArray("appLinks"));

                if (o.has("attributes"))
                    this.attributes = this.extractIntArray(o.getJSONArray("attributes"));

                if (o.has("sessionProgress"))
                    this.sessionProgress = o.getInt("sessionProgress");

                if (o.has("bonusBalance"))
                    this.bonusBalance = o.getInt("bonusBalance");
            }
        } catch (JSONException e) {
            // A JSONException stops parsing at the failing key; fields already read keep their new
            // values, later ones keep their old ones, and the canInteract recompute still runs.
            e.printStackTrace();
        }

        // Interactable when at least one usable device is present
        this.canInteract = canInteract && !hasMultipleDevices();
        // Trace: with two usable devices the line above gives false and this line gives true; with
        // one usable device it ends true; with none it keeps the value the server sent.
        this.canInteract = canInteract || !filterDevices(devices).isEmpty();
    }

    /**
     * Returns the first device whose raw deviceType code equals the jukebox id, or null when the
     * list is null or holds none; unlike filterDevices it ignores canInteract.
     */
    public DeviceJson getJukebox() {
        if (devices != null) {
            for (DeviceJson d : devices) {
                if (d.deviceType == DeviceJson.DeviceType.JUKEBOX.getId()) {
                    return d;
                }
            }
        }
        return null;
    }

    /**
     * Clamps the unset marker and any negative to 0, so callers can treat the value as a plain
     * count of pennies.
     */
    public int getSessionProgress() {
        return sessionProgress > 0 ? sessionProgress : 0;
    }
    public void setSessionProgress(int sessionProgress) {
        this.sessionProgress = sessionProgress > 0 ? sessionProgress : 0;
    }

    public int getBonusBalance() {
        return bonusBalance > 0 ? bonusBalance : 0;
    }
    /**
     * The setters clamp the same way, so a value stored through them is never below zero.
     */
    public void setBonusBalance(int cdaBonus) {
        this.bonusBalance = cdaBonus > 0 ? cdaBonus : 0;
    }

    /**
     * Both conversions take a jukebox because the pennies-to-credits conversion is done by the
     * device passed in.
     */
    public int getCreditsForSessionProgress(DeviceJson jukebox) {
        return jukebox.convertPenniesToCredits(getSessionProgress());
    }

    public int getBonusCredits(DeviceJson jukebox) {
        return jukebox.convertPenniesToCredits(getBonusBalance());
    }

    /**
     * Convenience overload that uses the application context from Applic.
     */
    public String getCreditsToSpendForNextReward(DeviceJson jukebox) {
        return getCreditsToSpendForNextReward(Applic.getContext(), jukebox);
    }

    /**
     * Tier 0 of the jukebox pricing is the base; the loop looks for the first later tier whose
     * price exceeds the raw sessionProgress and reports the credits still to spend plus the bonus
     * that tier adds over the tier before it.
     */
    public String getCreditsToSpendForNextReward(Context ctx, DeviceJson jukebox) {
        int creditsToSpend = 0;
        int bonusGained = 0;
        int previousBonus = 0;

        // Find the first pricing tier not yet reached by the session progress
        for (int i = 1; i < jukebox.getPricing().size(); i++) {
            // Example: tier prices 100, 200, 500 and progress 150; at i = 1, 150 < 200, so
            // previousBonus is still 0 and bonusGained is tier 1's whole bonus over base. With
            // progress 250 the loop passes tier 1, storing its bonus in previousBonus, and stops
            // at tier 2.
            JukeboxPricingJson jukePrice = jukebox.getPricing().get(i);

            // Compares raw sessionProgress, so the unset marker is below every price and stops at
            // tier 1, while the credit math uses the clamped value 0.
            if (sessionProgress < jukePrice.getPrice()) {
                // The bonus balance, in credits, is added on top of the gap between the tier price
                // and the current progress.
                creditsToSpend = jukebox.convertPenniesToCredits(jukePrice.getPrice())
                        - getCreditsForSessionProgress(jukebox) + getBonusCredits(jukebox);

                JukeboxPricingJson basePrice = jukebox.getPricing().get(0);
                bonusGained = jukePrice.bonusFromBasePricing(basePrice) - previousBonus;

                break;
            }

            JukeboxPricingJson basePrice = jukebox.getPricing().get(0);
            previousBonus = jukePrice.bonusFromBasePricing(basePrice);
        }

        // Reached when no tier is above the progress, or when a found tier yields zero for both
        // numbers; with at least two tiers it reports the step between the last two tiers' bonuses
        // instead.
        if (creditsToSpend == 0 && bonusGained == 0 && !jukebox.getPricing().isEmpty()
                && jukebox.getPricing().size() >= 2) {
            JukeboxPricingJson basePrice = jukebox.getPricing().get(0);
            JukeboxPricingJson lastPrice =
                    jukebox.getPricing().get(jukebox.getPricing().size() - 1);
            JukeboxPricingJson secondLast =
                    jukebox.getPricing().get(jukebox.getPricing().size() - 2);

            int bonusGainedLast = lastPrice.bonusFromBasePricing(basePrice);
            int bonusGainedSecondLast = secondLast.bonusFromBasePricing(basePrice);

            return ctx.getString(R.string.bonusToastMessage, (bonusGainedLast - bonusGainedSecondLast));
        }

        // With fewer than two tiers and no tier found, this formats zeros; the last argument adds
        // a plural s only when the bonus is above one.
        return ctx.getString(R.string.bonusInfoMessageWithProgress,
                creditsToSpend, bonusGained, (bonusGained > 1 ? "s" : ""));
    }

    /**
     * Looks this id up among the favorites kept by StorageManager, matching by id only; returns
     * false for a null or empty list.
     */
    public boolean isFavorite(Context ctx) {
        List<LocationJson> favorites = StorageManager.getFavoriteLocations(ctx);
        boolean isFav = false;

        if (favorites != null && favorites.size() > 0) {

            for (LocationJson j : favorites) {
                if (j.id == this.id) {
                    isFav = true;
                    break;
                }
            }
        }

        return isFav;
    }

    /**
     * Keeps, in input order, jukeboxes that allow interaction and TV devices that both carry a
     * music channel and allow interaction; every other type is dropped. A new list is returned and
     * the input is left unchanged.
     */
    public ArrayList<DeviceJson> filterDevices(ArrayList<DeviceJson> input) {
        ArrayList<DeviceJson> filtered = new ArrayList<>();

        for (DeviceJson device : input) {
            switch (device.getDeviceType()) {
                case JUKEBOX:
                    if (device.canInteract) filtered.add(device);
                    break;
                case TV_DEVICE:
                    if (device.hasMusicChannel && device.canInteract) filtered.add(device);
                    break;
                default:
                    break;
            }
        }

        return filtered;
    }

    /**
     * Counts only filtered devices, so a venue with one jukebox and several non-music TVs does not
     * have multiple devices.
     */
    public boolean hasMultipleDevices() {
        return filterDevices(devices).size() > 1;
    }

    /**
     * Filters twice, then returns the first kept device, or null when none pass.
     */
    public DeviceJson getSingleDevice() {
        return filterDevices(devices).size() >= 1 ? filterDevices(devices).get(0) : null;
    }

    @Override
    public int describeContents() {
        // No file descriptors are parcelled, so the flags are zero.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Superclass state goes first, matching the Parcel constructor, which calls super(in)
        // before reading these fields.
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
        // writeValue keeps the Boolean type tag and null, which readValue in the constructor
        // expects.
        dest.writeValue(mobileEnabled);
        dest.writeValue(canInteract);
        dest.writeParcelable(geocode, flags);
        dest.writeDouble(distance);
        // Paired with createTypedArrayList(DeviceJson.CREATOR) in the constructor; a null list
        // comes back as null.
        dest.writeTypedList(devices);
        dest.writeIntArray(appLinks);
        dest.writeIntArray(attributes);
        dest.writeInt(sessionProgress);
        dest.writeInt(bonusBalance);
    }

    public static final Parcelable.Creator<LocationJson> CREATOR = new Parcelable.Creator<LocationJson>() {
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
