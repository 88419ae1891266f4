/*
 * Holds a purchase plan for one or more songs: the songs to queue, each song's price in pennies,
 * and how many regular and bonus credits the purchase uses and leaves. getPlayAllParams builds a
 * multi-song plan by walking a song list and paying for each song from bonus credits first, then
 * regular credits, until the balance runs out. The seven-argument constructor builds a plan for a
 * single song instead. position indexes into songs, so getCurrentSong and getReceiptTitle follow
 * progress through the list. The object is passed around as a Parcelable, and writeToParcel and
 * the Parcel constructor share one field order.
 */
package com.bradanix.GarroRix.util;

import android.os.Parcel;
import android.os.Parcelable;

import com.bradanix.GarroRix.data.model.json.DeviceJson;
import com.bradanix.GarroRix.data.model.json.LocationJson;
import com.bradanix.GarroRix.data.model.json.SongJson;
import com.bradanix.GarroRix.data.model.json.WalletJson;
import com.bradanix.GarroRix.data.service.PurchaseService;
import com.bradanix.GarroRix.staticdef.SelectionCode;

import java.util.ArrayList;

public class PlayAllParams implements Parcelable {
    protected static final String LOG_TAG = PlayAllParams.class.getSimpleName();

    public ArrayList<SongJson> songs = new ArrayList<>();
    /**
     * Prices are in pennies and run parallel to songs, but only when the device is not in
     * freeplay. In freeplay, songs are added without prices, so this list can be shorter than
     * songs.
     */
    public ArrayList<Integer> prices = new ArrayList<>();
    /**
     * These four totals are in credits, not pennies. The total fields hold what the plan spends,
     * and the remaining fields hold what is left after getPlayAllParams finishes.
     */
    public int totalCredits = 0;
    public int totalBonusCredits = 0;
    public int remainingCredits = 0;
    public int remainingBonusCredits = 0;
    public boolean priority = false;
    /**
     * Index into songs of the song currently being handled. getCurrentSong returns null once it
     * reaches songs.size().
     */
    public int position = 0;
    public boolean isSinglePlay = false;
    public SongJson.SongPurchaseType songPurchaseType = SongJson.SongPurchaseType.UNKNOWN;
    public String promoCode = null;
    public String clientPurchaseId = null;
    public SelectionCode selectionCode = null;

    @Override
    public String toString() {
        return "PlayAllParams(" +
                "songs=" + this.songs +
                ", prices=" + this.prices +
                ", totalCredits=" + this.totalCredits +
                ", totalBonusCredits=" + this.totalBonusCredits +
                ", remainingCredits=" + this.remainingCredits +
                ", remainingBonusCredits=" + this.remainingBonusCredits +
                ", priority=" + this.priority +
                ", position=" + this.position +
                ", isSinglePlay=" + this.isSinglePlay +
                ", songPurchaseType=" + this.songPurchaseType +
                ", promoCode=" + this.promoCode +
                ", clientPurchaseId=" + this.clientPurchaseId +
                ", selectionCode=" + this.selectionCode +
                ")";
    }

    /**
     * equals calls this on the other object, so a subclass can override it to refuse equality with
     * a plain PlayAllParams even when every field matches.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof PlayAllParams;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof PlayAllParams)) return false;
        final PlayAllParams other = (PlayAllParams) o;
        // Checking canEqual from the other side keeps equals symmetric when one side is a
        // subclass.
        if (!other.canEqual(this)) return false;
        final java.util.ArrayList<SongJson> this$songs = this.songs;
        final java.util.ArrayList<SongJson> other$songs = other.songs;
        if (this$songs == null ? other$songs != null : !this$songs.equals(other$songs))
            return false;
        final java.util.ArrayList<Integer> this$prices = this.prices;
        final java.util.ArrayList<Integer> other$prices = other.prices;
        if (this$prices == null ? other$prices != null : !this$prices.equals(other$prices))
            return false;
        if (this.totalCredits != other.totalCredits) return false;
        if (this.totalBonusCredits != other.totalBonusCredits) return false;
        if (this.remainingCredits != other.remainingCredits) return false;
        if (this.remainingBonusCredits != other.remainingBonusCredits) return false;
        if (this.priority != other.priority) return false;
        if (this.position != other.position) return false;
        if (this.isSinglePlay != other.isSinglePlay) return false;
        final Object this$songPurchaseType = this.songPurchaseType;
        final Object other$songPurchaseType = other.songPurchaseType;
        if (this$songPurchaseType == null ? other$songPurchaseType != null : !this$songPurchaseType.equals(other$songPurchaseType))
            return false;
        final Object this$promoCode = this.promoCode;
        final Object other$promoCode = other.promoCode;
        if (this$promoCode == null ? other$promoCode != null : !this$promoCode.equals(other$promoCode))
            return false;
        final Object this$clientPurchaseId = this.clientPurchaseId;
        final Object other$clientPurchaseId = other.clientPurchaseId;
        if (this$clientPurchaseId == null ? other$clientPurchaseId != null : !this$clientPurchaseId.equals(other$clientPurchaseId))
            return false;
        final Object this$selectionCode = this.selectionCode;
        final Object other$selectionCode = other.selectionCode;
        if (this$selectionCode == null ? other$selectionCode != null : !this$selectionCode.equals(other$selectionCode))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Mixes the same fields that equals compares, so equal objects hash equal. Null references
        // contribute 43, and booleans contribute 79 for true and 97 for false.
        final int PRIME = 59;
        int result = 1;
        final java.util.ArrayList<SongJson> $songs = this.songs;
        result = result * PRIME + ($songs == null ? 43 : $songs.hashCode());
        final java.util.ArrayList<Integer> $prices = this.prices;
        result = result * PRIME + ($prices == null ? 43 : $prices.hashCode());
        result = result * PRIME + this.totalCredits;
        result = result * PRIME + this.totalBonusCredits;
        result = result * PRIME + this.remainingCredits;
        result = result * PRIME + this.remainingBonusCredits;
        result = result * PRIME + (this.priority ? 79 : 97);
        result = result * PRIME + this.position;
        result = result * PRIME + (this.isSinglePlay ? 79 : 97);
        final Object $songPurchaseType = this.songPurchaseType;
        result = result * PRIME + ($songPurchaseType == null ? 43 : $songPurchaseType.hashCode());
        final Object $promoCode = this.promoCode;
        result = result * PRIME + ($promoCode == null ? 43 : $promoCode.hashCode());
        final Object $clientPurchaseId = this.clientPurchaseId;
        result = result * PRIME + ($clientPurchaseId == null ? 43 : $clientPurchaseId.hashCode());
        final Object $selectionCode = this.selectionCode;
        result = result * PRIME + ($selectionCode == null ? 43 : $selectionCode.hashCode());
        return result;
    }

    public PlayAllParams() {
    }

    /**
     * Builds a plan for a single purchased song. Only totalCredits is set among the credit fields,
     * so no bonus credits are recorded, and remainingCredits and remainingBonusCredits stay 0.
     */
    public PlayAllParams(SongJson song, DeviceJson device, SongJson.SongPurchaseType songPurchaseType, int priceInPennies, String promoCode, String clientPurchaseId, SelectionCode selectionCode) {
        // The device converts the price, so prices keeps the penny amount while totalCredits gets
        // the credit amount.
        int priceInCredits = device.convertPenniesToCredits(priceInPennies);

        this.isSinglePlay = true;
        this.songPurchaseType = songPurchaseType;
        this.promoCode = promoCode;
        // Priority comes from the purchase type, not from a caller flag as in getPlayAllParams.
        this.priority = songPurchaseType.isPriority();

        songs.add(song);
        prices.add(priceInPennies);
        // totalCredits starts at 0, so this sets it to exactly the one song's credit price.
        totalCredits += priceInCredits;
        this.clientPurchaseId = clientPurchaseId;
        this.selectionCode = selectionCode;
    }

    /**
     * Returns null when there is no wallet. Otherwise the wallet balance, in pennies, becomes the
     * spendable balance.
     */
    public static PlayAllParams createPlayAll (LocationJson location, DeviceJson device, WalletJson wallet, ArrayList<SongJson> songs, boolean priority) {
        PlayAllParams playAllParams = null;
        if (wallet != null) {
            playAllParams = PlayAllParams.getPlayAllParams(songs, location, device, priority, wallet.balance);
        }
        return playAllParams;
    }

    /**
     * Create a new PlayAllParams object constructed from a list of songs.
     * @param songs  The list of songs from which to create the Play All params.
     * @param priority True, if the selected play all is for priority songs; false otherwise.
     * @return A new PlayAllParams object.
     */
    public static PlayAllParams getPlayAllParams(ArrayList<SongJson> songs, LocationJson location, DeviceJson device, boolean priority, int inputBalance) {
        // Create new PlayAllParams
        PlayAllParams playAllParams = new PlayAllParams();
        playAllParams.priority = priority;
        // Plans built here are always tagged as playlist play-all selections.
        playAllParams.selectionCode = SelectionCode.PLAYLIST_PLAY_ALL;

        // Take the variables we will need
        int credits = 0;                // available credits
        int bonusCredits = 0;           // available bonus credits
        int totalPriceInPennies;        // total price of single iteration in pennies
        int totalPriceInCredits;        // total price of single iteration in credits
        int projectedBonusCredits = 0;  // set this equal to initial projected bonus credits
        int newProjectedBonusCredits;   // after a song is added to queue, this stores new projected bonus credits

        // Without a device or location nothing is added, and the returned plan has no songs and 0
        // remaining credits of either kind.
        if (device != null && location != null) {
            credits = device.convertPenniesToCredits(inputBalance);

            // The bonus balance comes from the location rather than the wallet, converted to
            // credits the same way as the regular balance.
            bonusCredits = device.convertPenniesToCredits(location.getBonusBalance());

            // Only build the list if there are songs and priority play is allowed when requested
            if (songs != null && songs.size() > 0 && (!priority || device.priority)) {

                // Keep track of the current amount of progress toward bonus
                int projectedLocalCredits = device.convertPenniesToCredits(location.getSessionProgress());
                // The tracker is asked for projected bonus credits twice: once here for the
                // session's current progress, and again per song below.
                BonusProgressTracker tracker = new BonusProgressTracker(location, device);

                // Baseline projection. A later song only changes bonusCredits when its projection
                // differs from the previous one.
                projectedBonusCredits = tracker.getProjectedBonusCredits(projectedLocalCredits);

                // Add songs until user runs out of credits
                for (SongJson song : songs) {
                    // For non-priority play, the loop stops adding once both balances are exactly
                    // 0. A balance that is too small for one song still lets later, cheaper songs
                    // in. Example: with 1 credit and prices of 2 then 1, the first song is skipped
                    // and the second is added.
                    if (priority || credits != 0 || bonusCredits != 0) {
                        // Blocked or already-queued songs cost nothing and leave
                        // projectedBonusCredits untouched.
                        if (!song.blocked && !PurchaseService.isSongQueued(song)) {
                            // Calculate costs of adding each song
                            totalPriceInPennies = device.getPriceInPennies(song.local, priority);
                            // Price depends on whether the song is local and whether this is a
                            // priority play.
                            totalPriceInCredits = device.convertPenniesToCredits(totalPriceInPennies);

                            // Account for new projected bonus credits
                            newProjectedBonusCredits = tracker.getProjectedBonusCredits(playAllParams.totalCredits + projectedLocalCredits);

                            // Check for bonus credits
                            if (newProjectedBonusCredits != projectedBonusCredits) {
                                // The projection is measured with totalCredits before the current
                                // song is charged. When it changes, the whole new projected value
                                // is added to the spendable bonus credits.
                                bonusCredits += newProjectedBonusCredits;
                            }

                            // Add the song if the balance covers it, or always for priority
                            if (priority || credits + bonusCredits - totalPriceInCredits >= 0) {
                                // Add song and its price
                                playAllParams.songs.add(song);
                                // In freeplay the song is added, but no price is stored and no
                                // credits are deducted, so the balances never fall and every
                                // eligible song is added. Priority songs reach this point even
                                // when the balance falls short, so credits can go negative.
                                if (!device.isFreeplay) {
                                    playAllParams.prices.add(totalPriceInPennies);

                                    // If there are bonus credits, take them out of the bonus balance and add any remaining credits needed to regular credits
                                    if (bonusCredits > 0) {
                                        // If bonus credits cover the whole price, pay with them only
                                        if (bonusCredits >= totalPriceInCredits) {
                                            // Example: bonus 5, price 3 credits gives
                                            // totalBonusCredits +3, bonus 2, and regular credits
                                            // untouched.
                                            playAllParams.totalBonusCredits += totalPriceInCredits;
                                            bonusCredits -= totalPriceInCredits;
                                        } else {
                                            // Take whatever was needed out of regular credits
                                            totalPriceInCredits -= bonusCredits;
                                            // Example: bonus 1, price 3 credits, credits 5. The
                                            // price shrinks to 2, so totalCredits +2,
                                            // totalBonusCredits +1, credits 3, and bonus 0.
                                            playAllParams.totalCredits += totalPriceInCredits;
                                            playAllParams.totalBonusCredits += bonusCredits;

                                            credits -= totalPriceInCredits;

                                            // All bonus credits have been used
                                            bonusCredits = 0;
                                        }
                                    } else {
                                        // If no bonus credits are present, remove total price from regular credits
                                        playAllParams.totalCredits += totalPriceInCredits;
                                        credits -= totalPriceInCredits;
                                    }
                                }
                            }

                            // Set the new projected credits
                            projectedBonusCredits = newProjectedBonusCredits;
                        }
                    }
                }
            }
        }

        // Remaining bonus credits can include bonus credits granted by the tracker during the
        // loop, not just the starting bonus balance.
        playAllParams.remainingBonusCredits = bonusCredits;
        playAllParams.remainingCredits = credits;
        return playAllParams;
    }

    /**
     * Get the current song that is being iterated
     */
    public SongJson getCurrentSong() {
        // Returns null rather than throwing once position has moved past the last song.
        return position < songs.size() ? songs.get(position) : null;
    }

    public String getReceiptTitle() {
        String title = null;
        if (getCurrentSong() != null) {
            // Video purchases show the video's title, and every other purchase type shows the song
            // title.
            title = songPurchaseType.isVideo() ? getCurrentSong().video.title : getCurrentSong().songTitle;
        }
        return title;
    }

    /**
     * Checks to see if an entire list of songs is blocked
     */
    public static boolean allSongsBlocked(ArrayList<SongJson> songs) {
        // Counts blocked songs and compares the count with the list size, so an empty list returns
        // true.
        int songsBlocked = 0;
        for (SongJson song : songs) {
            if (song.blocked) {
                ++songsBlocked;
            }
        }
        return songs.size() == songsBlocked;
    }

    @Override
    public int describeContents() {
        // The parcel holds no file descriptors, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor must read in exactly this write order.
        dest.writeTypedList(this.songs);
        // Prices go out as a generic list and are read back with readList into a fresh ArrayList.
        dest.writeList(this.prices);
        dest.writeInt(this.totalCredits);
        dest.writeInt(this.totalBonusCredits);
        dest.writeInt(this.remainingCredits);
        dest.writeInt(this.remainingBonusCredits);
        // Booleans are stored as one byte, and any nonzero byte reads back as true.
        dest.writeByte(this.priority ? (byte) 1 : (byte) 0);
        dest.writeInt(this.position);
        dest.writeByte(this.isSinglePlay ? (byte) 1 : (byte) 0);
        // Enums are stored by ordinal, with -1 standing for null. Reordering SongPurchaseType or
        // SelectionCode constants changes how existing parcels decode.
        dest.writeInt(this.songPurchaseType == null ? -1 : this.songPurchaseType.ordinal());
        dest.writeString(this.promoCode);
        dest.writeString(this.clientPurchaseId);
        dest.writeInt(this.selectionCode != null ? this.selectionCode.ordinal() : -1);
    }

    protected PlayAllParams(Parcel in) {
        // Reads must follow writeToParcel's order exactly. Reading a field out of order misreads
        // every field after it.
        this.songs = in.createTypedArrayList(SongJson.CREATOR);
        this.prices = new ArrayList<Integer>();
        in.readList(this.prices, Integer.class.getClassLoader());
        this.totalCredits = in.readInt();
        this.totalBonusCredits = in.readInt();
        this.remainingCredits = in.readInt();
        this.remainingBonusCredits = in.readInt();
        this.priority = in.readByte() != 0;
        this.position = in.readInt();
        this.isSinglePlay = in.readByte() != 0;
        int tmpSongPurchaseType = in.readInt();
        // The stored ordinal is used directly as an index into values().
        this.songPurchaseType = tmpSongPurchaseType == -1 ? null : SongJson.SongPurchaseType.values()[tmpSongPurchaseType];
        this.promoCode = in.readString();
        this.clientPurchaseId = in.readString();
        int tmpSelectionCode = in.readInt();
        this.selectionCode = tmpSelectionCode == -1 ? null : SelectionCode.values()[tmpSelectionCode];
    }

    /**
     * Android uses this creator to rebuild PlayAllParams objects and arrays from a Parcel.
     */
    public static final Parcelable.Creator<PlayAllParams> CREATOR = new Parcelable.Creator<PlayAllParams>() {
        @Override
        public PlayAllParams createFromParcel(Parcel source) {
            return new PlayAllParams(source);
        }

        @Override
        public PlayAllParams[] newArray(int size) {
            return new PlayAllParams[size];
        }
    };
}
