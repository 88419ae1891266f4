/*
 * Parses an ad's id, url and nested action from JSON, whether the fields come directly or wrapped
 * under an "ad" key, and carries the ad through Parcels. Two enums map numeric ids to ad actions
 * and ad locations. Each maps an id with no matching constant to UNKNOWN. The nested action is
 * parsed by WebJson.extract as an ActionJson, and the parcel layout is superclass data, id, url,
 * then action.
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
public final class AdJson extends WebJson implements Parcelable {

	public enum AdAction {

		UNKNOWN(0),
		WEBSITE(1),
		ARTIST(2),
		ALBUM(3);

		private final int id;

		AdAction(int id) {
			this.id = id;
		}

		public int getId() {
			return this.id;
		}

		/**
		 * Scans every constant in turn; id 2 gives ARTIST, while 7 or -1 gives UNKNOWN, so the
		 * method never returns null.
		 */
		public static AdAction getFromId(int id) {
			for (AdAction type : AdAction.values()) {
				if (type.getId() == id) {
					return type;
				}
			}

			return AdAction.UNKNOWN;
		}
	}

	public enum AdLocation {
		UNKNOWN(0),
		LOCATION_DETAILS(1),
		BROWSE_MUSIC(2),
		RECEIPT(3);

		private final int id;

		AdLocation(int id) {
			this.id = id;
		}

		public int getId() {
			return this.id;
		}

		/**
		 * Same scan as AdAction.getFromId: id 3 gives RECEIPT, and any id outside 0 to 3 gives
		 * UNKNOWN.
		 */
		public static AdLocation getFromId(int id) {
			for (AdLocation type : AdLocation.values()) {
				if (type.getId() == id) {
					return type;
				}
			}

			return AdLocation.UNKNOWN;
		}
	}

	public int id = Constant.NULL_NUMBER;
	public String url = null;
	public ActionJson action = null;

	public AdJson() {

	}

	@Override
	protected void parse(JSONObject jsonObject) {
		try {
			// With an "ad" key, any id, url or action at the outer level is ignored and the inner
			// object goes through this same method, so another "ad" inside it would unwrap again.
			if (jsonObject.has("ad")) {
				// the ad may come wrapped in an "ad" object
				parse(jsonObject.getJSONObject("ad"));
			} else {
				if (jsonObject.has("id")) {
					this.id = jsonObject.getInt("id");
				}
				if (jsonObject.has("url")) {
					this.url = jsonObject.getString("url");
				}
				if (jsonObject.has("action")) {
					// A non-object "action" makes getJSONObject throw; the catch leaves action
					// null and keeps id and url set before it.
					this.action = new WebJson<ActionJson>().extract(ActionJson.class, jsonObject.getJSONObject("action"));
				}
			}
		} catch (JSONException ex) {
			ex.printStackTrace();
		}

	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeInt(this.id);
		dest.writeString(this.url);
		dest.writeParcelable(this.action, flags);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	protected AdJson(Parcel in) {
		super(in);
		this.id = in.readInt();
		this.url = in.readString();
		// Read last, after id and url, matching writeToParcel; the ActionJson class loader lets
		// readParcelable find ActionJson.CREATOR.
		this.action = in.readParcelable(ActionJson.class.getClassLoader());
	}

	public static final Parcelable.Creator<AdJson> CREATOR = new Parcelable.Creator<AdJson>() {
		@Override
		public AdJson createFromParcel(Parcel source) {
			return new AdJson(source);
		}

		@Override
		public AdJson[] newArray(int size) {
			return new AdJson[size];
		}
	};
}
