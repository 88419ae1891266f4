/*
 * Reads a receiver's type and numeric id from JSON and passes them through a Parcel after the
 * superclass state, writing and reading the two fields in the same order.
 */
package garrorix.libraries.base.data.json;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import lombok.EqualsAndHashCode;
import lombok.ToString;

@ToString
@EqualsAndHashCode(callSuper = false)
public class ReceiverJson extends WebJson implements Parcelable {
    public String receiverType;
    public int receiverId;

    @Override
    protected void parse(JSONObject jsonObject) {
        try {
            if (jsonObject.has("receiverType")) this.receiverType = jsonObject.getString("receiverType");
            // A missing receiverId leaves the field at 0, which reads the same as a real id of 0;
            // a value getInt cannot coerce is printed and skipped.
            if (jsonObject.has("receiverId")) this.receiverId = jsonObject.getInt("receiverId");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.receiverType);
        dest.writeInt(this.receiverId);
    }

    public ReceiverJson() {}

    protected ReceiverJson(Parcel in) {
        super(in);
        this.receiverType = in.readString();
        // Read in the same order writeToParcel writes, after the superclass has consumed its own
        // part of the parcel.
        this.receiverId = in.readInt();
    }

    public static final Parcelable.Creator<ReceiverJson> CREATOR = new Parcelable.Creator<ReceiverJson>() {
        @Override
        public ReceiverJson createFromParcel(Parcel source) {return new ReceiverJson(source);}

        @Override
        public ReceiverJson[] newArray(int size) {return new ReceiverJson[size];}
    };

    @Override
    public int describeContents() {return 0;}
}
