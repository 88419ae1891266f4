/*
 * Base for the JSON model classes: it creates a subclass instance by reflection and lets that
 * instance's parse override fill its fields, for one object or an array of them. It also offers
 * int-array helpers and shifts a server timestamp into the device's time zone. Its own Parcel read
 * and write are empty, so subclasses call super first and then handle only their own fields.
 */
package garrorix.libraries.base.data.json;

import garrorix.libraries.base.data.Constant;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import lombok.Data;
import lombok.ToString;

@Data
@ToString
public class WebJson<T extends WebJson> implements Parcelable {

    /**
     * clazz needs a public no-argument constructor; any failure to create the instance, or any
     * exception escaping parse, is logged and gives null.
     */
    public T extract(Class<T> clazz, JSONObject json) {

        try {
            T instance = clazz.newInstance();
            instance.parse(json);
            return instance;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @SuppressWarnings("unchecked")
    public ArrayList<T> extractList(Class<T> clazz, JSONArray json) {

        ArrayList<T> list = new ArrayList<>();

        // Elements that are not JSON objects, or whose extraction gives null, are skipped, so the
        // list can be shorter than the array; an empty array gives an empty list.
        for (int i = 0; i < json.length(); i++) {
            try {
                JSONObject json_object = json.getJSONObject(i);

                WebJson json_class = new WebJson();
                T object = (T) json_class.extract(clazz, json_object);

                if (object != null) {
                    list.add(object);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return list;
    }


    protected void parse(JSONObject json) {

    }

    /**
     * A null array gives null; optInt stores 0 for an element that is not a number, so [1, "x", 3]
     * becomes {1, 0, 3}.
     */
    protected int[] extractIntArray(JSONArray json) {
        if(json == null){
            return null;
        }

        int[] intArray = new int[json.length()];

        for (int i = 0; i < json.length(); i++) {
            intArray[i] = json.optInt(i);
        }

        return intArray;
    }

    protected JSONArray createJsonArray(int[] intArray) {
        JSONArray jsonArray = new JSONArray();

        for (int i : intArray) {
            jsonArray.put(i);
        }

        return jsonArray;
    }

    protected String convertServerTimeToLocal(String serverTime, String serverTimeZone) {
        String result = serverTime;

        try {
            Log.d("TimeZone", "InputTime: " + serverTime);

            // The shared formats are cloned because setCalendar below changes the format object.
            SimpleDateFormat pattern = (SimpleDateFormat) Constant.INCOMING_DATE_FORMAT.clone();
            SimpleDateFormat patternDev = (SimpleDateFormat) Constant.OUTGOING_DATE_FORMAT.clone();

            Calendar convertedTime;
            // A null zone falls back to America/New_York; the input is read as a wall time in that
            // zone.
            Calendar dateTime = new GregorianCalendar(TimeZone.getTimeZone(serverTimeZone != null ? serverTimeZone : "America/New_York"));
            pattern.setCalendar(dateTime);
            dateTime.setTime(pattern.parse(serverTime));

            // convert again to dev device time
            convertedTime = new GregorianCalendar(TimeZone.getDefault());
            pattern.setCalendar(convertedTime);
            patternDev.setCalendar(convertedTime);
            // The instant is printed with the outgoing format, re-read in the device zone and
            // printed with the incoming format; with hours in the format, 10:00 from a zone six
            // hours behind the device becomes 16:00. On a ParseException the input is returned
            // unchanged.
            convertedTime.setTime(patternDev.parse(patternDev.format(dateTime.getTime())));

            result = pattern.format(convertedTime.getTime());
            Log.d("TimeZone", "OutputTime: " + result);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return result;
    }

    protected WebJson(Parcel in) {

    }

    public WebJson() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Creator<WebJson> CREATOR = new Creator<WebJson>() {
        @Override
        public WebJson createFromParcel(Parcel in) {
            return new WebJson(in);
        }

        @Override
        public WebJson[] newArray(int size) {
            return new WebJson[size];
        }
    };
}
