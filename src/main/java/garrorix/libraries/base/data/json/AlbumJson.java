/*
 * Holds one album's listing data parsed from JSON and passed through Parcels. parse reads each
 * known key only if present, so missing keys keep Constant.NULL_NUMBER, null or false. A value of
 * the wrong type throws, and the catch ends parsing there while keeping the fields already set.
 * The two Boolean flags go through writeValue and readValue with a cast, while the ints and
 * strings use typed calls in one shared order.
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
public final class AlbumJson extends WebJson implements Parcelable {

	/**
	 * parse never sets this field; it only keeps its value across a round trip through
	 * writeToParcel and the Parcel constructor.
	 */
	public String  sectionHeader = null;
	public int     albumId       = Constant.NULL_NUMBER;
	public String  albumName     = null;
	public int     artistId      = Constant.NULL_NUMBER;
	public String  artistName    = null;
	public int     songCount     = Constant.NULL_NUMBER;
	public String  imageUrl      = null;
	/**
	 * Boxed Boolean that parse fills by autoboxing getBoolean, so parse never leaves it null.
	 */
	public Boolean explicit      = false;
	public int     releaseYear   = Constant.NULL_NUMBER;
	public int     playCount     = Constant.NULL_NUMBER;
	public Boolean blocked       = false;

	public AlbumJson() {}

	@Override
	protected void parse(JSONObject jsonObject) {
		try {
			if (jsonObject.has("albumId")) {
				this.albumId = jsonObject.getInt("albumId");
			}
			if (jsonObject.has("albumName")) {
				this.albumName = jsonObject.getString("albumName");
			}
			if (jsonObject.has("artistId")) {
				this.artistId = jsonObject.getInt("artistId");
			}
			if (jsonObject.has("artistName")) {
				this.artistName = jsonObject.getString("artistName");
			}
			if (jsonObject.has("songCount")) {
				this.songCount = jsonObject.getInt("songCount");
			}
			if (jsonObject.has("imageUrl")) {
				this.imageUrl = jsonObject.getString("imageUrl");
			}
			if (jsonObject.has("explicit")) {
				// getBoolean takes true, false or those words as strings; anything else throws and
				// skips releaseYear, playCount and blocked.
				this.explicit = jsonObject.getBoolean("explicit");
			}
			if (jsonObject.has("releaseYear")) {
				this.releaseYear = jsonObject.getInt("releaseYear");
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
		// sectionHeader is written first after the superclass data, and the Parcel constructor
		// must read in exactly this order.
		dest.writeString(this.sectionHeader);
		dest.writeInt(this.albumId);
		dest.writeString(this.albumName);
		dest.writeInt(this.artistId);
		dest.writeString(this.artistName);
		dest.writeInt(this.songCount);
		dest.writeString(this.imageUrl);
		// writeValue records the value's type with it, which lets readValue hand back a Boolean,
		// or null for a null field.
		dest.writeValue(this.explicit);
		dest.writeInt(this.releaseYear);
		dest.writeInt(this.playCount);
		dest.writeValue(this.blocked);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	protected AlbumJson(Parcel in) {
		super(in);
		this.sectionHeader = in.readString();
		this.albumId = in.readInt();
		this.albumName = in.readString();
		this.artistId = in.readInt();
		this.artistName = in.readString();
		this.songCount = in.readInt();
		this.imageUrl = in.readString();
		// The cast matches writeValue in writeToParcel; writing these flags any other way would
		// break this read and every read after it.
		this.explicit = (Boolean) in.readValue(Boolean.class.getClassLoader());
		this.releaseYear = in.readInt();
		this.playCount = in.readInt();
		this.blocked = (Boolean) in.readValue(Boolean.class.getClassLoader());
	}

	public static final Parcelable.Creator<AlbumJson> CREATOR = new Parcelable.Creator<AlbumJson>() {
		@Override
		public AlbumJson createFromParcel(Parcel source) {
			return new AlbumJson(source);
		}

		@Override
		public AlbumJson[] newArray(int size) {
			return new AlbumJson[size];
		}
	};
}
