/*
 * Holds the integer action code read from a JSON object and carries it between Android components
 * as a Parcelable. parse copies the "action" key when present and otherwise leaves NULL_NUMBER in
 * place. The nested enum turns that code into one of five named actions, or UNKNOWN for any other
 * value, and derives three flags from it.
 */
package com.bradanix.GarroRix.data.model.json;

import android.os.Parcel;
import android.os.Parcelable;

import com.bradanix.GarroRix.staticdef.Constant;
import org.json.JSONException;
import org.json.JSONObject;

import lombok.EqualsAndHashCode;
import lombok.ToString;

@ToString
@EqualsAndHashCode
public class ValidationInstructionsJson extends WebJson implements Parcelable {
    public int action = Constant.NULL_NUMBER;

    public ValidationInstructionsJson() {
    }

    public enum GetValidationInstructionsAction {
        NO_VALIDATION_REQUIRED(0),
        SUGGEST_SCAN(1),
        REQUIRE_SCAN(2),
        SUGGEST_SCAN_FREE(3),
        REQUIRE_SCAN_FREE(4),
        UNKNOWN(-1);

        private final int id;
        private GetValidationInstructionsAction(int i) {
            id = i;
        }

        public int getId() {
            return id;
        }
        /**
         * Linear search over the constants: getFromId(2) returns REQUIRE_SCAN, while getFromId(7)
         * finds no match and returns UNKNOWN.
         */
        public static GetValidationInstructionsAction getFromId(int id) {
            for (GetValidationInstructionsAction type : values())
                if (type.getId() == id) return type;
            return UNKNOWN;
        }
        public boolean free() {
            return this == REQUIRE_SCAN_FREE || this == SUGGEST_SCAN_FREE;
        }
        public boolean require() {
            return this == REQUIRE_SCAN || this == REQUIRE_SCAN_FREE;
        }
        /**
         * The two _FREE constants return false here, so scan() and free() are never both true;
         * NO_VALIDATION_REQUIRED and UNKNOWN return false from all three flags.
         */
        public boolean scan() {
            return this == REQUIRE_SCAN || this == SUGGEST_SCAN;
        }
    }

    @Override
    public void parse(JSONObject jsonObject) {
        try {
            // getInt throws JSONException for a value it cannot turn into an int; the catch logs
            // it and action keeps its earlier value.
            if(jsonObject.has("action")) action = jsonObject.getInt("action");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(action);
    }

    @Override
    public int describeContents() {
        return 0;
    }
    /**
     * Must read after super(in) and in the order writeToParcel writes, or the int lands in the
     * wrong field.
     */
    protected ValidationInstructionsJson(Parcel in) {
        super(in);
        action = in.readInt();
    }
    public static final Parcelable.Creator<ValidationInstructionsJson> CREATOR = new Parcelable.Creator<ValidationInstructionsJson>() {
        @Override
        public ValidationInstructionsJson createFromParcel(Parcel source) {
            return new ValidationInstructionsJson(source);
        }

        @Override
        public ValidationInstructionsJson[] newArray(int size) {
            return new ValidationInstructionsJson[size];
        }
    };
}
