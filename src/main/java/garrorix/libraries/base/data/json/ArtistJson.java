/*
 * Holds one artist's summary data, parsed from JSON and passed through Parcels. Keys missing from
 * the JSON keep Constant.NULL_NUMBER, null or false. A value that cannot be read as its field's
 * type throws, and the catch stops parsing there, keeping earlier fields. writeToParcel and the
 * Parcel constructor share one order, superclass data first, with the Boolean flag sent through
 * writeValue and readValue.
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
public final class ArtistJson extends WebJson implements Parcelable {

	public int     artistId   = Constant.NULL_NUMBER;
	public String  artistName = null;
	public int     songCount  = Constant.NULL_NUMBER;
	public int     albumCount = Constant.NULL_NUMBER;
	public int     videoCount = Constant.NULL_NUMBER;
	public String  imageUrl   = null;
	public int     playCount  = Constant.NULL_NUMBER;
	/**
	 * Boxed so it can go through writeValue; parse only ever assigns a non-null value.
	 */
	public Boolean blocked    = false;

	public ArtistJson() {

	}

	@Override
	protected void parse(JSONObject jsonObject) {
		try {
			if (jsonObject.has("artistId")) {
				// If this throws, none of the later keys are read, so every field keeps its
				// default.
				this.artistId = jsonObject.getInt("artistId");
			}
			if (jsonObject.has("artistName")) {
				this.artistName = jsonObject.getString("artistName");
			}
			if (jsonObject.has("songCount")) {
				this.songCount = jsonObject.getInt("songCount");
			}
			if (jsonObject.has("albumCount")) {
				this.albumCount = jsonObject.getInt("albumCount");
			}
			if (jsonObject.has("videoCount")) {
				this.videoCount = jsonObject.getInt("videoCount");
			}
			if (jsonObject.has("imageUrl")) {
				this.imageUrl = jsonObject.getString("imageUrl");
			}
			if (jsonObject.has("playCount")) {
				this.playCount = jsonObject.getInt("playCount");
			}
			if (jsonObject.has("blocked")) {
				this.blocked = jsonObject.getBoolean("blocked");
			}
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeInt(this.artistId);
		dest.writeString(this.artistName);
		dest.writeInt(this.songCount);
		dest.writeInt(this.albumCount);
		dest.writeInt(this.videoCount);
		dest.writeString(this.imageUrl);
		dest.writeInt(this.playCount);
		// Written last as a typed value so the Parcel constructor can read it back with readValue
		// and a cast.
		dest.writeValue(this.blocked);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	protected ArtistJson(Parcel in) {
		super(in);
		this.artistId = in.readInt();
		this.artistName = in.readString();
		this.songCount = in.readInt();
		this.albumCount = in.readInt();
		this.videoCount = in.readInt();
		this.imageUrl = in.readString();
		this.playCount = in.readInt();
		// Must stay the final read, matching writeToParcel; the cast relies on a Boolean having
		// been written.
		this.blocked = (Boolean) in.readValue(Boolean.class.getClassLoader());
	}

	public static final Parcelable.Creator<ArtistJson> CREATOR = new Parcelable.Creator<ArtistJson>() {
		@Override
		public ArtistJson createFromParcel(Parcel source) {
			return new ArtistJson(source);
		}

		@Override
		public ArtistJson[] newArray(int size) {
			return new ArtistJson[size];
		}
	};
}
