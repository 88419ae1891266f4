/*
 * Holds three text fields and two integer ids decoded from a JSON object and passed through
 * Parcels. The text fields are copied as given. The ids arrive as strings under snake_case keys
 * and are converted to ints, with an empty string mapped to Constant.NULL_NUMBER. The Parcel
 * constructor reads the fields in the order writeToParcel writes them, after the base class part.
 */
package com.bradanix.GarroRix.data.model.json;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.bradanix.GarroRix.staticdef.Constant;
import org.json.JSONException;
import org.json.JSONObject;

import lombok.EqualsAndHashCode;
import lombok.ToString;

@EqualsAndHashCode(callSuper = false)
@ToString
public class BeaconJson extends WebJson implements Parcelable {
    
    public String addr = null;
    public String city = null;
    public String state = null;
    /**
     * Both ids start at Constant.NULL_NUMBER, the same value parse assigns for an empty id string.
     */
    public int beaconId = Constant.NULL_NUMBER;
    public int partnerId = Constant.NULL_NUMBER;
    
    public BeaconJson() {
        
        super();
        
    } // ##### BeaconJson( ) #####
    
    protected BeaconJson(Parcel inParcel) {
        
        // Base class state comes first in the parcel, as super.writeToParcel runs first.
        super(inParcel);
        
        addr = inParcel.readString();
        city = inParcel.readString();
        state = inParcel.readString();
        beaconId = inParcel.readInt();
        partnerId = inParcel.readInt();
        
    } // ##### BeaconJson( ) #####
    
    @Override
    protected void parse(JSONObject jsonObject) {
        
        // A JSONException at any key ends the rest of the parsing; fields already set keep their
        // values and the error is only printed.
        try {
            
            if (jsonObject.has("addr")) {
                
                addr = jsonObject.getString("addr");
                
            }
            
            if (jsonObject.has("city")) {
                
                city = jsonObject.getString("city");
                
            }
            
            if (jsonObject.has("state")) {
                
                state = jsonObject.getString("state");
                
            }
            
            if (jsonObject.has("ibeacon_id")) {
                
                // The id is read as a string and then parsed, so "17" gives 17 and "" gives
                // Constant.NULL_NUMBER; getString is called twice, once for the empty check and
                // once for the parse.
                beaconId = TextUtils.isEmpty(jsonObject.getString("ibeacon_id"))
                           ? Constant.NULL_NUMBER
                           : Integer.parseInt(jsonObject.getString("ibeacon_id"));
                
            }
            
            if (jsonObject.has("partner_id")) {
                
                // Same rule as the beacon id: an empty "partner_id" maps to Constant.NULL_NUMBER,
                // and any other value is parsed to an int.
                partnerId = TextUtils.isEmpty(jsonObject.getString("partner_id"))
                            ? Constant.NULL_NUMBER
                            : Integer.parseInt(jsonObject.getString("partner_id"));
                
            }
            
        } catch (JSONException e) {
            
            e.printStackTrace();
            
        } // ##### END catch (JSONException e) #####
        
    } // ##### parse( ) #####
    
    @Override
    public int describeContents() {
        
        return 0;
        
    } // ##### describeContents( ) #####
    
    @Override
    public void writeToParcel(Parcel outParcel, int flags) {
        
        super.writeToParcel(outParcel, flags);
        
        // Write order must stay addr, city, state, beaconId, partnerId to match the Parcel
        // constructor.
        outParcel.writeString(addr);
        outParcel.writeString(city);
        outParcel.writeString(state);
        outParcel.writeInt(beaconId);
        outParcel.writeInt(partnerId);
        
    } // ##### writeToParcel( ) #####
    
    public static final Creator<BeaconJson> CREATOR = new Creator<BeaconJson>() {
        
        @Override
        public BeaconJson createFromParcel(Parcel in) {
            
            return new BeaconJson(in);
            
        } // ##### createFromParcel( ) #####
        
        @Override
        public BeaconJson[] newArray(int size) {
            
            return new BeaconJson[size];
            
        } // ##### newArray( ) #####
        
    };
    
} // ##### END class BeaconJson #####
