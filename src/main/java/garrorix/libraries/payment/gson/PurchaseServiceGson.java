/*
 * Provides a Gson instance that turns purchase-notification Bundles into JSON and back. The
 * serializer writes the request code as a number. Depending on that code, it also writes the
 * result object as an embedded JSON string, plus a bonus count or error fields. The deserializer
 * reads the code back, rebuilds each result with the concrete class tied to that code, and
 * assembles the extras through an Intent. The two directions must agree on keys and on which
 * fields each code carries.
 */
package garrorix.libraries.payment.gson;

import garrorix.libraries.base.data.BonusProgressTracker;
import garrorix.libraries.base.data.ReceiptDialogParams;
import garrorix.libraries.base.data.json.SongJson;
import garrorix.libraries.base.data.json.TransactionJson;
import garrorix.libraries.network_bridge.request.PurchaseWebResultError;
import garrorix.libraries.network_bridge.request.Response;
import garrorix.libraries.network_bridge.request.WebResultError;
import garrorix.libraries.payment.service.PurchaseService;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class PurchaseServiceGson {
    public Gson gson;

    public PurchaseServiceGson() {
        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapter(Bundle.class, new BundleDeserializer());
        builder.registerTypeAdapter(Bundle.class, new BundleSerializer());
        gson = builder.create();
    }

    class BundleDeserializer implements JsonDeserializer<Bundle> {
        @Override
        public Bundle deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            JsonObject jsonObject = json.getAsJsonObject();

            // The stored number is used as an index into values(), so getNumericType() on the
            // writing side must equal the constant's position for the code to round-trip.
            PurchaseService.PurchaseServiceRequestCode requestCode = PurchaseService.PurchaseServiceRequestCode.values()[jsonObject.get("requestCode").getAsInt()];

            // The Intent serves only as a builder; getExtras() at the end returns its extras, so
            // the action string is not carried in the returned Bundle.
            Intent bundleIntent = new Intent("com.bradanix.GarroRix.data.service.purchase.notification.PURCHASE");
            bundleIntent.putExtra("requestCode", requestCode);
            switch (requestCode) {
                case START_FOR_ITEM:
                    {
                        // The result arrives as a string holding JSON, so it is parsed a second
                        // time with the class implied by the request code.
                        String json_SongJson = jsonObject.get("result").getAsString();
                        SongJson result = new Gson().fromJson(json_SongJson, SongJson.class);
                        bundleIntent.putExtra("result", (Parcelable) result);
                    }
                    break;
                case END_SUCCESS:
                    {
                        String json_ReceiptDialogParams = jsonObject.get("result").getAsString();
                        ReceiptDialogParams result = new Gson().fromJson(json_ReceiptDialogParams, ReceiptDialogParams.class);
                        bundleIntent.putExtra("result", (Parcelable) result);
                    }
                    break;
                case SHOW_BONUS_TOAST:
                    String json_BonusProgressTracker = jsonObject.get("result").getAsString();
                    BonusProgressTracker bonusProgressTrackerResult = new Gson().fromJson(json_BonusProgressTracker, BonusProgressTracker.class);
                    bundleIntent.putExtra("result", (Parcelable) bonusProgressTrackerResult);

                    // The serializer always writes bonusEarned for this code, defaulting to 0, so
                    // it is read directly.
                    int bonusEarned = jsonObject.get("bonusEarned").getAsInt();
                    bundleIntent.putExtra("bonusEarned", bonusEarned );

                    break;
                case END_FAILURE:
                    // The serializer writes result, error and purchaseError only when an error was
                    // present, so a missing result also means no error extra is added.
                    if(jsonObject.get("result") != null) {
                        String json_ReceiptDialogParams = jsonObject.get("result").getAsString();
                        ReceiptDialogParams receiptResult = new Gson().fromJson(json_ReceiptDialogParams, ReceiptDialogParams.class);
                        bundleIntent.putExtra("result", (Parcelable) receiptResult);

                        // Error
                        Response.WebResult result = Response.WebResult.getFromId(jsonObject.get("error").getAsInt());

                        // purchaseErrorCode exists only when purchaseError is true, which is why
                        // it is read inside this branch.
                        if(jsonObject.get("purchaseError").getAsBoolean()) {
                            TransactionJson.TransactionStatus transactionStatus = TransactionJson.TransactionStatus.getFromId(jsonObject.get("purchaseErrorCode").getAsInt());
                            PurchaseWebResultError purchaseWebResultError = new PurchaseWebResultError(result, transactionStatus);
                            bundleIntent.putExtra("error", purchaseWebResultError);
                        } else {
                            // Other failures are wrapped as a plain WebResultError around the same
                            // web result.
                            bundleIntent.putExtra("error", new WebResultError(result));
                        }
                    }
                    break;
                case END_FAILURE_UNCONFIRMED:
                    String json_ReceiptDialogParams = jsonObject.get("result").getAsString();
                    ReceiptDialogParams receiptResult = new Gson().fromJson(json_ReceiptDialogParams, ReceiptDialogParams.class);
                    bundleIntent.putExtra("result", (Parcelable) receiptResult);
                    break;
                default:
                    break;
            }

            // Codes without a case return a Bundle holding only requestCode.
            return bundleIntent.getExtras();
        }
    }

    class BundleSerializer implements JsonSerializer<Bundle> {
        @Override
        public JsonElement serialize(Bundle src, Type typeOfSrc, JsonSerializationContext context) {
            JsonObject json = new JsonObject();

            // requestCode must be present in the Bundle as a PurchaseServiceRequestCode.
            PurchaseService.PurchaseServiceRequestCode requestCode = (PurchaseService.PurchaseServiceRequestCode) src.getSerializable("requestCode");
            json.addProperty("requestCode", requestCode.getNumericType());

            switch(requestCode) {
                case SHOW_BONUS_TOAST:
                    Parcelable parcelableBonusResult = src.getParcelable("result");
                    // Gson converts the Parcelable's fields by reflection into a JSON string,
                    // stored as a string property that the reader parses as BonusProgressTracker.
                    json.addProperty("result", new Gson().toJson(parcelableBonusResult));

                    // A missing bonusEarned entry is written as 0.
                    int bonusEarned = src.getInt("bonusEarned", 0);
                    json.addProperty("bonusEarned", bonusEarned);
                    break;
                case START_FOR_ITEM:
                    addResultProperty(json, src);
                    break;
                case END_SUCCESS:
                    addResultProperty(json, src);
                    break;
                case END_FAILURE_UNCONFIRMED:
                    addResultProperty(json, src);
                    break;
                case END_FAILURE:
                    // With no error in the Bundle, this case writes only requestCode, and the
                    // reader then skips all failure fields.
                    WebResultError error = (WebResultError) src.getSerializable("error");
                    if (error != null) {
                        json.addProperty("error", error.webResult.getId());

                        addResultProperty(json, src);

                        // The subtype decides whether a transaction status is also written; the
                        // reader rebuilds a PurchaseWebResultError from it.
                        boolean purchaseError = error instanceof PurchaseWebResultError;
                        json.addProperty("purchaseError", purchaseError);
                        if(purchaseError) {
                            PurchaseWebResultError purchaseWebResultError = (PurchaseWebResultError)error;
                            json.addProperty("purchaseErrorCode", purchaseWebResultError.getTransactionStatus().getId());
                        }
                    }
                    break;
                default:
                    break;
            }

            return json;
        }

        public void addResultProperty(JsonObject json, Bundle src) {
            // The result is written with a fresh default Gson, not the Bundle-aware instance; a
            // missing result yields the JSON text null.
            Parcelable parcelableResult = src.getParcelable("result");
            json.addProperty("result", new Gson().toJson(parcelableResult));
        }
    }
}
