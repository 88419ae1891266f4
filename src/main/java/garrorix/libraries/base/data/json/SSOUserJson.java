/*
 * Holds a signed-in user's single sign-on profile parsed from JSON and moves it between Android
 * components as a Parcelable. parse copies each present key into its field as a string, with the
 * key names kept in the static constants above the fields. writeToParcel and the Parcel
 * constructor then move the superclass state and twelve string fields in one matching order.
 * getSSOType derives the provider kind from the provider string on demand rather than from parsed
 * or parceled data.
 */
package garrorix.libraries.base.data.json;

import garrorix.libraries.base.data.SSOType;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import lombok.EqualsAndHashCode;
import lombok.ToString;

@ToString
@EqualsAndHashCode(callSuper = false)
public class SSOUserJson extends WebJson implements Parcelable {
    /**
     * These key names are static but not final, so reassigning one anywhere in this class changes
     * which key every later parse reads.
     */
    private static String strSSOToken = "ssoToken";
    private static String strProvider = "provider";
    /**
     * The JSON key "id" fills userId, the one field whose name differs from its key.
     */
    private static String strId = "id";
    private static String strUserName = "userName";
    private static String strName = "name";
    private static String strFirstName = "firstName";
    private static String strMiddleName = "middleName";
    private static String strLastName = "lastName";
    private static String strNickName = "nickName";
    private static String strEmailAddress = "emailAddress";
    private static String strCountry = "country";
    private static String strPlayerId = "playerId";

    public String appSSOToken;
    public String ssoToken;
    public String provider;
    public String userId;
    public String userName;
    public String name;
    public String firstName;
    public String middleName;
    public String lastName;
    public String nickName;
    public String emailAddress;
    public String country;
    public String playerId;

    /**
     * Rewritten on every call to getSSOType and never parceled, so it only mirrors the provider as
     * of the last call.
     */
    private SSOType ssoType;
    // Any provider that is not Facebook is treated as Google
    public SSOType getSSOType() {
        // The match is a case-insensitive substring test: "facebook.com" or "FACEBOOK" gives
        // Facebook, while "google.com", "apple" or a null provider fall to Google.
        if (provider != null && provider.toLowerCase().contains(SSOType.Facebook.name().toLowerCase()))
            ssoType = SSOType.Facebook;
        else
            ssoType = SSOType.Google;

        return ssoType;
    }

    @Override
    protected void parse(JSONObject jsonObject) {
        // Keys are read one by one in this order; getString turns non-string JSON values such as
        // 42 into "42", and if a read throws, that key and all after it are skipped and the
        // exception is only printed.
        try {
            if (jsonObject.has(strSSOToken)) this.ssoToken = jsonObject.getString(strSSOToken);
            if (jsonObject.has(strProvider)) this.provider = jsonObject.getString(strProvider);
            if (jsonObject.has(strId)) this.userId = jsonObject.getString(strId);
            if (jsonObject.has(strUserName)) this.userName = jsonObject.getString(strUserName);
            if (jsonObject.has(strName)) this.name = jsonObject.getString(strName);
            if (jsonObject.has(strFirstName)) this.firstName = jsonObject.getString(strFirstName);
            if (jsonObject.has(strMiddleName)) this.middleName = jsonObject.getString(strMiddleName);
            if (jsonObject.has(strLastName)) this.lastName = jsonObject.getString(strLastName);
            if (jsonObject.has(strNickName)) this.nickName = jsonObject.getString(strNickName);
            if (jsonObject.has(strEmailAddress)) this.emailAddress = jsonObject.getString(strEmailAddress);
            if (jsonObject.has(strCountry)) this.country = jsonObject.getString(strCountry);
            if (jsonObject.has(strPlayerId)) this.playerId = jsonObject.getString(strPlayerId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the Parcel constructor field for field, since parcels carry no
        // names and a mismatch shifts every later value.
        super.writeToParcel(dest, flags);
        dest.writeString(this.ssoToken);
        dest.writeString(this.provider);
        dest.writeString(this.userId);
        dest.writeString(this.userName);
        dest.writeString(this.name);
        dest.writeString(this.firstName);
        dest.writeString(this.middleName);
        dest.writeString(this.lastName);
        dest.writeString(this.nickName);
        dest.writeString(this.emailAddress);
        dest.writeString(this.country);
        dest.writeString(this.playerId);
    }

    public SSOUserJson() {}

    protected SSOUserJson(Parcel in) {
        super(in);
        this.ssoToken = in.readString();
        this.provider = in.readString();
        this.userId = in.readString();
        this.userName = in.readString();
        this.name = in.readString();
        this.firstName = in.readString();
        this.middleName = in.readString();
        this.lastName = in.readString();
        this.nickName = in.readString();
        this.emailAddress = in.readString();
        this.country = in.readString();
        this.playerId = in.readString();
    }

    public static final Parcelable.Creator<SSOUserJson> CREATOR = new Parcelable.Creator<SSOUserJson>() {
        @Override
        public SSOUserJson createFromParcel(Parcel source) {return new SSOUserJson(source);}

        @Override
        public SSOUserJson[] newArray(int size) {return new SSOUserJson[size];}
    };

    @Override
    public int describeContents() {return 0;}

}
