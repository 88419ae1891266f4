/*
 * Holds a promo-code response. parse copies the optional promoCode, result and bonusBalance keys
 * from a JSONObject into public fields, and the Parcelable methods carry those same fields through
 * a Parcel after the superclass's data. A field whose key is absent keeps its default, so callers
 * can tell a missing number from a parsed one. equals and hashCode use only these three fields and
 * never consult WebJson state.
 */
package garrorix.libraries.base.data.json;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class PromoCodeJson extends WebJson implements Parcelable {

    public String promoCode = null;
    /**
     * -Integer.MAX_VALUE is -2147483647, one above Integer.MIN_VALUE. It stays in place whenever
     * parse finds no matching key.
     */
    public int result = -Integer.MAX_VALUE;
    public int bonusBalance = -Integer.MAX_VALUE;

    /**
     * Reads in the exact order writeToParcel writes: superclass data, then promoCode, result and
     * bonusBalance. Reordering either side shifts every later value.
     */
    protected PromoCodeJson(Parcel in) {
        super(in);
        promoCode = in.readString();
        result = in.readInt();
        bonusBalance = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(promoCode);
        dest.writeInt(result);
        dest.writeInt(bonusBalance);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PromoCodeJson> CREATOR = new Creator<PromoCodeJson>() {
        @Override
        public PromoCodeJson createFromParcel(Parcel in) {
            return new PromoCodeJson(in);
        }

        @Override
        public PromoCodeJson[] newArray(int size) {
            return new PromoCodeJson[size];
        }
    };

    @Override
    public void parse(JSONObject jObj) {
        // A wrongly typed value, e.g. "result":"abc", throws here and ends parsing. Keys handled
        // earlier stay set, and later fields keep their defaults.
        try {
            if (jObj.has("promoCode")) {
                promoCode = jObj.getString("promoCode");
            }
            if (jObj.has("result")) {
                result = jObj.getInt("result");
            }
            if (jObj.has("bonusBalance")) {
                bonusBalance = jObj.getInt("bonusBalance");
            }
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String toString() {
        return "PromoCodeJson(promoCode=" + this.promoCode + ", result=" + this.result + ", bonusBalance=" + this.bonusBalance + ")";
    }

    public PromoCodeJson() {
    }

    protected boolean canEqual(final Object other) {
        return other instanceof PromoCodeJson;
    }

    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof PromoCodeJson)) return false;
        final PromoCodeJson other = (PromoCodeJson) o;
        // The reverse canEqual check keeps equals symmetric when a subclass overrides canEqual.
        if (!other.canEqual((Object) this)) return false;
        final Object this$promoCode = this.promoCode;
        final Object other$promoCode = other.promoCode;
        if (this$promoCode == null ? other$promoCode != null : !this$promoCode.equals(other$promoCode))
            return false;
        if (this.result != other.result) return false;
        if (this.bonusBalance != other.bonusBalance) return false;
        return true;
    }

    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $promoCode = this.promoCode;
        // A null promoCode contributes 43. For null, 0, 0 the hash is (1*59+43)*59*59 = 355062.
        result = result * PRIME + ($promoCode == null ? 43 : $promoCode.hashCode());
        result = result * PRIME + this.result;
        result = result * PRIME + this.bonusBalance;
        return result;
    }
}
