/*
 * Wraps a primary and an optional secondary ProviderInfoJson, both read from a nested "providers"
 * object. parse hands each sub-object and the ProviderInfoJson class to WebJson.extract. Parceling
 * writes both providers as nested Parcelables after the superclass's data, and the Parcel
 * constructor reads them back in that order. equals and hashCode delegate to ProviderInfoJson's
 * own versions for the two providers.
 */
package garrorix.libraries.base.data.json;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class ProviderInfoV2Json extends WebJson implements Parcelable {

    private static final String KEY_PRIMARY = "primary";
    private static final String KEY_PROVIDERS = "providers";
    private static final String KEY_SECONDARY = "secondary";

    public ProviderInfoJson primaryProvider;
    public ProviderInfoJson secondaryProvider;


    @Override
    public void parse(JSONObject jsonObject) {
        try {
            if (jsonObject.has(KEY_PROVIDERS)) {
                JSONObject providers = jsonObject.getJSONObject(KEY_PROVIDERS);
                if (providers.has(KEY_PRIMARY)) {
                    // A throwaway WebJson typed to ProviderInfoJson serves only to call extract.
                    // The field stays null when "primary" is absent.
                    primaryProvider = new WebJson<ProviderInfoJson>()
                            .extract(ProviderInfoJson.class, providers.getJSONObject(KEY_PRIMARY));
                }
                // An empty secondary object {} is skipped, so secondaryProvider stays null rather
                // than holding an instance with default fields. A non-object value under
                // "secondary" makes getJSONObject throw.
                if (providers.has(KEY_SECONDARY) && providers.getJSONObject(KEY_SECONDARY).length() != 0) {
                    secondaryProvider = new WebJson<ProviderInfoJson>()
                            .extract(ProviderInfoJson.class, providers.getJSONObject(KEY_SECONDARY));
                }
            }
        }
        catch (JSONException e) {
            // An exception thrown while reading "secondary" leaves primaryProvider already set and
            // secondaryProvider null.
            e.printStackTrace();
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // writeParcelable records null for a provider that was never parsed, and readParcelable
        // turns that back into null.
        dest.writeParcelable(primaryProvider, flags);
        dest.writeParcelable(secondaryProvider, flags);
    }

    protected ProviderInfoV2Json(Parcel in) {
        super(in);
        // The nested providers go through ProviderInfoJson's own parcel format.
        primaryProvider = in.readParcelable(ProviderInfoJson.class.getClassLoader());
        // Must follow the primary read to match the write order.
        secondaryProvider = in.readParcelable(ProviderInfoJson.class.getClassLoader());
    }

    public static final Creator<ProviderInfoV2Json> CREATOR = new Creator<ProviderInfoV2Json>() {
        @Override
        public ProviderInfoV2Json createFromParcel(Parcel in) {
            return new ProviderInfoV2Json(in);
        }

        @Override
        public ProviderInfoV2Json[] newArray(int size) {
            return new ProviderInfoV2Json[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public String toString() {
        return "ProviderInfoV2Json(primaryProvider=" + this.primaryProvider + ", secondaryProvider=" + this.secondaryProvider + ")";
    }

    public ProviderInfoV2Json() {
    }

    protected boolean canEqual(final Object other) {
        return other instanceof ProviderInfoV2Json;
    }

    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof ProviderInfoV2Json)) return false;
        final ProviderInfoV2Json other = (ProviderInfoV2Json) o;
        if (!other.canEqual((Object) this)) return false;
        // Provider equality uses ProviderInfoJson.equals, so it depends on all five provider
        // fields and not on identity.
        final Object this$primaryProvider = this.primaryProvider;
        final Object other$primaryProvider = other.primaryProvider;
        if (this$primaryProvider == null ? other$primaryProvider != null : !this$primaryProvider.equals(other$primaryProvider))
            return false;
        final Object this$secondaryProvider = this.secondaryProvider;
        final Object other$secondaryProvider = other.secondaryProvider;
        if (this$secondaryProvider == null ? other$secondaryProvider != null : !this$secondaryProvider.equals(other$secondaryProvider))
            return false;
        return true;
    }

    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $primaryProvider = this.primaryProvider;
        // A missing provider contributes 43. With both missing the hash is (59+43)*59+43 = 6061.
        result = result * PRIME + ($primaryProvider == null ? 43 : $primaryProvider.hashCode());
        final Object $secondaryProvider = this.secondaryProvider;
        result = result * PRIME + ($secondaryProvider == null ? 43 : $secondaryProvider.hashCode());
        return result;
    }
}
