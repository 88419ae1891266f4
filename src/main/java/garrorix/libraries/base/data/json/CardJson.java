/*
 * Holds one payment card read from a web JSON response and formats its number and expiry for
 * display. parse copies each known key onto the public fields, and absent keys leave a field at
 * its initial value. The Parcelable constructor and writeToParcel move the card fields through a
 * Parcel in one fixed order, after the WebJson base state. The display helpers read the fields
 * directly and resolve localized strings through Applic's context, so an application context must
 * be available when they are called.
 */
package garrorix.libraries.base.data.json;

import garrorix.libraries.base.R;
import garrorix.libraries.base.data.Constant;
import garrorix.libraries.base.util.Applic;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * JSON parser for a credit/debit card.
 */
//* ********************************************************************************************************************
@ToString
@EqualsAndHashCode(callSuper = false)
//* ********************************************************************************************************************
public final class CardJson extends WebJson implements Parcelable {


    //____ CREATOR ___________________________________________________________________________________
    public static final Parcelable.Creator<CardJson> CREATOR = new Parcelable.Creator<CardJson>() {
        // Rebuilds a card by reading the Parcel in the exact order writeToParcel wrote it.
        public CardJson createFromParcel(Parcel source) {
            return new CardJson(source);
        }

        public CardJson[] newArray(int size) {
            return new CardJson[size];
        }
    };


    //________________________________________________________________________________________________
    public String name = null;
    public String last4 = null;
    /**
     * Stays at this initial value when neither parse nor a Parcel supplies a month, and
     * getExpiration formats it as is.
     */
    public int expMonth = -2147483647;
    public int expYear = -2147483647;
    public String zipcode = null;
    public String id = null;
    public String nonce = null;
    public String type = null;
    public String cvc = null;
    /**
     * Set only from a Parcel or by direct assignment, because parse never reads it.
     */
    public boolean isTempCard;
    public boolean isDefault;


    //________________________________________________________________________________________________
    /**
     * Default constructor.
     */
    //____________________________________________________________________________________________________________________
    public CardJson() {
        super();
    }//____________________________________________________________________________________________________________________


    //____ Parcelable ________________________________________________________________________________
    protected CardJson(Parcel in) {
        // Base-class fields are read first because writeToParcel writes them first. Each read
        // below must keep the same position as its write, or every later field is taken from the
        // wrong bytes.
        super(in);
        this.name = in.readString();
        this.last4 = in.readString();
        this.expMonth = in.readInt();
        this.expYear = in.readInt();
        this.zipcode = in.readString();
        this.id = in.readString();
        this.type = in.readString();
        this.cvc = in.readString();
        // Each boolean travels as one byte, 1 for true and 0 for false, and any nonzero byte reads
        // back as true.
        this.isTempCard = in.readByte() != 0;
        this.isDefault = in.readByte() != 0;
    }


    //________________________________________________________________________________________________
    /**
     * Parse the JSON object.
     *
     * @param rootJson
     *         - The root JSON object of the parse.
     */
    //____________________________________________________________________________________________________________________
    @Override
    protected void parse(JSONObject rootJson) {
        // One try wraps every read, so a value of the wrong type stops parsing at that key. Fields
        // set before it keep their new values, and fields after it keep their old ones.
        try {
            if (rootJson.has("name")) {
                name = rootJson.getString("name");
            }
            if (rootJson.has("last4")) {
                last4 = rootJson.getString("last4");
            }
            if (rootJson.has("expMonth")) {
                expMonth = rootJson.getInt("expMonth");
            }
            if (rootJson.has("expYear")) {
                expYear = rootJson.getInt("expYear");
            }
            if (rootJson.has("zipcode")) {
                zipcode = rootJson.getString("zipcode");
            }
            if (rootJson.has("type")) {
                type = rootJson.getString("type");
            }
            if (rootJson.has("cvc")) {
                cvc = rootJson.getString("cvc");
            }

            //____ id may also come as cardId _____________________________________________________________
            if (rootJson.has("id")) {
                // When both keys are present, id wins and cardId is ignored.
                id = rootJson.getString("id");
            } else if (rootJson.has("cardId")) {
                id = rootJson.getString("cardId");
            }

            if (rootJson.has("isDefault")) {
                isDefault = rootJson.getBoolean("isDefault");
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }


    //________________________________________________________________________________________________
    /**
     * Retrieve the masked card number for display.
     */
    //____________________________________________________________________________________________________________________
    public String getDisplayNumber() {
        /** Format type "VISA••••1234"*/
        if (type != null) {
            // In this branch last4 is not shortened, so type VISA with last4 001234 gives
            // VISA••••001234.
            return String.format(Constant.LOCALE, "%s••••%s", type, last4);
        } else if (last4 == null) {
            // With neither a type nor last4 there is nothing to mask, so the result is an empty
            // string rather than a formatted mask.
            return "";
        }

        // Without a type, only the last four characters are shown, so a last4 of "001234" displays
        // "1234". A shorter last4 is shown whole.
        int length = last4.length();
        String display = last4.substring(Math.max(0, length - 4), length);
        // The chosen digits are placed into the cardMaskUpper resource, so the localized strings
        // decide the surrounding wording.
        return Applic.getContext().getString(R.string.cardMaskUpper, display);
    }


    //________________________________________________________________________________________________
    /**
     * Display the expiration date of format "mm/yyyy".
     */
    //____________________________________________________________________________________________________________________
    public String getExpiration() {
        // The month is zero-padded to two digits and the year is printed as stored. Month 3 with
        // year 31 gives 03/31, and a four-digit year is printed in full.
        return String.format(Constant.LOCALE, "%02d/%d", expMonth, expYear);
    }//____________________________________________________________________________________________________________________


    //________________________________________________________________________________________________
    public String getExpirationDisplay() {
        // Places getExpiration's text into the cardExpirationDisplay string resource, so the same
        // padding rules carry through.
        return Applic.getContext().getString(R.string.cardExpirationDisplay, getExpiration());
    }//____________________________________________________________________________________________________________________


    //____ Parcelable ________________________________________________________________________________
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the base state first, then the card fields in the same order the Parcel
        // constructor reads them.
        super.writeToParcel(dest, flags);
        dest.writeString(this.name);
        dest.writeString(this.last4);
        dest.writeInt(this.expMonth);
        dest.writeInt(this.expYear);
        dest.writeString(this.zipcode);
        dest.writeString(this.id);
        dest.writeString(this.type);
        dest.writeString(this.cvc);
        dest.writeByte(this.isTempCard ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isDefault ? (byte) 1 : (byte) 0);
    }


    //____ Parcelable ________________________________________________________________________________
    @Override
    public int describeContents() {
        // Returns 0 because none of the written fields is a file descriptor.
        return 0;
    }
}
