/*
 * Base for the JSON model classes. extract builds a subclass instance by reflection and lets its
 * parse fill the fields; extractList does this for each object in an array. Helpers turn int
 * arrays to and from JSON and move a server date string into the device's time zone. The
 * Parcelable part writes and reads nothing, so a subclass's own fields alone make up its parcel
 * layout.
 */
package com.bradanix.GarroRix.data.model.json;

import android.os.Parcel;
import android.os.Parcelable;

import com.bradanix.GarroRix.staticdef.Constant;
import com.bradanix.GarroRix.util.LogConfig;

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
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode
public class WebJson<T extends WebJson> implements Parcelable {
    protected void parse(JSONObject jsonObject) { }

    /**
     * newInstance needs an accessible no-argument constructor; any exception, including a runtime
     * one from parse such as a null jsonData, is logged and gives null.
     */
    public T extract(Class<T> type, JSONObject jsonData) {
        try {
            T json = type.newInstance();
            json.parse(jsonData);
            return json;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    public ArrayList<T> extractList(Class<T> type, JSONArray jsonData) {
        ArrayList<T> list = new ArrayList<>();
        // extract is an instance method, so a plain WebJson is built only to call it.
        WebJson<T> base = new WebJson<>();
        for (int i = 0; i < jsonData.length(); i++) {
            try {
                // An element that is not a JSON object throws and is skipped, and null results are
                // dropped, so the list can be shorter than the array.
                T json = base.extract(type, jsonData.getJSONObject(i));
                if (json != null) list.add(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    protected int[] extractIntArray(JSONArray jsonArray) {
        // Null gives null. optInt gives 0 for an element it cannot convert, so [1, "2", "x"]
        // becomes {1, 2, 0}.
        if (jsonArray == null) return null;
        int[] array = new int[jsonArray.length()];
        for (int i = 0; i < jsonArray.length(); i++) {
            array[i] = jsonArray.optInt(i);
        }
        return array;
    }
    protected JSONArray createJsonArray(int[] array) {
        JSONArray jsonArray = new JSONArray();
        // A null array throws NullPointerException here, unlike extractIntArray, which returns
        // null for null.
        for (final int i : array) {
            jsonArray.put(i);
        }
        return jsonArray;
    }

    /**
     * Reads inputDate with INCOMING_DATE_FORMAT in the given zone, or America/New_York when none
     * is given, and returns the same instant in the device's default zone in that format. A
     * ParseException returns inputDate unchanged.
     */
    protected String convertServerTimeToLocal(String inputDate, String inputTimeZoneID) {
        try {
            LogConfig.d("TimeZone", "InputTime: " + inputDate);
            SimpleDateFormat dateFormatterWITH = (SimpleDateFormat) Constant.INCOMING_DATE_FORMAT.clone();
            SimpleDateFormat dateFormatterWO = (SimpleDateFormat) Constant.OUTGOING_DATE_FORMAT.clone();
            Calendar fromCal = null;
            // TimeZone.getTimeZone returns GMT for an ID it does not recognise, so an unknown
            // inputTimeZoneID is read as GMT.
            if (inputTimeZoneID == null) fromCal = new GregorianCalendar(TimeZone.getTimeZone("America/New_York")); //EST (Eastern Standard Time)
            else fromCal = new GregorianCalendar(TimeZone.getTimeZone(inputTimeZoneID));
            // Copies of the shared Constant formatters are reconfigured, so parses on other threads
            // do not swap their calendars.
            dateFormatterWITH.setCalendar(fromCal);
            fromCal.setTime(dateFormatterWITH.parse(inputDate));

            Calendar toCal = new GregorianCalendar(TimeZone.getDefault());
            dateFormatterWITH.setCalendar(toCal);
            dateFormatterWO.setCalendar(toCal);
            // Formatting the instant with OUTGOING_DATE_FORMAT in the device zone and parsing it
            // back leaves toCal holding only the fields that format writes.
            toCal.setTime(dateFormatterWO.parse(dateFormatterWO.format(fromCal.getTime())));
            LogConfig.d("TimeZone", "OutputTime: " + dateFormatterWITH.format(toCal.getTime()));

            return dateFormatterWITH.format(toCal.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
            return inputDate;
        }
    }

    public WebJson() {
        super();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes nothing, so the super.writeToParcel calls in subclasses add no data; the constructor
     * below reads nothing to match.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
    protected WebJson(Parcel in) {
    }
}
