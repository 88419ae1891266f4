/*
 * Carries two totals, a song count and an album count, parsed from a JSON object and sent through
 * Parcels. parse sets each total only when its key is present, and otherwise the total keeps
 * Constant.NULL_NUMBER. The Parcel constructor reads both ints in the same order writeToParcel
 * writes them, after the base class part.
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
public final class ArtistStatsJson extends WebJson implements Parcelable {
    
    public int totalSongCount = Constant.NULL_NUMBER;
    public int totalAlbumCount = Constant.NULL_NUMBER;
    
    public ArtistStatsJson() {
        
        super();
        
    } // ##### ArtistStatsJson( ) #####
    
    protected ArtistStatsJson(final Parcel inParcel) {
        
        // The base class must read its state before the two ints, matching super.writeToParcel
        // being called first.
        super(inParcel);
        
        totalSongCount = inParcel.readInt();
        totalAlbumCount = inParcel.readInt();
        
    } // ##### ArtistStatsJson( ) #####
    
    @Override
    protected void parse(JSONObject jsonObject) {
        
        // If "totalSongCount" holds a non-integer, getInt throws and the catch also skips
        // "totalAlbumCount", which keeps its default.
        try {
            
            if (jsonObject.has("totalSongCount")) {
                
                totalSongCount = jsonObject.getInt("totalSongCount");
                
            }
            
            if (jsonObject.has("totalAlbumCount")) {
                
                totalAlbumCount = jsonObject.getInt("totalAlbumCount");
                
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
    public void writeToParcel(Parcel dest, int flags) {
        
        super.writeToParcel(dest, flags);
        
        // Order here must match the constructor: song total first, album total second.
        dest.writeInt(totalSongCount);
        dest.writeInt(totalAlbumCount);
        
    } // ##### writeToParcel( ) #####
    
    public static final Parcelable.Creator<ArtistStatsJson> CREATOR =
            new Parcelable.Creator<ArtistStatsJson>() {
        
        @Override
        public ArtistStatsJson createFromParcel(Parcel in) {
            
            return new ArtistStatsJson(in);
            
        } // ##### createFromParcel( ) #####
        
        @Override
        public ArtistStatsJson[] newArray(final int size) {
            
            return new ArtistStatsJson[size];
            
        } // ##### newArray( ) #####
        
    };
    
} // ##### END class ArtistStatsJson #####
