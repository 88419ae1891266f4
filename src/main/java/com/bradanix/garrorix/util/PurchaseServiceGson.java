/*
 * Builds a Gson that turns a purchase-service result Bundle into a flat JSON object and back. The
 * serializer writes requestCode and then, depending on that code, writes the bundle's Parcelable
 * under "result" as an embedded JSON string, plus error or bonus fields. The deserializer reads
 * requestCode first, puts the same extras on an Intent, and returns the Intent's extras as the
 * Bundle. Both adapters switch on the same request codes, so key names and the class parsed for
 * each code must stay in step between them.
 */
package com.bradanix.GarroRix.util;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import com.bradanix.GarroRix.data.model.json.SongJson;
import com.bradanix.GarroRix.data.model.json.TransactionJson;
import com.bradanix.GarroRix.data.request.PurchaseWebResultError;
import com.bradanix.GarroRix.data.request.Response;
import com.bradanix.GarroRix.data.request.WebResultError;
import com.bradanix.GarroRix.data.service.PurchaseService;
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

/**
 * Gson instance that converts purchase service result bundles to and from JSON.
 */
public class PurchaseServiceGson {
    /**
     * Only Bundle values use the custom adapters. Every other type uses Gson's defaults.
     */
    public Gson gson;

    /**
     * Constructor of a PurchaseServiceGson object
     */
    public PurchaseServiceGson() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        // The deserializer and the serializer are registered separately for Bundle, and Gson keeps
        // both, so one instance handles both directions.
        gsonBuilder.registerTypeAdapter(Bundle.class, new BundleDeserializer());
        gsonBuilder.registerTypeAdapter(Bundle.class, new BundleSerializer());
        this.gson = gsonBuilder.create();
    }

    class BundleDeserializer implements JsonDeserializer<Bundle> {
        /**
         * @see JsonDeserializer#deserialize(JsonElement, Type, JsonDeserializationContext)
         */
        public Bundle deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            // The JSON must be an object that has a requestCode member, since that is read before
            // anything else.
            final JsonObject jsonObject = json.getAsJsonObject();

            // Construct the intent to pass along
            final PurchaseService.PurchaseServiceRequestCode requestCode = PurchaseService.PurchaseServiceRequestCode.values()[jsonObject.get("requestCode").getAsInt()];
            // The Intent only gathers extras. Its action is not part of the returned Bundle.
            Intent intent = new Intent("com.bradanix.GarroRix.data.service.purchase.notification.PURCHASE");
            intent.putExtra("requestCode", requestCode);
            // Request codes without a case yield a Bundle holding only requestCode.
            switch (requestCode) {
                case END_FAILURE: {
                    // A failure written without an error has no "result" or "error" members, so
                    // the Bundle holds only requestCode.
                    if (jsonObject.get("result") != null) {
                        String serializedPlayDetails = jsonObject.get("result").getAsString();
                        // "result" is a JSON string holding another JSON document, so it is parsed
                        // with a separate plain Gson into the class that this request code
                        // implies.
                        intent.putExtra("result", (Parcelable) new Gson().fromJson(serializedPlayDetails, ReceiptDialogParams.class));
                        Response.WebResult webResult = Response.WebResult.getFromId(jsonObject.get("error").getAsInt());

                        // Create new WebResultError or PurchaseWebResultError objects
                        if (jsonObject.get("purchaseError").getAsBoolean()) {
                            TransactionJson.TransactionStatus purchaseErrorCode = TransactionJson.TransactionStatus.getFromId(jsonObject.get("purchaseErrorCode").getAsInt());
                            intent.putExtra("error", new PurchaseWebResultError(webResult, purchaseErrorCode));
                        } else {
                            intent.putExtra("error", new WebResultError(webResult));
                        }
                    }
                    break;
                }

                case END_FAILURE_UNCONFIRMED: {
                    // This case and the two that follow read "result" without a null check, so the
                    // serialized form must contain it.
                    String serializedPlayDetails = jsonObject.get("result").getAsString();
                    intent.putExtra("result", (Parcelable) new Gson().fromJson(serializedPlayDetails, ReceiptDialogParams.class));
                    break;
                }

                // Serialized ReceiptDialogParams
                case END_SUCCESS: {
                    String serializedPlayDetails = jsonObject.get("result").getAsString();
                    intent.putExtra("result", (Parcelable) new Gson().fromJson(serializedPlayDetails, ReceiptDialogParams.class));
                    break;
                }

                case START_FOR_ITEM: {
                    String serializedPlayDetails = jsonObject.get("result").getAsString();
                    intent.putExtra("result", (Parcelable) new Gson().fromJson(serializedPlayDetails, SongJson.class));
                    break;
                }

                // An int and serialized BonusProgressTracker
                case SHOW_BONUS_TOAST: {
                    // The bonus toast is the only case with two payloads: the embedded tracker
                    // JSON and the plain bonusEarned int.
                    String serializedPlayDetails = jsonObject.get("result").getAsString();
                    intent.putExtra("result", (Parcelable) new Gson().fromJson(serializedPlayDetails, BonusProgressTracker.class));
                    intent.putExtra("bonusEarned", jsonObject.get("bonusEarned").getAsInt());
                    break;
                }
            }
            // Returns the Intent's extras, so the result always carries requestCode alongside the
            // case-specific keys.
            return intent.getExtras();
        }
    }
    class BundleSerializer implements JsonSerializer<Bundle> {
        /**
         * @see JsonSerializer#serialize(Object, Type, JsonSerializationContext)
         */
        public JsonElement serialize(Bundle bundle, Type typeOfSrc, JsonSerializationContext context) {
            final JsonObject jsonObject = new JsonObject();

            // requestCode must be present in the bundle, since the switch below dispatches on it.
            final PurchaseService.PurchaseServiceRequestCode requestCode = (PurchaseService.PurchaseServiceRequestCode) bundle.getSerializable("requestCode");
            // The deserializer uses this number as an index into values(), so a round trip holds
            // only while getNumericType returns the constant's position.
            jsonObject.addProperty("requestCode", requestCode.getNumericType());
            switch (requestCode) {
                case END_FAILURE: {
                    // Both error classes are read through the WebResultError type. The instanceof
                    // test below tells them apart.
                    WebResultError e = (WebResultError) bundle.getSerializable("error");
                    if (e != null) {
                        jsonObject.addProperty("error", e.webResult.getId());
                        // Add result
                        addResultProperty(jsonObject, bundle);

                        // Handle if it is of type PurchaseWebResultError
                        boolean badDates = e instanceof PurchaseWebResultError;
                        // Always written when an error exists, so the deserializer can read it
                        // without a null check.
                        jsonObject.addProperty("purchaseError", badDates);
                        if (badDates) {
                            PurchaseWebResultError purchaseWebResultError = (PurchaseWebResultError) e;
                            jsonObject.addProperty("purchaseErrorCode", purchaseWebResultError.getTransactionStatus().getId());
                        }
                    }
                    break;
                }

                // Serialized ReceiptDialogParams
                case END_SUCCESS: {
                    addResultProperty(jsonObject, bundle);
                    break;
                }

                case END_FAILURE_UNCONFIRMED: {
                    // Add result
                    addResultProperty(jsonObject, bundle);
                    break;
                }

                case START_FOR_ITEM: {
                    // Add result
                    addResultProperty(jsonObject, bundle);
                    break;
                }
                // An int and serialized bonusProgressTracker
                case SHOW_BONUS_TOAST: {
                    // Written like addResultProperty, but the tracker is read with its concrete
                    // type.
                    BonusProgressTracker bonusProgressTracker = bundle.getParcelable("result");
                    jsonObject.addProperty("result", new Gson().toJson(bonusProgressTracker));
                    jsonObject.addProperty("bonusEarned", bundle.getInt("bonusEarned", 0));
                    break;
                }
            }
            return jsonObject;
        }
        /**
         * Serializes whatever Parcelable sits under "result" with a plain Gson and stores it as a
         * string property, not a nested object.
         */
        public void addResultProperty(JsonObject jsonObject, Bundle bundle) {
            Parcelable purchaseResult = bundle.getParcelable("result");
            jsonObject.addProperty("result", new Gson().toJson(purchaseResult));
        }
    }
}
