/*
 * Builds the transaction requests (history, provider info, card vault actions, payments and
 * purchases) and turns their JSON replies into typed results. Each static factory creates a
 * Request_Transaction and sets its request code, method and URL path. It then fills the JSONObject
 * from getParams, writes it back with setParams and adds auth last, marking the request invalid if
 * auth cannot be added. extractResponse is the return path: it picks the result type from the same
 * RequestCode that the factory stored. The two requests that change money state clear the cached
 * transaction history so it is fetched again.
 */
package garrorix.libraries.network_bridge.request;

import garrorix.libraries.base.data.Constant;
import garrorix.libraries.base.data.RequestCode;
import garrorix.libraries.base.data.json.CardJson;
import garrorix.libraries.base.data.json.CardsJson;
import garrorix.libraries.base.data.json.DeviceJson;
import garrorix.libraries.base.data.json.NonceJson;
import garrorix.libraries.base.data.json.PaymentJson;
import garrorix.libraries.base.data.json.PaymentReceiptJson;
import garrorix.libraries.base.data.json.PromoCodeJson;
import garrorix.libraries.base.data.json.ProviderInfoJson;
import garrorix.libraries.base.data.json.ProviderInfoV2Json;
import garrorix.libraries.base.data.json.ReceiptJson;
import garrorix.libraries.base.data.json.TransactionsJson;
import garrorix.libraries.base.data.json.WebJson;
import garrorix.libraries.base.util.PaymentProvider;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Request_Transaction extends Request {

    /**
     * Reads the result and reason codes from the raw reply before anything else, because
     * isSuccessfulResponse depends on them. Only a successful reply is parsed into a typed result,
     * with the JSON class chosen by requestCode. Codes not listed in the switch, such as
     * DELETE_CARD_FROM_VAULT and SET_DEFAULT_CARD, return a Response with codes but no result.
     */
    public static Response extractResponse(RequestCode requestCode, JSONObject response) {
        Response localResponse = new Response();
        localResponse.setResultCodeValue(response);
        localResponse.setReasonCodeValue(response);
        if (localResponse.isSuccessfulResponse()) {
            switch (requestCode) {
                case ADD_CARD_TO_VAULT:
                    localResponse.setResult(new WebJson<CardJson>().extract(CardJson.class, response));
                    break;
                case CHECK_OUT_PROMO_CODE:
                    localResponse.setResult(new WebJson<PromoCodeJson>().extract(PromoCodeJson.class, response));
                    break;
                case EXECUTE_PAYMENT:
                    localResponse.setResult(new WebJson<PaymentReceiptJson>().extract(PaymentReceiptJson.class, response));
                    break;
                case CREATE_VAULTED_NONCE:
                    localResponse.setResult(new WebJson<NonceJson>().extract(NonceJson.class, response));
                    break;
                case GET_CARDS_FROM_VAULT:
                    localResponse.setResult(new WebJson<CardsJson>().extract(CardsJson.class, response));
                    break;
                case GET_PROVIDER_INFO:
                    localResponse.setResult(new WebJson<ProviderInfoJson>().extract(ProviderInfoJson.class, response));
                    break;
                case GET_PROVIDER_INFO_V2:
                    localResponse.setResult(new WebJson<ProviderInfoV2Json>().extract(ProviderInfoV2Json.class, response));
                    break;
                case GET_TRANSACTIONS:
                    localResponse.setResult(new WebJson<TransactionsJson>().extract(TransactionsJson.class, response));
                    break;
                case INITIALIZE_PAYMENT:
                    localResponse.setResult(new WebJson<PaymentJson>().extract(PaymentJson.class, response));
                    break;
                case PURCHASE:
                    localResponse.setResult(new WebJson<ReceiptJson>().extract(ReceiptJson.class, response));
                    break;
                default:
                    // there is no result to parse if there isn't a case so this
                    // do nothing default is a placeholder to remove warnings
            }
        } else if (requestCode == RequestCode.PURCHASE) {
            // A failed PURCHASE is still parsed into a ReceiptJson, so callers may find a receipt
            // even when isSuccessfulResponse is false; no other request code gets a result on
            // failure.
            localResponse.setResult(new WebJson<ReceiptJson>().extract(ReceiptJson.class, response));
        }
        return localResponse;
    }

    /**
     * Builds a cached query for transaction history, optionally filtered by source device and a
     * list of ids and paged by page and resultsPerPage. Its URL path is the key that
     * executePayment and purchase invalidate after they change transaction data.
     */
    public static Request_Transaction getTransactions(DeviceJson sourceDevice, List<Integer> transactionIds, int page, int resultsPerPage) {
        Request_Transaction request_transaction = new Request_Transaction();
        request_transaction.setRequestCode(RequestCode.GET_TRANSACTIONS);
        request_transaction.setMethod(1);
        request_transaction.setUrlPath("transaction/v3/get");
        // Marks replies to this query as cacheable; they stay valid until a payment or purchase
        // invalidates this URL path.
        request_transaction.shouldCache = true;
        JSONObject params = request_transaction.getParams();
        try {
            if (sourceDevice != null) {
                // Device id and device type are sent together, so a null sourceDevice leaves out
                // both rather than sending half a pair.
                params.put("sourceDeviceId", sourceDevice.deviceId);
                params.put("sourceDeviceType", sourceDevice.deviceType);
            }
            if(transactionIds != null) {
                // The id list goes out as a JSON array, for example [12, 40]; a null list sends no
                // filter at all, while an empty list sends an empty array.
                params.put("idList", new JSONArray(transactionIds));
            }
            // -Integer.MAX_VALUE (-2147483647) means "not given" for every int argument in this
            // class, so that value omits the key; Integer.MIN_VALUE is one lower and would still
            // be sent.
            if (resultsPerPage != -Integer.MAX_VALUE) {
                params.put("resultsPerPage", resultsPerPage);
            }
            if (page != -Integer.MAX_VALUE) {
                params.put("page", page);
            }
        } catch (JSONException e) {
            // A JSONException is only printed, and the keys put before it stay in params, so the
            // request goes on with a partial body.
            e.printStackTrace();
        }
        request_transaction.setParams(params);
        // Auth is added after setParams so it lands in the stored params. A false result flags the
        // request invalid but still returns it, leaving callers to check validity before sending.
        if (!request_transaction.addAuthToParams()) {
            request_transaction.setIsValidRequest(false);
        }
        return request_transaction;
    }

    /**
     * Builds a cached provider-info query whose reply extractResponse parses as
     * ProviderInfoV2Json; a null panelId sends only the auth fields.
     */
    public static Request_Transaction getProviderInfoV2(String panelId) {
        Request_Transaction request_transaction = new Request_Transaction();
        request_transaction.setRequestCode(RequestCode.GET_PROVIDER_INFO_V2);
        request_transaction.setMethod(1);
        request_transaction.setUrlPath("transaction/provider/v2/info");
        request_transaction.shouldCache = true;
        JSONObject params = request_transaction.getParams();
        try {
            if(panelId != null) {
                params.put("currency", panelId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request_transaction.setParams(params);
        if (!request_transaction.addAuthToParams()) {
            request_transaction.setIsValidRequest(false);
        }
        return request_transaction;
    }

    /**
     * Stores a card in the vault for a payment provider; a successful reply is parsed into a
     * CardJson. Nothing is cached for this call.
     */
    public static Request_Transaction addCardToVault(int provider, String cardId) {
        Request_Transaction request_transaction = new Request_Transaction();
        request_transaction.setRequestCode(RequestCode.ADD_CARD_TO_VAULT);
        request_transaction.setMethod(1);
        request_transaction.setUrlPath("transaction/cardvault/create");
        JSONObject params = request_transaction.getParams();
        try {
             if (provider != -Integer.MAX_VALUE) {
                params.put("provider", provider);
            }
            if (cardId != null) {
                params.put("cardId", cardId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request_transaction.setParams(params);
        if (!request_transaction.addAuthToParams()) {
            request_transaction.setIsValidRequest(false);
        }
        return request_transaction;
    }

    /**
     * Removes a card from the vault for a provider. Because DELETE_CARD_FROM_VAULT has no case in
     * extractResponse, only the result and reason codes tell whether it worked.
     */
    public static Request_Transaction deleteCardFromVault(int provider, String cardId) {
        Request_Transaction request_transaction = new Request_Transaction();
        request_transaction.setRequestCode(RequestCode.DELETE_CARD_FROM_VAULT);
        request_transaction.setMethod(1);
        request_transaction.setUrlPath("transaction/cardvault/delete");
        JSONObject params = request_transaction.getParams();
        try {
            if (provider != -Integer.MAX_VALUE) {
                params.put("provider", provider);
            }
            if (cardId != null) {
                params.put("cardId", cardId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request_transaction.setParams(params);
        if (!request_transaction.addAuthToParams()) {
            request_transaction.setIsValidRequest(false);
        }
        return request_transaction;
    }

    /**
     * Lists vaulted cards for one provider, with the same -Integer.MAX_VALUE paging rule as
     * getTransactions; the reply becomes a CardsJson. Unlike getTransactions, this query does not
     * set shouldCache.
     */
    public static Request_Transaction getCardsFromVault(int provider, int page, int resultsPerPage) {
        Request_Transaction request_transaction = new Request_Transaction();
        request_transaction.setRequestCode(RequestCode.GET_CARDS_FROM_VAULT);
        request_transaction.setMethod(1);
        request_transaction.setUrlPath("transaction/cardvault/get");
        JSONObject params = request_transaction.getParams();
        try {
            if (provider != -Integer.MAX_VALUE) {
                params.put("provider", provider);
            }
            if (resultsPerPage != -Integer.MAX_VALUE) {
                params.put("resultsPerPage", resultsPerPage);
            }
            if (page != -Integer.MAX_VALUE) {
                params.put("page", page);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request_transaction.setParams(params);
        if (!request_transaction.addAuthToParams()) {
            request_transaction.setIsValidRequest(false);
        }
        return request_transaction;
    }

    /**
     * Starts a payment with a provider; a successful reply is parsed into a PaymentJson that later
     * steps such as createVaultedCardNonce and executePayment build on.
     */
    public static Request_Transaction initializePayment(int type, int amount, int provider) {
        Request_Transaction request_transaction = new Request_Transaction();
        request_transaction.setRequestCode(RequestCode.INITIALIZE_PAYMENT);
        request_transaction.setMethod(1);
        request_transaction.setUrlPath("transaction/payment/init");
        JSONObject params = request_transaction.getParams();
        try {
            if (type != -Integer.MAX_VALUE) {
                params.put("amount", type);
            }
            if (amount != -Integer.MAX_VALUE) {
                params.put("type", amount);
            }
            if (provider != -Integer.MAX_VALUE){
                params.put("provider", provider);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request_transaction.setParams(params);
        // Device-source and geo params are added after setParams and their outcomes are not
        // checked, so only the auth step can mark this request invalid.
        request_transaction.addDeviceSourceParams();
        request_transaction.addGeoParams();
        if (!request_transaction.addAuthToParams()) {
            request_transaction.setIsValidRequest(false);
        }
        return request_transaction;
    }

    /**
     * Asks the vault for a nonce for a stored card. provider must be non-null, since getId is
     * called on it directly and a NullPointerException is not caught by the JSONException handler.
     */
    public static Request_Transaction createVaultedCardNonce(PaymentProvider provider, String cardToken) {
        Request_Transaction request_transaction = new Request_Transaction();
        request_transaction.setRequestCode(RequestCode.CREATE_VAULTED_NONCE);
        request_transaction.setMethod(1);
        request_transaction.setUrlPath("transaction/cardvault/createnonce");
        JSONObject params = request_transaction.getParams();
        try {
            params.put("provider", provider.getId());
            params.put("cardId", cardToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request_transaction.setParams(params);
        if (!request_transaction.addAuthToParams()) {
            request_transaction.setIsValidRequest(false);
        }
        return request_transaction;
    }

    /**
     * Completes a payment using a nonce or a card token plus the transaction id. The reply is
     * parsed into a PaymentReceiptJson.
     */
    public static Request_Transaction executePayment(String nonce, int transactionId, String cardToken) {
        Request_Transaction requestTransaction = new Request_Transaction();
        requestTransaction.setRequestCode(RequestCode.EXECUTE_PAYMENT);
        requestTransaction.setMethod(1);
        requestTransaction.setUrlPath("transaction/payment/v3/execute");
        JSONObject params = requestTransaction.getParams();
        try {
            // The client clock is stamped when the request is built, not when it is sent, using
            // the shared outgoing date format.
            params.put("paymentExecuteClientTime", Constant.OUTGOING_DATE_FORMAT.format(Calendar.getInstance().getTime()));
            if (transactionId != -Integer.MAX_VALUE) {
                params.put("transactionId", transactionId);
            }
            if (cardToken != null){
                params.put("cardToken", cardToken);
            }
            if (nonce != null) {
                params.put("nonce", nonce);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestTransaction.setParams(params);
        if (!requestTransaction.addAuthToParams()) {
            requestTransaction.setIsValidRequest(false);
        } else {
            // Clears cached transaction history only when auth succeeded, since an invalid request
            // is not expected to change server state.
            requestTransaction.setInvalidateCacheKeys("transaction/v3/get");
        }
        return requestTransaction;
    }

    /**
     * Builds a purchase for a destination, with optional priority flag, exempt code, client
     * purchase time and id, and selection code. It requires location, destination device and auth
     * to be added, and refreshes cached history and recent plays after a valid purchase.
     */
    public static Request_Transaction purchase(int actualDestination, int itemId, int itemType, Boolean isPriority, String promoCode, Date clientDate,
                                               int purchaseType, String transactionId, int simpleDrinkSize) {
        Request_Transaction requestTransaction = new Request_Transaction();
        requestTransaction.setRequestCode(RequestCode.PURCHASE);
        requestTransaction.setMethod(1);
        requestTransaction.setUrlPath("transaction/v3/purchase");
        JSONObject params = requestTransaction.getParams();
        try {
            if (actualDestination != -Integer.MAX_VALUE) {
                params.put("itemId", actualDestination);
            }
            if (itemId != -Integer.MAX_VALUE) {
                params.put("itemType", itemId);
            }
            if (itemType != -Integer.MAX_VALUE) {
                params.put("amount", itemType);
            }
            if (isPriority != null) {
                params.put("priorityPlay", isPriority);
            }
            if (promoCode != null) {
                params.put("exemptCode", promoCode);
            }
            if (clientDate != null) {
                params.put("clientPurchaseTime", Constant.OUTGOING_DATE_FORMAT.format(clientDate));
            }
            if (purchaseType != -Integer.MAX_VALUE) {
                params.put("transactionId", purchaseType);
            }
            if (transactionId != null){
                params.put("clientPurchaseId", transactionId);
            }
            if (simpleDrinkSize != -Integer.MAX_VALUE){
                params.put("selectionCode", simpleDrinkSize);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestTransaction.setParams(params);
        // Geo and device-source params are not checked, while the next three steps are.
        requestTransaction.addGeoParams();
        requestTransaction.addDeviceSourceParams();
        // Each check can only clear validity, never restore it, so one failure among location,
        // device and auth leaves the request invalid even if later steps succeed.
        if (!requestTransaction.addLocationParams("destinationLocationId")) {
            requestTransaction.setIsValidRequest(false);
        }
        if (!requestTransaction.addDeviceParams("destinationDevice")) {
            requestTransaction.setIsValidRequest(false);
        }
        if (!requestTransaction.addAuthToParams()) {
            requestTransaction.setIsValidRequest(false);
        }
        // only invalidate cache keys if the request is valid; the transactions and
        // recent plays lists are invalidated so they are fetched again after a purchase
        if (requestTransaction.isValidRequest) {
            // A plain Request carrying only the transaction-history URL path is enough to name
            // that cached query, without building a full getTransactions request.
            Request tempRequest = new Request();
            tempRequest.urlPath = "transaction/v3/get";
            Request menuRequest = Request_Menu.getLocationListsData("recent_plays");
            requestTransaction.setInvalidateCacheKeys(tempRequest, menuRequest);
        }
        return requestTransaction;
    }

    /**
     * Marks a vaulted card as the default for a provider. It returns the base Request type, and
     * SET_DEFAULT_CARD has no result case in extractResponse, so the outcome is read from the
     * codes.
     */
    public static Request setDefaultCard(int paymentProvider, String token) {
        Request_Transaction request_transaction = new Request_Transaction();
        request_transaction.setRequestCode(RequestCode.SET_DEFAULT_CARD);
        request_transaction.setMethod(1);
        request_transaction.setUrlPath("transaction/cardvault/setdefault");
        JSONObject params = request_transaction.getParams();
        try {
            if (paymentProvider != -Integer.MAX_VALUE) {
                params.put("provider", paymentProvider);
            }
            if (token != null) {
                params.put("cardId", token);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request_transaction.setParams(params);
        if (!request_transaction.addAuthToParams()) {
            request_transaction.setIsValidRequest(false);
        }
        return request_transaction;
    }
}
