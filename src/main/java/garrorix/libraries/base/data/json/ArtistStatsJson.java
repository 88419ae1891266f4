/*
 * Holds total song and album counts parsed from JSON and passed through Parcels. Either count
 * stays Constant.NULL_NUMBER when its key is missing. The Parcel constructor reads superclass
 * data, then the two ints in the order writeToParcel writes them.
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
public final class ArtistStatsJson extends WebJson implements Parcelable {

	public int totalSongCount  = Constant.NULL_NUMBER;
	public int totalAlbumCount = Constant.NULL_NUMBER;

	public ArtistStatsJson() {

	}

	@Override
	protected void parse(JSONObject jsonObject) {
		try {
			if (jsonObject.has("totalSongCount")) {
				// A non-numeric totalSongCount throws, so totalAlbumCount is skipped and stays
				// Constant.NULL_NUMBER.
				this.totalSongCount = jsonObject.getInt("totalSongCount");
			}
			if (jsonObject.has("totalAlbumCount")) {
				this.totalAlbumCount = jsonObject.getInt("totalAlbumCount");
			}
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		// Song count is written before album count; swapping either side alone would swap the two
		// values on read.
		dest.writeInt(this.totalSongCount);
		dest.writeInt(this.totalAlbumCount);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	protected ArtistStatsJson(Parcel in) {
		super(in);
		// Reads in the same order as writeToParcel, after the superclass data.
		this.totalSongCount = in.readInt();
		this.totalAlbumCount = in.readInt();
	}

	public static final Parcelable.Creator<ArtistStatsJson> CREATOR = new Parcelable.Creator<ArtistStatsJson>() {
		@Override
		public ArtistStatsJson createFromParcel(Parcel source) {
			return new ArtistStatsJson(source);
		}

		@Override
		public ArtistStatsJson[] newArray(int size) {
			return new ArtistStatsJson[size];
		}
	};
}
