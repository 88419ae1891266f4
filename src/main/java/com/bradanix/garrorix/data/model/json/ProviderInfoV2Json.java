/*
 * Parses a response whose providers object nests a primary and an optional secondary
 * ProviderInfoJson, and carries both as a Parcelable. Each nested object is passed to
 * WebJson.extract with ProviderInfoJson.class, and the result is cast to that type. A missing
 * providers key leaves both fields null. The two providers are written and read as nested
 * Parcelables, primary first and then secondary.
 */
package com.bradanix.GarroRix.data.model.json;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import lombok.EqualsAndHashCode;
import lombok.ToString;

@ToString
@EqualsAndHashCode(callSuper = false)
public class ProviderInfoV2Json extends WebJson implements Parcelable{

    private static final String KEY_PROVIDERS = "providers";
    private static final String KEY_PRIMARY = "primary";
    private static final String KEY_SECONDARY = "secondary";


    public ProviderInfoJson primaryProvider;
    public ProviderInfoJson secondaryProvider;

    public ProviderInfoV2Json() {}

    @Override
    public void parse(JSONObject json) {
        try {
            if(json.has(KEY_PROVIDERS)) {
                JSONObject providers = json.getJSONObject(KEY_PROVIDERS);
                    if(providers.has(KEY_PRIMARY)) {
                        // extract is given ProviderInfoJson.class, and its result is cast back to
                        // that type.
                        ProviderInfoJson primary = (ProviderInfoJson) new WebJson().extract(ProviderInfoJson.class, providers.getJSONObject(KEY_PRIMARY));
                        primaryProvider = primary;
                    }
                    if(providers.has(KEY_SECONDARY)) {
                        // dummy workaround in case {} was passed for secondary
                        if(providers.getJSONObject(KEY_SECONDARY).length() != 0) {
                            ProviderInfoJson secondary = (ProviderInfoJson) new WebJson().extract(ProviderInfoJson.class, providers.getJSONObject(KEY_SECONDARY));
                            secondaryProvider = secondary;
                        }
                    }
            }
        } catch (JSONException e) {
            // If providers, primary or secondary is not a JSON object, getJSONObject throws and
            // parsing stops. A primary that was already set is kept.
            e.printStackTrace();
        }
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // writeParcelable accepts null, so a missing secondary is written as null and read back as
        // null.
        dest.writeParcelable(primaryProvider, flags);
        dest.writeParcelable(secondaryProvider, flags);
    }

    protected ProviderInfoV2Json(Parcel in) {
        super(in);
        // Passing the ProviderInfoJson class loader lets readParcelable locate that class's
        // CREATOR.
        primaryProvider = in.readParcelable(ProviderInfoJson.class.getClassLoader());
        secondaryProvider = in.readParcelable(ProviderInfoJson.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ProviderInfoV2Json> CREATOR = new Parcelable.Creator<ProviderInfoV2Json>() {
        @Override
        public ProviderInfoV2Json createFromParcel(Parcel in) {
            return new ProviderInfoV2Json(in);
        }

        @Override
        public ProviderInfoV2Json[] newArray(int size) {
            return new ProviderInfoV2Json[size];
        }
    };
}
