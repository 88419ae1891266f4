/*
 * Converts wallet-service result Bundles to and from compact JSON objects with Gson. Writing
 * stores the request and result code enums as numbers and adds a "result" property whose shape
 * depends on the result code. Reading rebuilds those extras on an Intent and returns the Intent's
 * extras as the Bundle.
 */
package com.bradanix.GarroRix.util;

import android.content.Intent;
import android.os.Bundle;

import com.bradanix.GarroRix.data.request.Response;
import com.bradanix.GarroRix.data.request.WebResultError;
import com.bradanix.GarroRix.data.service.WalletService;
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

public class WalletServiceGson {
	public Gson gson;

	public WalletServiceGson() {
		GsonBuilder gsonBuilder = new GsonBuilder();		
		
		// Gson keeps both registrations for Bundle, using the serializer when writing and the
		// deserializer when reading.
		gsonBuilder.registerTypeAdapter(Bundle.class, new BundleDeserializer());
		gsonBuilder.registerTypeAdapter(Bundle.class, new BundleSerializer());
		
		gson = gsonBuilder.create();
	}
	
	class BundleDeserializer implements JsonDeserializer<Bundle> {
		@Override
		public Bundle deserialize(JsonElement json, Type typeOfT,
				JsonDeserializationContext context)
				throws JsonParseException {

			JsonObject jsonObject = json.getAsJsonObject();
			// The stored number is used as a position in values(), so a number outside that range
			// throws ArrayIndexOutOfBoundsException.
			int requestCodeInt = jsonObject.get("requestCode").getAsInt();
			WalletService.WalletServiceRequestCode requestCode = WalletService.WalletServiceRequestCode
					.values()[requestCodeInt];
			int resultCodeInt = jsonObject.get("resultCode").getAsInt();
			WalletService.WalletServiceResultCode resultCode = WalletService.WalletServiceResultCode
					.values()[resultCodeInt];

			// The Intent only serves to collect typed extras; putExtra stores each enum as a
			// Serializable, and getExtras at the end hands them back as a Bundle.
			Intent result = new Intent("com.bradanix.GarroRix.data.service.wallet.notification.WALLET");
			result.putExtra("requestCode", requestCode);
			result.putExtra("resultCode", resultCode);
			switch (resultCode) {
			case END_SUCCESS:
				if (requestCode == WalletService.WalletServiceRequestCode.VAULT_CARD) {
					// "result" holds a JSON-encoded string, so it is decoded twice: getAsString
					// gives the text "\"tok\"" and fromJson turns that into tok.
					JsonElement vaultToken = jsonObject.get("result");
					result.putExtra("result",
							new Gson().fromJson(vaultToken.getAsString(), String.class));
				}
				break;
			case UPDATE_LOADING_TEXT:
				JsonElement loaingString = jsonObject.get("result");
				result.putExtra("result",
						new Gson().fromJson(loaingString.getAsString(), String.class));
				break;
			case END_FAILURE:
				JsonElement webResultJson = jsonObject.get("result");
				// For failures "result" is a numeric id, which is resolved to a WebResult and
				// wrapped in a new WebResultError.
				int id = webResultJson.getAsInt();
				Response.WebResult webResult = Response.WebResult.getFromId(id);
				WebResultError error = new WebResultError(webResult);
				result.putExtra("result",
						error);
				break;
			}

			// Result codes with no case here leave only the two codes in the Bundle.
			return result.getExtras();
		}
	}
	
	class BundleSerializer implements JsonSerializer<Bundle> {
		@Override
		public JsonElement serialize(Bundle src, Type typeOfSrc,
				JsonSerializationContext context) {
			JsonObject result = new JsonObject();
			WalletService.WalletServiceRequestCode requestCode = (WalletService.WalletServiceRequestCode) src
					.getSerializable("requestCode");
			WalletService.WalletServiceResultCode resultCode = (WalletService.WalletServiceResultCode) src
					.getSerializable("resultCode");
			result.addProperty("requestCode", requestCode.getNumericType());
			result.addProperty("resultCode", resultCode.getNumericType());
			switch (resultCode) {
			case END_SUCCESS:
				if (requestCode == WalletService.WalletServiceRequestCode.VAULT_CARD) {
					// Encoding with Gson first stores the string as quoted JSON text, so abc
					// becomes "\"abc\"" inside the property, which the deserializer reverses.
					String forDeserialize = new Gson().toJson(src.getString("result"));
					result.addProperty("result", forDeserialize);
				}
				// falls through
			case UPDATE_LOADING_TEXT:
				String serialized = new Gson().toJson(src.getString("result"));
				result.addProperty("result", serialized);
				break;
			case END_FAILURE:
				WebResultError webResultError = (WebResultError) src.getSerializable("result");
				// Only the WebResult id is written, so reading rebuilds the error from that id
				// alone.
				result.addProperty("result", webResultError.webResult.getId());
				break;
			}
			return result;
		}
	}

}
