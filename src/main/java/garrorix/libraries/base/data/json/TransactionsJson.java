/*
 * Holds a list of transactions and a total count, filled from a JSON object by parse and passed
 * between Android components as a Parcelable. The parcel constructor reads fields in the same
 * order writeToParcel writes them, after the superclass's own fields.
 */
package garrorix.libraries.base.data.json;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import lombok.EqualsAndHashCode;
import lombok.ToString;

import org.json.JSONException;
import org.json.JSONObject;

@ToString
@EqualsAndHashCode
public class TransactionsJson extends WebJson implements Parcelable {
    public ArrayList<TransactionJson> transactions = new ArrayList<>();
    /**
     * The value -Integer.MAX_VALUE stays when the JSON lacks this key, setting it apart from a
     * real count of zero.
     */
    public int totalNrTransactions = -Integer.MAX_VALUE;

    public TransactionsJson() {
    }

    @Override
    protected void parse(JSONObject dataObject) {
        try {
            // Each key is optional, and a missing one leaves that field's default in place.
            if (dataObject.has("transactions"))
                this.transactions = TransactionJson.extractList(dataObject.getJSONArray("transactions"));
            if (dataObject.has("totalNrTransactions"))
                this.totalNrTransactions = dataObject.getInt("totalNrTransactions");
        } catch (JSONException je) {
            // A malformed value is only logged, and any field set before the failure keeps its new
            // value.
            je.printStackTrace();
        }
    }

    protected TransactionsJson(Parcel in) {
        super(in);
        // readList appends into the list made by the field initializer, which runs after super(in)
        // and before this line.
        in.readList(this.transactions, TransactionJson.class.getClassLoader());
        this.totalNrTransactions = in.readInt();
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

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeList(this.transactions);
        dest.writeInt(this.totalNrTransactions);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
