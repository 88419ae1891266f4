/*
 * Wraps a list of CardJson entries that is decoded from a JSON "cards" array and moved through
 * Parcels as a typed list. parse replaces the whole list when the key is present and otherwise
 * keeps the empty list it starts with. The Parcel constructor rebuilds the list with
 * CardJson.CREATOR after the base class part.
 */
package com.bradanix.GarroRix.data.model.json;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import lombok.EqualsAndHashCode;
import lombok.ToString;

@EqualsAndHashCode(callSuper = false)
@ToString
public class CardsJson extends WebJson implements Parcelable {
    
    public ArrayList<CardJson> cards = new ArrayList<>();
    
    public CardsJson() {
        
        super();
        
    } // ##### CardsJson( ) #####
    
    protected CardsJson(Parcel inParcel) {
        
        super(inParcel);
        
        cards = inParcel.createTypedArrayList(CardJson.CREATOR);
        
    } // ##### CardsJson( ) #####
    
    @Override
    protected void parse(JSONObject jsonObject) {
        
        try {
            
            if (jsonObject.has("cards")) {
                
                // extractList, called on a fresh WebJson instance, turns the array into CardJson
                // objects. If "cards" is not an array, getJSONArray throws and the catch leaves
                // the previous list in place.
                cards = new WebJson<>().extractList(CardJson.class, jsonObject.getJSONArray("cards"));
                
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
        
        // writeTypedList pairs with createTypedArrayList in the constructor, and each element is
        // written by CardJson.writeToParcel.
        outParcel.writeTypedList(cards);
        
    } // ##### writeToParcel( ) #####
    
    public static final Parcelable.Creator<CardsJson> CREATOR = new Parcelable.Creator<CardsJson>() {
        
        @Override
        public CardsJson createFromParcel(Parcel in) {
            
            return new CardsJson(in);
            
        } // ##### createFromParcel( ) #####
        
        @Override
        public CardsJson[] newArray(final int size) {
            
            return new CardsJson[size];
            
        } // ##### newArray( ) #####
        
    };
    
} // ##### END class CardsJson #####
