/*
 * Models one selectable add-funds amount, the credits and bonus credits it buys, and display
 * flags. The static paymentAmounts builds a fixed list of 2000, 1000 and 500. It fills credits
 * from the first venue pricing entry and bonus credits from the whole list, then can drop amounts
 * that would push a running total past 5000. Display helpers format the amount through
 * PaymentUtil, using the currency held in RewritePaymentsService.dataHolder. Instances are
 * parcelled by writing WebJson's fields first and then their own in a fixed order.
 */
package garrorix.libraries.payment.data;

import garrorix.libraries.base.data.json.JukeboxPricingJson;
import garrorix.libraries.base.data.json.WebJson;
import garrorix.libraries.base.util.Applic;
import garrorix.libraries.payment.PaymentUtil;
import garrorix.libraries.payment.R;
import garrorix.libraries.payment.service.RewritePaymentsService;

import android.graphics.Typeface;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;

public class PaymentAmount extends WebJson implements Parcelable{
    private int amount = 0;

    private int numCredits = 0;

    private int numBonusCredits = 0;

    public boolean showBonus = false;

    public boolean showCredits = false;

    public boolean isSelected = false;

    public PaymentAmount(int amount, int numCredits, int numBonusCredits, boolean showBonus, boolean showCredits, boolean isSelected) {
        super();

        this.amount = amount;
        this.numCredits = numCredits;
        this.numBonusCredits = numBonusCredits;
        this.showBonus = showBonus;
        this.showCredits = showCredits;
        this.isSelected = isSelected;
    }

    public int getAmount() {
        return amount;
    }

    public int getNumCredits() {
        return numCredits;
    }

    public int getNumBonusCredits() {
        return numBonusCredits;
    }

    /**
     * Reads the currency from the shared RewritePaymentsService.dataHolder at call time, so the
     * text follows whatever currency is set there when called.
     */
    public String getDisplayAmount() {
        return getDisplayAmount(RewritePaymentsService.dataHolder.getCurrency());
    }

    public String getDisplayAmount(String currency) {
        return getDisplayAmount(currency, true);
    }

    /**
     * Uses the same currency source as getDisplayAmount() but passes false, so PaymentUtil formats
     * the amount without the sign.
     */
    public String getDisplayAmountNoSign() {
        return getDisplayAmount(RewritePaymentsService.dataHolder.getCurrency(), false);
    }

    private String getDisplayAmount(String currency, Boolean useDollarSign) {
        return PaymentUtil.getAmountDisplay(currency, amount, useDollarSign);
    }

    public SpannableStringBuilder getDisplayBonusCredits() {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        // The resource is formatted with credits and then bonus credits as its two arguments; the
        // styling below applies only if the resulting text contains a plus.
        String str =  Applic.getContext().getString(R.string.addFundsBonusCredits, getNumCredits(), getNumBonusCredits());
        ssb.append(str);

        // Color the text from the plus onward white.
        if(str.indexOf("+") != -1) {
            int plusIndex = str.indexOf("+");
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ContextCompat.getColor(Applic.getContext(), R.color.white));
            // SPAN_EXCLUSIVE_EXCLUSIVE covers the plus up to the current end, so text appended to
            // ssb later would not take the colour.
            ssb.setSpan(foregroundColorSpan, plusIndex, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            StyleSpan bss = new StyleSpan(Typeface.NORMAL);
            ssb.setSpan(bss, plusIndex, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return ssb;
    }

    public static ArrayList<PaymentAmount> paymentAmounts(boolean limitToMax, int currentMultiBuyTotal, ArrayList<JukeboxPricingJson> venueExtraPricingList, boolean showBonus, boolean showCredits) {
        ArrayList<PaymentAmount> amounts = new ArrayList<>();
        if(venueExtraPricingList != null && !venueExtraPricingList.isEmpty()) {
            // Credits come only from the first pricing entry, which acts as the base rate, while
            // bonus credits consult the whole list.
            PaymentAmount thousand = new PaymentAmount(2000, getNumCreditsForPaymentAmount(2000, venueExtraPricingList.get(0)), getNumBonusCreditsForPaymentAmount(2000, venueExtraPricingList), showBonus, showCredits, false);
            amounts.add(thousand);

            PaymentAmount fiveHundred = new PaymentAmount(1000, getNumCreditsForPaymentAmount(1000, venueExtraPricingList.get(0)), getNumBonusCreditsForPaymentAmount(1000, venueExtraPricingList), showBonus, showCredits, false);
            amounts.add(fiveHundred);

            PaymentAmount twoFifty = new PaymentAmount(500, getNumCreditsForPaymentAmount(500, venueExtraPricingList.get(0)), getNumBonusCreditsForPaymentAmount(500, venueExtraPricingList), showBonus, showCredits, false);
            amounts.add(twoFifty);
        } else {
            PaymentAmount thousand = new PaymentAmount(2000, 0, 0, showBonus, showCredits,false);
            amounts.add(thousand);

            PaymentAmount fiveHundred = new PaymentAmount(1000, 0, 0, showBonus, showCredits, false);
            amounts.add(fiveHundred);

            PaymentAmount twoFifty = new PaymentAmount(500, 0, 0, showBonus, showCredits, false);
            amounts.add(twoFifty);
        }


        // Keep only amounts that don't push the running total past 5000.
        if (limitToMax) {
            ArrayList<PaymentAmount> maxLimitedArray = new ArrayList<>();
            for(PaymentAmount amount : amounts) {
                // Example: with currentMultiBuyTotal 3500, 2000 gives 5500 and is dropped, while
                // 1000 (4500) and 500 (4000) are kept; any total above 4500 leaves an empty list.
                if ((currentMultiBuyTotal + amount.getAmount()) <= 5000) {
                    maxLimitedArray.add(amount);
                }
            }
            return maxLimitedArray;
        }
        return amounts;
    }

    public static int getNumCreditsForPaymentAmount(int amount, JukeboxPricingJson basePricing) {
        // Integer division drops the remainder: amount 1000 at price 300 with 2 credits gives
        // (1000 / 300) * 2 = 3 * 2 = 6; the price must be non-zero.
        return (amount / basePricing.getPrice()) * basePricing.getCredits();
    }

    public static int getNumBonusCreditsForPaymentAmount(int amount,  ArrayList<JukeboxPricingJson> venuePricingList) {
        int bonusCredits = 0;
        JukeboxPricingJson bonusPricing = null;

        if (venuePricingList != null && !venuePricingList.isEmpty() && amount != 0) {
            bonusPricing = venuePricingList.get(0);

            for (JukeboxPricingJson pricing : venuePricingList) {
                // Because bonusPricing moves forward as matches are found, the loop settles on the
                // highest-priced entry not above amount among entries priced at least the first
                // entry's price; if none fits, the first entry stays chosen.
                if (amount >= pricing.getPrice() && pricing.getPrice() >= bonusPricing.getPrice()) {
                    bonusPricing = pricing;
                }
            }

            // The bonus is worked out relative to the first entry, which serves as the base
            // pricing.
            bonusCredits = bonusPricing.bonusFromBasePricing(venuePricingList.get(0));

            // When the top tier (the last entry) is chosen, the remaining amount is scored again;
            // e.g. with the last tier priced 1000, amount 2000 picks it, recurses on 1000, picks
            // it again, then recurses on 0, which returns 0, so the bonus is twice that tier's. A
            // single-entry list skips this.
            if(isMaximumBonusLevel(bonusPricing, venuePricingList) && venuePricingList.size() != 1) {
                bonusCredits += getNumBonusCreditsForPaymentAmount(amount - bonusPricing.getPrice(),  venuePricingList);
            }
        }

        return bonusCredits;
    }

    private static boolean isMaximumBonusLevel(JukeboxPricingJson bonusPricing, ArrayList<JukeboxPricingJson> venuePricingList) {
        // Compares the last entry by price and credits rather than by reference, so an equal copy
        // also counts as the maximum level.
        if(venuePricingList != null && !venuePricingList.isEmpty() && venuePricingList.get(venuePricingList.size() - 1) != null) {
            if(bonusPricing.getPrice() == venuePricingList.get(venuePricingList.size() - 1).getPrice() &&
                    bonusPricing.getCredits() == venuePricingList.get(venuePricingList.size() - 1).getCredits()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parent fields go first, and the Parcel constructor reads in the same order, so any
        // reordering here must be mirrored there.
        super.writeToParcel(dest, flags);
        dest.writeInt(amount);
        dest.writeInt(numCredits);
        dest.writeInt(numBonusCredits);
        // Booleans are boxed and written with writeValue, which records a type tag for readValue;
        // the reads below cast back to Boolean and unbox.
        dest.writeValue(showBonus);
        dest.writeValue(showCredits);
        dest.writeValue(isSelected);
    }

    protected PaymentAmount(Parcel in) {
        super(in);
        amount = in.readInt();
        numCredits = in.readInt();
        numBonusCredits = in.readInt();
        showBonus = (Boolean) in.readValue(Boolean.class.getClassLoader());
        showCredits = (Boolean) in.readValue(Boolean.class.getClassLoader());
        isSelected = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    public static final Creator<PaymentAmount> CREATOR = new Creator<PaymentAmount>() {
        // Rebuild from a Parcel
        @Override
        public PaymentAmount createFromParcel(Parcel source) {
            return new PaymentAmount(source);
        }

        @Override
        public PaymentAmount[] newArray(int size) {
            return new PaymentAmount[size];
        }
    };
}
