/*
 * Tracks a user's spending and bonus progress at one location and jukebox during a session, and
 * derives from the jukebox pricing levels which level applies and how far along it the user is.
 * The public constructor seeds progress and bonus balance from the location, then
 * recordCompletedTransaction folds in each purchase result and writes progress and balance back to
 * that same LocationJson. Progress and bonus balances are held in pennies and converted to credits
 * through the jukebox, while credits spent are held in credits. The object travels through a
 * Parcel with its fields in one fixed order.
 */
package garrorix.libraries.base.data;

import garrorix.libraries.base.data.json.DeviceJson;
import garrorix.libraries.base.data.json.JukeboxPricingJson;
import garrorix.libraries.base.data.json.LocationJson;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class BonusProgressTracker implements Parcelable {
    private LocationJson mLocation;
    private DeviceJson mJukebox;
    /**
     * Session progress in pennies, as stored on the location; converted to credits before any
     * comparison with pricing levels.
     */
    private int mCurrentProgress;
    private int mCurrentBonusBalance;
    /**
     * Bonus balance at construction, kept so getBonusCreditsEarned can separate newly earned bonus
     * from what was already there.
     */
    private int mOriginalBonusBalance;
    /**
     * All credits spent, paid and bonus together; paid credits are this minus the bonus credits
     * spent.
     */
    private int mTotalCreditsSpent;
    private int mBonusBalanceEarned;
    private int mBonusBalanceSpent;
    private int mPlayCount;

    /**
     * The location must be non-null because its session progress and bonus balance are read here;
     * all counters start at zero.
     */
    public BonusProgressTracker(LocationJson location, DeviceJson jukebox) {
        this.mLocation = location;
        this.mJukebox = jukebox;

        this.mCurrentProgress = mLocation.getSessionProgress();
        this.mOriginalBonusBalance = mLocation.getBonusBalance();
        this.mCurrentBonusBalance = mLocation.getBonusBalance();
        this.mTotalCreditsSpent = 0;
        this.mBonusBalanceEarned = 0;
        this.mBonusBalanceSpent = 0;
        this.mPlayCount = 0;
    }

    public LocationJson getLocation() {
        return mLocation;
    }

    public DeviceJson getJukebox() {
        return mJukebox;
    }

    public int getPlayCount() {
        return mPlayCount;
    }

    /**
     * The price per credit comes from the base pricing by integer division, dropping any
     * remainder: 100 pennies for 3 credits gives 33, so 4 paid credits report 132.
     */
    public int getMoneySpent(){
        JukeboxPricingJson defaultPricing = getJukebox().getBasePricing();

        int pennies = defaultPricing.getPrice()/defaultPricing.getCredits();

        return pennies * (mTotalCreditsSpent  - getBonusCreditsSpent());
    }
    public int getCreditsSpent(){
        return mTotalCreditsSpent - getBonusCreditsSpent();
    }
    /**
     * Bonus spent is held in pennies and converted to credits by the jukebox on every call.
     */
    public int getBonusCreditsSpent(){
        return getJukebox().convertPenniesToCredits(mBonusBalanceSpent);
    }
    /**
     * Earned bonus is the current balance minus what remains of the original balance after bonus
     * spending, floored at zero, and is only computed once some gain has been recorded. Example:
     * original 100, spent 30, current 120 gives 120 - 70 = 50 pennies before conversion.
     */
    public int getBonusCreditsEarned(){
        int bonusEarned = (mBonusBalanceEarned > 0)
                ? mCurrentBonusBalance - Math.max(0, mOriginalBonusBalance - mBonusBalanceSpent)
                : 0;

        return getJukebox().convertPenniesToCredits(bonusEarned);
    }

    /**
     * Percentage of the way to the top pricing level: the top level's credits minus its bonus over
     * the base level give the credits needed, and progress in credits is divided by that. Example:
     * a top level of 10 credits with 2 bonus needs 8, so 6 credits of progress gives 75; results
     * above 100 are not capped.
     */
    public int getProgressEnd() {
        DeviceJson jukebox = getJukebox();

        JukeboxPricingJson baseLevel = jukebox.getPricing().get(0);
        JukeboxPricingJson topLevel = jukebox.getPricing().get(jukebox.getPricing().size() - 1);

        int topLevelRequiredBonusCredits = topLevel.bonusFromBasePricing(baseLevel);

        int topLevelCreditsWithoutBonus = topLevel.getCredits() - topLevelRequiredBonusCredits;

        int currentCredits = jukebox.convertPenniesToCredits(mCurrentProgress);

        float completionPercentage = ((float)currentCredits)/topLevelCreditsWithoutBonus;

        return (int)(completionPercentage * 100);
    }

    /**
     * A bonus exists only when the jukebox has a pricing list with more than one level.
     */
    public boolean showBonus() {
        DeviceJson jukebox = getJukebox();
        return (jukebox.getPricing() != null && jukebox.getPricing().size() > 1);
    }

    /**
     * Order matters: the bonus gain is measured against the balance before this transaction, and
     * only then is the balance replaced, with incentive points added afterwards so they never
     * count as earned. Example: balance 50, new balance 80 and 10 incentive points record a gain
     * of 30 and leave 90. A negative newCurrentProgress keeps the old progress, both bonus-used
     * amounts add to bonus spent, and progress and balance are written back to the shared
     * location, which is returned.
     */
    public LocationJson recordCompletedTransaction(int creditsSpent, int newCurrentProgress, int newBonusBalance, int incentivePoints, int selectionBonusUsed, int suggestionBonusUsed) {
        int bonusGained = newBonusBalance - mCurrentBonusBalance;

        LocationJson location = getLocation();

        mTotalCreditsSpent += creditsSpent;
        if (newCurrentProgress >= 0)
            mCurrentProgress = newCurrentProgress;
        if (bonusGained > 0)
            mBonusBalanceEarned += bonusGained;
        mBonusBalanceSpent += selectionBonusUsed + suggestionBonusUsed;
        mCurrentBonusBalance = newBonusBalance + incentivePoints;

        location.setSessionProgress(mCurrentProgress);
        location.setBonusBalance(mCurrentBonusBalance);

        mPlayCount = mPlayCount + 1;

        return location;
    }

    /**
     * Walks the levels after the base in list order and returns the first whose credits minus
     * bonus over the base exceed progress in credits, or the last level if progress reaches every
     * threshold. Example: thresholds 5 and 10 with 7 credits of progress return the level at 10.
     * No sorting is done here, so the result follows list order.
     */
    public JukeboxPricingJson getCurrentPricing() {
        ArrayList<JukeboxPricingJson> pricing = getJukebox().getPricing();

        JukeboxPricingJson baseLevel = pricing.get(0);

        int currentCredits = getJukebox().convertPenniesToCredits(mCurrentProgress);

        for (JukeboxPricingJson p : pricing.subList(1, pricing.size())) {
            int bonusRequired = p.bonusFromBasePricing(baseLevel);
            double requiredCreditsWithoutBonus = p.getCredits() - bonusRequired;

            if (currentCredits < requiredCreditsWithoutBonus)
                return p;
        }

        if (pricing.size() == 0)
            return null;
        else
            return pricing.get(pricing.size() - 1);
    }

    /**
     * Finds the last level reached and the next one not yet reached, then gives progress between
     * their thresholds as a percentage.
     */
    public int getProgressWithinPricingLevel() {
        ArrayList<JukeboxPricingJson> pricing = getJukebox().getPricing();

        JukeboxPricingJson baseLevel = pricing.get(0);
        JukeboxPricingJson currentPricing = pricing.get(0);
        JukeboxPricingJson nextPricing = pricing.get(0);

        int currentCredits = getJukebox().convertPenniesToCredits(mCurrentProgress);

        // With only the base level there is no next level to progress toward.
        if (pricing.size() == 1)
            return 0;

        boolean foundNext = false;
        for (JukeboxPricingJson p : pricing.subList(1, pricing.size())) {
            int bonusRequired = p.bonusFromBasePricing(baseLevel);
            int requiredCreditsWithoutBonus = p.getCredits() - bonusRequired;

            // Only the first level above progress becomes the next level; every level before it
            // overwrites the current one, so the last level reached wins.
            if (currentCredits < requiredCreditsWithoutBonus && !foundNext) {
                foundNext = true;
                nextPricing = p;
            }
            else if (!foundNext)
                currentPricing = p;
        }

        // Progress at or past every level's end fills the top level.
        if (!foundNext)
            return 100;

        int end = nextPricing.getCredits() - nextPricing.bonusFromBasePricing(baseLevel);
        int start = currentPricing.getCredits() - currentPricing.bonusFromBasePricing(baseLevel);

        // The base level counts from zero rather than from its own threshold. Example: thresholds
        // 5 and 10 with 7 credits give start 5, end 10 and 40; with 3 credits the current level is
        // the base, so start 0, end 5 and 60.
        if (currentPricing.equals(pricing.get(0)))
            start = 0;

        // percentage of the way from the current level to the next one
        return (int) (((float) getJukebox().convertPenniesToCredits(mCurrentProgress) - start) * 100.0F / (end - start));
    }

    /**
     * Repeatedly takes the highest bonus among the levels whose required credits currentCredits
     * meets, subtracts the last bonus level's requirement, and goes again while the first level's
     * requirement is still met; bonusCredits is reset each pass, so only the final pass counts.
     * Example: requirements 5 and 20 with 45 credits pass at 45, 25 and 5, returning the best
     * bonus for 5 credits. Returns 0 without a jukebox, with a null location, or with fewer than
     * two bonus levels.
     */
    public int getProjectedBonusCredits(int currentCredits){
        DeviceJson jukebox = getJukebox();
        if (jukebox != null) {
            ArrayList<JukeboxPricingJson> bonusPricingLevels = jukebox.getBonusPricingLevels();
            LocationJson location = getLocation();

            if (bonusPricingLevels.size() > 1 && location != null) {
                int requiredCredits = jukebox.getCreditsRequiredForBonusLevel(0);
                int minIncentive = jukebox.getCreditsRequiredForBonusLevel(bonusPricingLevels.size() - 1);

                int bonusCredits = 0;


                do {
                    bonusCredits = 0;
                    for (int i = 0; i < bonusPricingLevels.size(); i++) {
                        if (currentCredits >= jukebox.getCreditsRequiredForBonusLevel(i)) {
                            int credits = jukebox.getBonusCreditsForPricingLevelIndex(i);
                            if (credits > bonusCredits)
                                bonusCredits = credits;
                        }
                    }

                    currentCredits -= minIncentive;
                } while (currentCredits >= requiredCredits);

                return bonusCredits;
            }
        }

        return 0;
    }

    /**
     * These setters overwrite counters directly without touching progress or balances;
     * setBonusSpent takes pennies, and setCreditsSpent takes the total including bonus credits.
     */
    public void setPlayCount(int count) {
        this.mPlayCount = count;
    }
    public void setBonusSpent(int spent){
        this.mBonusBalanceSpent = spent;
    }
    public void setCreditsSpent(int spent){
        this.mTotalCreditsSpent = spent;
    }

    @Override
    public String toString() {
        return "BonusProgressTracker(mLocation=" + this.mLocation + ", mJukebox=" + this.mJukebox + ", mCurrentProgress=" + this.mCurrentProgress + ", mCurrentBonusBalance=" + this.mCurrentBonusBalance + ", mOriginalBonusBalance=" + this.mOriginalBonusBalance + ", mTotalCreditsSpent=" + this.mTotalCreditsSpent + ", mBonusBalanceEarned=" + this.mBonusBalanceEarned + ", mBonusBalanceSpent=" + this.mBonusBalanceSpent + ", mPlayCount=" + this.mPlayCount + ")";
    }

    /**
     * Lets equals require both sides to agree, so a subclass can refuse equality with this class.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof BonusProgressTracker;
    }

    /**
     * Compares every field, with location and jukebox compared by equals and two nulls counted as
     * equal; hashCode reads the same fields, so both must change together.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof BonusProgressTracker)) return false;
        final BonusProgressTracker other = (BonusProgressTracker)o;
        if (!other.canEqual((Object)this)) return false;
        final Object this$mLocation = this.mLocation;
        final Object other$mLocation = other.mLocation;
        if (this$mLocation == null ? other$mLocation != null : !this$mLocation.equals(other$mLocation)) return false;
        final Object this$mJukebox = this.mJukebox;
        final Object other$mJukebox = other.mJukebox;
        if (this$mJukebox == null ? other$mJukebox != null : !this$mJukebox.equals(other$mJukebox)) return false;
        if (this.mCurrentProgress != other.mCurrentProgress) return false;
        if (this.mCurrentBonusBalance != other.mCurrentBonusBalance) return false;
        if (this.mOriginalBonusBalance != other.mOriginalBonusBalance) return false;
        if (this.mTotalCreditsSpent != other.mTotalCreditsSpent) return false;
        if (this.mBonusBalanceEarned != other.mBonusBalanceEarned) return false;
        if (this.mBonusBalanceSpent != other.mBonusBalanceSpent) return false;
        if (this.mPlayCount != other.mPlayCount) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Each field is folded in with multiplier 59, and a null reference contributes 43.
        final int PRIME = 59;
        int result = 1;
        final Object $mLocation = this.mLocation;
        result = result * PRIME + ($mLocation == null ? 43 : $mLocation.hashCode());
        final Object $mJukebox = this.mJukebox;
        result = result * PRIME + ($mJukebox == null ? 43 : $mJukebox.hashCode());
        result = result * PRIME + this.mCurrentProgress;
        result = result * PRIME + this.mCurrentBonusBalance;
        result = result * PRIME + this.mOriginalBonusBalance;
        result = result * PRIME + this.mTotalCreditsSpent;
        result = result * PRIME + this.mBonusBalanceEarned;
        result = result * PRIME + this.mBonusBalanceSpent;
        result = result * PRIME + this.mPlayCount;
        return result;
    }


    /**
     * Rebuilds a tracker through the Parcel constructor.
     */
    public static final Creator<BonusProgressTracker> CREATOR = new Creator<BonusProgressTracker>() {
        @Override
        public BonusProgressTracker createFromParcel(Parcel source) {
            return new BonusProgressTracker(source);
        }

        @Override
        public BonusProgressTracker[] newArray(int size) {
            return new BonusProgressTracker[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order here must match the Parcel constructor exactly; a new field has to be added at
     * the same position in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.mLocation, flags);
        dest.writeParcelable(this.mJukebox, flags);
        dest.writeInt(this.mCurrentProgress);
        dest.writeInt(this.mCurrentBonusBalance);
        dest.writeInt(this.mOriginalBonusBalance);
        dest.writeInt(this.mTotalCreditsSpent);
        dest.writeInt(this.mBonusBalanceEarned);
        dest.writeInt(this.mBonusBalanceSpent);
        dest.writeInt(this.mPlayCount);
    }

    protected BonusProgressTracker(Parcel in) {
        // Fields are read in write order; location and jukebox are read with their own class
        // loaders so their Parcelable types can be found.
        this.mLocation = in.readParcelable(LocationJson.class.getClassLoader());
        this.mJukebox = in.readParcelable(DeviceJson.class.getClassLoader());
        this.mCurrentProgress = in.readInt();
        this.mCurrentBonusBalance = in.readInt();
        this.mOriginalBonusBalance = in.readInt();
        this.mTotalCreditsSpent = in.readInt();
        this.mBonusBalanceEarned = in.readInt();
        this.mBonusBalanceSpent = in.readInt();
        this.mPlayCount = in.readInt();
    }

    /**
     * Leaves location and jukebox null and every counter at zero.
     */
    public BonusProgressTracker() {
    }
}
