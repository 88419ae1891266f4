/*
 * Models one purchase record: parse copies each known key of a JSON object into a public field,
 * and the Parcel constructor rebuilds the same fields that writeToParcel emits, so an instance can
 * move between Android components. Two nested enums turn numeric type and status codes into
 * constants, each falling back to a fixed constant for an unmatched code. The status enum also
 * supplies a localized label and a pending test. Fields that no key fills keep their sentinel
 * defaults.
 */
package garrorix.libraries.base.data.json;

import garrorix.libraries.base.R;
import garrorix.libraries.base.util.Applic;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lombok builds equals and hashCode from the fields declared here only, so two purchases that
 * differ only in state held by TransactionJson still compare equal.
 */
@EqualsAndHashCode(callSuper = false)
@ToString
public final class PurchaseJson extends TransactionJson implements Parcelable {
    /**
     * The purchase codes are not contiguous, so a code cannot serve as an ordinal and getFromId
     * scans the constants instead.
     */
    public enum PurchaseType {
        SONG(1),
        VIDEO(2),
        DAILY_BUY_IN(10),
        ONE_TIME_FEE(11),
        INACTIVITY_FEE(20),
        ;

        @Getter
        final private int id;

        PurchaseType(final int id) {
            this.id = id;
        }

        /**
         * An unmatched code such as 3 or 12 yields SONG rather than null, so a caller cannot tell
         * an unknown code from a real song purchase.
         */
        public static PurchaseType getFromId(final int id) {
            for (final PurchaseType type : PurchaseType.values()) {
                if (type.getId() == id) {
                    return type;
                }
            }

            return PurchaseType.SONG;
        }
    }

    /**
     * Completed states use codes 0 to 2, in-progress states use 100 to 102 (written in hex), and
     * UNKNOWN uses -1.
     */
    public enum PurchaseItemStatus {
        COMPLETE_SUCCESS(0),
        COMPLETE_FAILED(1),
        COMPLETE_FAILED_TIMEOUT(2),
        INCOMPLETE_PURCHASE_INITIALIZED(0x64),
        INCOMPLETE_SONG_QUEUED(0x65),
        INCOMPLETE_SONG_PLAYING(0x66),
        UNKNOWN(-1),
        ;

        @Getter
        private final int id;

        PurchaseItemStatus(final int id) {
            this.id = id;
        }

        /**
         * Any code with no constant, for example 3 or 103, maps to UNKNOWN, so the result is never
         * null.
         */
        public static PurchaseItemStatus getFromId(final int id) {
            for (final PurchaseItemStatus status : PurchaseItemStatus.values()) {
                if (status.getId() == id) {
                    return status;
                }
            }

            return PurchaseItemStatus.UNKNOWN;
        }

        /**
         * Each label is looked up as a string resource through Applic.getContext(), so that
         * context must be available when this is called.
         */
        public String getPrettyText(final PurchaseType type) {
            switch (this) {
                case COMPLETE_SUCCESS:
                    // A successful purchase reads as completed only for DAILY_BUY_IN and
                    // ONE_TIME_FEE; every other type, including a null type, reads as played.
                    if ((type == PurchaseType.DAILY_BUY_IN) || (type == PurchaseType.ONE_TIME_FEE)) {
                        return Applic.getContext().getString(R.string.purchaseListItemCompleted);
                    } else {
                        return Applic.getContext().getString(R.string.purchaseListItemPlayed);
                    }
                case COMPLETE_FAILED:
                case COMPLETE_FAILED_TIMEOUT:
                    return Applic.getContext().getString(R.string.purchaseListItemCanceled);
                case INCOMPLETE_PURCHASE_INITIALIZED:
                    return Applic.getContext().getString(R.string.purchaseListItemPending);
                case INCOMPLETE_SONG_QUEUED:
                    return Applic.getContext().getString(R.string.purchaseListItemQueued);
                case INCOMPLETE_SONG_PLAYING:
                    return Applic.getContext().getString(R.string.purchaseListItemPlaying);
                case UNKNOWN:
                // UNKNOWN and any constant without its own case get the unknown label.
                default:
                    return Applic.getContext().getString(R.string.purchaseListItemUnknown);
            }
        }

        /**
         * True only for the three INCOMPLETE_ constants (codes 100 to 102); completed states and
         * UNKNOWN count as not pending.
         */
        public boolean isPurchasePending() {
            return ((this == INCOMPLETE_SONG_PLAYING) || (this == INCOMPLETE_SONG_QUEUED) || (this == INCOMPLETE_PURCHASE_INITIALIZED));
        }
    }

    /**
     * Integer.MIN_VALUE + 1 is the default for ids, amounts and counts, and -1 for the type
     * fields; a field keeps its default when its JSON key is absent.
     */
    public int id = Integer.MIN_VALUE + 1;
    public int transactionType = -1;
    public int itemId = Integer.MIN_VALUE + 1;
    public int itemType = -1;
    /**
     * Starts as UNKNOWN rather than null; writeToParcel calls getId on it, so assigning null would
     * make parceling throw.
     */
    public PurchaseItemStatus itemStatus = PurchaseItemStatus.UNKNOWN;
    public int amount = Integer.MIN_VALUE + 1;
    public String startTime = null;
    public String completionTime = null;
    public int sourceDeviceId = Integer.MIN_VALUE + 1;
    public int sourceDeviceType = -1;
    public int destinationLocationId = Integer.MIN_VALUE + 1;
    public int destinationDeviceId = Integer.MIN_VALUE + 1;
    public int destinationDeviceType = -1;
    public int status = Integer.MIN_VALUE + 1;
    public String locationName = null;
    public String currency = null;
    public String tournamentName = null;
    public int nrTournamentPlays = Integer.MIN_VALUE + 1;
    public SongJson song = null;
    public String credits = null;
    public String bonusCredits = null;
    public String promoCredits = null;

    public PurchaseJson() {
    }

    @Override
    protected void parse(final JSONObject object) {
        // One try block covers every key, so a JSONException, for example a non-numeric id, ends
        // parsing at that key: fields before it stay assigned and the rest keep their defaults.
        try {
            if (object.has("id")) {
                this.id = object.getInt("id");
            }
            if (object.has("transactionType")) {
                this.transactionType = object.getInt("transactionType");
            }
            if (object.has("itemId")) {
                this.itemId = object.getInt("itemId");
            }
            if (object.has("itemType")) {
                this.itemType = object.getInt("itemType");
            }
            if (object.has("itemStatus")) {
                // A code with no matching constant becomes UNKNOWN rather than failing the parse.
                this.itemStatus = PurchaseItemStatus.getFromId(object.getInt("itemStatus"));
            }
            if (object.has("amount")) {
                this.amount = object.getInt("amount");
            }
            if (object.has("startTime")) {
                // Both timestamps are stored as the result of convertServerTimeToLocal, called
                // with a null second argument, not as the raw server string.
                this.startTime = convertServerTimeToLocal(object.getString("startTime"), null);
            }
            if (object.has("completionTime")) {
                this.completionTime = convertServerTimeToLocal(object.getString("completionTime"), null);
            }
            if (object.has("sourceDeviceId")) {
                this.sourceDeviceId = object.getInt("sourceDeviceId");
            }
            if (object.has("sourceDeviceType")) {
                this.sourceDeviceType = object.getInt("sourceDeviceType");
            }
            if (object.has("destinationLocationId")) {
                this.destinationLocationId = object.getInt("destinationLocationId");
            }
            if (object.has("destinationDeviceId")) {
                this.destinationDeviceId = object.getInt("destinationDeviceId");
            }
            if (object.has("destinationDeviceType")) {
                this.destinationDeviceType = object.getInt("destinationDeviceType");
            }
            if (object.has("status")) {
                this.status = object.getInt("status");
            }
            if (object.has("locationName")) {
                this.locationName = object.getString("locationName");
            }
            if (object.has("currency")) {
                this.currency = object.getString("currency");
            }
            if (object.has("tournamentName")) {
                this.tournamentName = object.getString("tournamentName");
            }
            if (object.has("nrTournamentPlays")) {
                this.nrTournamentPlays = object.getInt("nrTournamentPlays");
            }
            if (object.has("song")) {
                this.song = new WebJson<SongJson>().extract(SongJson.class, object.getJSONObject("song"));
            }

            // The three credit values are kept as the strings received, with no numeric
            // conversion.
            if (object.has("bonusCredits")) {
                this.bonusCredits = object.getString("bonusCredits");
            }

            if (object.has("credits")) {
                this.credits = object.getString("credits");
            }

            if (object.has("promoCredits")) {
                this.promoCredits = object.getString("promoCredits");
            }

        } catch (final JSONException e) {
            // The error is only printed; the caller gets no signal that the object is partly
            // filled.
            e.printStackTrace();
        }
    }

    @Override
    protected int getAmount() {
        // Returns Integer.MIN_VALUE + 1 when the JSON had no amount key.
        return this.amount;
    }

    @Override
    public int getId() {
        return this.id;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the flags are 0.
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // Superclass state goes first, matching super(in) in the Parcel constructor; every later
        // write must match that constructor's reads in order and type.
        super.writeToParcel(dest, flags);

        dest.writeInt(this.id);
        dest.writeInt(this.transactionType);
        dest.writeInt(this.itemId);
        dest.writeInt(this.itemType);
        // The status travels as its numeric code and is turned back into a constant by getFromId
        // on read.
        dest.writeInt(this.itemStatus.getId());
        dest.writeInt(this.amount);
        dest.writeString(this.startTime);
        dest.writeString(this.completionTime);
        dest.writeInt(this.sourceDeviceId);
        dest.writeInt(this.sourceDeviceType);
        dest.writeInt(this.destinationLocationId);
        dest.writeInt(this.destinationDeviceId);
        dest.writeInt(this.destinationDeviceType);
        dest.writeInt(this.status);
        dest.writeString(this.locationName);
        dest.writeString(this.currency);
        dest.writeString(this.tournamentName);
        dest.writeInt(this.nrTournamentPlays);
        // Credits are written in a different order from parse; only the match with the reads below
        // matters.
        dest.writeString(this.credits);
        dest.writeString(this.bonusCredits);
        dest.writeString(this.promoCredits);
        dest.writeParcelable(this.song, flags);
    }

    protected PurchaseJson(final Parcel in) {
        super(in);
        this.id = in.readInt();
        this.transactionType = in.readInt();
        this.itemId = in.readInt();
        this.itemType = in.readInt();
        this.itemStatus = PurchaseItemStatus.getFromId(in.readInt());
        this.amount = in.readInt();
        this.startTime = in.readString();
        this.completionTime = in.readString();
        this.sourceDeviceId = in.readInt();
        this.sourceDeviceType = in.readInt();
        this.destinationLocationId = in.readInt();
        this.destinationDeviceId = in.readInt();
        this.destinationDeviceType = in.readInt();
        this.status = in.readInt();
        this.locationName = in.readString();
        this.currency = in.readString();
        this.tournamentName = in.readString();
        this.nrTournamentPlays = in.readInt();
        this.credits = in.readString();
        this.bonusCredits = in.readString();
        this.promoCredits = in.readString();
        // SongJson's class loader is passed so the nested parcelable can be resolved when reading.
        this.song = in.readParcelable(SongJson.class.getClassLoader());
    }

    /**
     * Android finds this static field by the name CREATOR to rebuild instances from a Parcel; both
     * methods only delegate to the constructor or allocate an array.
     */
    public static final Parcelable.Creator<PurchaseJson> CREATOR = new Parcelable.Creator<PurchaseJson>() {
        @Override
        public PurchaseJson createFromParcel(final Parcel source) {
            return new PurchaseJson(source);
        }

        @Override
        public PurchaseJson[] newArray(final int size) {
            return new PurchaseJson[size];
        }
    };
}
