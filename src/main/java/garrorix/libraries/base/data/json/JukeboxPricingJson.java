/*
 * Holds one jukebox price tier, a price and the credits it buys, parsed from JSON and carried as a
 * Parcelable. bonusFromBasePricing and progress compare tiers against a base tier. They scale the
 * base credits by how many whole base prices fit in a tier's price.
 */
package garrorix.libraries.base.data.json;

import android.os.Parcel;
import android.os.Parcelable;

import garrorix.libraries.base.data.Constant;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

import org.json.JSONException;
import org.json.JSONObject;

@Getter
@ToString
@EqualsAndHashCode(callSuper = false)
public final class JukeboxPricingJson extends WebJson implements Parcelable
{
	//--------------------------------------------------
	// Declarations
	//--------------------------------------------------
	public int price = Constant.NULL_NUMBER;
	public int credits = Constant.NULL_NUMBER;

	//--------------------------------------------------
	// Constructors & Overrides
	//--------------------------------------------------
	public JukeboxPricingJson()
	{

	}

	//--------------------------------------------------
	// Settings
	//--------------------------------------------------
	@Override
	protected void parse(JSONObject object)
	{
		try
		{
			if (object.has("price"))
				price = object.getInt("price");
			if (object.has("credits"))
				credits = object.getInt("credits");
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

	//--------------------------------------------------
	// Getters
	//--------------------------------------------------
	// Credits beyond what the base pricing gives for the same price
	public int bonusFromBasePricing(JukeboxPricingJson basePricing)
	{
		// Integer division truncates, and basePricing's price must be non-zero. With price 10 over
		// base price 5 the multiplier is 2, so base credits 50 and own credits 120 give a bonus of
		// 120 - 100 = 20; a price of 7 would give a multiplier of 1.
		int multiplier = price / basePricing.getPrice();
		return credits - (multiplier * basePricing.getCredits());
	}

	// Percentage of the target pricing's non-bonus credits reached by this pricing
	public int progress(JukeboxPricingJson basePricing, JukeboxPricingJson targetPricing)
	{
		// With base 5/50, this tier at 10/120 has bonus 20, so starting is 100. A target tier at
		// 20/260 has multiplier 4 and bonus 60, so total is 200 and the result is 100 / 200 * 100
		// = 50. The float casts keep the fraction before scaling, and the final int cast drops any
		// decimals.
		int starting = credits - bonusFromBasePricing(basePricing);
		int total = targetPricing.getCredits() - targetPricing.bonusFromBasePricing(basePricing);
		float progress = ((float) starting / (float) total) * 100f;
		return (int) progress;
	}

	//--------------------------------------------------
	// Parcelable
	//--------------------------------------------------
	protected JukeboxPricingJson(Parcel in)
	{
		super(in);

		price = in.readInt();
		credits = in.readInt();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		super.writeToParcel(dest, flags);

		dest.writeInt(price);
		dest.writeInt(credits);
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	public static final Parcelable.Creator<JukeboxPricingJson> CREATOR
			= new Parcelable.Creator<JukeboxPricingJson>()
	{
		@Override
		public JukeboxPricingJson createFromParcel(Parcel in)
		{
			return new JukeboxPricingJson(in);
		}

		@Override
		public JukeboxPricingJson[] newArray(int size)
		{
			return new JukeboxPricingJson[size];
		}
	};
}
