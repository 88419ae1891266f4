/*
 * Holds the outcome of a web call as a result code, an optional reason code and a WebJson payload,
 * and can travel between Android components as a Parcelable. Callers fill the codes from a
 * response JSONObject through setResultCodeValue or setSSOResultCode, which read different keys,
 * and through setReasonCodeValue. They then ask isSuccessfulResponse or read the codes' localized
 * text. The two nested enums map the server's numeric ids to constants, and those constants to
 * string resources fetched through Applic's context. Lombok's @Data supplies the getters and
 * setters these methods call.
 */
package garrorix.libraries.network_bridge.request;

import garrorix.libraries.base.data.json.WebJson;
import garrorix.libraries.base.util.Applic;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.bradanix.network_bridge.R;

import java.util.HashMap;
import java.util.Map;

import lombok.Data;

import org.json.JSONException;
import org.json.JSONObject;

@Data
public class Response implements Parcelable {
    /**
     * Starts as UNKNOWN, so a response whose JSON has no result key still reports a non-success
     * code.
     */
    private Response.WebResult resultCode = Response.WebResult.UNKNOWN;
    public WebJson result;
    /**
     * Stays null until setReasonCodeValue finds a reasonCode key, and the reason-code getters
     * below depend on it being set.
     */
    private Response.ReasonCode reasonCode = null;

    public Response() {
    }

    /**
     * Reads the integer under "result"; with a null object or no such key the current code is
     * kept.
     */
    public void setResultCodeValue(JSONObject responseObj) {
        if (responseObj != null && responseObj.has("result")) {
            try {
                final int result = responseObj.getInt("result");
                // Zero maps straight to SUCCESS; any other value is looked up by id, so an id with
                // no constant, such as 48, becomes UNKNOWN.
                if (result != 0) {
                    setResultCode(Response.WebResult.getFromId(responseObj.getInt("result")));
                } else {
                    setResultCode(Response.WebResult.SUCCESS);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Ids with no ReasonCode constant, such as 15, come back as UNKNOWN; a non-integer value
     * leaves reasonCode untouched.
     */
    public void setReasonCodeValue(JSONObject responseObj) {
        if (responseObj != null && responseObj.has("reasonCode")) {
            try {
                setReasonCode(Response.ReasonCode.getFromId(responseObj.getInt("reasonCode")));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same mapping as setResultCodeValue but keyed on "resultCode", so the two methods read
     * differently shaped JSON into the same field.
     */
    public void setSSOResultCode(JSONObject responseObj) {
        if (responseObj != null && responseObj.has("resultCode")) {
            try {
                final int result = responseObj.getInt("resultCode");
                if (result != 0) {
                    setResultCode(Response.WebResult.getFromId(responseObj.getInt("resultCode")));
                } else {
                    setResultCode(Response.WebResult.SUCCESS);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Success means SUCCESS or any code that Request_User's check accepts; every other code,
     * including the default UNKNOWN, counts as failure.
     */
    public boolean isSuccessfulResponse() {
        return getResultCode() == Response.WebResult.SUCCESS ||
                Request_User.isSuccesfulRegisteredUserWithReferralCodeError(getResultCode());
    }

    /**
     * Throws NullPointerException when no reason code has been set, because reasonCode starts
     * null.
     */
    public int getReasonCodeId() {
        return reasonCode.getId();
    }

    /**
     * Has the same null precondition as getReasonCodeId; the text is resolved from resources on
     * each call.
     */
    public String getReasonCodeMessage() {
        return reasonCode.getPrettyText();
    }

    /**
     * Reads in exactly the order writeToParcel writes: result code, then payload, then reason
     * code.
     */
    protected Response(Parcel in) {
        int tmpResultCode = in.readInt();
        // The stored int is an ordinal, not the server id, and -1 marks null. For example, UNKNOWN
        // has id -1 but ordinal 67, so it never collides with the null marker. Reordering the
        // constants changes what a stored ordinal decodes to.
        this.resultCode = tmpResultCode == -1 ? null : WebResult.values()[tmpResultCode];
        this.result = in.readParcelable(WebJson.class.getClassLoader());
        int tmpReasonCode = in.readInt();
        this.reasonCode = tmpReasonCode == -1 ? null : ReasonCode.values()[tmpReasonCode];
    }

    /**
     * Writes ordinals, with -1 for null, so the Parcel constructor can rebuild both enums; the
     * write order must stay matched with that constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.resultCode == null ? -1 : this.resultCode.ordinal());
        dest.writeParcelable(this.result, flags);
        dest.writeInt(this.reasonCode == null ? -1 : this.reasonCode.ordinal());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this static CREATOR to rebuild Response instances and arrays from a Parcel;
     * single instances go through the protected constructor.
     */
    public static final Parcelable.Creator<Response> CREATOR = new Parcelable.Creator<Response>() {
        @Override
        public Response createFromParcel(Parcel source) {
            return new Response(source);
        }

        @Override
        public Response[] newArray(int size) {
            return new Response[size];
        }
    };

    /**
     * Reason codes read from the server's reasonCode integer, each tied to a localized message and
     * a shared dialog title.
     */
    public enum ReasonCode {
        // errors on Stripe side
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
        /**
         * Ids 14 to 19 have no constant, so getFromId turns them into UNKNOWN along with any other
         * unlisted value.
         */
        UNKNOWN(20);

        private final int id;
        /**
         * Set once when the enum initializes; with the one-argument constructor every constant
         * gets the same dialogErrorTitle string.
         */
        private final String errorTitle;

        /**
         * Runs during enum class initialization, so the title lookup happens the first time
         * ReasonCode is touched, and Applic's context must be reachable by then.
         */
        ReasonCode(int id) {
            this(id, Applic.getContext().getString(R.string.dialogErrorTitle));
        }

        ReasonCode(int id, String errorTile) {
            this.id = id;
            this.errorTitle = errorTile;
        }

        public int getId() {
            return id;
        }

        /**
         * Scans all constants in order and returns the first with a matching id; an unmatched id
         * yields UNKNOWN rather than null.
         */
        public static ReasonCode getFromId(int id) {
            for (ReasonCode item : values()) {
                if (item.getId() == id) {
                    return item;
                }
            }
            return UNKNOWN;
        }

        /**
         * Resolves a message resource on every call. SUCCESS, INVALID_SWIPE_DATA and UNKNOWN have
         * no case of their own and reach the default, errorStripeUnknown.
         */
        public String getPrettyText() {
            String text = Applic.getContext().getString(R.string.webCallConnectionError);
            switch (this) {
                case CARD_ERROR:
                    text = Applic.getContext().getString(R.string.errorStripeCardError);
                    break;
                case INCORRECT_NUMBER:
                    text = Applic.getContext().getString(R.string.errorStripeIncorrectNumber);
                    break;
                case INVALID_NUMBER:
                    text = Applic.getContext().getString(R.string.errorStripeInvalidNumber);
                    break;
                case INVALID_EXPIRY_MONTH:
                    text = Applic.getContext().getString(R.string.errorStripeInvalidExpiryMonth);
                    break;
                case INVALID_EXPIRY_YEAR:
                    text = Applic.getContext().getString(R.string.errorStripeInvalidExpiryYear);
                    break;
                case INVALID_CVC:
                    text = Applic.getContext().getString(R.string.errorStripeInvalidCvc);
                    break;
                case EXPIRED_CARD:
                    text = Applic.getContext().getString(R.string.errorStripeExpiredCard);
                    break;
                case INCORRECT_CVC:
                    text = Applic.getContext().getString(R.string.errorStripeIncorrectCvc);
                    break;
                case INCORRECT_ZIP:
                    text = Applic.getContext().getString(R.string.errorStripeIncorrectZip);
                    break;
                case CARD_DECLINED:
                    text = Applic.getContext().getString(R.string.errorStripeCardDeclined);
                    break;
                case MISSING:
                    text = Applic.getContext().getString(R.string.errorStripeMissing);
                    break;
                case PROCESSING_ERROR:
                    text = Applic.getContext().getString(R.string.errorStripeProcessingError);
                    break;
                default:
                    text = Applic.getContext().getString(R.string.errorStripeUnknown);
                    break;
            }
            return text;
        }

        /**
         * Returning the localized text means string concatenation, logging and Lombok's toString
         * of Response show the message instead of the constant name; name() still gives the
         * constant.
         */
        @Override
        public String toString() {
            return getPrettyText();
        }

        public final String getErrorTitle() {
            return errorTitle;
        }
    }

    /**
     * Result codes keyed by the integer id in the server's JSON. The ids are unique but not
     * contiguous: 48, 49, 51 to 53 and 55 are absent. Negative ids are used for UNKNOWN and
     * PAYMENT_PROVIDER_EXCEPTION.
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
        INVALID_PROMO_REUSE(61),
        FRIEND_REFERRAL_CODE_DOES_NOT_EXIST(62),
        INVALID_FRIEND_REFERRAL_CODE(63),
        EXPIRED_FRIEND_REFERRAL_CODE(64),
        FRIEND_REFERRAL_CODE_ALREADY_IN_SYSTEM(65),
        MISSING_DEVICE_UUID(66),
        VIRTUAL_COIN_MISMATCHED_CURRENCY(67),
        SSO_MALFORMED_TOKEN(104),
        SSO_INVALID_PROVIDER(500),
        SSO_FAILURE(501),
        SSO_LINK_NOT_FOUND(502),
        SSO_SSO_ALREADY_LINKED(503),
        UNKNOWN(-1),
        PAYMENT_PROVIDER_EXCEPTION(-2);

        private final int id;
        /**
         * Filled lazily on the first getFromId call, then shared by all callers; access is guarded
         * by that method's class-level lock.
         */
        private static final Map<Integer, WebResult> results = new HashMap<>();

        WebResult(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }

        /**
         * Synchronized, so the one-time fill and later lookups never overlap across threads. For
         * example, 50 gives MAX_ALLOWED_WALLET_EXCEEDED, while 48 and -1 both give UNKNOWN.
         */
        public static synchronized WebResult getFromId(int id) {
            if (results.isEmpty()) {
                for (WebResult item : values()) {
                    results.put(item.getId(), item);
                }
            }
            if (results.containsKey(id)) {
                return results.get(id);
            } else {
                return UNKNOWN;
            }
        }

        /**
         * Fetches the context once and reuses it for the lookup below.
         */
        public String getPrettyText() {
            final Context context = Applic.getContext();
            // Constants without a case keep this connection-error text: SUCCESS,
            // NEGATIVE_BONUS_BALANCE, PAYMENT_CHARGE_IN_PROGRESS, INVALID_PROMO_REUSE,
            // INVALID_FRIEND_REFERRAL_CODE, EXPIRED_FRIEND_REFERRAL_CODE, the SSO codes, UNKNOWN
            // and PAYMENT_PROVIDER_EXCEPTION.
            String text = context.getString(R.string.webCallConnectionError);
            switch (this) {
                // FAILED falls through and shares the invalid-argument message.
                case FAILED:
                case INVALID_ARGUMENT:
                    text = context.getString(R.string.errorMessageInvalidArgument);
                    break;
                case INVALID_USERNAME:
                    text = context.getString(R.string.errorMessageInvalidUsername);
                    break;
                case DUPLICATE_USERNAME:
                    text = context.getString(R.string.errorMessageDuplicateUsername);
                    break;
                case INVALID_EMAIL:
                    text = context.getString(R.string.errorMessageInvalidEmail);
                    break;
                case DUPLICATE_EMAIL:
                    text = context.getString(R.string.errorMessageDuplicateEmail);
                    break;
                case INVALID_PASSWORD:
                    text = context.getString(R.string.errorMessageInvalidPassword);
                    break;
                case INCORRECT_PASSWORD:
                    text = context.getString(R.string.errorMessageIncorrectPassword);
                    break;
                case INVALID_AUTHENTICATION:
                    text = context.getString(R.string.errorMessageInvalidAuthentication);
                    break;
                case INSUFFICIENT_BALANCE:
                    text = context.getString(R.string.errorMessageInsufficientMoney);
                    break;
                case DUPLICATE_GUID:
                    text = context.getString(R.string.errorMessageDuplicateGuid);
                    break;
                case MISSING_GUID:
                    text = context.getString(R.string.errorMessageMissingGuid);
                    break;
                case MISSING_ARGUMENT:
                    text = context.getString((R.string.errorMessageMissingArgument));
                    break;
                case DUPLICATE_CARD:
                    text = context.getString(R.string.errorMessageDuplicateCard);
                    break;
                case EXISTING_CARD:
                    text = context.getString((R.string.errorMessageExistingCard));
                    break;
                case MISSING_CARD:
                    text = context.getString((R.string.errorMessageMissingCard));
                    break;
                // Shows the missing-username message for this code.
                case UNKNOWN_BAR_LINK_ACCOUNT:
                    text = context.getString((R.string.errorMessageMissingUsername));
                    break;
                case UNKNOWN_EMAIL:
                    text = context.getString(R.string.errorMessageMissingEmail);
                    break;
                case MISSING_PLAYER_ID:
                    text = context.getString(R.string.errorMessageMissingPlayerId);
                    break;
                case MISSING_GAME:
                    text = context.getString(R.string.errorMessageMissingGame);
                    break;
                case DUPLICATE_TOKEN_UPDATE:
                    text = context.getString(R.string.errorMessageDuplicateTokenUpdate);
                    break;
                case INVALID_PURCHASE_ID:
                    text = context.getString(R.string.errorMessageInvalidPurchaseId);
                    break;
                case UNABLE_TO_MODIFY_PURCHASE:
                    text = context.getString(R.string.errorMessageUnableToModifyPurchase);
                    break;
                case INVALID_LOCATION_ID:
                    text = context.getString(R.string.errorMessageInvalidLocationId);
                    break;
                case INVALID_DEVICE:
                    text = context.getString(R.string.errorMessageInvalidDevice);
                    break;
                case INVALID_PLAYER_ID:
                    text = context.getString(R.string.errorMessageInvalidPlayerId);
                    break;
                case CARD_AUTH_DECLINED:
                    text = context.getString(R.string.errorMessageCardAuthDeclined);
                    break;
                case CARD_AUTH_ERROR:
                    text = context.getString(R.string.errorMessageCardAuthError);
                    break;
                case CARD_AUTH_INVALID_CALLBACK:
                    text = context.getString(R.string.errorMessageCardAuthInvalidCallback);
                    break;
                case CARD_AUTH_REVIEW:
                    text = context.getString(R.string.errorMessageCardAuthReview);
                    break;
                case INVALID_PROMO_CODE:
                    text = context.getString(R.string.errorMessageInvalidPromoCode);
                    break;
                case PROMO_CODE_UNAVAILABLE:
                    text = context.getString(R.string.errorMessagePromoCodeUnavailable);
                    break;
                case INVALID_TRANSACTION_ID:
                    text = context.getString(R.string.errorMessageInvalidTransactionId);
                    break;
                case ACCOUNT_NOT_VALIDATED:
                    text = context.getString(R.string.errorMessageAccountNotValid);
                    break;
                case INVALID_VALIDATION_TOKEN:
                    text = context.getString(R.string.errorMessageInvalidToken);
                    break;
                case ACCOUNT_ALREADY_VALIDATED:
                    text = context.getString(R.string.errorMessageAccountAlreadyValidated);
                    break;
                case MISSING_SELECTOR:
                    text = context.getString(R.string.errorMessageMissingSelector);
                    break;
                case INVALID_SELECTOR_AUTHENTICATION:
                    text = context.getString(R.string.errorMessageInvalidSelectorAuthentication);
                    break;
                case SELECTOR_NOT_ASSOCIATED:
                    text = context.getString(R.string.errorMessageSelectorNotAssociated);
                    break;
                case INAPPROPRIATE_USERNAME:
                    text = context.getString(R.string.errorMessageUsernameNotAllowed);
                    break;
                case FREE_PLAY_NO_LONGER_AVAILABLE:
                    text = context.getString(R.string.errorMessageFreePlayNoLongerAvailable);
                    break;
                case FREE_PLAY_NOW_AVAILABLE:
                    text = context.getString(R.string.errorMessageFreePlayNowAvailable);
                    break;
                case INVALID_PURCHASE_TYPE_ID:
                    text = context.getString(R.string.errorMessageInvalidPurchaseTypeId);
                    break;
                case VIDEO_PLAY_NOT_AVAILABLE:
                    text = context.getString(R.string.errorMessageVideoPlayNotAvailable);
                    break;
                case INCORRECT_ANSWER:
                    text = context.getString(R.string.errorMessageIncorrectAnswer);
                    break;
                case INCOMPLETE_PURCHASE:
                    text = context.getString(R.string.errorMessageIncompletePurchase);
                    break;
                case MAX_ALLOWED_WALLET_EXCEEDED:
                    // The resource is a format string filled with the double 50.0 through
                    // String.format, which formats for the default locale.
                    text = String.format(context.getString(R.string.accountAddFundsLimitMessage),
                            50.0);
                    break;
                case INVALID_LOCATION_FOR_PROMO:
                    text = context.getString(R.string.errorMessageInvalidLocationForPromo);
                    break;
                case EXPIRED_PROMO_CODE:
                    text = context.getString(R.string.errorMessageExpiredPromoCode);
                    break;
                case MAXIMUM_PROMOS_REACHED:
                    text = context.getString(R.string.errorMessageMaximumNumberOfPromosReached);
                    break;
                case INVALID_PURCHASE:
                    text = context.getString(R.string.errorMessageInvalidPurchase);
                    break;
                // Reuses the message shown for INVALID_PROMO_CODE.
                case INVALID_PROMO_CODE_TYPE:
                    text = context.getString(R.string.errorMessageInvalidPromoCode);
                    break;
                case FRIEND_REFERRAL_CODE_DOES_NOT_EXIST:
                    text = context.getString(R.string.errorMessageReferralCodeDoesNotExist);
                    break;
                case FRIEND_REFERRAL_CODE_ALREADY_IN_SYSTEM:
                    text = context.getString(R.string.errorMessageReferralCodeAlreadyExists);
                    break;
                case MISSING_DEVICE_UUID:
                    text = context.getString(R.string.errorMessageMissingDeviceUuid);
                    break;
                case VIRTUAL_COIN_MISMATCHED_CURRENCY:
                    text = context.getString(R.string.errorMessageMismatchedCurrency);
                    break;
            }
            return text;
        }

        /**
         * Printing a WebResult yields its localized message, matching ReasonCode.toString.
         */
        @Override
        public String toString() {
            return getPrettyText();
        }
    }
}
