/*
 * Builds the promo-code redemption request and, when the reply's result code is success, parses it
 * into a PromoCodeJson.
 */
package garrorix.libraries.network_bridge.request;

import garrorix.libraries.base.data.RequestCode;
import garrorix.libraries.base.data.json.PromoCodeJson;
import garrorix.libraries.base.data.json.WebJson;

import org.json.JSONException;
import org.json.JSONObject;

public class Request_Promo extends Request
{
    //region RESPONSE

    static public Response extractResponse(RequestCode reqCode, JSONObject jsonObject)
    {
        //create the response object
        Response response = new Response();

        //set result code
        response.setResultCodeValue(jsonObject);

        //proceed only if request WAS valid
        if(response.isSuccessfulResponse() == true)
        {
            //extract the result
            switch (reqCode)
            {
                // This is the only handled code, so any other code returns no result.
                case REDEEM_PROMO_CODE:
                {
                    WebJson<PromoCodeJson> webJson = new WebJson<>();
                    PromoCodeJson promoJson = webJson.extract(PromoCodeJson.class, jsonObject);
                    response.setResult(promoJson);
                    break;
                }
            }
        }

        return response;
    }

    //endregion


    //region REQUEST

    static public Request_Promo redeemPromoCode(String promoCode)
    {
        //create request object
        Request_Promo request = new Request_Promo();
        request.setRequestCode(RequestCode.REDEEM_PROMO_CODE);
        request.setMethod(1);

        //build request
        request.setUrlPath("promo/redeemCode");

        //build params
        JSONObject params = request.getParams();
        // A null promoCode is left out of the params.
        if(promoCode != null)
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

        //add params
        if (request.addAuthToParams() == false) request.setIsValidRequest(false);
        // Location params are still tried after an auth failure because the two checks are
        // separate; either failing marks the request invalid, and neither sets it valid again.
        if (request.addLocationParams() == false) request.setIsValidRequest(false);
        return request;
    }

    //endregion
}
