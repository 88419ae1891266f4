/*
 * Builds the transaction requests (payment, card vault, purchase, promo code, provider info,
 * transaction history) and turns a server JSON reply into a Response. Each factory method fills a
 * new Request_Transaction the same way: request code, method, URL path, optional JSON fields, then
 * the inherited auth, location and device helpers, any of which can mark the request invalid.
 * extractResponse then uses the same RequestCode to decide which JSON model to parse from the
 * reply. The nested PaymentProvider enum maps numeric provider ids and currency strings to payment
 * backends.
 */
package com.bradanix.GarroRix.data.request;

import com.bradanix.GarroRix.R;
import com.bradanix.GarroRix.application.Applic;
import com.bradanix.GarroRix.data.model.PaymentOption;
import com.bradanix.GarroRix.data.model.json.CardJson;
import com.bradanix.GarroRix.data.model.json.CardsJson;
import com.bradanix.GarroRix.data.model.json.DeviceJson;
import com.bradanix.GarroRix.data.model.json.PaymentJson;
import com.bradanix.GarroRix.data.model.json.PaymentReceiptJson;
import com.bradanix.GarroRix.data.model.json.PromoCodeJson;
import com.bradanix.GarroRix.data.model.json.ProviderInfoJson;
import com.bradanix.GarroRix.data.model.json.ProviderInfoV2Json;
import com.bradanix.GarroRix.data.model.json.ReceiptJson;
import com.bradanix.GarroRix.data.model.json.TransactionsJson;
import com.bradanix.GarroRix.data.model.json.WebJson;
import com.bradanix.GarroRix.data.request.RequestDispatcher.RequestCode;
import com.bradanix.GarroRix.staticdef.Constant;

import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class Request_Transaction extends Request {
	
	/**
	 * Each constant carries the numeric id exchanged with the server; getFromId relies on these
	 * ids being distinct, and UNKNOWN (-1) is the fallback for any id or currency that matches
	 * nothing.
	 */
	public enum PaymentProvider {
		AUTHORIZENET(1),
		STRIPE(2),
		STRIPEVAULTED(3),
		STRIPECANADA(4),
		STRIPECANADAVAULTED(5),
		BRAINTREE(6),
		BRAINTREECANADA(7),
		BRAINTREEVAULTED(8),
		BRAINTREEVAULTEDCANADA(9),
        UNKNOWN(-1);

		/**
		 * Fixed per constant and never changed, so the id-to-constant mapping is stable.
		 */
		private final int id;

		PaymentProvider(int id) {
			this.id = id;
		}

		public int getId() {
			return id;
		}

		/**
		 * Linear scan over all constants, returning the first with a matching id, e.g. 4 gives
		 * STRIPECANADA and 0 gives UNKNOWN; it never returns null.
		 */
		public static PaymentProvider getFromId(int id){
			for(PaymentProvider paymentProvider : PaymentProvider.values()){
				if(paymentProvider.getId() == id)
					return paymentProvider;
			}
			return UNKNOWN;
		}

		/**
		 * Only BRAINTREECANADA, STRIPECANADA and STRIPECANADAVAULTED give the CAD string; every
		 * other value, including BRAINTREEVAULTEDCANADA, UNKNOWN and null, falls through to USD.
		 */
		public static String getCurrency(PaymentProvider paymentProvider) {
			if(paymentProvider == BRAINTREECANADA || paymentProvider == STRIPECANADA || paymentProvider == STRIPECANADAVAULTED)
				return Applic.getContext().getString(R.string.currencyCAD);

			return Applic.getContext().getString(R.string.currencyUSD);
		}

		/**
		 * Always delegates to the one-argument Braintree lookup, so the result depends on the
		 * currency alone.
		 */
		public static PaymentProvider getForThirdParty(String currency, PaymentOption.PaymentType paymentType){

			return getBraintreeProviderFromCurrency(currency);

		}

        /**
         * Compares case-insensitively with the app's USD and CAD resource strings, so "cad" with
         * isVault true gives STRIPECANADAVAULTED; a null currency throws NullPointerException
         * because equalsIgnoreCase is called on it.
         */
        public static PaymentProvider getFromCurrency(String currency, boolean isVault) {
            if (currency.equalsIgnoreCase(Applic.getContext().getString(R.string.currencyUSD))) {
				return isVault ? STRIPEVAULTED : STRIPE;
            } else if (currency.equalsIgnoreCase(Applic.getContext().getString(R.string.currencyCAD))) {
				return isVault ? STRIPECANADAVAULTED : STRIPECANADA;
            } else {
                return UNKNOWN;
            }
        }

		/**
		 * Same mapping as getFromCurrency: USD or CAD picks the plain or vaulted Stripe constant,
		 * and anything else gives UNKNOWN.
		 */
		public static PaymentProvider getStripeProviderFromCurrency(String currency, boolean isVault){
			if(currency.equalsIgnoreCase(Applic.getContext().getString(R.string.currencyUSD))){
				return isVault ? STRIPEVAULTED : STRIPE;
			}else if(currency.equalsIgnoreCase(Applic.getContext().getString(R.string.currencyCAD))) {
				return isVault ? STRIPECANADAVAULTED : STRIPECANADA;
			}else{
				return UNKNOWN;
			}
		}

		/**
		 * Braintree counterpart: "USD" with isVault true gives BRAINTREEVAULTED, "CAD" with false
		 * gives BRAINTREECANADA, other strings give UNKNOWN, and null throws.
		 */
		public static PaymentProvider getBraintreeProviderFromCurrency(String currency, boolean isVault){
			if(currency.equalsIgnoreCase(Applic.getContext().getString(R.string.currencyUSD))){
				return isVault ? BRAINTREEVAULTED : BRAINTREE;
			}else if(currency.equalsIgnoreCase(Applic.getContext().getString(R.string.currencyCAD))) {
				return isVault ? BRAINTREEVAULTEDCANADA : BRAINTREECANADA;
			}else{
				return UNKNOWN;
			}
		}

		/**
		 * Non-vaulted variant, returning only BRAINTREE, BRAINTREECANADA or UNKNOWN.
		 */
		public static PaymentProvider getBraintreeProviderFromCurrency(String currency){
			if(currency.equalsIgnoreCase(Applic.getContext().getString(R.string.currencyUSD))){
				return BRAINTREE;
			}else if(currency.equalsIgnoreCase(Applic.getContext().getString(R.string.currencyCAD))) {
				return BRAINTREECANADA;
			}else{
				return UNKNOWN;
			}
		}

		/**
		 * Returns false for null and for the four Stripe constants; every other value,
		 * AUTHORIZENET and UNKNOWN included, reaches the true branch.
		 */
		public static boolean isBraintreeProvider(PaymentProvider paymentProvider){
			if(paymentProvider != null) {
				switch (paymentProvider) {
					case STRIPE:
					case STRIPECANADA:
					case STRIPEVAULTED:
					case STRIPECANADAVAULTED:
						return false;
					case AUTHORIZENET:
					default:
						return true;
				}
			}else{
				return false;
			}
		}
	}
    
    /**
     * Reads the result and reason codes from the JSON first, because successfulResponse depends on
     * them; only then does it pick a parser for the request code. Codes with no case, and the
     * three with no payload, return a Response with no result set.
     */
    public static Response extractResponse(RequestCode requestCode, JSONObject json)
    {
    	Response response = new Response();
    	response.setResultCodeValue(json);
    	response.setReasonCodeValue(json);
		if(response.successfulResponse())
		{
			switch(requestCode){
			
			case DELETE_CARD_FROM_VAULT:{
				//no extras to parse
				break;
			}
			case EXECUTE_PAYMENT: {
				// Each case builds a WebJson typed to the expected model and stores what it
				// extracts as the response result.
				response.setResult(new WebJson<PaymentReceiptJson>().extract(PaymentReceiptJson.class, json));
				break;
			}
				
			case INITIALIZE_PAYMENT: {
				response.setResult(new WebJson<PaymentJson>().extract(PaymentJson.class, json));
				break;
			}
			case GET_CARDS_FROM_VAULT: {
				response.setResult(new WebJson<CardsJson>().extract(CardsJson.class, json));
				break;
			}
			case ADD_CARD_TO_VAULT: {
				response.setResult(new WebJson<CardJson>().extract(CardJson.class, json));
				break;
			}
			case SET_DEFAULT_CARD: {
				//no extras to parse
				break;
			}
			case GET_TRANSACTIONS: {
				response.setResult(new WebJson<TransactionsJson>().extract(TransactionsJson.class, json));
				break;
			}
			case GET_PROVIDER_INFO: {
				response.setResult(new WebJson<ProviderInfoJson>().extract(ProviderInfoJson.class, json));
				break;
			}
			case GET_PROVIDER_INFO_V2: {
				response.setResult(new WebJson<ProviderInfoV2Json>().extract(ProviderInfoV2Json.class, json));
				break;
			}
			case PURCHASE: {
				response.setResult(new WebJson<ReceiptJson>().extract(ReceiptJson.class, json));
				break;
			}
			case RELEASE_PROMO_CODE: {
				//no extras to parse
				break;
			}
			case CHECK_OUT_PROMO_CODE: {
				response.setResult(new WebJson<PromoCodeJson>().extract(PromoCodeJson.class, json));
				break;
			}
				

			default:
			
				break;
			}
			
			
		}else{
			// On failure only PURCHASE is parsed, into the same ReceiptJson model as a success;
			// all other failed requests carry just their result and reason codes.
			if(requestCode == RequestCode.PURCHASE){
				//a failed purchase might return json data, so attempt to parse it here
				response.setResult(new WebJson<ReceiptJson>().extract(ReceiptJson.class, json));
			}
		}
    	
    	return response;
    }
    
    /**
     * Each optional filter is sent only when given: a null device or id list, or a NULL_NUMBER
     * page size or page, leaves that key out. numberToGetStarting is sent under the key "page".
     */
    public static Request_Transaction getTransactions(DeviceJson sourceDeviceJson, int[] transactionIdList, int numberToGetStarting, int resultsPerPage){
    	Request_Transaction request = new Request_Transaction();
    	request.setRequestCode(RequestCode.GET_TRANSACTIONS);
    	request.setMethod(1);
    	request.setUrlPath("transaction/v3/get");
    	JSONObject params = request.getParams();
    	// A JSONException skips the rest of the try block, so keys after the failing put are not
    	// added, but the request is still returned and stays valid unless the auth step fails.
    	try {
    		if(sourceDeviceJson != null){
    			params.put("sourceDeviceId", sourceDeviceJson.deviceId);
    			params.put("sourceDeviceType", sourceDeviceJson.deviceType);
			}
			if(transactionIdList != null){
    			// The int array goes through the inherited createJsonArray helper to become the
    			// "idList" value.
    			params.put("idList", request.createJsonArray(transactionIdList));
			}
    		if(resultsPerPage != Constant.NULL_NUMBER){
    			params.put("resultsPerPage", resultsPerPage);
			}
			if(numberToGetStarting != Constant.NULL_NUMBER){
				params.put("page", numberToGetStarting);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		request.setParams(params);
    	// A failed auth step does not stop the method; it only marks the request invalid, so
    	// callers must check validity before sending.
    	if(!request.addAuthToParams())
    		request.setIsValidRequest(false);

    	return request;
    }

	/**
	 * Sends no fields of its own. The three checks are separate ifs, so all run even after one
	 * fails, and any single failure leaves the request invalid.
	 */
	public static Request_Transaction checkOutPromoCode(){
		Request_Transaction request = new Request_Transaction();
		request.setRequestCode(RequestCode.CHECK_OUT_PROMO_CODE);
		request.setMethod(1);
		request.setUrlPath("transaction/purchase/promo/checkout");

		if(!request.addAuthToParams()){
			request.setIsValidRequest(false);
		}
		if(!request.addLocationParams()){
			request.setIsValidRequest(false);
		}
		if(!request.addDeviceParams()){
			request.setIsValidRequest(false);
		}

		return request;
	}


	/**
	 * A null promo code leaves the "promoCode" key out; the request is still built and goes
	 * through the same auth, location and device checks as checkout.
	 */
	public static Request_Transaction releasePromoCode(String promoCode){
		Request_Transaction request = new Request_Transaction();
		request.setRequestCode(RequestCode.RELEASE_PROMO_CODE);
		request.setMethod(1);
		request.setUrlPath("transaction/purchase/promo/release");
		JSONObject params = request.getParams();
		if(promoCode != null){
			try {
				params.put("promoCode", promoCode);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		request.setParams(params);
		if(!request.addAuthToParams()){
			request.setIsValidRequest(false);
		}
		if(!request.addLocationParams()){
			request.setIsValidRequest(false);
		}
		if(!request.addDeviceParams()){
			request.setIsValidRequest(false);
		}


		return request;
	}
    
    /**
     * A provider equal to NULL_NUMBER omits the "provider" key; only the auth step can make this
     * request invalid.
     */
    public static Request_Transaction getProviderInfo(int provider){
    	Request_Transaction request = new Request_Transaction();
    	request.setRequestCode(RequestCode.GET_PROVIDER_INFO);
    	request.setMethod(1);
    	request.setUrlPath("transaction/provider/info");
    	JSONObject params = request.getParams();
    	if(provider != Constant.NULL_NUMBER){
    		try {
				params.put("provider", provider);
			} catch (JSONException e) {
				e.printStackTrace();
			}
    	}
		request.setParams(params);
    	if(!request.addAuthToParams())
    		request.setIsValidRequest(false);

    	return request;
    }

	/**
	 * Takes a currency string rather than a numeric provider id; null leaves the "currency" key
	 * out.
	 */
	public static Request_Transaction getProviderInfoV2(String currencyString){
		Request_Transaction request = new Request_Transaction();
		request.setRequestCode(RequestCode.GET_PROVIDER_INFO_V2);
		request.setMethod(1);
		request.setUrlPath("transaction/provider/v2/info");
		JSONObject params = request.getParams();
		if(currencyString != null){
			try {
				params.put("currency", currencyString);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		request.setParams(params);
		if(!request.addAuthToParams())
			request.setIsValidRequest(false);

		return request;
	}
    
    /**
     * provider and cardId are each optional, so a call with NULL_NUMBER and null sends just the
     * auth fields.
     */
    public static Request_Transaction addCardToVault(int provider, String cardId){
    	Request_Transaction request = new Request_Transaction();
    	request.setRequestCode(RequestCode.ADD_CARD_TO_VAULT);
    	request.setMethod(1);
    	request.setUrlPath("transaction/cardvault/create");
    	JSONObject params = request.getParams();
    	try{
    		if(provider != Constant.NULL_NUMBER){
    			params.put("provider", provider);
    		}
    		if(cardId != null){
    			params.put("cardId", cardId);
    		}
    	}catch (JSONException e) {
			e.printStackTrace();
		}
		request.setParams(params);
    	if(!request.addAuthToParams())
    		request.setIsValidRequest(false);

    	return request;
    }
    
    /**
     * Builds the same fields as addCardToVault but with a different request code and path;
     * extractResponse parses no payload for this code.
     */
    public static Request_Transaction deleteCardFromVault(int provider, String cardId){
    	Request_Transaction request = new Request_Transaction();
    	request.setRequestCode(RequestCode.DELETE_CARD_FROM_VAULT);
    	request.setMethod(1);
    	request.setUrlPath("transaction/cardvault/delete");
    	JSONObject params = request.getParams();
    	
    	try{
    		if(provider != Constant.NULL_NUMBER){
    			params.put("provider", provider);
    		}
    		if(cardId != null){
    			params.put("cardId", cardId);
    		}
    	}catch (JSONException e) {
			e.printStackTrace();
		}
		
		request.setParams(params);
    	if(!request.addAuthToParams())
    		request.setIsValidRequest(false);

    	return request;
    }
    
    /**
     * Paging matches getTransactions: resultsPerPage and numberToGetStarting are sent only when
     * not NULL_NUMBER, the latter as "page".
     */
    public static Request_Transaction getCardsFromVault(int provider, int numberToGetStarting, int resultsPerPage){
    	Request_Transaction request = new Request_Transaction();
    	request.setRequestCode(RequestCode.GET_CARDS_FROM_VAULT);
    	request.setMethod(1);
    	request.setUrlPath("transaction/cardvault/get");
    	JSONObject params = request.getParams();
    	
    	try{
    		if(provider != Constant.NULL_NUMBER){
    			params.put("provider", provider);
    		}
    		if(resultsPerPage != Constant.NULL_NUMBER){
    			params.put("resultsPerPage", resultsPerPage);
    		}
			if(numberToGetStarting != Constant.NULL_NUMBER){
				params.put("page", numberToGetStarting);
			}
    	}catch (JSONException e) {
			e.printStackTrace();
		}
		
		request.setParams(params);
    	if(!request.addAuthToParams())
    		request.setIsValidRequest(false);

    	return request;
    }
    
    /**
     * tipAmount is sent as "amount" and timePlayed as "type". After the fields are set, device
     * source and geo params are added, but only the auth step can mark this request invalid.
     */
    public static Request_Transaction initializePayment(int tipAmount, int timePlayed, int provider){
    	Request_Transaction request = new Request_Transaction();
    	request.setRequestCode(RequestCode.INITIALIZE_PAYMENT);
    	request.setMethod(1);
    	request.setUrlPath("transaction/payment/init");
    	JSONObject params = request.getParams();
    	
    	try{
    		if(tipAmount != Constant.NULL_NUMBER){
    			params.put("amount", tipAmount);
    		}
    		if(timePlayed != Constant.NULL_NUMBER){
    			params.put("type", timePlayed);
    		}
    		if(provider != Constant.NULL_NUMBER){
    			params.put("provider", provider);
    		}
    	}catch (JSONException e) {
			e.printStackTrace();
		}
		
		request.setParams(params);
		request.addDeviceSourceParams();
    	request.addGeoParams();
    	if(!request.addAuthToParams())
    		request.setIsValidRequest(false);

    	return request;
    }
    
    /**
     * The client timestamp is taken from the clock when the request is built, not when it is sent,
     * and is formatted with Constant.OUTGOING_DATE_FORMAT.
     */
    public static Request_Transaction executePayment(String nonce, int transactionId){
    	Request_Transaction request = new Request_Transaction();
    	request.setRequestCode(RequestCode.EXECUTE_PAYMENT);
    	request.setMethod(1);
    	request.setUrlPath("transaction/payment/v2/execute");
    	JSONObject params = request.getParams();
    	
    	try{
			// This put comes first in the try block, so a failure here also stops transactionId
			// and cardId from being added.
			params.put("paymentExecuteClientTime", Constant.OUTGOING_DATE_FORMAT.format(Calendar.getInstance().getTime()));
    		if(transactionId != Constant.NULL_NUMBER){
    			params.put("transactionId", transactionId);
    		}
    		if(nonce != null){
    			// The nonce argument is sent under the key "cardId".
    			params.put("cardId", nonce);
    		}
    	}catch (JSONException e) {
			e.printStackTrace();
		}
		
		request.setParams(params);
    	if(!request.addAuthToParams())
    		request.setIsValidRequest(false);

    	return request;
    }
    
    /**
     * Most arguments are optional: int values are left out when equal to NULL_NUMBER, and object
     * values when null. For example, a null priorityPlay omits "priorityPlay", while Boolean.FALSE
     * sends false.
     */
    public static Request_Transaction purchase(int itemId, int itemType, int amount,
											   Boolean priorityPlay, String exemptCode,
											   Date clientPurchaseDate,
											   int transactionId, String clientPurchaseId, int selectionCard){
    	Request_Transaction request = new Request_Transaction();
    	request.setRequestCode(RequestCode.PURCHASE);
    	request.setMethod(1);
    	request.setUrlPath("transaction/v3/purchase");
    	JSONObject params = request.getParams();
    	
    	try{
    		if(itemId != Constant.NULL_NUMBER){
    			params.put("itemId", itemId);
    		}
    		if(itemType != Constant.NULL_NUMBER){
    			params.put("itemType", itemType);
    		}
    		if(amount != Constant.NULL_NUMBER){
    			params.put("amount", amount);
    		}
    		if(priorityPlay != null){
    			params.put("priorityPlay", priorityPlay);
    		}
    		if(exemptCode != null){
    			params.put("exemptCode", exemptCode);
    		}
			if(clientPurchaseDate != null){
				// The caller's purchase date is formatted with the same outgoing date format used
				// in executePayment.
				params.put("clientPurchaseTime", Constant.OUTGOING_DATE_FORMAT.format(clientPurchaseDate));
			}
			if(transactionId != Constant.NULL_NUMBER){
				params.put("transactionId", transactionId);
			}
			if(clientPurchaseId != null){
				params.put("clientPurchaseId", clientPurchaseId);
			}
			if(selectionCard != Constant.NULL_NUMBER){
				// selectionCard is sent under the key "selectionCode".
				params.put("selectionCode", selectionCard);
			}
    	}catch (JSONException e) {
			e.printStackTrace();
		}
		
		request.setParams(params);
    	// Geo and device source params are added without checking a result; only the destination
    	// location, destination device and auth steps can mark the purchase invalid.
    	request.addGeoParams();
    	request.addDeviceSourceParams();
		if(!request.addLocationDestinationParams()){
			request.setIsValidRequest(false);
		}
		if(!request.addDeviceDestinationParams()){
			request.setIsValidRequest(false);
		}
    	if(!request.addAuthToParams())
    		request.setIsValidRequest(false);
    	
    	return request;
    }
    
    /**
     * Declared to return the base Request type although it builds a Request_Transaction. Its
     * optional fields follow the same rules as the other card vault calls.
     */
    public static Request setDefaultCard(int provider, String cardId){
    	Request_Transaction request = new Request_Transaction();
    	request.setRequestCode(RequestCode.SET_DEFAULT_CARD);
    	request.setMethod(1);
    	request.setUrlPath("transaction/cardvault/setdefault");
    	JSONObject params = request.getParams();
    	try{
    		if(provider != Constant.NULL_NUMBER){
    			params.put("provider", provider);
    		}
    		if(cardId != null){
    			params.put("cardId", cardId);
    		}
    	}catch (JSONException e) {
			e.printStackTrace();
		}
		
		request.setParams(params);
    	if(!request.addAuthToParams())
    		request.setIsValidRequest(false);

    	return request;
    }

}
