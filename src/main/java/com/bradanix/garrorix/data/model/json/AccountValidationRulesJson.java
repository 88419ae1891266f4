/*
 * Holds the server's validation rules for the username, password and email account fields, each as
 * a nested ValidationRulesJson. parse fills a field only when its key is present, handing the
 * nested object to WebJson's extract. The Parcel constructor and writeToParcel carry the same
 * three fields after the superclass state, so the object can be passed between Android components.
 */
package com.bradanix.GarroRix.data.model.json;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import lombok.EqualsAndHashCode;
import lombok.ToString;

@ToString
@EqualsAndHashCode(callSuper=false)
public final class AccountValidationRulesJson extends WebJson implements Parcelable {
        public ValidationRulesJson username = null;
        public ValidationRulesJson password = null;
        public ValidationRulesJson email = null;

    public AccountValidationRulesJson() {
        super();
    }

        /**
         * Reads the superclass state first, then the three rules in the exact order writeToParcel
         * writes them. Swapping any pair would hand the username rules to password. A field
         * written as null is read back as null.
         */
        protected AccountValidationRulesJson(Parcel in) {
                super(in);
                username = in.readParcelable(ValidationRulesJson.class.getClassLoader());
                password = in.readParcelable(ValidationRulesJson.class.getClassLoader());
                email = in.readParcelable(ValidationRulesJson.class.getClassLoader());
        }

        public static final Creator<AccountValidationRulesJson> CREATOR = new Creator<AccountValidationRulesJson>() {
                @Override
                public AccountValidationRulesJson createFromParcel(Parcel in) {
                        return new AccountValidationRulesJson(in);
                }

                @Override
                public AccountValidationRulesJson[] newArray(int size) {
                        return new AccountValidationRulesJson[size];
                }
        };

    @Override
    public void parse(JSONObject json) {
        // Keys are read in the order username, password, email. A JSONException on one, such as a
        // username that is a string rather than an object, skips the rest and leaves them null;
        // the error is only printed.
        try {
            if(json.has("username")) {
                username = new WebJson<ValidationRulesJson>().extract(ValidationRulesJson.class,
                        json.getJSONObject("username"));
            }
            if(json.has("password")) {
                password = new WebJson<ValidationRulesJson>().extract(ValidationRulesJson.class,
                        json.getJSONObject("password"));
            }
            if(json.has("email")) {
                email = new WebJson<ValidationRulesJson>().extract(ValidationRulesJson.class,
                        json.getJSONObject("email"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

        @Override
        public int describeContents() {
                return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
                super.writeToParcel(dest, flags);

                dest.writeParcelable(username, flags);
                dest.writeParcelable(password, flags);
                dest.writeParcelable(email, flags);
        }
}
