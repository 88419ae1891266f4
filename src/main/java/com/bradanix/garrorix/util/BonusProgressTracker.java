package com.bradanix.GarroRix.util;

import android.os.Parcel;
import android.os.Parcelable;

import com.bradanix.GarroRix.application.Applic;
import com.bradanix.GarroRix.data.model.json.DeviceJson;
import com.bradanix.GarroRix.data.model.json.JukeboxPricingJson;
import com.bradanix.GarroRix.data.model.json.LocationJson;
import com.bradanix.GarroRix.staticdef.Constant;

import java.util.ArrayList;

import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

/**
 * Assisting class for applying and displaying bonus progress.
 */
@ToString
@EqualsAndHashCode
@NoArgsConstructor
public class BonusProgressTracker implements Parcelable {
    /**
     * Progress and bonus balance start from the location's session values. Both are handled as
     * pennies and converted to credits through the jukebox.
     */
    private LocationJson mLocation;
    private DeviceJson mJukebox;

    private int mCurrentProgress;
    private int mCurrentBonusBalance;

    /**
     * Running totals for this tracker only, starting at zero. mTotalCreditsSpent includes credits
     * paid from bonus, which getCreditsSpent subtracts out.
     */
    private int mTotalCreditsSpent;
    private int mBonusBalanceEarned;
    private int mBonusBalanceSpent;

    private int mPlayCount;

    public BonusProgressTracker(LocationJson location, DeviceJson jukebox) {
        mLocation = location;
        mJukebox = jukebox;

        mCurrentProgress = location.getSessionProgress();
        mCurrentBonusBalance = location.getBonusBalance();

        mTotalCreditsSpent = 0;
        mBonusBalanceEarned = 0;
        mBonusBalanceSpent = 0;
        mPlayCount = 0;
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

    public int getMoneySpent() {
        // Get the lowest price per credit.
        JukeboxPricingJson basePricing = getJukebox().getBasePricing();
        // Integer division drops the remainder, e.g. a price of 100 for 3 credits gives 33 per
        // credit. A base pricing with zero credits throws ArithmeticException.
        int pricePerCredit = basePricing.getPrice() / basePricing.getCredits();

        // Only credits not covered by bonus are charged, e.g. 10 credits spent with 2 from bonus
        // at 33 each gives 264.
        return pricePerCredit * (mTotalCreditsSpent - getBonusCreditsSpent());
    }

    public int getCreditsSpent() {
        return mTotalCreditsSpent - getBonusCreditsSpent();
    }

    public int getBonusCreditsSpent() {
        return getJukebox().convertPenniesToCredits(mBonusBalanceSpent);
    }

    public int getBonusCreditsEarned() {
        return getJukebox().convertPenniesToCredits(mBonusBalanceEarned);
    }

    /**
     * Based on current bonus progress, get the progress toward the highest pricing level.
     *
     * @return The current progress in credits as a percentage of the highest pricing level's
     * credits minus its bonus over the base pricing.
     */
    public int getProgressEnd() {
        // Get the pricing with no bonus.
        DeviceJson jukebox = getJukebox();
        // Relies on the pricing list being ordered from base level to highest level. An empty list
        // throws here.
        JukeboxPricingJson basePricing = jukebox.getPricing().get(0);

        // Get the highest pricing with a bonus.
        JukeboxPricingJson maxPricing = jukebox.getPricing()
                .get(jukebox.getPricing().size() - 1);

        // Calculate the highest pricing's bonus credits and ultimately then, the next progress cap.
        int bonus = maxPricing.bonusFromBasePricing(basePricing);
        // Float division keeps the fraction before scaling, e.g. 6 credits of progress against 20
        // credits with 5 bonus gives 6 / 15 * 100 = 40.
        return (int) ((float) jukebox.convertPenniesToCredits(mCurrentProgress) /
                (maxPricing.getCredits() - bonus) * 100f);
    }

    /**
     * Bonus display needs a base level plus at least one bonus level.
     */
    public boolean showBonus() {
        DeviceJson jukebox = getJukebox();
        return ((jukebox.getPricing() != null) && (jukebox.getPricing().size() > 1));
    }

    /**
     * Record all expenditures and returned bonus info for a completed transaction.
     *
     * @param creditsSpent              The number of credits spent in the transaction.
     * @param pennyProgress             The new progress in pennies at the end of the transaction;
     *                                  a negative value keeps the current progress.
     * @param newCreditBalance          The new bonus balance at the end of the transaction.
     * @param newCreditCap              Not used.
     * @param creditLimitIncrementSpent Added to the bonus balance spent.
     * @param bonusCreditsSpent         Added to the bonus balance spent.
     * @return -2147483647 if no bonus was earned, otherwise the earned bonus in credits.
     */
    public int recordCompletedTransaction(int creditsSpent, int pennyProgress,
                                          int newCreditBalance, int newCreditCap,
                                          int creditLimitIncrementSpent, int bonusCreditsSpent) {
        LocationJson location = getLocation();

        mTotalCreditsSpent += creditsSpent;

        // Get the real new progress.
        boolean progressChanged = pennyProgress >= 0;
        // A negative pennyProgress keeps the current progress unchanged.
        int newPennyProgress = progressChanged ? pennyProgress : mCurrentProgress;

        int creditsEarned = 0;
        // Only an increase counts as earned. A lower balance earns nothing, yet it still replaces
        // the current balance below.
        if (mCurrentBonusBalance < newCreditBalance) {
            // Calculate how much bonus balance was earned.
            creditsEarned = newCreditBalance - mCurrentBonusBalance;
            mBonusBalanceEarned += creditsEarned;
        }
        // Both spend amounts are added whether or not anything was earned.
        mBonusBalanceSpent += (bonusCreditsSpent + creditLimitIncrementSpent);
        // The new bonus balance.
        mCurrentBonusBalance = newCreditBalance;

        // The new progress.
        mCurrentProgress = newPennyProgress;

        // Alter the original location object.
        location.setSessionProgress(mCurrentProgress);
        location.setBonusBalance(mCurrentBonusBalance);
        // Persisting the location lets a tracker built from it later resume from these values.
        SharedPrefManager.setCheckedInLocation(Applic.getContext(), location);

        mPlayCount++;

        if (creditsEarned == 0) {
            // No bonus earned, pass -2147483647
            return Constant.NULL_NUMBER;
        }

        // The balance difference is in pennies, so it is converted before returning.
        return getJukebox().convertPenniesToCredits(creditsEarned);
    }

    public JukeboxPricingJson getCurrentPricing() {
        ArrayList<JukeboxPricingJson> pricings = getJukebox().getPricing();

        //Get lowest pricing point
        JukeboxPricingJson lowPricing = pricings.get(0);

        // Each level ends at its credits minus its bonus over the base level. The first level
        // whose end exceeds progress is current, e.g. a level of 5 credits with 1 bonus ends at 4,
        // so 3 credits of progress selects it.
        int progress = getJukebox().convertPenniesToCredits(mCurrentProgress);

        for (JukeboxPricingJson pricing : pricings.subList(1, pricings.size())) {
            int end = pricing.getCredits() - pricing.bonusFromBasePricing(lowPricing);
            if (progress < end) {
                return pricing;
            }
        }

        // Reached when progress has passed every level's end, so the top level applies.
        if (pricings.size() != 0) {
            return pricings.get(pricings.size() - 1);
        }
        return null;
    }

    public int getProgressWithinPricingLevel() {
        ArrayList<JukeboxPricingJson> pricings = getJukebox().getPricing();

        //Get lowest pricing point
        JukeboxPricingJson lowPricing = pricings.get(0);
        JukeboxPricingJson previousPricingLevel = pricings.get(0);
        JukeboxPricingJson currentPricingLevel = pricings.get(0);
        boolean currentLevelSet = false;

        int progress = getJukebox().convertPenniesToCredits(mCurrentProgress);

        // With only a base level there is nothing to progress toward.
        if (pricings.size() == 1) {
            return 0;
        } else {
            for (JukeboxPricingJson pricing : pricings.subList(1, pricings.size())) {
                int end = pricing.getCredits() - pricing.bonusFromBasePricing(lowPricing);
                // The flag keeps the first matching level. previousPricingLevel stays at the last
                // level whose end the progress already reached.
                if (progress < end && !currentLevelSet) {
                    currentPricingLevel = pricing;
                    currentLevelSet = true;
                } else {
                    if (!currentLevelSet) {
                        //This is the previous pricing level if the current hasn't been set
                        previousPricingLevel = pricing;
                    }

                }
            }
        }

        // Progress at or past every level's end fills the top level.
        if (!currentLevelSet) {
            return 100;
        }

        int previousPricingCredits = previousPricingLevel.getCredits() -
                previousPricingLevel.bonusFromBasePricing(lowPricing);

        int currentPricingCredits = currentPricingLevel.getCredits() -
                currentPricingLevel.bonusFromBasePricing(lowPricing);


        // When no bonus level has been passed yet, progress counts from zero.
        if (previousPricingLevel.equals(pricings.get(0))) {
            previousPricingCredits = 0;
        }

        float progressWithinLevel = ((float) getJukebox().convertPenniesToCredits(mCurrentProgress)) - previousPricingCredits;
        // For example, a previous end of 4, a current end of 10 and progress of 7 give (7 - 4) *
        // 100 / 6 = 50.
        float progressPercentage = (progressWithinLevel * 100.0f) / (currentPricingCredits - previousPricingCredits);

        return (int) progressPercentage;
    }

    public int getProjectedBonusCredits(int creditsSpentProjection) {
        int lowestProgressLevelRequired;
        int highestProgressLevelRequired;

        int creditsToCheck = creditsSpentProjection;
        int bonusPricingListSize;

        int amountOfBonusCredits = 0;

        DeviceJson jukebox = getJukebox();
        if (jukebox == null) {
            return 0;
        }

        ArrayList<JukeboxPricingJson> bonusPricingLevels = jukebox.getBonusPricingLevels();
        bonusPricingListSize = bonusPricingLevels.size();

        // Returns 0 when there is no jukebox or location, or fewer than two bonus levels.
        if (bonusPricingListSize <= 1 || getLocation() == null) {
            return 0;
        }

        lowestProgressLevelRequired = jukebox.getCreditsRequiredForBonusLevel(0);
        highestProgressLevelRequired = jukebox.getCreditsRequiredForBonusLevel(bonusPricingListSize - 1);

        // Each pass picks the largest bonus whose required credits creditsToCheck meets, then
        // removes one top-level requirement. It stops once the remainder is below the lowest
        // requirement.
        do {
            int bestBonusLevelFound = 0;
            for (int i = 0; i < bonusPricingListSize; i++) {
                if (creditsToCheck >= jukebox.getCreditsRequiredForBonusLevel(i)) {
                    int bonusOfPricingLevel = jukebox.getBonusCreditsForPricingLevelIndex(i);
                    if (bonusOfPricingLevel > bestBonusLevelFound) {
                        bestBonusLevelFound = bonusOfPricingLevel;
                    }
                }
            }

            amountOfBonusCredits = bestBonusLevelFound;
            creditsToCheck -= highestProgressLevelRequired;

        } while (creditsToCheck >= lowestProgressLevelRequired);

        return amountOfBonusCredits;

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor.
        dest.writeParcelable(this.mLocation, flags);
        dest.writeParcelable(this.mJukebox, flags);
        dest.writeInt(this.mCurrentProgress);
        dest.writeInt(this.mCurrentBonusBalance);
        dest.writeInt(this.mTotalCreditsSpent);
        dest.writeInt(this.mBonusBalanceEarned);
        dest.writeInt(this.mBonusBalanceSpent);
        dest.writeInt(this.mPlayCount);
    }

    protected BonusProgressTracker(Parcel in) {
        this.mLocation = in.readParcelable(LocationJson.class.getClassLoader());
        this.mJukebox = in.readParcelable(DeviceJson.class.getClassLoader());
        this.mCurrentProgress = in.readInt();
        this.mCurrentBonusBalance = in.readInt();
        this.mTotalCreditsSpent = in.readInt();
        this.mBonusBalanceEarned = in.readInt();
        this.mBonusBalanceSpent = in.readInt();
        this.mPlayCount = in.readInt();
    }

    public static final Parcelable.Creator<BonusProgressTracker> CREATOR = new Parcelable
            .Creator<BonusProgressTracker>() {
        @Override
        public BonusProgressTracker createFromParcel(Parcel source) {
            return new BonusProgressTracker(source);
        }

        @Override
        public BonusProgressTracker[] newArray(int size) {
            return new BonusProgressTracker[size];
        }
    };

    /**
     * These setters overwrite the running totals outright instead of adding to them.
     */
    public void setPlayCount(int playCount) {
        mPlayCount = playCount;
    }

    public void setBonusSpent(int bonusSpent) {
        mBonusBalanceSpent = bonusSpent;
    }

    public void setCreditsSpent(int creditsSpent) {
        mTotalCreditsSpent = creditsSpent;
    }
}
