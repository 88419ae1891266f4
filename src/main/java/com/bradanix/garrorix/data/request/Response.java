/*
 * Models the outcome of one web service call: a WebResult status, the JSON payload, and an
 * optional card-processing ReasonCode. Callers start from an empty Response and fill it from the
 * server's JSONObject. setResultCodeValue and setSSOResultCode read different keys into
 * resultCode, and setReasonCodeValue reads the reason. Callers then test successfulResponse. Both
 * enums map numeric server codes to constants with getFromId and turn constants into localized
 * user messages with getPrettyText, reading string resources through Applic's context. The object
 * can be passed as a Parcelable, where writeToParcel and the Parcel constructor must keep the same
 * field order, and Lombok's @Data supplies the getters and setters used here.
 */
package com.bradanix.GarroRix.data.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.bradanix.GarroRix.R;
import com.bradanix.GarroRix.application.Applic;
import com.bradanix.GarroRix.data.model.json.WebJson;

import org.json.JSONException;
import org.json.JSONObject;

import lombok.Data;

/**
 * Web Services return a Response
 */
@Data
public class Response implements Parcelable {

    /**
     * resultCode   If the value of the error code for the request is 0, the request was successful;
     *              if the value is not 0, that value indicates the error code.
     */
    private WebResult resultCode = WebResult.UNKNOWN;

    /**
     * result   The JSON content returned with the request.
     */
    private WebJson result;

    /**
     * Stays null until setReasonCodeValue finds a "reasonCode" key, so getReasonCodeId and
     * getReasonCodeMessage need it set first; a null value is parcelled as -1.
     */
    private ReasonCode reasonCode = null;

    /**
     * Each constant carries the numeric code the server sends. Ids are not contiguous: 48, 49, 51
     * to 53 and others have no constant and resolve to UNKNOWN, while UNKNOWN and STRIPE_EXCEPTION
     * use negative ids. Parcelling uses ordinal(), not id, so inserting or reordering constants
     * changes what earlier written parcels decode to.
     */
    public enum WebResult {
        SUCCESS(0),
        FAILED(1),
        INVALID_ARGUMENT(2),
        INVALID_USERNAME(3),
        DUPLICATE_USERNAME(4),
        INVALID_EMAIL(5),
        DUPLICATE_EMAIL(6),
        INVALID_PASSWORD(7),
        INCORRECT_PASSWORD(8),
        INVALID_AUTHENTICATION(9),
        INSUFFICIENT_BALANCE(10),
        DUPLICATE_GUID(11),
        MISSING_GUID(12),
        MISSING_ARGUMENT(13),
        DUPLICATE_CARD(14),
        EXISTING_CARD(15),
        MISSING_CARD(16),
        UNKNOWN_BAR_LINK_ACCOUNT(17),
        UNKNOWN_EMAIL(18),
        MISSING_PLAYER_ID(19),
        MISSING_GAME(20),
        DUPLICATE_TOKEN_UPDATE(21),
        INVALID_PURCHASE_ID(22),
        UNABLE_TO_MODIFY_PURCHASE(23),
        INVALID_LOCATION_ID(24),
        INVALID_DEVICE(25),
        INVALID_PLAYER_ID(26),
        CARD_AUTH_DECLINED(27),
        CARD_AUTH_ERROR(28),
        CARD_AUTH_INVALID_CALLBACK(29),
        CARD_AUTH_REVIEW(30),
        INVALID_PROMO_CODE(31),
        PROMO_CODE_UNAVAILABLE(32),
        INVALID_TRANSACTION_ID(33),
        ACCOUNT_NOT_VALIDATED(34),
        INVALID_VALIDATION_TOKEN(35),
        ACCOUNT_ALREADY_VALIDATED(36),
        MISSING_SELECTOR(37),
        INVALID_SELECTOR_AUTHENTICATION(38),
        SELECTOR_NOT_ASSOCIATED(39),
        INAPPROPRIATE_USERNAME(40),
        FREE_PLAY_NO_LONGER_AVAILABLE(41),
        FREE_PLAY_NOW_AVAILABLE(42),
        INVALID_PURCHASE_TYPE_ID(43),
        VIDEO_PLAY_NOT_AVAILABLE(44),
        INCORRECT_ANSWER(45),
        NEGATIVE_BONUS_BALANCE(46),
        INCOMPLETE_PURCHASE(47),
        MAX_ALLOWED_WALLET_EXCEEDED(50),
        PAYMENT_CHARGE_IN_PROGRESS(54),
        INVALID_LOCATION_FOR_PROMO(56),
        EXPIRED_PROMO_CODE(57),
        MAXIMUM_PROMOS_REACHED(58),
        INVALID_PURCHASE(59),
        INVALID_PROMO_CODE_TYPE(60),
        SSO_MALFORMED_TOKEN(104),
        BEACON_ID_DOES_NOT_EXIST(430),
        BEACON_ID_NOT_PAIRED(431),
        BEACON_ALREADY_ASSIGNED(432),
        JUKEBOX_ALREADY_ASSIGNED(433),
        PAIRED_JUKEBOX_NOT_ASSIGNED_LOCATION(434),
        SSO_INVALID_PROVIDER(500),
        SSO_FAILURE(501),
        SSO_LINK_NOT_FOUND(502),
        SSO_SSO_ALREADY_LINKED(503),
        UNKNOWN(-1),
        STRIPE_EXCEPTION(-2);

        // the value for resultCode from the AMI web services
        private final int id;
        // title to display for errors of this type
        private final String errorTitle;
        /**
         * Every constant is declared with this one-argument form, so all share the
         * dialogErrorTitle string. It is looked up once, when the enum class initializes, so
         * Applic's context must already be available the first time any WebResult is touched.
         */
        WebResult(int id) {
            this(id, Applic.getContext().getString(R.string.dialogErrorTitle));
        }
        WebResult(int id, String errorTitle) { this.id = id ; this.errorTitle = errorTitle; }
        public int getId() { return id; }
        /**
         * Linear scan over values() comparing server ids, not ordinals. Example: 50 returns
         * MAX_ALLOWED_WALLET_EXCEEDED, while 48, which no constant declares, falls through to
         * UNKNOWN; an input of -1 matches UNKNOWN directly.
         */
        public static WebResult getFromId(int id) {
            for (WebResult result: values()) {
                if (result.getId() == id) return result;
            }
            return UNKNOWN;
        }
        /**
         * Starts from the connection-error text and replaces it only for constants with a
         * dedicated case. SUCCESS, NEGATIVE_BONUS_BALANCE, PAYMENT_CHARGE_IN_PROGRESS, the two
         * beacon-id cases, UNKNOWN, STRIPE_EXCEPTION and every constant without a case, such as
         * the SSO codes and PAIRED_JUKEBOX_NOT_ASSIGNED_LOCATION, keep that connection-error text.
         * Resources are read again on each call.
         */
        public String getPrettyText() {
            String val = Applic.getContext().getString(R.string.webCallConnectionError);
            switch(this) {
                case SUCCESS:
                    break;
                // FAILED has no statement of its own and falls through, so it shows the same
                // invalid-argument message as INVALID_ARGUMENT.
                case FAILED:
                case INVALID_ARGUMENT:
                    val = Applic.getContext().getString(R.string.errorMessageInvalidArgument);
                    break;
                case INVALID_USERNAME:
                    val = Applic.getContext().getString(R.string.errorMessageInvalidUsername);
                    break;
                case DUPLICATE_USERNAME:
                    val = Applic.getContext().getString(R.string.errorMessageDuplicateUsername);
                    break;
                case INVALID_EMAIL:
                    val = Applic.getContext().getString(R.string.errorMessageInvalidEmail);
                    break;
                case DUPLICATE_EMAIL:
                    val = Applic.getContext().getString(R.string.errorMessageDuplicateEmail);
                    break;
                case INVALID_PASSWORD:
                    val = Applic.getContext().getString(R.string.errorMessageInvalidPassword);
                    break;
                case INCORRECT_PASSWORD:
                    val = Applic.getContext().getString(R.string.errorMessageIncorrectPassword);
                    break;
                case INVALID_AUTHENTICATION:
                    val = Applic.getContext().getString(R.string.errorMessageInvalidAuthentication);
                    break;
                case INSUFFICIENT_BALANCE:
                    val = Applic.getContext().getString(R.string.errorMessageInsufficientMoney);
                    break;
                case DUPLICATE_GUID:
                    val = Applic.getContext().getString(R.string.errorMessageDuplicateGuid);
                    break;
                case MISSING_GUID:
                    val = Applic.getContext().getString(R.string.errorMessageMissingGuid);
                    break;
                case MISSING_ARGUMENT:
                    val = Applic.getContext().getString(R.string.errorMessageMissingArgument);
                    break;
                case DUPLICATE_CARD:
                    val = Applic.getContext().getString(R.string.errorMessageDuplicateCard);
                    break;
                case EXISTING_CARD:
                    val = Applic.getContext().getString(R.string.errorMessageExistingCard);
                    break;
                case MISSING_CARD:
                    val = Applic.getContext().getString(R.string.errorMessageMissingCard);
                    break;
                case UNKNOWN_BAR_LINK_ACCOUNT:
                    val = Applic.getContext().getString(R.string.errorMessageMissingUsername);
                    break;
                case UNKNOWN_EMAIL:
                    val = Applic.getContext().getString(R.string.errorMessageMissingEmail);
                    break;
                case MISSING_PLAYER_ID:
                    val = Applic.getContext().getString(R.string.errorMessageMissingPlayerId);
                    break;
                case MISSING_GAME:
                    val = Applic.getContext().getString(R.string.errorMessageMissingGame);
                    break;
                case DUPLICATE_TOKEN_UPDATE:
                    val = Applic.getContext().getString(R.string.errorMessageDuplicateTokenUpdate);
                    break;
                case INVALID_PURCHASE_ID:
                    val = Applic.getContext().getString(R.string.errorMessageInvalidPurchaseId);
                    break;
                case UNABLE_TO_MODIFY_PURCHASE:
                    val = Applic.getContext().getString(R.string.errorMessageUnableToModifyPurchase);
                    break;
                case INVALID_LOCATION_ID:
                    val = Applic.getContext().getString(R.string.errorMessageInvalidLocationId);
                    break;
                case INVALID_DEVICE:
                    val = Applic.getContext().getString(R.string.errorMessageInvalidDevice);
                    break;
                case INVALID_PLAYER_ID:
                    val = Applic.getContext().getString(R.string.errorMessageInvalidPlayerId);
                    break;
                case CARD_AUTH_DECLINED:
                    val = Applic.getContext().getString(R.string.errorMessageCardAuthDeclined);
                    break;
                case CARD_AUTH_ERROR:
                    val = Applic.getContext().getString(R.string.errorMessageCardAuthError);
                    break;
                case CARD_AUTH_INVALID_CALLBACK:
                    val = Applic.getContext().getString(R.string.errorMessageCardAuthInvalidCallback);
                    break;
                case CARD_AUTH_REVIEW:
                    val = Applic.getContext().getString(R.string.errorMessageCardAuthReview);
                    break;
                case INVALID_PROMO_CODE:
                    val = Applic.getContext().getString(R.string.errorMessageInvalidPromoCode);
                    break;
                case PROMO_CODE_UNAVAILABLE:
                    val = Applic.getContext().getString(R.string.errorMessagePromoCodeUnavailable);
                    break;
                case INVALID_TRANSACTION_ID:
                    val = Applic.getContext().getString(R.string.errorMessageInvalidTransactionId);
                    break;
                case ACCOUNT_NOT_VALIDATED:
                    val = Applic.getContext().getString(R.string.errorMessageAccountNotValid);
                    break;
                case INVALID_VALIDATION_TOKEN:
                    val = Applic.getContext().getString(R.string.errorMessageInvalidToken);
                    break;
                case ACCOUNT_ALREADY_VALIDATED:
                    val = Applic.getContext().getString(R.string.errorMessageAccountAlreadyValidated);
                    break;
                case MISSING_SELECTOR:
                    val = Applic.getContext().getString(R.string.errorMessageMissingSelector);
                    break;
                case INVALID_SELECTOR_AUTHENTICATION:
                    val = Applic.getContext().getString(R.string.errorMessageInvalidSelectorAuthentication);
                    break;
                case SELECTOR_NOT_ASSOCIATED:
                    val = Applic.getContext().getString(R.string.errorMessageSelectorNotAssociated);
                    break;
                case INAPPROPRIATE_USERNAME:
                    val = Applic.getContext().getString(R.string.errorMessageUsernameNotAllowed);
                    break;
                case FREE_PLAY_NO_LONGER_AVAILABLE:
                    val = Applic.getContext().getString(R.string.errorMessageFreePlayNoLongerAvailable);
                    break;
                case FREE_PLAY_NOW_AVAILABLE:
                    val = Applic.getContext().getString(R.string.errorMessageFreePlayNowAvailable);
                    break;
                case INVALID_PURCHASE_TYPE_ID:
                    val = Applic.getContext().getString(R.string.errorMessageInvalidPurchaseTypeId);
                    break;
                case VIDEO_PLAY_NOT_AVAILABLE:
                    val = Applic.getContext().getString(R.string.errorMessageVideoPlayNotAvailable);
                    break;
                case INCORRECT_ANSWER:
                    val = Applic.getContext().getString(R.string.errorMessageIncorrectAnswer);
                    break;
                case NEGATIVE_BONUS_BALANCE:
                    break;
                case INCOMPLETE_PURCHASE:
                    val = Applic.getContext().getString(R.string.errorMessageIncompletePurchase);
                    break;
                case PAYMENT_CHARGE_IN_PROGRESS:
                    break;
                case MAX_ALLOWED_WALLET_EXCEEDED:
                    // format the message with the wallet limit
                    val = String.format(Applic.getContext().getString(R.string.accountAddFundsLimitMessage), 50.00);
                    break;
                case INVALID_LOCATION_FOR_PROMO:
                    val = Applic.getContext().getString(R.string.errorMessageInvalidLocationForPromo);
                    break;
                case EXPIRED_PROMO_CODE:
                    val = Applic.getContext().getString(R.string.errorMessageExpiredPromoCode);
                    break;
                case MAXIMUM_PROMOS_REACHED:
                    val = Applic.getContext().getString(R.string.errorMessageMaximumNumberOfPromosReached);
                    break;
                case INVALID_PURCHASE:
                    val = Applic.getContext().getString(R.string.errorMessageInvalidPurchase);
                    break;
                // Reuses the INVALID_PROMO_CODE resource, so the two codes show identical text to
                // the user.
                case INVALID_PROMO_CODE_TYPE:
                    val = Applic.getContext().getString(R.string.errorMessageInvalidPromoCode);
                    break;
                case BEACON_ID_DOES_NOT_EXIST:
                    break;
                case BEACON_ID_NOT_PAIRED:
                    break;
                case BEACON_ALREADY_ASSIGNED:
                    val = Applic.getContext().getString(R.string.errorMessageBeaconAlreadyAssigned);
                    break;
                case JUKEBOX_ALREADY_ASSIGNED:
                    val = Applic.getContext().getString(R.string.errorMessageJukeboxAlreadyAssigned);
                    break;
                case UNKNOWN:
                case STRIPE_EXCEPTION:
                default:
                    break;
            }
            return val;
        }

        /**
         * Returns the localized message, so string concatenation, logging and adapters show user
         * text; use name() when the constant identifier is needed, for example with valueOf.
         */
        @Override
        public String toString() { return getPrettyText(); }

        /**
         * Returns the shared dialog title fixed at enum initialization.
         */
        public final String getErrorTitle() { return errorTitle; }
    };
    /**
     * Card-processing reason codes kept apart from WebResult. Ids 0 to 13 are contiguous and
     * UNKNOWN is 20, so 14 to 19 and any other number decode to UNKNOWN. The same ordinal-based
     * parcelling rule applies, so constant order matters.
     */
    public enum ReasonCode {
        SUCCESS(0),
        CARD_ERROR(1),
        INCORRECT_NUMBER(2),
        INVALID_NUMBER(3),
        INVALID_EXPIRY_MONTH(4),
        INVALID_EXPIRY_YEAR(5),
        INVALID_CVC(6),
        EXPIRED_CARD(7),
        INCORRECT_CVC(8),
        INCORRECT_ZIP(9),
        CARD_DECLINED(10),
        MISSING(11),
        PROCESSING_ERROR(12),
        INVALID_SWIPE_DATA(13),
        UNKNOWN(20);

        // the value for reasonCode from the AMI web services
        private final int id;
        // title to display for errors of this type
        private final String errorTitle;
        /**
         * As with WebResult, every constant takes the shared dialogErrorTitle, resolved once at
         * class initialization through Applic's context.
         */
        ReasonCode(int id) {
            this(id, Applic.getContext().getString(R.string.dialogErrorTitle));
        }
        ReasonCode(int id, String errorTitle) { this.id = id ; this.errorTitle = errorTitle; }
        public int getId() { return id; }
        /**
         * Same linear id match as WebResult.getFromId; for example 10 yields CARD_DECLINED and 15
         * yields UNKNOWN.
         */
        public static ReasonCode getFromId(int id) {
            for (ReasonCode result: values()) {
                if (result.getId() == id) return result;
            }
            return UNKNOWN;
        }
        /**
         * Every branch, the default included, assigns a card-error resource, so SUCCESS,
         * INVALID_SWIPE_DATA and UNKNOWN all show the generic unknown card-error text.
         */
        public String getPrettyText() {
            String val = Applic.getContext().getString(R.string.webCallConnectionError);
            switch(this) {
                case CARD_ERROR: val = Applic.getContext().getString(R.string.errorStripeCardError); break;
                case INCORRECT_NUMBER: val = Applic.getContext().getString(R.string.errorStripeIncorrectNumber); break;
                case INVALID_NUMBER: val = Applic.getContext().getString(R.string.errorStripeInvalidNumber); break;
                case INVALID_EXPIRY_MONTH: val = Applic.getContext().getString(R.string.errorStripeInvalidExpiryMonth); break;
                case INVALID_EXPIRY_YEAR: val = Applic.getContext().getString(R.string.errorStripeInvalidExpiryYear); break;
                case INVALID_CVC: val = Applic.getContext().getString(R.string.errorStripeInvalidCvc); break;
                case EXPIRED_CARD: val = Applic.getContext().getString(R.string.errorStripeExpiredCard); break;
                case INCORRECT_CVC: val = Applic.getContext().getString(R.string.errorStripeIncorrectCvc); break;
                case INCORRECT_ZIP: val = Applic.getContext().getString(R.string.errorStripeIncorrectZip); break;
                case CARD_DECLINED: val = Applic.getContext().getString(R.string.errorStripeCardDeclined); break;
                case MISSING: val = Applic.getContext().getString(R.string.errorStripeMissing); break;
                case PROCESSING_ERROR: val = Applic.getContext().getString(R.string.errorStripeProcessingError); break;
                case UNKNOWN:
                case INVALID_SWIPE_DATA:
                case SUCCESS:
                default:
                    val = Applic.getContext().getString(R.string.errorStripeUnknown);
                    break;
            }
            return val;
        }

        @Override
        public String toString() { return getPrettyText(); }

        public final String getErrorTitle() { return errorTitle; }
    }

    /**
     * Android's Parcelable contract requires this public static CREATOR; it delegates to the
     * protected Parcel constructor.
     */
    public static final Creator<Response> CREATOR = new Creator<Response>() {
        @Override
        public Response createFromParcel(Parcel in) {
            return new Response(in);
        }

        @Override
        public Response[] newArray(int size) {
            return new Response[size];
        }
    };

    /**
     * Reads in exactly the order writeToParcel writes: result ordinal, payload, reason ordinal.
     */
    protected Response(Parcel in) {
        int tmpResultCode = in.readInt();
        // -1 restores null, not the UNKNOWN default; any other value is used as an ordinal index,
        // so one outside the current enum range throws ArrayIndexOutOfBoundsException.
        this.resultCode = tmpResultCode == -1 ? null : WebResult.values()[tmpResultCode];
        // Passes WebJson's class loader so the nested Parcelable can be instantiated; a null
        // payload written by writeParcelable reads back as null.
        this.result = in.readParcelable(WebJson.class.getClassLoader());
        int tmpReasonCode = in.readInt();
        this.reasonCode = tmpReasonCode == -1 ? null : ReasonCode.values()[tmpReasonCode];
    }

    /**
     * Leaves resultCode UNKNOWN, result null and reasonCode null until setters or the JSON helpers
     * fill them.
     */
    public Response() {

    }

    /**
     * Reads the "result" key. Zero maps to SUCCESS and any other number goes through getFromId,
     * for example 6 gives DUPLICATE_EMAIL and 999 gives UNKNOWN. A null object or missing key
     * leaves resultCode unchanged.
     */
    public void setResultCodeValue(JSONObject resp) {
        if(resp != null && resp.has("result")) {
            // set the proper result code (success is a default of 0 for AMI, where not 0 is a particular error type)
            try {
                if(resp.getInt("result") != 0) setResultCode(WebResult.getFromId(resp.getInt("result")));
                else setResultCode(WebResult.SUCCESS);
            } catch (JSONException e) {
                // A value that cannot be read as an int is only logged; resultCode keeps its
                // previous value, UNKNOWN on a fresh object.
                e.printStackTrace();
            }
        }
    }

    /**
     * Maps the "reasonCode" value with ReasonCode.getFromId, so 0 gives SUCCESS and unlisted
     * numbers give UNKNOWN; a null object, missing key or non-integer value leaves reasonCode as
     * it was, possibly null.
     */
    public void setReasonCodeValue(JSONObject resp) {
        if(resp != null && resp.has("reasonCode")) {
            // set the proper reason code (success is a default of 0 for AMI)
            try { setReasonCode(ReasonCode.getFromId(resp.getInt("reasonCode"))); } catch (JSONException e) { e.printStackTrace(); }
        }
    }

    /**
     * Same mapping as setResultCodeValue, but it reads the "resultCode" key instead of "result",
     * so a response carrying only "result" leaves resultCode untouched here.
     */
    public void setSSOResultCode(JSONObject resp) {
        if(resp != null && resp.has("resultCode")) {
            // set the proper result code (success is a default of 0 for AMI, where not 0 is a particular error type)
            try {
                if(resp.getInt("resultCode") != 0) setResultCode(WebResult.getFromId(resp.getInt("resultCode")));
                else setResultCode(WebResult.SUCCESS);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only SUCCESS counts; UNKNOWN, any error code, or a null resultCode restored from a parcel
     * all return false.
     */
    public boolean successfulResponse() {
        return (getResultCode() == WebResult.SUCCESS);
    }

    /**
     * Throws NullPointerException while reasonCode is still null, so call it only after
     * setReasonCodeValue has found the key or after checking getReasonCode.
     */
    public int getReasonCodeId() {
        return reasonCode.getId();
    }

    /**
     * Same null precondition as getReasonCodeId; returns the localized ReasonCode text.
     */
    public String getReasonCodeMessage() {
        return reasonCode.getPrettyText();
    }

    @Override
    public int describeContents() {
        // The parcel holds no file descriptors, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the ordinal, or -1 for null, which the Parcel constructor reverses.
        dest.writeInt(this.resultCode == null ? -1 : this.resultCode.ordinal());
        // Forwards flags so the nested WebJson is written under the same rules.
        dest.writeParcelable(this.result, flags);
        dest.writeInt(this.reasonCode == null ? -1 : this.reasonCode.ordinal());
    }
}
