/*
 * Holds the list of cards that a web JSON response carries under the cards key. parse replaces the
 * list with one that WebJson.extractList builds from that array. The Parcel constructor and
 * writeToParcel carry the list after the WebJson base state, and each card goes through CardJson's
 * own Parcelable code.
 */
package garrorix.libraries.base.data.json;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import lombok.EqualsAndHashCode;
import lombok.ToString;

//* ********************************************************************************************************************
@ToString
@EqualsAndHashCode(callSuper = false)
//* ********************************************************************************************************************
public class CardsJson extends WebJson implements Parcelable {

    //____ CREATOR ___________________________________________________________________________________
    public static final Parcelable.Creator<CardsJson> CREATOR = new Parcelable.Creator<CardsJson>() {
        // Rebuilds the wrapper, including every contained card, from a Parcel written by
        // writeToParcel.
        public CardsJson createFromParcel(Parcel source) {
            return new CardsJson(source);
        }

        public CardsJson[] newArray(int size) {
            return new CardsJson[size];
        }
    };


    //________________________________________________________________________________________________
    public ArrayList<CardJson> cards = new ArrayList<>();


    //________________________________________________________________________________________________
    /**
     * Default constructor.
     */
    //____________________________________________________________________________________________________________________
    public CardsJson() {
        super();
    }//____________________________________________________________________________________________________________________


    //____ Parcelable ________________________________________________________________________________
    protected CardsJson(Parcel in) {
        super(in);
        // createTypedArrayList pairs with writeTypedList and builds each element through
        // CardJson.CREATOR. The result replaces the empty list assigned at construction.
        this.cards = in.createTypedArrayList(CardJson.CREATOR);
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
        try {
            // Without a cards key the list is left unchanged, which after the default constructor
            // means empty rather than null.
            if (rootJson.has("cards")) {
                // A new WebJson serves only as a helper to turn the array into CardJson objects.
                // The returned list replaces the old one instead of being appended to it.
                cards = new WebJson<CardJson>().extractList(CardJson.class, rootJson.getJSONArray("cards"));
            }
        } catch (JSONException ex) {
            // A failure while reading the array is printed and swallowed, so cards keeps the value
            // it had before parse.
            ex.printStackTrace();
        }
    }


    //____ Parcelable ________________________________________________________________________________
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Must stay after the base write to match the read order in the Parcel constructor.
        dest.writeTypedList(cards);
    }


    //____ Parcelable ________________________________________________________________________________
    @Override
    public int describeContents() {
        return 0;
    }
}
