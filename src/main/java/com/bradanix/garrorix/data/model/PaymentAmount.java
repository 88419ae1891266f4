/*
 * Models one add-funds offer: an amount in cents with its credits and bonus credits, plus display
 * flags and a selection flag. paymentAmounts builds fixed offers of 2000, 1000 and 500 cents. It
 * takes credits from the first jukebox pricing entry and bonus credits from the whole pricing
 * list. It can then drop offers that would push a balance past 5000. The display methods format
 * values through string resources from the application context. Instances are Parcelable, with the
 * WebJson base fields written ahead of this class's own.
 */
package com.bradanix.GarroRix.data.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import androidx.core.content.ContextCompat;

import com.bradanix.GarroRix.R;
import com.bradanix.GarroRix.application.Applic;
import com.bradanix.GarroRix.data.model.json.JukeboxPricingJson;
import com.bradanix.GarroRix.data.model.json.WebJson;

import java.util.ArrayList;

public class PaymentAmount extends WebJson implements Parcelable {

	/**
	 * Cents; the display methods divide by 100 before formatting.
	 */
	private int amount = 0;
	private int numCredits = 0;
	private int numBonusCredits = 0;
	/**
	 * paymentAmounts fills showBonus from the suggested-price flag and showCredits from the
	 * suggested-credit flag.
	 */
	public boolean showBonus = false;
	public boolean showCredits = false;
	public boolean isSelected = false;

	public PaymentAmount(int amount, int numCredits, int numBonusCredits, boolean showBonus, boolean showCredits,
	                     boolean isSelected) {

		this.amount = amount;
		this.numCredits = numCredits;
		this.numBonusCredits = numBonusCredits;
		this.showBonus = showBonus;
		this.showCredits = showCredits;
		this.isSelected = isSelected;
	}

	// Common Getter methods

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
	 * Returns null when no application context is available, so callers must handle a missing
	 * string.
	 */
	public String getDisplayAmount() {

		if (Applic.getContext() == null) {
			return null;
		}

		// Amount is in cents; decimal commas are normalized to dots
		return Applic.getContext().getString(R.string.currency, (float) amount / 100).replace(",", ".");
	}

	/**
	 * Uses the same cents-to-decimal step as getDisplayAmount, but with the resource that has no
	 * dollar sign.
	 */
	public String getPayPalDollarString() {

		if (Applic.getContext() == null) {
			return null;
		}

		return Applic.getContext().getString(R.string.currencyWithoutDollarSign, (float) amount / 100)
				.replace(",", ".");
	}

	/**
	 * Fills the bonus-credits resource with credits and bonus credits. If the result contains a
	 * plus sign, the text from the first plus to the end is styled white with a normal typeface.
	 */
	public SpannableStringBuilder getDisplayBonusCredits() {

		SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();

		String bonusCreditsString = Applic.getContext().getString(R.string.addFundsBonusCredits, getNumCredits(),
				getNumBonusCredits());
		spannableStringBuilder.append(bonusCreditsString);

		if (bonusCreditsString.indexOf("+") != -1) {
			int startIndex = bonusCreditsString.indexOf("+");
			spannableStringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(Applic.getContext(),
							R.color.white)),
					startIndex, spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			spannableStringBuilder.setSpan(new StyleSpan(android.graphics.Typeface.NORMAL),
					startIndex, spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		return spannableStringBuilder;
	}

	// Common Static methods

	public static ArrayList<PaymentAmount> paymentAmounts(boolean onlyShowAmountsLessThanMax, int totalCredit,
	                                                      ArrayList<JukeboxPricingJson> basePricingList,
	                                                      boolean showJukeboxSuggestedPrice,
	                                                      boolean showJukeboxSuggestedCredit) {

		ArrayList<PaymentAmount> paymentAmounts = new ArrayList<>();

		// Offer amounts in cents, added largest first.
		int maximumBasePricingAmount = 2000;
		int middleBasePricingAmount = 1000;
		int minimumBasePricingAmount = 500;

		// With pricing available, credits use only the first entry as the base rate, while bonuses
		// consider every tier.
		if (basePricingList != null && !basePricingList.isEmpty()) {

			JukeboxPricingJson basePricingJson = basePricingList.get(0);

			paymentAmounts.add(new PaymentAmount(maximumBasePricingAmount,
					getNumCreditsForPaymentAmount(maximumBasePricingAmount, basePricingJson),
					getNumBonusCreditsForPaymentAmount(maximumBasePricingAmount, basePricingList),
					showJukeboxSuggestedPrice, showJukeboxSuggestedCredit, false));
			paymentAmounts.add(new PaymentAmount(middleBasePricingAmount,
					getNumCreditsForPaymentAmount(middleBasePricingAmount, basePricingJson),
					getNumBonusCreditsForPaymentAmount(middleBasePricingAmount, basePricingList),
					showJukeboxSuggestedPrice, showJukeboxSuggestedCredit, false));
			paymentAmounts.add(new PaymentAmount(minimumBasePricingAmount,
					getNumCreditsForPaymentAmount(minimumBasePricingAmount, basePricingJson),
					getNumBonusCreditsForPaymentAmount(minimumBasePricingAmount, basePricingList),
					showJukeboxSuggestedPrice, showJukeboxSuggestedCredit, false));

		} else {

			if (showJukeboxSuggestedCredit && basePricingList != null && !basePricingList.isEmpty()) {
				JukeboxPricingJson basePricingJson = basePricingList.get(0);

				paymentAmounts.add(new PaymentAmount(maximumBasePricingAmount, getNumCreditsForPaymentAmount(maximumBasePricingAmount, basePricingJson), 0, showJukeboxSuggestedPrice, showJukeboxSuggestedCredit, false));
				paymentAmounts.add(new PaymentAmount(middleBasePricingAmount, getNumCreditsForPaymentAmount(maximumBasePricingAmount, basePricingJson), 0, showJukeboxSuggestedPrice, showJukeboxSuggestedCredit, false));
				paymentAmounts.add(new PaymentAmount(minimumBasePricingAmount, getNumCreditsForPaymentAmount(maximumBasePricingAmount, basePricingJson), 0, showJukeboxSuggestedPrice, showJukeboxSuggestedCredit, false));
			} else {
				// With no pricing list, each offer carries zero credits and zero bonus credits.
				paymentAmounts.add(new PaymentAmount(maximumBasePricingAmount, 0, 0, showJukeboxSuggestedPrice, showJukeboxSuggestedCredit, false));
				paymentAmounts.add(new PaymentAmount(middleBasePricingAmount, 0, 0, showJukeboxSuggestedPrice, showJukeboxSuggestedCredit, false));
				paymentAmounts.add(new PaymentAmount(minimumBasePricingAmount, 0, 0, showJukeboxSuggestedPrice, showJukeboxSuggestedCredit, false));
			}
		}

		// Keeps an offer only if totalCredit plus its amount stays at or below 5000. For example,
		// totalCredit 3500 keeps 1000 (4500) and 500 (4000) but drops 2000 (5500).
		if (onlyShowAmountsLessThanMax) {
			ArrayList<PaymentAmount> filteredPaymentAmounts = new ArrayList<>();

			for (PaymentAmount paymentAmount : paymentAmounts) {
				if (totalCredit + paymentAmount.getAmount() <= 5000) {
					filteredPaymentAmounts.add(paymentAmount);
				}
			}
			return filteredPaymentAmounts;
		}

		return paymentAmounts;
	}

	/**
	 * Integer division counts whole base-price units, and any remainder earns nothing. For
	 * example, price 100 with 2 credits and amount 1050 gives 10 * 2 = 20. A zero price throws
	 * ArithmeticException.
	 */
	public static int getNumCreditsForPaymentAmount(int amountPaying,
	                                                JukeboxPricingJson basePricingJson) {
		return (amountPaying / basePricingJson.getPrice()) * basePricingJson.getCredits();
	}

	/**
	 * Picks the tier with the highest price not above amount, starting from the first entry, and
	 * adds its bonus relative to the first entry. If that tier matches the list's last entry and
	 * the list has more than one entry, it recurses on the leftover amount. For example, with
	 * tiers 500, 1000 and 2000 and amount 5000, it takes 2000 twice, then 1000, and stops because
	 * 1000 is not the last tier. Recursion also ends when the leftover reaches 0.
	 */
	public static int getNumBonusCreditsForPaymentAmount(int amount, ArrayList<JukeboxPricingJson> pricingList) {

		int bonusCredits = 0;

		if (pricingList == null || pricingList.isEmpty() || amount == 0) {
			return bonusCredits;
		}

		JukeboxPricingJson multiple = pricingList.get(0);

		for (JukeboxPricingJson pricing : pricingList) {
			if (amount >= pricing.getPrice() && pricing.getPrice() >= multiple.getPrice()) {
				multiple = pricing;
			}
		}

		bonusCredits += multiple.bonusFromBasePricing(pricingList.get(0));

		if (isMaximumBonusLevel(multiple, pricingList) && pricingList.size() != 1) {
			bonusCredits += getNumBonusCreditsForPaymentAmount((amount - multiple.getPrice()), pricingList);
		}

		return bonusCredits;
	}

	/**
	 * Compares price and credits with the last list entry instead of identity, so an equal copy
	 * also counts as the maximum level.
	 */
	private static boolean isMaximumBonusLevel(JukeboxPricingJson pricingJson, ArrayList<JukeboxPricingJson> pricingList) {

		if (pricingList == null
				|| pricingList.isEmpty()
				|| pricingList.get(pricingList.size() - 1) == null) {
			return false;
		}

		return pricingJson.getPrice() == pricingList.get(pricingList.size() - 1).getPrice()
				&& pricingJson.getCredits() == pricingList.get(pricingList.size() - 1).getCredits();
	}

	// Parcelable stuff

	protected PaymentAmount(Parcel in) {
		// Reads fields in exactly the order writeToParcel writes them: base fields, three ints,
		// then three boxed Booleans.
		super(in);
		amount = in.readInt();
		numCredits = in.readInt();
		numBonusCredits = in.readInt();
		showBonus = (Boolean) in.readValue(Boolean.class.getClassLoader());
		showCredits = (Boolean) in.readValue(Boolean.class.getClassLoader());
		isSelected = (Boolean) in.readValue(Boolean.class.getClassLoader());
	}

	/**
	 * The booleans go through writeValue, so the Parcel constructor must read them back with
	 * readValue, in the same order.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeInt(amount);
		dest.writeInt(numCredits);
		dest.writeInt(numBonusCredits);
		dest.writeValue(showBonus);
		dest.writeValue(showCredits);
		dest.writeValue(isSelected);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<PaymentAmount> CREATOR = new Creator<PaymentAmount>() {
		@Override
		public PaymentAmount createFromParcel(Parcel in) {
			return new PaymentAmount(in);
		}

		@Override
		public PaymentAmount[] newArray(int size) {
			return new PaymentAmount[size];
		}
	};
}
