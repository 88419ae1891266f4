/*
 * Builds the request that redeems a promo code, and parses the server's reply into a PromoCodeJson
 * when the result code is successful.
 */
package com.bradanix.GarroRix.data.request;

import com.bradanix.GarroRix.data.model.json.PromoCodeJson;
import com.bradanix.GarroRix.data.model.json.WebJson;

import org.json.JSONException;
import org.json.JSONObject;

public class Request_Promo extends Request {
	public Request_Promo()
	{
		super();
	}	
	
	/**
	 * Only REDEEM_PROMO_CODE yields a result. Any other code returns the response with just its
	 * result code.
	 */
	public static Response extractResponse(RequestDispatcher.RequestCode requestCode, JSONObject json)
	{
		Response response = new Response();
		
		response.setResultCodeValue(json);
		if (!response.successfulResponse())
			return response;
		
		switch (requestCode)
		{
			case REDEEM_PROMO_CODE :
				response.setResult((PromoCodeJson)new WebJson<PromoCodeJson>().extract(PromoCodeJson.class, json));
				break;
				
			default : 
				break;
		}
		
		return response;
	}

	/**
	 * A null code leaves promoCode out of the params. Auth and location params are then added in
	 * turn, and failure of either marks the request invalid without stopping the build.
	 */
	public static Request_Promo redeemPromoCode(String promoCode)
	{
		Request_Promo request = new Request_Promo();
		request.setRequestCode(RequestDispatcher.RequestCode.REDEEM_PROMO_CODE);
		request.setMethod(1);
		request.setUrlPath("promo/redeemCode");
		JSONObject params = request.getParams();
		if (promoCode != null)
		{
			try
			{
				params.put("promoCode", promoCode);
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
		if (!request.addLocationParams()) {
			request.setIsValidRequest(false);
		}
		return request;
	}
}
