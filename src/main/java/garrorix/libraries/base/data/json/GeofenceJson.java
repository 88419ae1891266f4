/*
 * Describes one geofence, with a location id, a center point, a radius, a dwell time and optional
 * notification timing, built from JSON and passed between components as a Parcelable. parse hands
 * the nested centerGeocode and notification objects to WebJson.extract along with the child class.
 * findInCache searches the geofence list returned by StorageManager for a matching location id.
 * Nested objects are written with writeParcelable and read back with the child's class loader.
 */
package garrorix.libraries.base.data.json;

import garrorix.libraries.base.data.Constant;
import garrorix.libraries.base.util.StorageManager;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import lombok.EqualsAndHashCode;
import lombok.ToString;

import org.json.JSONException;
import org.json.JSONObject;

@ToString
@EqualsAndHashCode(callSuper = false)
public final class GeofenceJson extends WebJson implements Parcelable
{
	//--------------------------------------------------
	// Declarations
	//--------------------------------------------------
	public int locationId = Constant.NULL_NUMBER;
	public GeocodeJson centerGeocode = null;
	public int radius = Constant.NULL_NUMBER;
	public int dwelltime = Constant.NULL_NUMBER;
	public GeofenceNotificationJson notification = null;

	//--------------------------------------------------
	// Constructors & Overrides
	//--------------------------------------------------
	public GeofenceJson()
	{

	}

	//--------------------------------------------------
	// Settings
	//--------------------------------------------------
	@Override
	public void parse(JSONObject object)
	{
		// A JSONException, for example when centerGeocode is not an object, stops the parse there,
		// so fields after it such as radius keep their defaults.
		try
		{
			if (object.has("locationId"))
				locationId = object.getInt("locationId");
			if (object.has("centerGeocode"))
			{
				WebJson<GeocodeJson> geocodeJson = new WebJson<>();
				centerGeocode
					= geocodeJson.extract(GeocodeJson.class, object.getJSONObject("centerGeocode"));
			}
			if (object.has("radius"))
				radius = object.getInt("radius");
			if (object.has("dwelltime"))
				dwelltime = object.getInt("dwelltime");
			if (object.has("notification"))
			{
				WebJson<GeofenceNotificationJson> notificationJson = new WebJson<>();
				notification
					= notificationJson.extract(GeofenceNotificationJson.class, object.getJSONObject("notification"));
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

	//--------------------------------------------------
	// Handlers
	//--------------------------------------------------
	// A geofence without a location id is a superfence
	public boolean isSuperfence()
	{
		// Any parsed locationId, including 0, makes this false; it is true only while locationId
		// still holds Constant.NULL_NUMBER, as after a parse without the key.
		return locationId == Constant.NULL_NUMBER;
	}

	/**
	 * Matches by comparing string forms, so "42" finds a geofence whose locationId is 42 while
	 * "042" does not. Returns the first match, or null when the cache is null, empty or has no
	 * match. locationId must not be null, since equals is called on it.
	 */
	public static GeofenceJson findInCache(Context context, String locationId)
	{
		ArrayList<GeofenceJson> geofences = StorageManager.getGeofences(context);
		if (geofences != null)
		{
			for (GeofenceJson geofence : geofences)
			{
				if (locationId.equals(String.valueOf(geofence.locationId)))
					return geofence;
			}
		}

		return null;
	}

	//--------------------------------------------------
	// Parcelable
	//--------------------------------------------------
	protected GeofenceJson(Parcel in)
	{
		super(in);

		locationId = in.readInt();
		// readParcelable pairs with writeParcelable below and yields null when null was written,
		// so an absent centerGeocode or notification survives the round trip.
		centerGeocode = in.readParcelable(GeocodeJson.class.getClassLoader());
		radius = in.readInt();
		dwelltime = in.readInt();
		notification = in.readParcelable(GeofenceNotificationJson.class.getClassLoader());
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		super.writeToParcel(dest, flags);

		dest.writeInt(locationId);
		dest.writeParcelable(centerGeocode, flags);
		dest.writeInt(radius);
		dest.writeInt(dwelltime);
		dest.writeParcelable(notification, flags);
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	public static final Parcelable.Creator<GeofenceJson> CREATOR
			= new Parcelable.Creator<GeofenceJson>()
	{
		@Override
		public GeofenceJson createFromParcel(Parcel in)
		{
			return new GeofenceJson(in);
		}

		@Override
		public GeofenceJson[] newArray(int size)
		{
			return new GeofenceJson[size];
		}
	};
}
