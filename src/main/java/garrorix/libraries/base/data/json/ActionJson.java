/*
 * Carries an ad action code and a string value read from JSON and passed through Parcels. Missing
 * keys leave Constant.NULL_NUMBER and null, and the Parcel constructor reads the int and the
 * string in the order writeToParcel writes them.
 */
package garrorix.libraries.base.data.json;

import android.os.Parcel;
import android.os.Parcelable;

import garrorix.libraries.base.data.Constant;
import org.json.JSONException;
import org.json.JSONObject;

import lombok.EqualsAndHashCode;
import lombok.ToString;

@ToString
@EqualsAndHashCode(callSuper = false)
public final class ActionJson extends WebJson implements Parcelable {

	public int adAction = Constant.NULL_NUMBER;
	public String value = null;

	public ActionJson() {

	}

	@Override
	protected void parse(JSONObject jsonObject) {
		try {
			if (jsonObject.has("adAction")) {
				// getInt throws when the value cannot be turned into an int; the catch then skips
				// "value" as well.
				this.adAction = jsonObject.getInt("adAction");
			}
			if (jsonObject.has("value")) {
				this.value = jsonObject.getString("value");
			}
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeInt(this.adAction);
		dest.writeString(this.value);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	protected ActionJson(Parcel in) {
		super(in);
		// Reads after the superclass data, so a change to the write order in writeToParcel must be
		// made here too.
		this.adAction = in.readInt();
		this.value = in.readString();
	}

	public static final Parcelable.Creator<ActionJson> CREATOR = new Parcelable.Creator<ActionJson>() {
		@Override
		public ActionJson createFromParcel(Parcel source) {
			return new ActionJson(source);
		}

		@Override
		public ActionJson[] newArray(int size) {
			return new ActionJson[size];
		}
	};
}
