/*
 * Wraps the list of geofences in a response, building it from the "geofences" array through
 * WebJson's list extraction and passing it through a Parcel as a typed list. The list starts empty
 * rather than null.
 */
package garrorix.libraries.base.data.json;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import lombok.EqualsAndHashCode;
import lombok.ToString;

import org.json.JSONException;
import org.json.JSONObject;

@ToString
@EqualsAndHashCode(callSuper = false)
public class GeofencesJson extends WebJson implements Parcelable
{
	//--------------------------------------------------
	// Declarations
	//--------------------------------------------------
	public ArrayList<GeofenceJson> geofences = new ArrayList<>();

	//--------------------------------------------------
	// Constructors & Overrides
	//--------------------------------------------------
	public GeofencesJson()
	{

	}

	//--------------------------------------------------
	// Settings
	//--------------------------------------------------
	@Override
	protected void parse(JSONObject object)
	{
		try
		{
			// When the key is absent the list keeps its empty initial value; when it is present,
			// the extracted list replaces that list rather than adding to it.
			if (object.has("geofences"))
			{
				WebJson<GeofenceJson> geofenceJson = new WebJson<>();
				geofences
					= geofenceJson.extractList(GeofenceJson.class, object.getJSONArray("geofences"));
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

	//--------------------------------------------------
	// Parcelable
	//--------------------------------------------------
	protected GeofencesJson(Parcel in)
	{
		super(in);

		// Each element is rebuilt by GeofenceJson.CREATOR, so its nested center and notification
		// objects come back with it; a null list written by writeTypedList reads back as null.
		geofences = in.createTypedArrayList(GeofenceJson.CREATOR);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		super.writeToParcel(dest, flags);

		dest.writeTypedList(geofences);
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	public static final Parcelable.Creator<GeofencesJson> CREATOR
			= new Parcelable.Creator<GeofencesJson>()
	{
		@Override
		public GeofencesJson createFromParcel(Parcel in)
		{
			return new GeofencesJson(in);
		}

		@Override
		public GeofencesJson[] newArray(int size)
		{
			return new GeofencesJson[size];
		}
	};
}
