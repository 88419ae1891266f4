/*
 * Builds the user-account requests and turns their JSON replies into Response objects. Each
 * factory makes a Request_User and tags it with a RequestDispatcher request code, a method value
 * and a URL path. It then fills the JSON params and, for calls that need a session, adds
 * authentication, marking the request invalid when that fails. extractResponse uses the same
 * request code to choose how to read a successful reply. Several of its branches write the user or
 * a validation-email flag into SharedPrefManager, which is where the stored authentication comes
 * from.
 */
package com.bradanix.GarroRix.data.request;

import android.provider.Settings;

import com.bradanix.GarroRix.application.Applic;
import com.bradanix.GarroRix.data.model.json.AccountValidationRulesJson;
import com.bradanix.GarroRix.data.model.json.UserJson;
import com.bradanix.GarroRix.data.model.json.WebJson;
import com.bradanix.GarroRix.staticdef.Constant;
import com.bradanix.GarroRix.util.SharedPrefManager;
import com.bradanix.GarroRix.util.Util;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class Request_User extends Request {

	///////////////////////
	// Request Factories //
	///////////////////////

	public static Request_User logIn(String userId, String password) {
		// No authentication is added here; a null id or password is left out of the params rather
		// than sent as JSON null.
		Request_User r = new Request_User();
		r.setRequestCode(RequestDispatcher.RequestCode.LOG_IN);
		r.setMethod(1);
		r.setUrlPath("user/login");
		
		JSONObject params = r.getParams();
		try {
			if (userId != null)
				params.put("id", userId);

			if (password != null)
				params.put("password", password);
		} catch (JSONException e) {
			// A JSONException only prints its trace, so the request is still returned with
			// whatever keys were put before the failure.
			e.printStackTrace();
		}

		r.setParams(params);
		return r;
	}

	public static Request_User logOut() {
		Request_User r = new Request_User();
		r.setRequestCode(RequestDispatcher.RequestCode.LOG_OUT);
		r.setMethod(1);
		r.setUrlPath("user/logout");
		
		// On a failed addAuthToParams the request is still returned, only flagged invalid, so
		// callers must check that flag rather than expect null.
		if (!r.addAuthToParams())
			r.setIsValidRequest(false);

		return r;
	}

	public static Request_User getUserInfo() {
		Request_User r = new Request_User();
		r.setRequestCode(RequestDispatcher.RequestCode.GET_USER_INFO);
		r.setMethod(1);
		r.setUrlPath("user/v2/get");

		JSONObject params = r.getParams();
		try {
			// deviceInfo
			JSONObject deviceInfo = new JSONObject();
			String MACAddress = getMACAddress("wlan0");
			String androidUUID = Settings.Secure.getString(Applic.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);

			deviceInfo.put("os", "Android");
			deviceInfo.put("mobileApp", "BarLink");
			deviceInfo.put("mobileAppVersion", Util.versionNameRetriever.getVersionName());
			// Locale.toString gives forms such as en_US.
			deviceInfo.put("language", Locale.getDefault().toString());

			if (android.os.Build.VERSION.RELEASE != null)
				deviceInfo.put("osVersion", android.os.Build.VERSION.RELEASE);

			if (android.os.Build.MODEL != null)
				deviceInfo.put("model", android.os.Build.MODEL);

			if (android.os.Build.SERIAL != null)
				deviceInfo.put("serialNumber", android.os.Build.SERIAL);

			if (MACAddress != null)
				deviceInfo.put("macAddress", MACAddress);

			if (androidUUID != null)
				deviceInfo.put("uuid", androidUUID);

			params.put("deviceInfo", deviceInfo);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		r.setParams(params);
		if (!r.addAuthToParams())
			r.setIsValidRequest(false);

		return r;
	}

	public static Request_User updateUser(String username,
										  String newPassword, String email, Boolean newsletter,
										  Boolean agreeToTerms, String facebookToken, String facebookUid,
										  Boolean useFacebookAvatar, String country, String state,
										  String city, String locationName, String language,
										  String megatouchAvatar, String currency,
										  Boolean songPurchaseConfirmation, Boolean nearbyLocationNotification) {

		Request_User r = new Request_User();
		r.setRequestCode(RequestDispatcher.RequestCode.UPDATE_USER);
		r.setMethod(1);
		r.setUrlPath("user/update");

		JSONObject params = r.getParams();
		try {
			// Username, new password and email are also skipped when empty: passing "" sends no
			// key, while the other string fields are sent even when empty.
			if (username != null && username.length() > 0)
				params.put("username", username);

			if (newPassword != null && newPassword.length() > 0)
				params.put("newPassword", newPassword);

			if (email != null && email.length() > 0)
				params.put("email", email);

			// Boolean wrappers let null mean "leave out"; Boolean.FALSE is still sent as false.
			if (newsletter != null)
				params.put("newsletter", newsletter);

			if (agreeToTerms != null)
				params.put("agreeToTerms", agreeToTerms);

			if (facebookToken != null)
				params.put("facebookToken", facebookToken);

			if (facebookUid != null)
				params.put("facebookUid", facebookUid);

			if (useFacebookAvatar != null)
				params.put("useFacebookAvatar", useFacebookAvatar);

			if (country != null)
				params.put("country", country);

			if (state != null)
				params.put("state", state);

			if (city != null)
				params.put("city", city);

			if (locationName != null)
				params.put("locationName", locationName);

			if (language != null)
				params.put("language", language);

			if (megatouchAvatar != null)
				params.put("megatouchAvatar", megatouchAvatar);

			if (currency != null)
				params.put("currency", currency);

			if (songPurchaseConfirmation != null)
				params.put("songPurchaseConfirmation", songPurchaseConfirmation);

			if (nearbyLocationNotification != null)
				params.put("nearbyLocationNotification", nearbyLocationNotification);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		r.setParams(params);
		if (!r.addAuthToParams())
			r.setIsValidRequest(false);

		return r;
	}

	public static Request_User register(String username, String password, String email, String country) {
		Request_User r = new Request_User();
		r.setRequestCode(RequestDispatcher.RequestCode.REGISTER);
		r.setMethod(1);
		r.setUrlPath("user/create");

		JSONObject params = r.getParams();
		try {
			// No authentication is added for registration, unlike updateUserPassword below, which
			// sends the same fixed app key.
			params.put("app", "AmiBarLink");

			if (username != null)
				params.put("username", username);

			if (password != null)
				params.put("password", password);

			if (email != null)
				params.put("email", email);

			if (country != null)
				params.put("country", country);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		r.setParams(params);
		return r;
	}
	public static Request_User resendValidation() {
		Request_User r = new Request_User();
		r.setRequestCode(RequestDispatcher.RequestCode.RESEND_VALIDATION);
		r.setMethod(1);
		r.setUrlPath("user/resendValidation");

		if (!r.addAuthToParams())
			r.setIsValidRequest(false);

		return r;
	}

	public static Request_User getAccountValidationRules() {
		Request_User r = new Request_User();
		r.setRequestCode(RequestDispatcher.RequestCode.GET_ACCOUNT_VALIDATION_RULES);
		// Method value 0, and neither params nor authentication are set.
		r.setMethod(0);
		r.setUrlPath("user/getAccountValidationRules");
		return r;
	}

	public static Request_User updateUserPassword(String oldPassword, String newPassword) {
		Request_User r = new Request_User();
		r.setRequestCode(RequestDispatcher.RequestCode.UPDATE_USER_PASSWORD);
		r.setMethod(1);
		r.setUrlPath("password/update");

		JSONObject params = r.getParams();
		try {
			params.put("app", "AmiBarLink");

			if (oldPassword != null)
				params.put("oldPassword", oldPassword);

			if (newPassword != null)
				params.put("newPassword", newPassword);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		r.setParams(params);
		if (!r.addAuthToParams())
			r.setIsValidRequest(false);

		return r;
	}

	//////////////////////////
	// Response Extractions //
	//////////////////////////

	public static Response extractResponse(RequestDispatcher.RequestCode requestCode, JSONObject jobject) {
		Response response = new Response();
		// The result code is read from the reply first; on a non-success code the Response returns
		// with no result set and no stored state touched.
		response.setResultCodeValue(jobject);

		if (!response.successfulResponse())
			return response;

		switch (requestCode) {
			case LOG_IN:
				UserJson logInUser = new WebJson<>().extract(UserJson.class, jobject);
				response.setResult(logInUser);
				// With no stored session the returned user replaces the stored one and the
				// validation-email flag is set. Once authenticated, only a new authentication that
				// NULL_STRING_CHECK does not flag is copied onto the stored user, keeping its
				// other fields.
				if (!SharedPrefManager.isAuthenticated()) {
					SharedPrefManager.setUser(logInUser);
					SharedPrefManager.setBoolean(Applic.getContext(),"sentValidationEmail",true);
				} else {
					if (!Constant.NULL_STRING_CHECK(logInUser.authentication)) {
						UserJson user = SharedPrefManager.getUser();
						user.authentication = logInUser.authentication;
						SharedPrefManager.setUser(user);
					}
				}
				break;
			// LOG_OUT and UPDATE_USER_PASSWORD need only the result code, so no result object is
			// set.
			case LOG_OUT:
				break;
			case GET_USER_INFO:
				UserJson infoUser = new WebJson<>().extract(UserJson.class, jobject);
				response.setResult(infoUser);
				// Stays false when no user is stored, so a first fetch saves the user without
				// reloading preferences.
				boolean userIsDifferent = false;
				UserJson currentUser = SharedPrefManager.getUser();
				if (currentUser != null) {
					// Get out-of-band information.
					infoUser.playerId = currentUser.playerId;
					// playerId and authentication are copied from the stored user onto the fetched
					// one, so overwriting the stored user below keeps them.
					infoUser.authentication = currentUser.authentication;

					// Check to see if the language changed.
					userIsDifferent = currentUser.language != infoUser.language;
				}
				// Update the user.
				SharedPrefManager.setUser(infoUser);

				// Reload the preferences if necessary.
				if(userIsDifferent)
					Util.loadPreferences();

				break;
			case UPDATE_USER:
				UserJson updateUser = new WebJson<>().extract(UserJson.class, jobject);
				response.setResult(updateUser);
				UserJson cachedUser = SharedPrefManager.getUser();
				// Only a non-empty authentication from the reply is merged into the stored user;
				// the reply's other fields go into the result but are not persisted.
				if (updateUser.authentication != null) {
					if (updateUser.authentication.length() > 0) {
						if(cachedUser != null)
							cachedUser.authentication = updateUser.authentication;
					}
				}
				SharedPrefManager.setUser(cachedUser);
				break;
			case REGISTER:
				UserJson registerUser = new WebJson<>().extract(UserJson.class, jobject);
				response.setResult(registerUser);
				// The registered user is stored as returned, so its authentication becomes the
				// session for later authenticated factories.
				SharedPrefManager.setUser(registerUser);
				SharedPrefManager.setBoolean(Applic.getContext(),"sentValidationEmail",true);
				break;
			case RESEND_VALIDATION:
				// Resending changes no user data; it only sets the flag that the email was sent.
				SharedPrefManager.setBoolean(Applic.getContext(),"sentValidationEmail",true);
				break;
			case GET_ACCOUNT_VALIDATION_RULES:
				AccountValidationRulesJson rulesData = new WebJson<>().extract(AccountValidationRulesJson.class, jobject);
				response.setResult(rulesData);
				break;
			case UPDATE_USER_PASSWORD:
				break;
		}

		return response;
	}
}
