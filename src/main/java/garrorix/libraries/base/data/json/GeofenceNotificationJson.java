/*
 * Holds the start time, end time and interval of a geofence notification, filled from JSON and
 * sent through a Parcel; missing keys keep Constant.NULL_NUMBER.
 */
package garrorix.libraries.base.data.json;

import android.os.Parcel;
import android.os.Parcelable;

import garrorix.libraries.base.data.Constant;
import lombok.EqualsAndHashCode;
import lombok.ToString;

import org.json.JSONException;
import org.json.JSONObject;

@ToString
@EqualsAndHashCode(callSuper = false)
public class GeofenceNotificationJson extends WebJson implements Parcelable
{
	//--------------------------------------------------
	// Declarations
	//--------------------------------------------------
	public int startTime = Constant.NULL_NUMBER;
	public int endTime = Constant.NULL_NUMBER;
	public int interval = Constant.NULL_NUMBER;

	//--------------------------------------------------
	// Constructors & Overrides
	//--------------------------------------------------
	public GeofenceNotificationJson()
	{

	}

	//--------------------------------------------------
	// Settings
	//--------------------------------------------------
	@Override
	protected void parse(JSONObject object)
	{
		// The getters run in order, so a non-numeric endTime throws before interval is read:
		// interval keeps its default while startTime keeps its parsed value.
		try
		{
			if (object.has("startTime"))
				startTime = object.getInt("startTime");
			if (object.has("endTime"))
				endTime = object.getInt("endTime");
			if (object.has("interval"))
				interval = object.getInt("interval");
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

	//--------------------------------------------------
	// Parcelable
	//--------------------------------------------------
	protected GeofenceNotificationJson(Parcel in)
	{
		super(in);

		// The three ints are read back in the order writeToParcel writes them; swapping two here
		// would silently exchange their values, because both sides use plain ints.
		startTime = in.readInt();
		endTime = in.readInt();
		interval = in.readInt();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		super.writeToParcel(dest, flags);

		dest.writeInt(startTime);
		dest.writeInt(endTime);
		dest.writeInt(interval);
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	public static final Parcelable.Creator<GeofenceNotificationJson> CREATOR
			= new Parcelable.Creator<GeofenceNotificationJson>()
	{
		@Override
		public GeofenceNotificationJson createFromParcel(Parcel in)
		{
			return new GeofenceNotificationJson(in);
		}

		@Override
		public GeofenceNotificationJson[] newArray(int size)
		{
			return new GeofenceNotificationJson[size];
		}
	};
}
