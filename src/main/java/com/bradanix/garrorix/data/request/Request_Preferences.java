/*
 * Builds the requests that read and write a user's player and notification preferences, and turns
 * the server's JSON replies into typed results. Each static factory creates a fresh
 * Request_Preferences and gives it a request code, a method and a path. It then fills the params
 * and adds auth, marking the request invalid instead of failing when auth cannot be added.
 * extractResponse switches on the same request codes, so only the two GET codes produce a parsed
 * result.
 */
package com.bradanix.GarroRix.data.request;

import com.bradanix.GarroRix.data.model.json.NotificationPreferenceJson;
import com.bradanix.GarroRix.data.model.json.NotificationPreferencesJson;
import com.bradanix.GarroRix.data.model.json.PlayerPreferencesJson;
import com.bradanix.GarroRix.data.model.json.WebJson;
import com.bradanix.GarroRix.staticdef.Constant;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Request_Preferences extends Request {
	public Request_Preferences()
	{
		super();
	}	
	
	/**
	 * Parses a reply according to the code of the request that produced it. An unsuccessful result
	 * code returns early, so the Response then carries the code but no result.
	 */
	public static Response extractResponse(RequestDispatcher.RequestCode requestCode, JSONObject json)
	{
		Response response = new Response();
		
		response.setResultCodeValue(json);
		if (!response.successfulResponse())
			return response;
		
		switch (requestCode)
		{
			case GET_PLAYER_PREFERENCES :
				response.setResult((PlayerPreferencesJson)new WebJson<PlayerPreferencesJson>().extract(PlayerPreferencesJson.class, json));
				break;

			case GET_NOTIFICATION_PREFERENCES :
				response.setResult((NotificationPreferencesJson)new WebJson<NotificationPreferencesJson>().extract(NotificationPreferencesJson.class, json));
				break;
				
			// SET_NOTIFICATION_PREFERENCES and SET_PLAYER_PREFERENCES end up here, with only the
			// result code set.
			default : 
				break;
		}
		
		return response;
	}
	
	/**
	 * The request is returned even when auth cannot be added, so callers must check the invalid
	 * flag before sending it.
	 */
	public static Request_Preferences getNotificationPreferences()
	{
		Request_Preferences request = new Request_Preferences();
		request.setRequestCode(RequestDispatcher.RequestCode.GET_NOTIFICATION_PREFERENCES);
		request.setMethod(0);
		if (!request.addAuthToParams()) {
			request.setIsValidRequest(false);
		}
		// Called after addAuthToParams, so whatever that call put into the params is already
		// present when the path is built from them.
		request.setAdvancedUrlPath("user/getNotificationPreferences", null, request.getParams());
		return request;
	}

	public static Request_Preferences getPlayerPreferences()
	{
		Request_Preferences request = new Request_Preferences();
		request.setRequestCode(RequestDispatcher.RequestCode.GET_PLAYER_PREFERENCES);
		request.setMethod(0);
		if (!request.addAuthToParams()) {
			request.setIsValidRequest(false);
		}
		request.setAdvancedUrlPath("user/getPlayerPreferences", null , request.getParams());
		return request;
	}
	
	/**
	 * Writes the preferences into params field by field, and a null argument yields a request with
	 * auth params only. A JSONException is printed and swallowed, so the request keeps any fields
	 * written before the failure.
	 */
	public static Request_Preferences setNotificationPreferences(NotificationPreferencesJson notificationJson)
	{
		Request_Preferences request = new Request_Preferences();
		request.setRequestCode(RequestDispatcher.RequestCode.SET_NOTIFICATION_PREFERENCES);
		request.setMethod(1);
		request.setUrlPath("user/setNotificationPreferences");
		JSONObject params = request.getParams();
		if (notificationJson != null)
		{
			try
			{
				params.put("songPurchaseConfirmation", notificationJson.songPurchaseConfirmation);
				params.put("nearbyLocationNotification", notificationJson.nearbyLocationNotification);
				JSONArray notificationArray = new JSONArray();
				for (NotificationPreferenceJson notificationPreferenceJson : notificationJson.notifications)
				{
					JSONObject notificationObject = new JSONObject();
					notificationObject.put("optIn", notificationPreferenceJson.optIn);
					// Optional fields are left out rather than sent as null.
					if (notificationPreferenceJson.notificationType != null)
						notificationObject.put("notificationType", notificationPreferenceJson.notificationType);
					JSONObject receiverObject = new JSONObject();
					// An entry with no receiver has no receiver key at all. A receiver whose type
					// and id are both unset is still sent as an empty object.
					if (notificationPreferenceJson.receiver != null)
					{
						if (notificationPreferenceJson.receiver.receiverType != null)
							receiverObject.put("receiverType", notificationPreferenceJson.receiver.receiverType);
						// -2147483647 marks an unset receiver id
						if (notificationPreferenceJson.receiver.receiverId != Constant.NULL_NUMBER)
							receiverObject.put("receiverId", notificationPreferenceJson.receiver.receiverId);
						notificationObject.put("receiver", receiverObject);
					}
					notificationArray.put(notificationObject);
				}
				params.put("notifications", notificationArray);
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
		request.setParams(params);
		if (!request.addAuthToParams()) {
			request.setIsValidRequest(false);
		}
		return request;
	}

	/**
	 * Serialising is left to PlayerPreferencesJson.toJsonArray, and the array goes under the
	 * playerPreferences key, with auth added after the payload.
	 */
	public static Request_Preferences setPlayerPreferences(PlayerPreferencesJson playerJson)
	{
		Request_Preferences request = new Request_Preferences();
		request.setRequestCode(RequestDispatcher.RequestCode.SET_PLAYER_PREFERENCES);
		request.setMethod(1);
		request.setUrlPath("user/setPlayerPreferences");
		JSONObject params = request.getParams();
		if (playerJson != null)
		{
			try
			{
				params.put("playerPreferences", playerJson.toJsonArray());
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
		request.setParams(params);
		if (!request.addAuthToParams()) {
			request.setIsValidRequest(false);
		}
		return request;
	}
}
