/*
 * Carries one funding level (amount, credits, bonus credits, currency) from JSON into a
 * Parcelable. Fields missing from the JSON keep their defaults, -Int.MAX_VALUE or an empty string.
 */
package garrorix.libraries.repositories.data.json

import garrorix.libraries.repositories.interfaces.IdAware
import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

@Serializable
data class FundingLevelJson(
    val amount: Int = -Int.MAX_VALUE,
    val credits: Int = -Int.MAX_VALUE,
    val bonusCredits: Int = -Int.MAX_VALUE,
    val currency: String = "",
    val currencySymbol: String = "",
) : WebJson, IdAware<Int>, Parcelable {

    /**
     * The amount doubles as the id, so two levels with the same amount share one id.
     */
    override val id: Int
        get() = amount

    /**
     * Writes fields in declaration order; createFromParcel reads them back in that same order, so
     * both must change together.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(amount)
        out.writeInt(credits)
        out.writeInt(bonusCredits)
        out.writeString(currency)
        out.writeString(currencySymbol)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<FundingLevelJson> {
        /**
         * The !! throws if a string reads back null; writeToParcel never writes one because both
         * string properties are non-null.
         */
        override fun createFromParcel(parcel: Parcel): FundingLevelJson {
            return FundingLevelJson(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
            )
        }

        override fun newArray(size: Int): Array<FundingLevelJson?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FundingLevelJson> = Creator()
    }
}
