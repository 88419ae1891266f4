/*
 * Holds one device's state and pricing as received from a web service, filled field by field from
 * a JSONObject in parse and carried between Android components through Parcelable. writeToParcel
 * and the Parcel constructor must move the same fields in the same order, after the WebJson part,
 * or every later field is read from the wrong position. Price helpers add basePrice,
 * downloadPrice, priorityPrice and videoPrice into pennies. Pennies are converted to credits using
 * the first entry of pricing, or using the greatest common divisor of the flat prices when pricing
 * is empty. Entries after the first in pricing are treated as bonus tiers.
 */
package garrorix.libraries.base.data.json;

import android.os.Parcel;
import android.os.Parcelable;

import garrorix.libraries.base.data.Constant;
import java.math.BigInteger;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class DeviceJson extends WebJson implements Parcelable {
    /**
     * Device type of the mobile client itself, kept separate from the type of the device this
     * object describes.
     */
    public static final DeviceType SOURCE_DEVICE_TYPE = DeviceType.MOBILE_DEVICE;
    /**
     * Expected canInteractReason strings; parse stores whatever string arrives, so other values
     * can appear in canInteractReason.
     */
    public static String CAN_INTERACT_REASON_IDLE = "IDLE";
    public static String CAN_INTERACT_REASON_PAUSED = "PAUSED";
    /**
     * Numeric fields start at Constant.NULL_NUMBER, so a key missing from the JSON leaves that
     * marker rather than zero.
     */
    public int deviceId = Constant.NULL_NUMBER;
    /**
     * Raw numeric id kept as received; getDeviceType turns it into the enum each time it is read.
     */
    public int deviceType = Constant.NULL_NUMBER;
    public String deviceName = null;
    public int mode = Constant.NULL_NUMBER;
    /**
     * Boxed flags default to false, but a parcel can restore them as null, and callers that unbox
     * them, such as isActive and getFallbackConversion, need them non-null.
     */
    public Boolean canInteract = false;
    public String canInteractReason = null;
    public int nowPlaying = Constant.NULL_NUMBER;
    public Boolean priority = false;
    public int basePrice = Constant.NULL_NUMBER;
    public int priorityPrice = Constant.NULL_NUMBER;
    public int downloadPrice = Constant.NULL_NUMBER;
    public Boolean isFreeplay = false;
    public Boolean gameChannel = false;
    public int videoPrice = Constant.NULL_NUMBER;
    public int nowPlayingType = Constant.NULL_NUMBER;
    public Boolean canPlayVideo = false;
    public int count = Constant.NULL_NUMBER;
    public String currency = null;
    /**
     * First entry is the base tier; any further entries are bonus tiers, see
     * getBonusPricingLevels.
     */
    public ArrayList<JukeboxPricingJson> pricing = new ArrayList();
    public SongJson nowPlayingSongInfo = null;
    public Boolean hasMusicChannel = false;

    public String toString() {
        // Prints the enum from getDeviceType rather than the raw deviceType id.
        return "DeviceJson(deviceId=" + this.deviceId +
                ", deviceType=" + this.getDeviceType() +
                ", deviceName=" + this.deviceName +
                ", mode=" + this.mode +
                ", canInteract=" + this.canInteract +
                ", canInteractReason=" + this.canInteractReason +
                ", nowPlaying=" + this.nowPlaying +
                ", priority=" + this.priority +
                ", basePrice=" + this.basePrice +
                ", priorityPrice=" + this.priorityPrice +
                ", downloadPrice=" + this.downloadPrice +
                ", isFreeplay=" + this.isFreeplay +
                ", gameChannel=" + this.gameChannel +
                ", videoPrice=" + this.videoPrice +
                ", nowPlayingType=" + this.nowPlayingType +
                ", canPlayVideo=" + this.canPlayVideo +
                ", count=" + this.count +
                ", currency=" + this.currency +
                ", pricing=" + this.getPricing() +
                ", nowPlayingSongInfo=" + this.nowPlayingSongInfo +
                ", hasMusicChannel=" + this.hasMusicChannel + ")";
    }

    /**
     * Lets equals reject an object whose own canEqual refuses this class, keeping the comparison
     * symmetric.
     */
    protected boolean canEqual(Object other) {
        return other instanceof DeviceJson;
    }

    /**
     * Compares every field that toString prints, in the same order; ints with !=, objects
     * null-safely with equals, and deviceType through getDeviceType.
     */
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof DeviceJson)) {
            return false;
        } else {
            DeviceJson other = (DeviceJson) o;
            // Both directions must agree, so the other object's canEqual is asked about this one.
            if (!other.canEqual(this)) {
                return false;
            } else if (this.deviceId != other.deviceId) {
                return false;
            } else {
                Object this$deviceType = this.getDeviceType();
                Object other$deviceType = other.getDeviceType();
                if (this$deviceType == null) {
                    if (other$deviceType != null) {
                        return false;
                    }
                } else if (!this$deviceType.equals(other$deviceType)) {
                    return false;
                }

                Object this$deviceName = this.deviceName;
                Object other$deviceName = other.deviceName;
                if (this$deviceName == null) {
                    if (other$deviceName != null) {
                        return false;
                    }
                } else if (!this$deviceName.equals(other$deviceName)) {
                    return false;
                }

                if (this.mode != other.mode) {
                    return false;
                } else {
                    Object this$canInteract = this.canInteract;
                    Object other$canInteract = other.canInteract;
                    if (this$canInteract == null) {
                        if (other$canInteract != null) {
                            return false;
                        }
                    } else if (!this$canInteract.equals(other$canInteract)) {
                        return false;
                    }

                    Object this$canInteractReason = this.canInteractReason;
                    Object other$canInteractReason = other.canInteractReason;
                    if (this$canInteractReason == null) {
                        if (other$canInteractReason != null) {
                            return false;
                        }
                    } else if (!this$canInteractReason.equals(other$canInteractReason)) {
                        return false;
                    }

                    if (this.nowPlaying != other.nowPlaying) {
                        return false;
                    } else {
                        Object this$priority = this.priority;
                        Object other$priority = other.priority;
                        if (this$priority == null) {
                            if (other$priority != null) {
                                return false;
                            }
                        } else if (!this$priority.equals(other$priority)) {
                            return false;
                        }

                        if (this.basePrice != other.basePrice) {
                            return false;
                        } else if (this.priorityPrice != other.priorityPrice) {
                            return false;
                        } else if (this.downloadPrice != other.downloadPrice) {
                            return false;
                        } else {
                            Object this$isFreeplay = this.isFreeplay;
                            Object other$isFreeplay = other.isFreeplay;
                            if (this$isFreeplay == null) {
                                if (other$isFreeplay != null) {
                                    return false;
                                }
                            } else if (!this$isFreeplay.equals(other$isFreeplay)) {
                                return false;
                            }

                            Object this$gameChannel = this.gameChannel;
                            Object other$gameChannel = other.gameChannel;
                            if (this$gameChannel == null) {
                                if (other$gameChannel != null) {
                                    return false;
                                }
                            } else if (!this$gameChannel.equals(other$gameChannel)) {
                                return false;
                            }

                            if (this.videoPrice != other.videoPrice) {
                                return false;
                            } else if (this.nowPlayingType != other.nowPlayingType) {
                                return false;
                            } else {
                                Object this$canPlayVideo = this.canPlayVideo;
                                Object other$canPlayVideo = other.canPlayVideo;
                                if (this$canPlayVideo == null) {
                                    if (other$canPlayVideo != null) {
                                        return false;
                                    }
                                } else if (!this$canPlayVideo.equals(other$canPlayVideo)) {
                                    return false;
                                }

                                if (this.count != other.count) {
                                    return false;
                                } else {
                                    Object this$currency = this.currency;
                                    Object other$currency = other.currency;
                                    if (this$currency == null) {
                                        if (other$currency != null) {
                                            return false;
                                        }
                                    } else if (!this$currency.equals(other$currency)) {
                                        return false;
                                    }

                                    // Compares the pricing lists element by element through
                                    // ArrayList.equals, so tier order matters.
                                    Object this$pricing = this.getPricing();
                                    Object other$pricing = other.getPricing();
                                    if (this$pricing == null) {
                                        if (other$pricing != null) {
                                            return false;
                                        }
                                    } else if (!this$pricing.equals(other$pricing)) {
                                        return false;
                                    }

                                    Object this$nowPlayingSongInfo = this.nowPlayingSongInfo;
                                    Object other$nowPlayingSongInfo = other.nowPlayingSongInfo;
                                    if (this$nowPlayingSongInfo == null) {
                                        if (other$nowPlayingSongInfo != null) {
                                            return false;
                                        }
                                    } else if (!this$nowPlayingSongInfo.equals(other$nowPlayingSongInfo)) {
                                        return false;
                                    }

                                    Object this$hasMusicChannel = this.hasMusicChannel;
                                    Object other$hasMusicChannel = other.hasMusicChannel;
                                    if (this$hasMusicChannel == null) {
                                        if (other$hasMusicChannel != null) {
                                            return false;
                                        }
                                    } else if (!this$hasMusicChannel.equals(other$hasMusicChannel)) {
                                        return false;
                                    }

                                    return true;
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Must cover exactly the fields equals compares so that equal objects hash alike.
     */
    public int hashCode() {
        // Each step multiplies the running value by 59 and adds the next field; ints are added as
        // they are, and a null object adds 43.
        int PRIME = 59;
        int result = 1;
        result = result * PRIME + this.deviceId;
        Object $deviceType = this.getDeviceType();
        // Uses the enum's hash, matching equals, which also compares getDeviceType.
        result = result * PRIME + ($deviceType == null ? 43 : $deviceType.hashCode());
        Object $deviceName = this.deviceName;
        result = result * PRIME + ($deviceName == null ? 43 : $deviceName.hashCode());
        result = result * PRIME + this.mode;
        Object $canInteract = this.canInteract;
        result = result * PRIME + ($canInteract == null ? 43 : $canInteract.hashCode());
        Object $canInteractReason = this.canInteractReason;
        result = result * PRIME + ($canInteractReason == null ? 43 : $canInteractReason.hashCode());
        result = result * PRIME + this.nowPlaying;
        Object $priority = this.priority;
        result = result * PRIME + ($priority == null ? 43 : $priority.hashCode());
        result = result * PRIME + this.basePrice;
        result = result * PRIME + this.priorityPrice;
        result = result * PRIME + this.downloadPrice;
        Object $isFreeplay = this.isFreeplay;
        result = result * PRIME + ($isFreeplay == null ? 43 : $isFreeplay.hashCode());
        Object $gameChannel = this.gameChannel;
        result = result * PRIME + ($gameChannel == null ? 43 : $gameChannel.hashCode());
        result = result * PRIME + this.videoPrice;
        result = result * PRIME + this.nowPlayingType;
        Object $canPlayVideo = this.canPlayVideo;
        result = result * PRIME + ($canPlayVideo == null ? 43 : $canPlayVideo.hashCode());
        result = result * PRIME + this.count;
        Object $currency = this.currency;
        result = result * PRIME + ($currency == null ? 43 : $currency.hashCode());
        Object $pricing = this.getPricing();
        result = result * PRIME + ($pricing == null ? 43 : $pricing.hashCode());
        Object $nowPlayingSongInfo = this.nowPlayingSongInfo;
        result = result * PRIME + ($nowPlayingSongInfo == null ? 43 : $nowPlayingSongInfo.hashCode());
        Object $hasMusicChannel = this.hasMusicChannel;
        result = result * PRIME + ($hasMusicChannel == null ? 43 : $hasMusicChannel.hashCode());
        return result;
    }

    /**
     * Leaves every field at its declared default; parse is expected to fill them afterwards.
     */
    public DeviceJson() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; the WebJson part comes first
     * because it was written first.
     */
    protected DeviceJson(Parcel parcel) {
        super(parcel);
        this.deviceId = parcel.readInt();
        this.deviceType = parcel.readInt();
        this.deviceName = parcel.readString();
        this.mode = parcel.readInt();
        // readValue restores the Boolean as written, including null, which a plain boolean read
        // could not.
        this.canInteract = (Boolean) parcel.readValue(Boolean.class.getClassLoader());
        this.canInteractReason = parcel.readString();
        this.nowPlaying = parcel.readInt();
        this.priority = (Boolean) parcel.readValue(Boolean.class.getClassLoader());
        this.basePrice = parcel.readInt();
        this.priorityPrice = parcel.readInt();
        this.downloadPrice = parcel.readInt();
        this.isFreeplay = (Boolean) parcel.readValue(Boolean.class.getClassLoader());
        this.gameChannel = (Boolean) parcel.readValue(Boolean.class.getClassLoader());
        this.videoPrice = parcel.readInt();
        this.nowPlayingType = parcel.readInt();
        this.canPlayVideo = (Boolean) parcel.readValue(Boolean.class.getClassLoader());
        this.count = parcel.readInt();
        this.currency = parcel.readString();
        // Rebuilds the tier list with the JukeboxPricingJson creator, matching writeTypedList.
        this.pricing = parcel.createTypedArrayList(JukeboxPricingJson.CREATOR);
        this.nowPlayingSongInfo = (SongJson) parcel.readParcelable(SongJson.class.getClassLoader());
        this.hasMusicChannel = (Boolean) parcel.readValue(Boolean.class.getClassLoader());
    }

    /**
     * Each key is read only when present, so absent keys keep their current values.
     */
    protected void parse(JSONObject json) {
        // A JSONException, for example a key whose value has the wrong type, leaves the try at
        // that field; fields read before it stay set and those after it keep their previous
        // values.
        try {
            if (json.has("deviceId")) {
                this.deviceId = json.getInt("deviceId");
            }

            if (json.has("deviceType")) {
                this.deviceType = json.getInt("deviceType");
            }

            if (json.has("deviceName")) {
                this.deviceName = json.getString("deviceName");
            }

            if (json.has("mode")) {
                this.mode = json.getInt("mode");
            }

            if (json.has("canInteract")) {
                this.canInteract = json.getBoolean("canInteract");
            }

            if (json.has("canInteractReason")) {
                this.canInteractReason = json.getString("canInteractReason");
            }

            if (json.has("nowPlaying")) {
                this.nowPlaying = json.getInt("nowPlaying");
            }

            if (json.has("priority")) {
                this.priority = json.getBoolean("priority");
            }

            if (json.has("basePrice")) {
                this.basePrice = json.getInt("basePrice");
            }

            if (json.has("priorityPrice")) {
                this.priorityPrice = json.getInt("priorityPrice");
            }

            if (json.has("downloadPrice")) {
                this.downloadPrice = json.getInt("downloadPrice");
            }

            if (json.has("isFreeplay")) {
                this.isFreeplay = json.getBoolean("isFreeplay");
            }

            if (json.has("gameChannel")) {
                this.gameChannel = json.getBoolean("gameChannel");
            }

            if (json.has("videoPrice")) {
                this.videoPrice = json.getInt("videoPrice");
            }

            if (json.has("nowPlayingType")) {
                this.nowPlayingType = json.getInt("nowPlayingType");
            }

            if (json.has("canPlayVideo")) {
                this.canPlayVideo = json.getBoolean("canPlayVideo");
            }

            if (json.has("count")) {
                this.count = json.getInt("count");
            }

            if (json.has("currency")) {
                this.currency = json.getString("currency");
            }

            // Unlike the other fields, pricing is reset to an empty list when the key is absent,
            // so after parse it is never null and the pricing helpers can call size and isEmpty on
            // it.
            if (json.has("pricing")) {
                // A throwaway WebJson instance is used only for its list-extraction helper.
                WebJson temp = new WebJson();
                this.pricing = temp.extractList(JukeboxPricingJson.class, json.getJSONArray("pricing"));
            } else {
                this.pricing = new ArrayList();
            }

            if (json.has("nowPlayingSongInfo")) {
                WebJson temp = new WebJson();
                // The nested object is turned into a SongJson through WebJson.extract, and the
                // result is cast.
                this.nowPlayingSongInfo = (SongJson) temp.extract(SongJson.class, json.getJSONObject("nowPlayingSongInfo"));
            }

            if (json.has("hasMusicChannel")) {
                this.hasMusicChannel = json.getBoolean("hasMusicChannel");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Resolved on every call; an id not matching any constant comes back as JUKEBOX.
     */
    public DeviceType getDeviceType() {
        return DeviceType.getFromId(this.deviceType);
    }

    /**
     * Returns base plus download unless justBasePrice, plus priority when includePriority. With
     * basePrice 100, downloadPrice 25, priorityPrice 50: (false, true) gives 175, (true, false)
     * gives 100. A basePrice of 0 short-circuits to Constant.NULL_NUMBER, whatever the flags.
     */
    public int getPriceInPennies(boolean justBasePrice, boolean includePriority) {
        if (this.basePrice == 0) {
            return Constant.NULL_NUMBER;
        } else {
            int price = this.basePrice;
            if (!justBasePrice) {
                price += this.downloadPrice;
            }

            price = includePriority ? price + this.priorityPrice : price;
            return price;
        }
    }

    /**
     * Adds videoPrice on top of the two-flag price, but only when that price is real. Continuing
     * the example with videoPrice 30, (false, true, true) gives 205, while a NULL_NUMBER result is
     * returned unchanged, not shifted by videoPrice.
     */
    public int getPriceInPennies(boolean justBasePrice, boolean includePriority, boolean includeVideo) {
        int price = this.getPriceInPennies(justBasePrice, includePriority);
        return includeVideo && price != Constant.NULL_NUMBER ? price + this.videoPrice : price;
    }

    /**
     * Uses the first pricing tier as the exchange rate, pennies per credit, computed as price
     * divided by credits with integer division. A tier of 100 pennies for 4 credits gives 25, so
     * 175 pennies becomes 7 credits. A tier of 3 pennies for 4 credits gives a rate of 0 and the
     * result is NULL_NUMBER. A null or empty pricing list switches to getFallbackConversion
     * instead.
     */
    public int convertPenniesToCredits(int pennies) {
        if (this.getPricing() != null && !this.getPricing().isEmpty()) {
            JukeboxPricingJson pricing = this.getPricing().get(0);
            // A NULL_NUMBER pennies input, as returned by getPriceInPennies, passes through as
            // NULL_NUMBER, and a zero credit count is caught here before it can become a divisor.
            if (pricing != null && pricing.getCredits() != 0 && pennies != Constant.NULL_NUMBER) {
                int pennyPerCredit = pricing.getPrice() / pricing.getCredits();
                return pennyPerCredit == 0 ? Constant.NULL_NUMBER : pennies / pennyPerCredit;
            } else {
                return Constant.NULL_NUMBER;
            }
        } else {
            return this.getFallbackConversion(pennies);
        }
    }

    /**
     * Takes the largest penny amount that divides every price in use as one credit. With base 100
     * and download 25 the divisor is 25; priority adds priorityPrice 50, still 25; canPlayVideo
     * adds videoPrice 30, giving 5, so 175 pennies becomes 35. Only basePrice and downloadPrice
     * always take part.
     */
    public int getFallbackConversion(int pennies) {
        // BigInteger.gcd returns a non-negative result, and gcd(0, 0) is 0.
        BigInteger gcd = BigInteger.valueOf((long) this.basePrice).gcd(BigInteger.valueOf((long) this.downloadPrice));
        // priority and canPlayVideo are unboxed here, so both must be non-null.
        if (this.priority) {
            gcd = gcd.gcd(BigInteger.valueOf((long) this.priorityPrice));
        }

        if (this.canPlayVideo) {
            gcd = gcd.gcd(BigInteger.valueOf((long) this.videoPrice));
        }

        // A zero divisor, when every included price is 0, returns NULL_NUMBER instead of dividing.
        return gcd.intValue() == 0 ? Constant.NULL_NUMBER : pennies / gcd.intValue();
    }

    public ArrayList<JukeboxPricingJson> getPricing() {
        return this.pricing;
    }

    /**
     * Needs a non-empty pricing list; an empty list makes ArrayList.get throw
     * IndexOutOfBoundsException.
     */
    public JukeboxPricingJson getBasePricing() {
        return this.getPricing().get(0);
    }

    /**
     * Copies entries 1 to the end into a new list, so changing the result does not touch pricing.
     * With three tiers the result holds the second and third; with zero or one tier it is empty.
     */
    public ArrayList<JukeboxPricingJson> getBonusPricingLevels() {
        ArrayList<JukeboxPricingJson> pricingJsons = this.getPricing();
        ArrayList<JukeboxPricingJson> bonusLevels = new ArrayList();
        return this.hasBonusStructure() ? new ArrayList(pricingJsons.subList(1, pricingJsons.size())) : bonusLevels;
    }

    /**
     * Returns the bonus tier's credit count minus what bonusFromBasePricing reports for it against
     * the base tier. An index outside the bonus list returns 0 instead of throwing.
     */
    public int getCreditsRequiredForBonusLevel(int bonusLevelIndex) {
        ArrayList<JukeboxPricingJson> bonuses = this.getBonusPricingLevels();
        if (bonusLevelIndex >= 0 && bonusLevelIndex < bonuses.size()) {
            // getBonusPricingLevels builds a fresh copy on each call, so this second call returns
            // equal contents to the list bounds-checked above.
            JukeboxPricingJson bonus = this.getBonusPricingLevels().get(bonusLevelIndex);
            int baseBonus = bonus.bonusFromBasePricing(this.getBasePricing());
            return bonus.getCredits() - baseBonus;
        } else {
            return 0;
        }
    }

    /**
     * Returns how many bonus credits a tier adds over the tier before it, not its running total.
     * If bonusFromBasePricing gives 2, 5 and 9 for the three bonus tiers, positions 0, 1 and 2
     * return 2, 3 and 4. Out-of-range positions return 0.
     */
    public int getBonusCreditsForPricingLevelIndex(int position) {
        ArrayList<JukeboxPricingJson> bonuses = this.getBonusPricingLevels();
        if (position >= 0 && position < bonuses.size()) {
            JukeboxPricingJson pricingOption = this.getBonusPricingLevels().get(position);
            int totalBonus = pricingOption.bonusFromBasePricing(this.getBasePricing());
            // The first bonus tier has no earlier bonus tier, so its full bonus is returned as is.
            if (position > 0) {
                JukeboxPricingJson pricingJsonParent = this.getBonusPricingLevels().get(position - 1);
                int parentBonus = pricingJsonParent.bonusFromBasePricing(this.getBasePricing());
                return totalBonus - parentBonus;
            } else {
                return totalBonus;
            }
        } else {
            return 0;
        }
    }

    /**
     * Only jukebox and TV devices can be active, and then only when canInteract is true; mobile
     * devices always report false. An unknown deviceType id resolves to JUKEBOX, so it is judged
     * by canInteract. canInteract is unboxed and must be non-null.
     */
    public static boolean isActive(DeviceJson deviceJson) {
        switch (DeviceType.getFromId(deviceJson.deviceType)) {
            case JUKEBOX:
                return deviceJson.canInteract;
            case TV_DEVICE:
                return deviceJson.canInteract;
            default:
                return false;
        }
    }

    /**
     * True only for jukeboxes without a music channel, which includes devices whose unknown type
     * id resolves to JUKEBOX.
     */
    public boolean hasAlbums() {
        return !this.hasMusicChannel && this.getDeviceType() == DeviceType.JUKEBOX;
    }

    public boolean hasBonusStructure() {
        // A list with a base tier and at least one more counts as a bonus structure; pricing must
        // be non-null here.
        return this.pricing.size() > 1;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Writes the WebJson part first, then each field in the exact order the Parcel constructor
     * reads them; adding a field means adding it at the same position in both.
     */
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.deviceId);
        dest.writeInt(this.deviceType);
        dest.writeString(this.deviceName);
        dest.writeInt(this.mode);
        // writeValue keeps null Booleans distinct from false.
        dest.writeValue(this.canInteract);
        dest.writeString(this.canInteractReason);
        dest.writeInt(this.nowPlaying);
        dest.writeValue(this.priority);
        dest.writeInt(this.basePrice);
        dest.writeInt(this.priorityPrice);
        dest.writeInt(this.downloadPrice);
        dest.writeValue(this.isFreeplay);
        dest.writeValue(this.gameChannel);
        dest.writeInt(this.videoPrice);
        dest.writeInt(this.nowPlayingType);
        dest.writeValue(this.canPlayVideo);
        dest.writeInt(this.count);
        dest.writeString(this.currency);
        dest.writeTypedList(this.pricing);
        // writeParcelable also records a null song, which readParcelable then returns as null.
        dest.writeParcelable(this.nowPlayingSongInfo, flags);
        dest.writeValue(this.hasMusicChannel);
    }

    /**
     * Android uses this to rebuild instances and arrays from a Parcel; createFromParcel delegates
     * to the protected Parcel constructor.
     */
    public static final Creator<DeviceJson> CREATOR = new Creator<DeviceJson>() {
        public DeviceJson createFromParcel(Parcel parcel) {
            return new DeviceJson(parcel);
        }

        public DeviceJson[] newArray(int size) {
            return new DeviceJson[size];
        }
    };

    /**
     * Maps the numeric deviceType field to a constant; the ids 1, 4 and 6 are what deviceType
     * holds and what the service sends.
     */
    public enum DeviceType {
        JUKEBOX(1),
        TV_DEVICE(4),
        MOBILE_DEVICE(6);

        private final int id;

        private DeviceType(int id) {
            this.id = id;
        }

        public int getId() {
            return this.id;
        }

        // Unknown ids fall back to JUKEBOX
        public static DeviceType getFromId(int id) {
            // Linear scan over the three constants, comparing ids.
            for (DeviceType value : values()) {
                if (value.getId() == id) {
                    return value;
                }
            }

            return JUKEBOX;
        }
    }

    /**
     * Maps a numeric now-playing type, such as the value in nowPlayingType, to a constant with ids
     * 1 and 2.
     */
    public enum NowPlayingType {
        SONG(1),
        VIDEO(2);

        private final int id;

        private NowPlayingType(int id) {
            this.id = id;
        }

        public int getId() {
            return this.id;
        }

        // Unknown ids fall back to SONG
        public static NowPlayingType getFromId(int id) {
            // Linear scan over the two constants, comparing ids.
            for (NowPlayingType value : values()) {
                if (value.getId() == id) {
                    return value;
                }
            }

            return SONG;
        }
    }
}
