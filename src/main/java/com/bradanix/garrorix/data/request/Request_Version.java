/*
 * Builds the version-check request and reads its reply. checkVersion puts the app's URL-encoded
 * version name into the path template and passes an optional os value to setAdvancedUrlPath as a
 * separate params object. extractResponse turns a successful CHECK_VERSION reply into a
 * VersionJson result.
 */
package com.bradanix.GarroRix.data.request;

import com.bradanix.GarroRix.data.model.json.VersionJson;
import com.bradanix.GarroRix.data.model.json.WebJson;
import com.bradanix.GarroRix.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class Request_Version extends Request {

	///////////////////////
	// Request Factories //
	///////////////////////

	public static Request_Version checkVersion(String currentOS) {
		Request_Version r = new Request_Version();
		r.setRequestCode(RequestDispatcher.RequestCode.CHECK_VERSION);
		r.setMethod(0);

		// A fresh object is used instead of getParams; a null currentOS leaves it empty.
		JSONObject params = new JSONObject();
		try {
			if (currentOS != null)
				params.put("os", currentOS);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// With version name 2.1 the path becomes version/check/2.1.
		r.setAdvancedUrlPath("version/check/%s", r.encodeUrlParameter(Util.versionNameRetriever.getVersionName()), params);
		return r;
	}

	//////////////////////////
	// Response Extractions //
	//////////////////////////

	public static Response extractResponse(RequestDispatcher.RequestCode requestCode, JSONObject jobject) {
		Response response = new Response();
		response.setResultCodeValue(jobject);

		// A failed result code returns without a result.
		if (!response.successfulResponse())
			return response;

		switch (requestCode) {
			case CHECK_VERSION:
				VersionJson m = new WebJson<>().extract(VersionJson.class, jobject);
				response.setResult(m);
				break;
		}

		return response;
	}
}
