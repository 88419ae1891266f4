/*
 * Holds a promo-code response read from a JSON object and passes it between Android components as
 * a Parcelable. parse copies only the keys that are present, so absent ones keep their defaults.
 * The parcel constructor reads the base fields through super, then its own three fields in the
 * same order writeToParcel writes them.
 */
package com.bradanix.GarroRix.data.model.json;

import android.os.Parcel;
import android.os.Parcelable;

import com.bradanix.GarroRix.staticdef.Constant;
import org.json.JSONException;
import org.json.JSONObject;

import lombok.EqualsAndHashCode;
import lombok.ToString;

@EqualsAndHashCode(callSuper = false)
@ToString
public class PromoCodeJson extends WebJson implements Parcelable {

    public String promoCode = null;
    /**
     * result and bonusBalance hold the Constant.NULL_NUMBER sentinel until parse finds their keys.
     */
    public int result = Constant.NULL_NUMBER;
    public int bonusBalance = Constant.NULL_NUMBER;

    public PromoCodeJson() {}

    protected PromoCodeJson(Parcel in) {
        super(in);
        promoCode = in.readString();
        result = in.readInt();
        bonusBalance = in.readInt();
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
    public void parse(JSONObject json) {
        try {
            if(json.has("promoCode"))
                promoCode = json.getString("promoCode");
            if(json.has("result"))
                result = json.getInt("result");
            if(json.has("bonusBalance"))
                bonusBalance = json.getInt("bonusBalance");
        } catch (JSONException e) {
            // A value of the wrong type, such as a non-numeric result, throws here. Fields
            // assigned before it keep their new values, and later ones stay unchanged.
            e.printStackTrace();
        }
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
}
