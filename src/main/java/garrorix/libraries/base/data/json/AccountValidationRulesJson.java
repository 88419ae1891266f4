/*
 * Holds optional validation rule sets for a username, a password and an email, filled from a JSON
 * object and passed between Android components in a Parcel. parse hands each nested object it
 * finds to WebJson.extract as a ValidationRulesJson and leaves missing keys null. The Parcel
 * constructor reads back superclass data and then the three fields in the order writeToParcel
 * writes them.
 */
package garrorix.libraries.base.data.json;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import lombok.EqualsAndHashCode;
import lombok.ToString;

@ToString
@EqualsAndHashCode(callSuper = false)
public final class AccountValidationRulesJson extends WebJson implements Parcelable {

	public ValidationRulesJson username = null;
	public ValidationRulesJson password = null;
	public ValidationRulesJson email    = null;

	public AccountValidationRulesJson() {}

	@Override
	public void parse(JSONObject jsonObject) {
		try {
			if (jsonObject.has("username")) {
				// If a key holds something other than an object, getJSONObject throws and the
				// catch ends parsing, so the keys after it keep null.
				this.username = new WebJson<ValidationRulesJson>().extract(ValidationRulesJson.class, jsonObject.getJSONObject("username"));
			}
			if (jsonObject.has("password")) {
				this.password = new WebJson<ValidationRulesJson>().extract(ValidationRulesJson.class, jsonObject.getJSONObject("password"));
			}
			if (jsonObject.has("email")) {
				this.email = new WebJson<ValidationRulesJson>().extract(ValidationRulesJson.class, jsonObject.getJSONObject("email"));
			}
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		// A null field is written as a null Parcelable, and readParcelable in the Parcel
		// constructor gives null back for it.
		dest.writeParcelable(this.username, flags);
		dest.writeParcelable(this.password, flags);
		dest.writeParcelable(this.email, flags);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	protected AccountValidationRulesJson(Parcel in) {
		super(in);
		// The class loader lets readParcelable find the ValidationRulesJson creator; the reads
		// must follow the write order exactly.
		this.username = in.readParcelable(ValidationRulesJson.class.getClassLoader());
		this.password = in.readParcelable(ValidationRulesJson.class.getClassLoader());
		this.email = in.readParcelable(ValidationRulesJson.class.getClassLoader());
	}

	public static final Parcelable.Creator<AccountValidationRulesJson> CREATOR = new Parcelable.Creator<AccountValidationRulesJson>() {
		@Override
		public AccountValidationRulesJson createFromParcel(Parcel source) {
			return new AccountValidationRulesJson(source);
		}

		@Override
		public AccountValidationRulesJson[] newArray(int size) {
			return new AccountValidationRulesJson[size];
		}
	};
}
