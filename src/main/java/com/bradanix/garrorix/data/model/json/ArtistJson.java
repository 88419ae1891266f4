/*
 * Holds one artist record decoded from a JSON object and passes it between Android components as a
 * Parcelable. parse copies each key that is present into its field and leaves the initial value
 * for each absent key. The Parcel constructor reads the fields back in the exact order
 * writeToParcel writes them, after the base class has handled its own part. Lombok builds equals,
 * hashCode and toString from these fields and leaves out WebJson state.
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
public final class ArtistJson extends WebJson implements Parcelable {
    
    /**
     * Numeric fields start at Constant.NULL_NUMBER and keep it whenever parse finds no matching
     * key.
     */
    public int artistId = Constant.NULL_NUMBER;
    public String artistName = null;
    public int songCount = Constant.NULL_NUMBER;
    public int albumCount = Constant.NULL_NUMBER;
    public String imageUrl = null;
    public int playCount = Constant.NULL_NUMBER;
    /**
     * blocked is a boxed Boolean, so it is parcelled with writeValue and readValue, which also
     * carry null; it starts as false, not null.
     */
    public Boolean blocked = false;
    
    public ArtistJson() {
        
        super();
        
    } // ##### ArtistJson( ) #####
    
    protected ArtistJson(final Parcel inParcel) {
        
        // The base class reads its fields first, mirroring super.writeToParcel running first in
        // writeToParcel; swapping either order would misalign every read below.
        super(inParcel);
        
        artistId = inParcel.readInt();
        artistName = inParcel.readString();
        songCount = inParcel.readInt();
        albumCount = inParcel.readInt();
        imageUrl = inParcel.readString();
        playCount = inParcel.readInt();
        blocked = (Boolean) inParcel.readValue(Boolean.class.getClassLoader());
        
    } // ##### ArtistJson( ) #####
    
    @Override
    protected void parse(JSONObject jsonObject) {
        
        // One try covers all keys, so a JSONException such as a non-integer "songCount" stops
        // parsing there: fields set earlier keep their new values, later ones keep their defaults,
        // and the error is only printed.
        try {
            
            if (jsonObject.has("artistId")) {
                
                artistId = jsonObject.getInt("artistId");
                
            }
            
            if (jsonObject.has("artistName")) {
                
                artistName = jsonObject.getString("artistName");
                
            }
            
            if (jsonObject.has("songCount")) {
                
                songCount = jsonObject.getInt("songCount");
                
            }

            if (jsonObject.has("albumCount")) {
                
                albumCount = jsonObject.getInt("albumCount");
                
            }

            if (jsonObject.has("imageUrl")) {
                
                imageUrl = jsonObject.getString("imageUrl");
                
            }

            if (jsonObject.has("playCount")) {
                
                playCount = jsonObject.getInt("playCount");
                
            }

            if (jsonObject.has("blocked")) {
                
                blocked = jsonObject.getBoolean("blocked");
                
            }

        } catch (JSONException e) {
            
            e.printStackTrace();
            
        } // ##### END catch (JSONException e) #####
        
    } // ##### parse( ) #####
    
    @Override
    public int describeContents() {
        
        // Zero means the parcel holds no file descriptors.
        return 0;
        
    } // ##### describeContents( ) #####
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        
        super.writeToParcel(dest, flags);
        
        dest.writeInt(artistId);
        dest.writeString(artistName);
        dest.writeInt(songCount);
        dest.writeInt(albumCount);
        dest.writeString(imageUrl);
        dest.writeInt(playCount);
        dest.writeValue(blocked);
        
    } // ##### writeToParcel( ) #####
    
    /**
     * Android looks up this static CREATOR to rebuild single instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<ArtistJson> CREATOR =
            new Parcelable.Creator<ArtistJson>() {
        
        @Override
        public ArtistJson createFromParcel(Parcel in) {
            
            return new ArtistJson(in);
            
        } // ##### createFromParcel( ) #####
        
        @Override
        public ArtistJson[] newArray(final int size) {
            
            return new ArtistJson[size];
            
        } // ##### newArray( ) #####
        
    };
    
} // ##### END class ArtistJson #####
