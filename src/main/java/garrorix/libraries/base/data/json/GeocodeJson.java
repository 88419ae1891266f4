/*
 * Reads a latitude/longitude pair from either of two JSON shapes and passes it between components
 * as a Parcelable. A nested geometry/location object supplies the coordinates plus
 * formatted_address, while a flat object supplies lat, lng and provider, and each shape fills only
 * its own fields. The three-argument constructor sets coordinates directly without any parsing.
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
public final class GeocodeJson extends WebJson implements Parcelable
{
	//--------------------------------------------------
	// Declarations
	//--------------------------------------------------
	public double lat = Constant.NULL_NUMBER;
	public double lng = Constant.NULL_NUMBER;
	public String provider = null;
	public String formattedAddress = null;

	//--------------------------------------------------
	// Constructors & Overrides
	//--------------------------------------------------
	public GeocodeJson()
	{

	}

	/**
	 * formattedAddress stays null here, as it is only set from geometry-shaped JSON.
	 */
	public GeocodeJson(double lat, double lng, String provider)
	{
		this.lat = lat;
		this.lng = lng;
		this.provider = provider;
	}

	//--------------------------------------------------
	// Settings
	//--------------------------------------------------
	@Override
	protected void parse(JSONObject object)
	{
		try
		{
			// Geocoding results nest the coordinates under geometry/location
			if (object.has("geometry"))
			{
				// getJSONObject throws when geometry or its location is not an object, so the
				// catch below leaves lat and lng at their defaults; provider is never set on this
				// path.
				JSONObject geometry = object.getJSONObject("geometry");
				JSONObject location = geometry.getJSONObject("location");

				if (location.has("lat"))
					lat = location.getDouble("lat");
				if (location.has("lng"))
					lng = location.getDouble("lng");

				if (object.has("formatted_address"))
					formattedAddress = object.getString("formatted_address");
			}
			else
			{
				// Flat shape, such as {"lat":1.5,"lng":2.5,"provider":"gps"}; a missing key keeps
				// its default, which for lat and lng is Constant.NULL_NUMBER widened to double.
				if (object.has("lat"))
					lat = object.getDouble("lat");
				if (object.has("lng"))
					lng = object.getDouble("lng");
				if (object.has("provider"))
					provider = object.getString("provider");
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
	protected GeocodeJson(Parcel in)
	{
		super(in);

		// Read order must match writeToParcel: two doubles, then provider, then formattedAddress.
		lat = in.readDouble();
		lng = in.readDouble();
		provider = in.readString();
		formattedAddress = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		super.writeToParcel(dest, flags);

		dest.writeDouble(lat);
		dest.writeDouble(lng);
		dest.writeString(provider);
		dest.writeString(formattedAddress);
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	public static final Parcelable.Creator<GeocodeJson> CREATOR
			= new Parcelable.Creator<GeocodeJson>()
	{
		@Override
		public GeocodeJson createFromParcel(Parcel in)
		{
			return new GeocodeJson(in);
		}

		@Override
		public GeocodeJson[] newArray(int size)
		{
			return new GeocodeJson[size];
		}
	};
}
