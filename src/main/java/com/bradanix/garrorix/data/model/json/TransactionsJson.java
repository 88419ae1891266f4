/*
 * Holds a page of transactions together with a total count, filled from a JSON object by parse and
 * carried between Android components as a Parcelable. parse reads the two optional keys.
 * writeToParcel and the Parcel constructor must handle the superclass data, the list and the count
 * in the same order.
 */
package com.bradanix.GarroRix.data.model.json;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import lombok.EqualsAndHashCode;
import lombok.ToString;

import org.json.JSONException;
import org.json.JSONObject;

@EqualsAndHashCode(callSuper = false)
@ToString
public class TransactionsJson extends WebJson implements Parcelable {

    public ArrayList<TransactionJson> transactions = new ArrayList<>();

    public int totalNrTransactions = Integer.MIN_VALUE + 1;

    public TransactionsJson() {
    }

    protected TransactionsJson(Parcel in) {
        super(in);
        // Reads in the order writeToParcel writes; readList appends to the empty list created by
        // the field initializer.
        in.readList(transactions, TransactionJson.class.getClassLoader());
        this.totalNrTransactions = in.readInt();
    }

    @Override
    protected void parse(final JSONObject source) {
        try {
            // A missing key leaves the field at its initial value, and a present array replaces
            // the whole list.
            if (source.has("transactions")) {
                transactions = TransactionJson.extractList(source.getJSONArray("transactions"));
            }
            if (source.has("totalNrTransactions")) {
                totalNrTransactions = source.getInt("totalNrTransactions");
            }
        } catch (JSONException e) {
            // The error is only printed, so a list assigned before the failure stays set.
            e.printStackTrace();
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The order must match the Parcel constructor, or the count is read from the wrong
        // position.
        dest.writeList(this.transactions);
        dest.writeInt(this.totalNrTransactions);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TransactionsJson> CREATOR = new Creator<TransactionsJson>() {
        @Override
        public TransactionsJson createFromParcel(Parcel source) {
            return new TransactionsJson(source);
        }

        @Override
        public TransactionsJson[] newArray(int size) {
            return new TransactionsJson[size];
        }
    };
}
