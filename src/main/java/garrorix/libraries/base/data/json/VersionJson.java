/*
 * Reads a single integer action from JSON and parcels it, and defines VersionActionType to turn
 * that integer into a named case. The action field keeps the raw number; callers that want the
 * enum map it through VersionActionType.getFromId.
 */
package garrorix.libraries.base.data.json;

import android.os.Parcel;
import android.os.Parcelable;

import garrorix.libraries.base.data.Constant;
import org.json.JSONException;
import org.json.JSONObject;

import lombok.EqualsAndHashCode;
import lombok.ToString;

@EqualsAndHashCode(callSuper = false)
@ToString
public class VersionJson extends WebJson implements Parcelable {

    /**
     * Raw action code; stays Constant.NULL_NUMBER when the key is missing or its value is not an
     * int.
     */
    public int action = Constant.NULL_NUMBER;

    public VersionJson() {
    }

    /**
     * action must be read after super(in) so the layout matches writeToParcel.
     */
    protected VersionJson(Parcel in) {
        super(in);
        action = in.readInt();
    }

    @Override
    public void parse(JSONObject json) {
        try {

            if(json.has("action")){
                this.action = json.getInt("action");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(action);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<VersionJson> CREATOR = new Creator<VersionJson>() {
        @Override
        public VersionJson createFromParcel(Parcel in) {
            return new VersionJson(in);
        }

        @Override
        public VersionJson[] newArray(int size) {
            return new VersionJson[size];
        }
    };

    public enum VersionActionType {
        NONE(0),
        SUGGEST(1),
        FORCE(2),
        UNKNOWN(-1);

        private final int id;

        private VersionActionType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }

        /**
         * Linear scan over the four constants; an id with no match, such as 3, falls back to
         * UNKNOWN, and -1 also yields UNKNOWN through its own id.
         */
        public static VersionActionType getFromId(int id){
            for(VersionJson.VersionActionType type : VersionJson.VersionActionType.values()){
                if(type.getId() == id){
                    return type;
                }
            }

            return UNKNOWN;
        }

    }

}
