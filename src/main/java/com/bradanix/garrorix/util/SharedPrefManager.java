/*
 * Persists app state in the default SharedPreferences. Model objects are stored as JSON strings
 * through GsonCustom under keys from SharedPrefKeys, and primitives go through typed getters and
 * setters. Most accessors come in pairs, one taking a Context and one using Applic.getContext().
 * Object setters given null remove their key, so the matching getter returns null again;
 * getGeocode instead returns a fixed fallback. Check-in state spans three keys (location, complete
 * flag, completion time), which isCheckedInAtLocation reads together.
 */
package com.bradanix.GarroRix.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.bradanix.GarroRix.application.Applic;
import com.bradanix.GarroRix.data.model.json.DeviceJson;
import com.bradanix.GarroRix.data.model.json.GeocodeJson;
import com.bradanix.GarroRix.data.model.json.LocationJson;
import com.bradanix.GarroRix.data.model.json.NotificationPreferencesJson;
import com.bradanix.GarroRix.data.model.json.PlayerPreferenceJson;
import com.bradanix.GarroRix.data.model.json.PlayerPreferencesJson;
import com.bradanix.GarroRix.data.model.json.SSOUserJson;
import com.bradanix.GarroRix.data.model.json.UserJson;
import com.bradanix.GarroRix.data.model.json.ValidationInstructionsJson;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;

public class SharedPrefManager {

    /**
     * Each constant is the literal key stored on disk, and the string is what counts, not the
     * constant name. For example, NOTIFICATION_PREFERENCES is saved under "preferences". Changing
     * a value leaves data saved under the old key unread.
     */
    public class SharedPrefKeys {
        public static final String CURRENCY = "currency";
        public static final String USER = "user";
        public static final String SSO_USER = "ssoUser";
        public static final String USER_NAME = "userName";
        public static final String CHECKED_IN_LOCATION = "checkedInLocation";
        public static final String CHECKED_IN_LOCATION_COMPLETE = "checkedInLocationComplete";
        public static final String CHECKED_IN_LOCATION_COMPLETE_TIME = "checkedInLocationCompleteTime";
        public static final String LOCATION_ACTIVITY_IN_STACK = "locationActivityInStack";
        public static final String JUKEBOX_ACTIVITY_IN_STACK = "jukeboxActivityInStack";
        public static final String GEOCODE = "geocode";
        public static final String RECENT_SEARCHES = "recentSearches";
        public static final String LOGGING = "logging";
        public static final String NOTIFICATION_PREFERENCES = "preferences";
        public static final String PLAYER_PREFERENCES = "playerPreferences";
        public static final String NUMBER_OF_FAVORITE_SONGS = "numberOfFavoriteSongs";
        public static final String NUMBER_OF_PLAYLISTS = "numberOfPlaylists";
        public static final String APP_IN_BACKGROUND = "appInBackground";
        public static final String LAST_BEACON_ID = "lastBeaconId";
        public static final String LAST_PURCHASE_TIME = "lastPurchaseTime";
        public static final String PAYMENT_CARD = "paymentCard";
        public static final String LAST_LOCATION_NOTIFICATION_TIME = "lastLocationNotificationTime";
        public static final String CHECKED_IN_DEVICE = "checkedInDevice";
        public static final String PREF_SHOW_LOCATION_NOTIFICATION = "showLocationNotification";
        public static final String SHOW_TUTORIAL = "showTutorial";
        public static final String ROOT_URL = "rootUrl";
        public static final String VERSION_NAME_RATE_IT_RATE = "versionNameRateItRate";
        public static final String VERSION_NAME_END_OF_SESSION_RATE = "versionNameEndOfSessionRate";
        public static final String VERSION_NAME_CHECK_VERSION = "versionNameCheckVersion";
        public static final String GEOFENCE_DWELL_TIMESTAMP = "geofenceDwellTimestamp";
        public static final String GEOFENCE_DWELL_LOCATION = "geofenceDwellLocation";
        public static final String BEACON_READY_FOR_PAIRING = "beaconReadyForPairing";
        public static final String NEVER_AGAIN_RATE = "neverAgainRate";
        public static final String END_OF_SESSION_RATE = "endOfSessionRate";
        public static final String PREVIEW_URLS = "previewURLs";
        public static final String ADD_FUNDS_SHOW_GETTING_STARTED = "addFundsShowGettingStarted";
        public static final String ADD_FUNDS_SHOW_PROVIDE_PAYMENT_METHOD = "addFundsShowProvidePaymentMethod";
        public static final String SENT_VALIDATION_EMAIL = "sentValidationEmail";
        public static final String VALIDATION_INSTRUCTION_ACTION = "validationInstructionAction";
        public static final String CHECKED_GOOGLE_PAY_STATUS = "checkedGooglePayStatus";
        public static final String GOOGLE_PAY_READY = "googlePayReady";
        public static final String VENMO_READY = "venmoReady";
        public static final String BRAINTREE_PAYMENT_NONCE = "paymentNonce";
        public static final String BRAINTREE_PAYMENT_AMOUNT = "paymentAmount";
        public static final String LAST_GEOFENCE_LOOKUP_GEOCODE = "lastGeofenceLookupGeocode";
    }

    /**
     * Check-in validity window in milliseconds: 4*60*60*1000 = 14,400,000. The field is a
     * non-final static, so any assignment changes the window for every later isCheckedInAtLocation
     * call.
     */
    public static int CHECKED_IN_DELAY = 4 * 60 * 60 * 1000; // 4 hours

    public static boolean isAuthenticated() {
        return isAuthenticated(Applic.getContext());
    }

    /**
     * True only when a user is stored and that user reports itself authenticated. With no stored
     * user the result is false, not an exception.
     */
    public static boolean isAuthenticated(Context context) {
        UserJson user = getUser(context);
        return user != null && user.isAuthenticated();
    }

    public static UserJson getUser() {
        return getUser(Applic.getContext());
    }

    /**
     * Returns null when the key is absent. Otherwise it decodes the stored JSON with the shared
     * Gson instance, so the stored text must match the form setUser writes.
     */
    public static UserJson getUser(Context context) {
        String user = getString(context, SharedPrefKeys.USER);
        if (user == null) {
            return null;
        } else {
            return GsonCustom.get().fromJson(user, UserJson.class);
        }
    }

    /**
     * Passing null removes the USER key, after which getUser returns null and isAuthenticated
     * returns false.
     */
    public static void setUser(UserJson user) {
        String userPref = null;
        if (user != null) {
            userPref = GsonCustom.get().toJson(user);
        }
        setString(SharedPrefKeys.USER, userPref);
    }

    public static SSOUserJson getSSOUser() {
        return getSSOUser(Applic.getContext());
    }

    /**
     * Same pattern as getUser: an absent key gives null, otherwise the stored JSON is decoded into
     * SSOUserJson.
     */
    public static SSOUserJson getSSOUser(Context context) {
        String ssoUser = getString(context, SharedPrefKeys.SSO_USER);
        if (ssoUser == null) {
            return null;
        } else {
            return GsonCustom.get().fromJson(ssoUser, SSOUserJson.class);
        }
    }

    /**
     * Passing null clears the SSO_USER key, via setString's remove-on-null rule.
     */
    public static void setSSOUser(SSOUserJson user) {
        String userPref = null;
        if (user != null) {
            userPref = GsonCustom.get().toJson(user);
        }
        setString(SharedPrefKeys.SSO_USER, userPref);
    }

    public static LocationJson getCheckedInLocation() {
        return getCheckedInLocation(Applic.getContext());
    }

    public static LocationJson getCheckedInLocation(Context context) {
        String checkedInLocation = getString(context, SharedPrefKeys.CHECKED_IN_LOCATION);
        if (checkedInLocation == null) {
            return null;
        } else {
            return GsonCustom.get().fromJson(checkedInLocation, LocationJson.class);
        }
    }

    public static void setCheckedInLocation(LocationJson checkedInLocation) {
        setCheckedInLocation(Applic.getContext(), checkedInLocation);
    }

    /**
     * Clearing the location also resets the complete flag to false, so the old flag cannot pair
     * with a later location. A non-null location leaves the flag and completion time untouched;
     * completion is recorded separately through setCheckedInLocationComplete and
     * setCheckedInLocationCompleteTime.
     */
    public static void setCheckedInLocation(Context context, LocationJson checkedInLocation) {
        String checkedInLocationPref = null;
        if (checkedInLocation != null) {
            checkedInLocationPref = GsonCustom.get().toJson(checkedInLocation);
        } else {
            setCheckedInLocationComplete(context, false);
        }
        setString(context, SharedPrefKeys.CHECKED_IN_LOCATION, checkedInLocationPref);
    }

    public static void setCheckedInLocationComplete(Context context, boolean complete) {
        setBoolean(context, SharedPrefKeys.CHECKED_IN_LOCATION_COMPLETE, complete);
    }

    public static boolean getCheckedInLocationComplete(Context context) {
        return getBoolean(context, SharedPrefKeys.CHECKED_IN_LOCATION_COMPLETE, false);
    }

    public static void setCheckedInLocationCompleteTime(Context context, long currentTime) {
        setLong(context, SharedPrefKeys.CHECKED_IN_LOCATION_COMPLETE_TIME, currentTime);
    }

    /**
     * Defaults to 0 when never set. Against a current epoch-millisecond time, that difference far
     * exceeds CHECKED_IN_DELAY, so the check in isCheckedInAtLocation fails.
     */
    public static long getCheckedInLocationCompleteTime(Context context) {
        return getLong(context, SharedPrefKeys.CHECKED_IN_LOCATION_COMPLETE_TIME, 0);
    }

    /**
     * All three conditions must hold: the stored location id equals locationId, the complete flag
     * is set, and fewer than CHECKED_IN_DELAY ms have passed since the stored completion time.
     * Example: a completion time of 1,000,000 and a current time of 11,800,000 give 10,800,000 <
     * 14,400,000, so the result is true. At a current time of 15,400,000 the difference equals the
     * window, and the strict < yields false.
     */
    public static boolean isCheckedInAtLocation(Context context, int locationId) {
        LocationJson checkedInLocation = getCheckedInLocation(context);
        boolean isCheckedIn = false;
        if (checkedInLocation != null && locationId == checkedInLocation.id && getCheckedInLocationComplete(context)) {
            long checkedInTime = getCheckedInLocationCompleteTime(context);
            long currentTime = Calendar.getInstance().getTimeInMillis();
            if (currentTime - checkedInTime < CHECKED_IN_DELAY) {
                isCheckedIn = true;
            }
        }
        return isCheckedIn;
    }

    /**
     * Plain flags defaulting to false; the getters and setters here only read and write them, so
     * callers are responsible for clearing them.
     */
    public static boolean getLocationDetailsInStack(Context context) {
        return getBoolean(context, SharedPrefKeys.LOCATION_ACTIVITY_IN_STACK, false);
    }

    public static void setLocationDetailsInStack(Context context, boolean inStack) {
        setBoolean(context, SharedPrefKeys.LOCATION_ACTIVITY_IN_STACK, inStack);
    }

    public static boolean getJukeboxSearchInStack(Context context) {
        return getBoolean(context, SharedPrefKeys.JUKEBOX_ACTIVITY_IN_STACK, false);
    }

    public static void setJukeboxSearchInStack(Context context, boolean inStack) {
        setBoolean(context, SharedPrefKeys.JUKEBOX_ACTIVITY_IN_STACK, inStack);
    }

    /**
     * With nothing stored, this returns a fixed coordinate pair with a null third argument instead
     * of null, so callers always get an object. Passing null to setGeocode brings this fallback
     * back.
     */
    public static GeocodeJson getGeocode() {
        String geocodeStr = getString(SharedPrefKeys.GEOCODE);
        if (geocodeStr == null) {
            return new GeocodeJson(41.87889099121094, -87.63594055175781, null);
        } else {
            return GsonCustom.get().fromJson(geocodeStr, GeocodeJson.class);
        }
    }

    public static void setGeocode(GeocodeJson geocode) {
        String geocodePref = null;
        if (geocode != null) {
            geocodePref = GsonCustom.get().toJson(geocode);
        }
        setString(SharedPrefKeys.GEOCODE, geocodePref);
    }

    public static String getString(String key) {
        return getString(Applic.getContext(), key, null);
    }

    public static String getString(Context context, String key) {
        return getString(context, key, null);
    }

    public static String getString(String key, String def) {
        return getString(Applic.getContext(), key, def);
    }

    /**
     * Base read for every string accessor; it is synchronized on the class and returns def when
     * the key is absent.
     */
    public static synchronized String getString(Context context, String key, String def) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        return settings.getString(key, def);
    }

    public static void setString(String key, String value) {
        setString(Applic.getContext(), key, value);
    }

    /**
     * A null value removes the key rather than storing anything. Every object setter in this class
     * relies on this to clear its entry.
     */
    public static void setString(Context context, String key, String value) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor settingsEdit = settings.edit();
        if (value != null) {
            settingsEdit.putString(key, value);
        } else {
            settingsEdit.remove(key);
        }
        // apply() updates the in-memory preferences at once and writes to disk asynchronously, so
        // an immediate read in the same process already sees the new value.
        settingsEdit.apply();
    }

    public static void setBoolean(Context context, String key, boolean value) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor settingsEdit = settings.edit();
        settingsEdit.putBoolean(key, value);
        settingsEdit.apply();
    }

    /**
     * When the key holds a String, the value is migrated in place and returned; otherwise the
     * typed read is used. A plain getBoolean on a string entry would throw ClassCastException.
     */
    public static boolean getBoolean(Context context, String key, boolean defaultVal) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        // Values once stored as strings are converted to booleans on read
        if (settings.contains(key) && settings.getAll().get(key).getClass().equals(String.class)) {
            // Boolean.parseBoolean gives true only for "true", ignoring case, and false for
            // anything else. The rewrite means later reads take the typed branch.
            boolean v = Boolean.parseBoolean(getString(key));
            setBoolean(context, key, v);
            return v;
        } else {
            return settings.getBoolean(key, defaultVal);
        }
    }

    public static void setInt(Context context, String key, int value) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor settingsEdit = settings.edit();
        settingsEdit.putInt(key, value);
        settingsEdit.apply();
    }

    /**
     * Same migration as getBoolean, but for ints. Example: a stored "3" returns 3 and is saved
     * back as int 3. A non-numeric string makes Integer.parseInt throw NumberFormatException,
     * which reaches the caller.
     */
    public static int getInt(Context context, String key, int defaultVal) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        // Values once stored as strings are converted to ints on read
        if (settings.contains(key) && settings.getAll().get(key).getClass().equals(String.class)) {
            String vStr = getString(key);
            int v = vStr != null ? Integer.parseInt(vStr) : 0;
            setInt(context, key, v);
            return v;
        } else {
            return settings.getInt(key, defaultVal);
        }
    }

    public static void setLong(Context context, String key, long value) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor spEdit = sp.edit();
        spEdit.putLong(key, value);
        spEdit.apply();
    }

    /**
     * There is no string migration here. A value of a different type under the key makes
     * SharedPreferences throw ClassCastException.
     */
    public static long getLong(Context context, String key, long def) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return sp.getLong(key, def);
    }

    /**
     * Stores the list as one JSON array string; for example, a, b becomes ["a","b"]. An empty list
     * stores null, which SharedPreferences treats as removing the key. values must not be null.
     */
    public static void setStringArrayPref(Context context, String key, ArrayList<String> values) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        JSONArray a = new JSONArray();
        for (int i = 0; i < values.size(); i++) {
            a.put(values.get(i));
        }
        if (!values.isEmpty()) {
            editor.putString(key, a.toString());
        } else {
            editor.putString(key, null);
        }
        editor.apply();
    }

    /**
     * Never returns null. The list is empty when the key is absent, and also when the text is not
     * valid JSON, because the JSONArray constructor throws before any element is added and the
     * exception is only printed.
     */
    public static ArrayList<String> getStringArrayPref(Context context, String key) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String json = prefs.getString(key, null);
        ArrayList<String> urls = new ArrayList<String>();
        if (json != null) {
            try {
                JSONArray a = new JSONArray(json);
                for (int i = 0; i < a.length(); i++) {
                    String url = a.optString(i);
                    urls.add(url);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return urls;
    }

    /**
     * Stores the date as epoch milliseconds from getTime(); date must not be null.
     */
    public static void setDate(Context context, String key, Date date) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(key, date.getTime()).apply();
        editor.apply();
    }

    /**
     * A missing key yields 0 ms, so the result is new Date(0), the epoch, rather than null.
     */
    public static Date getDate(Context context, String key) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        long ms = prefs.getLong(key, 0);
        return new Date(ms);
    }

    public static NotificationPreferencesJson getNotificationPreferences() {
        return getNotificationPreferences(Applic.getContext());
    }

    /**
     * Returns null when nothing is stored; otherwise decodes the JSON written by
     * setNotificationPreferences.
     */
    public static NotificationPreferencesJson getNotificationPreferences(Context context) {
        String preferences = getString(context, SharedPrefKeys.NOTIFICATION_PREFERENCES);
        if (preferences == null) {
            return null;
        } else {
            return GsonCustom.get().fromJson(preferences, NotificationPreferencesJson.class);
        }
    }

    public static void setNotificationPreferences(NotificationPreferencesJson notificationPreferences) {
        String notificationPreferencesPref = null;
        if (notificationPreferences != null) {
            notificationPreferencesPref = GsonCustom.get().toJson(notificationPreferences);
        }
        setString(SharedPrefKeys.NOTIFICATION_PREFERENCES, notificationPreferencesPref);
    }

    public static PlayerPreferencesJson getPlayerPreferences() {
        return getPlayerPreferences(Applic.getContext());
    }

    /**
     * Returns null when nothing is stored; setPlayerPreference builds on this and treats null as
     * nothing to update.
     */
    public static PlayerPreferencesJson getPlayerPreferences(Context context) {
        String preferences = getString(context, SharedPrefKeys.PLAYER_PREFERENCES);
        if (preferences == null) {
            return null;
        } else {
            return GsonCustom.get().fromJson(preferences, PlayerPreferencesJson.class);
        }
    }

    public static void setPlayerPreferences(PlayerPreferencesJson playerPreferences) {
        String playerPreferencesPref = null;
        if (playerPreferences != null) {
            playerPreferencesPref = GsonCustom.get().toJson(playerPreferences);
        }
        setString(SharedPrefKeys.PLAYER_PREFERENCES, playerPreferencesPref);
    }

    /**
     * Linear scan of the stored list in which the first entry whose name matches wins. Returns
     * null when nothing is stored or nothing matches. name must be non-null because equals is
     * called on it.
     */
    public static String getPlayerPreference(String name) {
        PlayerPreferencesJson pp = getPlayerPreferences();
        if (pp != null) {
            for (PlayerPreferenceJson p : pp.playerPreferences) {
                if (name.equals(p.name)) {
                    return p.value;
                }
            }
        }
        return null;
    }

    /**
     * Same lookup, but with defaultValue when nothing matches. A matching entry whose value is
     * null still returns null, not the default.
     */
    public static String getPlayerPreference(String name, String defaultValue) {
        PlayerPreferencesJson pp = getPlayerPreferences();
        if (pp != null) {
            for (PlayerPreferenceJson p : pp.playerPreferences) {
                if (name.equals(p.name)) {
                    return p.value;
                }
            }
        }
        return defaultValue;
    }

    /**
     * Changes the value of every entry with this name, then writes the whole object back. A name
     * not already in the list is not added. With nothing stored, pp is null, and
     * setPlayerPreferences(null) removes the key.
     */
    public static void setPlayerPreference(String name, String value) {
        PlayerPreferencesJson pp = getPlayerPreferences();
        if (pp != null) {
            for (PlayerPreferenceJson p : pp.playerPreferences) {
                if (name.equals(p.name)) {
                    p.value = value;
                }
            }
        }
        setPlayerPreferences(pp);
    }

    public static DeviceJson getCheckedInDevice() {
        return getCheckedInDevice(Applic.getContext());
    }

    /**
     * Reads the CHECKED_IN_DEVICE key and returns null when it is absent.
     */
    public static DeviceJson getCheckedInDevice(Context context) {
        String checkedInDeviceStr = getString(context, SharedPrefKeys.CHECKED_IN_DEVICE);
        if (checkedInDeviceStr == null) {
            return null;
        } else {
            return GsonCustom.get().fromJson(checkedInDeviceStr, DeviceJson.class);
        }
    }

    public static void setCheckedInDevice(DeviceJson checkedInDevice) {
        String checkedInDevicePref = null;
        if (checkedInDevice != null) {
            checkedInDevicePref = GsonCustom.get().toJson(checkedInDevice);
        }
        setString(SharedPrefKeys.CHECKED_IN_DEVICE, checkedInDevicePref);
    }

    /**
     * Derives the device from the stored checked-in location via getJukebox, not from the
     * CHECKED_IN_DEVICE key, so the two can return different devices.
     */
    public static DeviceJson getCheckedInJukeboxOld() {
        DeviceJson checkedInJukebox = null;
        LocationJson checkedInLocation = getCheckedInLocation();
        if (checkedInLocation != null) {
            checkedInJukebox = checkedInLocation.getJukebox();
        }
        return checkedInJukebox;
    }

    /**
     * Serializes the action with Gson under VALIDATION_INSTRUCTION_ACTION; passing null clears the
     * key.
     */
    public static void setValidationInstructionAction(ValidationInstructionsJson.GetValidationInstructionsAction action) {
        String validationInstructionActionJson = null;
        if (action != null) {
            validationInstructionActionJson = GsonCustom.get().toJson(action);
        }
        setString(SharedPrefKeys.VALIDATION_INSTRUCTION_ACTION, validationInstructionActionJson);
    }

    public static ValidationInstructionsJson.GetValidationInstructionsAction getValidationInstructionAction() {
        String validationInstructionActionJson = getString(Applic.getContext(), SharedPrefKeys.VALIDATION_INSTRUCTION_ACTION);
        if (validationInstructionActionJson == null) {
            return null;
        } else {
            return GsonCustom.get().fromJson(validationInstructionActionJson, ValidationInstructionsJson.GetValidationInstructionsAction.class);
        }
    }

    /**
     * Unlike getGeocode, this returns null when nothing is stored, so callers can tell whether a
     * lookup location was ever recorded.
     */
    public static GeocodeJson getGeofenceLookupLocation() {
        String geocodeJson = getString(SharedPrefManager.SharedPrefKeys.LAST_GEOFENCE_LOOKUP_GEOCODE);
        if (geocodeJson != null) {
            return GsonCustom.get().fromJson(geocodeJson, GeocodeJson.class);
        }
        return null;
    }
    /**
     * Passing null removes the LAST_GEOFENCE_LOOKUP_GEOCODE key, and getGeofenceLookupLocation
     * then returns null.
     */
    public static void setGeofenceLookupLocation(GeocodeJson geocodeJson) {
        String geocodeJsonStr = null;
        if (geocodeJson != null) {
            geocodeJsonStr = GsonCustom.get().toJson(geocodeJson);
        }
        setString(SharedPrefManager.SharedPrefKeys.LAST_GEOFENCE_LOOKUP_GEOCODE, geocodeJsonStr);
    }

}
