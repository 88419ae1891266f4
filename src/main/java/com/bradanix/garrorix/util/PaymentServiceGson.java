/*
 * Builds a Gson that turns payment-service result Bundles into compact JSON objects and back, so a
 * result can travel as text and be rebuilt later. The serializer writes the result code as a
 * number plus fields chosen by that code. The deserializer reads those fields, recreates the typed
 * result object and returns the extras of a payment notification Intent. The property names and
 * numbers each side uses must match exactly.
 */
package com.bradanix.GarroRix.util;

import android.content.Intent;
import android.os.Bundle;

import com.bradanix.GarroRix.data.model.json.TransactionJson;
import com.bradanix.GarroRix.data.request.PurchaseWebResultError;
import com.bradanix.GarroRix.data.request.Response;
import com.bradanix.GarroRix.data.request.WebResultError;
import com.bradanix.GarroRix.data.service.PaymentService;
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

public class PaymentServiceGson {
    public Gson gson;

    public PaymentServiceGson() {
        GsonBuilder gsonBuilder = new GsonBuilder();

        // Registering the two halves separately is enough. Each tree adapter hands the direction
        // it lacks to the other adapter registered for Bundle.
        gsonBuilder.registerTypeAdapter(Bundle.class, new BundleDeserializer());
        gsonBuilder.registerTypeAdapter(Bundle.class, new BundleSerializer());

        gson = gsonBuilder.create();
    }

    class BundleSerializer implements JsonSerializer<Bundle> {
        @Override
        public JsonElement serialize(Bundle src, Type typeOfSrc,
                                     JsonSerializationContext context) {
            JsonObject returnObj = new JsonObject();

            // The Bundle must carry resultCode. Codes other than the three handled below produce
            // an object holding only resultCode.
            PaymentService.PaymentServiceResultCode resultCode = (PaymentService.PaymentServiceResultCode)
                    src.getSerializable("resultCode");
            returnObj.addProperty("resultCode", resultCode.getNumericType());

            switch (resultCode) {
                case UPDATE_LOADING_TEXT:
                    String loadingText = src.getString("result");
                    // The text is JSON-encoded again before storing, so a loading text of Hi is
                    // stored as the quoted string "Hi".
                    returnObj.addProperty("result", new Gson().toJson(loadingText));
                    break;

                case END_FAILURE:
                    WebResultError error = (WebResultError) src.getSerializable("result");
                    // Only the web result's id is kept; the deserializer rebuilds the error object
                    // from that id.
                    returnObj.addProperty("result", error.webResult.getId());

                    boolean isPurchaseError = error instanceof PurchaseWebResultError;
                    // This flag tells the deserializer which error class to recreate.
                    returnObj.addProperty("purchaseError", isPurchaseError);

                    if (isPurchaseError) {
                        TransactionJson.TransactionStatus txnStatus = ((PurchaseWebResultError) error)
                                .getTransactionStatus();
                        returnObj.addProperty("purchaseErrorCode", txnStatus.getId());
                    }
                    break;

                case END_FAILURE_UNCONFIRMED:
                    PaymentService.PaymentTimeout timeout = (PaymentService.PaymentTimeout) src.getSerializable("result");
                    // cardId is written only when present, so the deserializer checks for it with
                    // has().
                    returnObj.addProperty("transactionId", timeout.transactionId);

                    if (timeout.cardId != null) {
                        returnObj.addProperty("cardId", timeout.cardId);
                    }
                    break;
            }

            return returnObj;
        }
    }

    class BundleDeserializer implements JsonDeserializer<Bundle> {
        @Override
        public Bundle deserialize(JsonElement json, Type typeOfT,
                                  JsonDeserializationContext context) throws JsonParseException {
            JsonObject jObj = json.getAsJsonObject();
            PaymentService.PaymentServiceResultCode code = PaymentService.PaymentServiceResultCode
                    .values()[jObj.get("resultCode").getAsInt()];
            // The Intent only serves to assemble extras. Its action is not part of the returned
            // Bundle.
            Intent paymentServiceIntent = new Intent("com.bradanix.GarroRix.data.service.payment.notification.PAYMENT");

            switch (code) {
                case UPDATE_LOADING_TEXT:
                    String loadingText = jObj.get("result").getAsString();

                    paymentServiceIntent.putExtra("result", loadingText);
                    break;

                case END_FAILURE:
                    // Rebuilds the web result from the id that BundleSerializer stored.
                    Response.WebResult serverResult = Response.WebResult.getFromId(jObj.get("result").getAsInt());

                    // The flag decides between PurchaseWebResultError, which also carries the
                    // transaction status, and a plain WebResultError.
                    boolean isPurchaseError = jObj.get("purchaseError").getAsBoolean();
                    if (isPurchaseError) {
                        TransactionJson.TransactionStatus txnStatus =
                                TransactionJson.TransactionStatus.getFromId(
                                        jObj.get("purchaseErrorCode").getAsInt()
                                );

                        paymentServiceIntent.putExtra("result",
                                new PurchaseWebResultError(serverResult, txnStatus));
                    } else {
                        paymentServiceIntent.putExtra("result", new WebResultError(serverResult));
                    }
                    break;

                case END_FAILURE_UNCONFIRMED:
                    PaymentService.PaymentTimeout timeout = new PaymentService.PaymentTimeout();
                    // transactionId must be present; a missing property makes get return null and
                    // getAsInt throw.
                    timeout.transactionId = jObj.get("transactionId").getAsInt();

                    if (jObj.has("cardId")) {
                        timeout.cardId = jObj.get("cardId").getAsString();
                    }

                    paymentServiceIntent.putExtra("result", timeout);
                    break;
            }

            // resultCode is put after the switch, so every returned Bundle carries it, even for
            // codes with no result.
            paymentServiceIntent.putExtra("resultCode", code);

            return paymentServiceIntent.getExtras();
        }
    }
}
