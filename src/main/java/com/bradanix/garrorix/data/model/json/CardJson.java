/*
 * Holds a card record decoded from JSON and moved through Parcels, plus helpers that format it for
 * display. parse copies each key that is present into its field and accepts the card id under
 * either of two keys. The Parcel constructor reads the fields in the order writeToParcel writes
 * them, after the base class. getDisplayNumber and getExpirationDisplay build text from type,
 * last4 and the expiry fields, taking string resources from the application context.
 */
package com.bradanix.GarroRix.data.model.json;

import android.os.Parcel;
import android.os.Parcelable;

import com.bradanix.GarroRix.R;
import com.bradanix.GarroRix.application.Applic;
import com.bradanix.GarroRix.staticdef.Constant;

import org.json.JSONException;
import org.json.JSONObject;

import lombok.EqualsAndHashCode;
import lombok.ToString;

@EqualsAndHashCode(callSuper = false)
@ToString
public final class CardJson extends WebJson implements Parcelable {
    
    public String name = null;
    public String last4 = null;
    /**
     * Expiry month and year keep this initial value until parse finds the matching key;
     * getExpiration formats whatever value is stored.
     */
    public int expMonth = -2147483647;
    public int expYear = -2147483647;
    public String zipcode = null;
    public String id = null;
    public String type = null;
    public String cvc = null;
    /**
     * parse never sets isTempCard; it starts as false and is carried through the parcel as a byte.
     */
    public boolean isTempCard;
    public boolean isDefault;
    
    public CardJson() {
        
        super();
        
    } // ##### CardJson( ) #####
    
    protected CardJson(final Parcel inParcel) {
        
        super(inParcel);
        
        // Fields are read in the same order writeToParcel writes them; super(inParcel) has already
        // read the base class state.
        name = inParcel.readString();
        last4 = inParcel.readString();
        expMonth = inParcel.readInt();
        expYear = inParcel.readInt();
        zipcode = inParcel.readString();
        id = inParcel.readString();
        type = inParcel.readString();
        cvc = inParcel.readString();
        isTempCard = inParcel.readByte() != 0;
        isDefault = inParcel.readByte() != 0;
        
    } // ##### CardJson( ) #####
    
    @Override
    protected void parse(JSONObject jsonObject) {
        
        // A JSONException at any key stops the rest of parsing, so a non-integer "expMonth" leaves
        // expYear, zipcode, type, cvc, id and isDefault at their prior values.
        try {
            
            if (jsonObject.has("name")) {
                
                name = jsonObject.getString("name");
                
            }
            
            if (jsonObject.has("last4")) {
                
                last4 = jsonObject.getString("last4");
                
            }
            
            if (jsonObject.has("expMonth")) {
                
                expMonth = jsonObject.getInt("expMonth");
                
            }

            if (jsonObject.has("expYear")) {
                
                expYear = jsonObject.getInt("expYear");
                
            }

            if (jsonObject.has("zipcode")) {
                
                zipcode = jsonObject.getString("zipcode");
                
            }

            if (jsonObject.has("type")) {
                
                type = jsonObject.getString("type");
                
            }

            if (jsonObject.has("cvc")) {
                
                cvc = jsonObject.getString("cvc");
                
            }

            // The card id may come under either "id" or "cardId".
            if (jsonObject.has("id")) {
                
                id = jsonObject.getString("id");
                
            } else if (jsonObject.has("cardId")) {
                
                // "cardId" is read only when "id" is absent, so when both are present "id" wins.
                id = jsonObject.getString("cardId");
                
            }
            
            if (jsonObject.has("isDefault")) {
                
                isDefault = jsonObject.getBoolean("isDefault");
                
            }
            
        } catch (JSONException e) {
            
            e.printStackTrace();
            
        } // ##### END catch (JSONException e) #####
        
    } // ##### parse( ) #####
    
    public String getDisplayNumber() {
        
        // When a type is set, the result is the type, four bullet characters and then last4, so
        // type "AB" with last4 "4242" gives "AB••••4242" and the resource path below is skipped.
        if (null != type) {
            
            return String.format(Constant.LOCALE, "%s\u2022\u2022\u2022\u2022%s", type, last4);
            
        }
        
        if (null == last4) {
            
            // With no type and no last4, the result is an empty string, not a masked value.
            return "";
            
        }
        
        // Only the final four characters are kept, so a full number "4111111111111111" yields
        // "1111". A shorter last4 is shown whole.
        final int length = last4.length();
        final String lastFour = last4.substring(Math.max(0, length - 4), length);
        
        // The cardMaskUpper resource receives the kept characters as its format argument.
        return Applic.getContext().getString(R.string.cardMaskUpper, lastFour);
        
    } // ##### getDisplayNumber( ) #####
    
    public String getExpiration() {
        
        // The month is padded with zeros to two digits and the year is printed as stored, so a
        // month of 7 yields "07/" followed by the year.
        return String.format(Constant.LOCALE, "%02d/%d", expMonth, expYear);
        
    } // ##### getExpiration( ) #####
    
    public String getExpirationDisplay() {
        
        // Wraps the text from getExpiration in the cardExpirationDisplay resource format.
        return Applic.getContext().getString(R.string.cardExpirationDisplay, getExpiration());
        
    } // ##### getExpirationDisplay( ) #####
    
    @Override
    public int describeContents() {
        
        return 0;
        
    } // ##### describeContents( ) #####
    
    @Override
    public void writeToParcel(Parcel outParcel, int flags) {
        
        super.writeToParcel(outParcel, flags);
        
        outParcel.writeString(name);
        outParcel.writeString(last4);
        outParcel.writeInt(expMonth);
        outParcel.writeInt(expYear);
        outParcel.writeString(zipcode);
        outParcel.writeString(id);
        outParcel.writeString(type);
        outParcel.writeString(cvc);
        // Booleans are written as the bytes 1 or 0, and the constructor reads any nonzero byte
        // back as true.
        outParcel.writeByte((byte) (isTempCard ? 1 : 0));
        outParcel.writeByte((byte) (isDefault ? 1 : 0));
        
    } // ##### writeToParcel( ) #####
    
    public static final Parcelable.Creator<CardJson> CREATOR = new Parcelable.Creator<CardJson>() {
        
        @Override
        public CardJson createFromParcel(Parcel in) {
            
            return new CardJson(in);
            
        } // ##### createFromParcel( ) #####
        
        @Override
        public CardJson[] newArray(final int size) {
            
            return new CardJson[size];
            
        } // ##### newArray( ) #####
        
    };
    
} // ##### END class CardJson #####
