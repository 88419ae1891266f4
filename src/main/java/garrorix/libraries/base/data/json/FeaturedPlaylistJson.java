/*
 * Holds one featured playlist read from a JSON object and carries it between Android components as
 * a Parcelable. parse fills each field only when its key is present, so absent keys keep their
 * null or Constant.NULL_NUMBER defaults. Song items are built through WebJson's list extraction,
 * and only for playlists whose type is SONG. The nested FeaturedPlaylistType enum turns the raw
 * type string or a numeric id into an enum value, and getType reads the stored string through it.
 * The Parcel constructor reads the WebJson part first and then the fields in exactly the order
 * writeToParcel writes them.
 */
package garrorix.libraries.base.data.json;

import android.os.Parcel;
import android.os.Parcelable;

import garrorix.libraries.base.data.Constant;
import java.util.ArrayList;
import java.util.Locale;

import lombok.EqualsAndHashCode;
import lombok.ToString;

import org.json.JSONException;
import org.json.JSONObject;

@ToString
@EqualsAndHashCode(callSuper = false)
public class FeaturedPlaylistJson extends WebJson implements Parcelable
{
	//--------------------------------------------------
	// Declarations
	//--------------------------------------------------
	private static String SONG_TYPE = "SONG";
	
	public int id = Constant.NULL_NUMBER;
	public String title = null;
	public String description = null;
	public String author = null;
	public String type = null;
	public int itemsCount = Constant.NULL_NUMBER;
	public String imageUrl = null;
	public String imageCaption = null;
	public ArrayList<SongJson> songs = null;
	public int sequence = Constant.NULL_NUMBER;

	//--------------------------------------------------
	// Constructors & Overrides
	//--------------------------------------------------
	public FeaturedPlaylistJson()
	{
		
	}

	//--------------------------------------------------
	// Settings
	//--------------------------------------------------
	@Override
	protected void parse(JSONObject object)
	{
		// A value of the wrong kind makes a getter throw JSONException, which ends the parse here:
		// fields read before it keep their new values and later ones keep their defaults.
		try
		{
			if (object.has("id"))
				id = object.getInt("id");
			if (object.has("title"))
				title = object.getString("title");
			if (object.has("description"))
				description = object.getString("description");
			if (object.has("author"))
				author = object.getString("author");
			if (object.has("type"))
				type = object.getString("type");
			if (object.has("itemsCount"))
				itemsCount = object.getInt("itemsCount");
			if (object.has("imageUrl"))
				imageUrl = object.getString("imageUrl");
			if (object.has("imageCaption"))
				imageCaption = object.getString("imageCaption");
			// Only song playlists carry their items
			if (object.has("items") && SONG_TYPE.equalsIgnoreCase(type))
			{
				// Reached only when type, read earlier in this method, equals SONG ignoring case,
				// so "song" counts too; with no type key, equalsIgnoreCase(null) is false and
				// songs stays null even when items exist.
				WebJson<SongJson> songJson = new WebJson<>();
				songs
					= songJson.extractList(SongJson.class, object.getJSONArray("items"));
			}
			if (object.has("sequence"))
				sequence = object.getInt("sequence");
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

	//--------------------------------------------------
	// Handlers
	//--------------------------------------------------
	public enum FeaturedPlaylistType
	{
		SONG(1),
		ALBUM(2);

		private final int id;
		FeaturedPlaylistType(int id)
		{
			this.id = id;
		}

		public int getId()
		{
			return id;
		}

		/**
		 * Unknown ids fall back to SONG, so getFromId(2) gives ALBUM while getFromId(7) gives
		 * SONG.
		 */
		public static FeaturedPlaylistType getFromId(int id)
		{
			for (FeaturedPlaylistType fpt : FeaturedPlaylistType.values())
			{
				if (fpt.getId() == id)
				{
					return fpt;
				}
			}

			return SONG;
		}

		/**
		 * Lower-cases with Locale.ROOT so "ALBUM" matches "album" whatever the device locale; null
		 * and unknown strings such as "video" give SONG.
		 */
		public static FeaturedPlaylistType getFromString(String string)
		{
			if (string == null)
				return SONG;

			switch (string.toLowerCase(Locale.ROOT))
			{
				case "song":
					return SONG;
				case "album":
					return ALBUM;
			}

			return SONG;
		}
	}

	//--------------------------------------------------
	// Getters
	//--------------------------------------------------
	public FeaturedPlaylistType getType()
	{
		return FeaturedPlaylistType.getFromString(type);
	}

	//--------------------------------------------------
	// Parcelable
	//--------------------------------------------------
	protected FeaturedPlaylistJson(Parcel in)
	{
		// Reads must keep the same order and types as writeToParcel, or every later field is read
		// from the wrong position.
		super(in);

		id = in.readInt();
		title = in.readString();
		description = in.readString();
		author = in.readString();
		type = in.readString();
		itemsCount = in.readInt();
		imageUrl = in.readString();
		imageCaption = in.readString();
		// createTypedArrayList gives null when a null list was written, so a playlist without
		// songs is still null after the round trip.
		songs = in.createTypedArrayList(SongJson.CREATOR);
		sequence = in.readInt();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		super.writeToParcel(dest, flags);

		dest.writeInt(id);
		dest.writeString(title);
		dest.writeString(description);
		dest.writeString(author);
		dest.writeString(type);
		dest.writeInt(itemsCount);
		dest.writeString(imageUrl);
		dest.writeString(imageCaption);
		dest.writeTypedList(songs);
		dest.writeInt(sequence);
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	public static final Parcelable.Creator<FeaturedPlaylistJson> CREATOR
			= new Parcelable.Creator<FeaturedPlaylistJson>()
	{
		@Override
		public FeaturedPlaylistJson createFromParcel(Parcel in)
		{
			return new FeaturedPlaylistJson(in);
		}

		@Override
		public FeaturedPlaylistJson[] newArray(int size)
		{
			return new FeaturedPlaylistJson[size];
		}
	};
}
