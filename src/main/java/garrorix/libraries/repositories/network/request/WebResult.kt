package garrorix.libraries.repositories.network.request

import garrorix.libraries.repositories.R
import garrorix.libraries.repositories.data.ButtonDialogData
import garrorix.libraries.repositories.data.DialogConfig
import garrorix.libraries.repositories.interfaces.IdAware
import com.bradanix.core_kmm.barlink.util.AppConfig
import garrorix.libraries.repositories.util.Applic
import garrorix.libraries.repositories.util.EnumIdAwareSerializer

import android.content.Context

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

/**
 * Instances are encoded through WebResultSerializer, which is given the value list and UNKNOWN, so
 * the wire form is built around the numeric id rather than the constant name or ordinal. Renaming
 * or reordering constants is harmless, but changing an id changes what is exchanged with the
 * server.
 */
@Serializable(with = WebResult.WebResultSerializer::class)
enum class WebResult(override val id : Int) : IdAware<Int> {
    /** The request was successfully performed. */
    SUCCESS(0),
    /** The request failed. */
    FAILED(1),
    /** An argument supplied with the request is invalid. */
    INVALID_ARGUMENT(2),
    /** The username supplied with the request is unavailable or invalid */
    INVALID_USERNAME(3),
    /** The username supplied with the request is already in use. */
    DUPLICATE_USERNAME(4),
    /** The email address supplied with the request is unavailable or invalid. */
    INVALID_EMAIL(5),
    /** The email address supplied with the request is already associated with an account. */
    DUPLICATE_EMAIL(6),
    /** The password supplied with the request is unavailable or invalid. */
    INVALID_PASSWORD(7),
    /** The password contained in the request does not match that which is associated with the account being accessed. */
    INCORRECT_PASSWORD(8),
    /** The authentication provided in the request was incorrect. */
    INVALID_AUTHENTICATION(9),
    /** The account balance specified in the request is insufficient. */
    INSUFFICIENT_BALANCE(10),
    /** The GUID supplied for an account is already in use. */
    DUPLICATE_GUID(11),
    /** The request requires that the GUID field be set. */
    MISSING_GUID(12),
    /** One of the fields for the request is missing a required argument. */
    MISSING_ARGUMENT(13),
    /** The credit card is a duplicate. */
    DUPLICATE_CARD(14),
    /** This server already has credit card. */
    EXISTING_CARD(15),
    /** This server does not have a credit card. */
    MISSING_CARD(16),
    /** The username supplied has not been linked to a bar account */
    UNKNOWN_BAR_LINK_ACCOUNT(17),
    /** The email address supplied has not been registered */
    UNKNOWN_EMAIL(18),
    /** The player ID supplied in the request is not set. */
    MISSING_PLAYER_ID(19),
    /** The game ID supplied in the request is not set. */
    MISSING_GAME(20),
    /** The same device token has already been updated in the session */
    DUPLICATE_TOKEN_UPDATE(21),
    /**
     * This code and 43 carry no description, but both have dedicated messages in getMessage.
     */
    INVALID_PURCHASE_ID(22),
    /** Unable to modify purchases in the designated state. */
    UNABLE_TO_MODIFY_PURCHASE(23),
    /** The appropriate location ID is required to fulfill the current request */
    INVALID_LOCATION_ID(24),
    /** The device identification is invalid. */
    INVALID_DEVICE(25),
    /** An invalid player ID has been specified */
    INVALID_PLAYER_ID(26),
    /** Card was declined when sent for authentication */
    CARD_AUTH_DECLINED(27),
    /** There was an error creating the CardAuth request */
    CARD_AUTH_ERROR(28),
    /** The callback for CardAuth is not valid and can't be fulfilled by CardAuth */
    CARD_AUTH_INVALID_CALLBACK(29),
    /** Encountered an error prompting CardAuth to review failure */
    CARD_AUTH_REVIEW(30),
    /** The promo code is not valid */
    INVALID_PROMO_CODE(31),
    /** The promo code has already been used */
    PROMO_CODE_UNAVAILABLE(32),
    /** The transaction ID was invalid */
    INVALID_TRANSACTION_ID(33),
    /** The account has not been validated yet */
    ACCOUNT_NOT_VALIDATED(34),
    /** The token has already expired and the user will be sent another one */
    INVALID_VALIDATION_TOKEN(35),
    /** The account is already validated */
    ACCOUNT_ALREADY_VALIDATED(36),
    /** The username is not allowed */
    INAPPROPRIATE_USERNAME(40),
    /** Player is not entitled to free play anymore */
    FREE_PLAY_NO_LONGER_AVAILABLE(41),
    /** Player is now entitled to free play */
    FREE_PLAY_NOW_AVAILABLE(42),
    INVALID_PURCHASE_TYPE_ID(43),
    /** Video play was requested, but we are not ready to serve it up */
    VIDEO_PLAY_NOT_AVAILABLE(44),
    /** Provided answer was not correct */
    INCORRECT_ANSWER(45),
    /** The player has a negative bonus balance */
    NEGATIVE_BONUS_BALANCE(46),
    /** Unable to finish purchase flow. Application should keep purchase in progress for recovery */
    INCOMPLETE_PURCHASE(47),
    /** The playlist title is too long. */
    PLAYLIST_TITLE_TOO_LONG(49),
    /** Player cannot perform the promo because it will cause them to exceed the maxim allowed wallet amount. */
    MAX_ALLOWED_WALLET_EXCEEDED(50),
    /** The account is locked from wrong passwords. */
    ACCOUNT_LOCKED(53),
    /** Payment charge on user's PPS account is in progress */
    PAYMENT_CHARGE_IN_PROGRESS(54),
    /** The promo cannot be redeemed at the given location */
    INVALID_LOCATION_FOR_PROMO(56),
    /** The promo code has expired*/
    EXPIRED_PROMO_CODE(57),
    /** The player has already used this promo code, or has reached the maximum number of times they can use this promo. */
    MAXIMUM_PROMOS_REACHED(58),
    /** The purchase ID is not valid or is not accessible to the current user. */
    INVALID_PURCHASE(59),
    /** Cannot apply jukebox specific promo code in a non-jukebox game. */
    INVALID_PROMO_CODE_TYPE(60),
    /** A promo code cannot be redeemed a second time by the provided user even though it has not been used yet */
    INVALID_PROMO_REUSE(61),
    /** Player Referral code entered by reference player does not exist */
    FRIEND_REFERRAL_CODE_DOES_NOT_EXIST(62),
    /** Provided Friend Referral Code is invalid */
    INVALID_FRIEND_REFERRAL_CODE(63),
    /** Provided Friend Referral Code is expired */
    EXPIRED_FRIEND_REFERRAL_CODE(64),
    /** Friend Referral code was already used by this device's UUID */
    FRIEND_REFERRAL_CODE_DEVICE_UUID_ALREADY_EXISTS(65),
    /** The UUID of the device is missing and required  */
    MISSING_DEVICE_UUID(66),
    /**  the currency specified in the promo does not match that of the wallet currency*/
    VIRTUAL_COIN_MISMATCHED_CURRENCY(67),
    /** The authorization token provided is invalid */
    INVALID_AUTH_TOKEN(68),
    /** Friend referral distribution failed */
    FRIEND_REFER_STATUS_FAILED(73),
    /** Promo ID is invalid */
    INVALID_PROMO_ID(74),
    /** PPS Promo Redemption Hub Exception */
    PROMO_REDEMPTION_FAILED(75),
    /** The given SSO token was malformed or invalid. */
    SSO_MALFORMED_TOKEN(104),
    /**
     * SSO_INVALID_PROVIDER through SSO_SSO_ALREADY_LINKED, and SSO_MALFORMED_TOKEN, have no
     * dedicated text and fall through to the generic message in getMessage.
     */
    SSO_INVALID_PROVIDER(500),
    SSO_FAILURE(501),
    SSO_LINK_NOT_FOUND(502),
    SSO_SSO_ALREADY_LINKED(503),
    /** The SKU price does not match the jukebox or purchase pricing */
    INVALID_PRICING(533),
    /**
     * Indicates that an error has occurred for which the call could not connect with the server.
     * This is pretty much anything that isn't a timeout but can't be communicated with the server.
     */
    UNKNOWN(-1),

    /*
        These web results are created locally.
        The codes are negative so that there is no overlap with real web results from the server.
     */
    PAYMENT_PROVIDER_EXCEPTION(-2),
    /**
     * The negative codes from UNKNOWN down to -9 are never sent by the server, so getFromId only
     * yields them when a caller passes a local code. TIMEOUT is shown with the bad-connection
     * message rather than the generic one.
     */
    TIMEOUT(-3),
    INVALID_REQUEST(-4),
    AUTH_FAIL_3DS(-5),
    PAYMENT_CANCELLED(-6),
    VENUE_OFFLINE(-7),
    PAYMENT_PROVIDER_APP_ERROR(-8),
    USER_PAYMENT_UNFINISHED(-9);

    /**
     * The dialog type is DIALOG_ERROR for every constant, including SUCCESS and
     * FREE_PLAY_NOW_AVAILABLE. The text is resolved through the global Applic.context at the
     * moment this is called, not when the result is created.
     */
    fun toDialog() = ButtonDialogData(
            config = DialogConfig.DIALOG_ERROR,
            message = getMessage(Applic.context)
        )

    private fun getMessage(context: Context): String {
        // This when is used as an expression over the enum with no else branch, so it must be
        // exhaustive. A new constant will not compile until it is given a message here, even if
        // that is only the generic one.
        return when (this) {

            /** The username supplied with the request is unavailable or invalid */
            INVALID_USERNAME -> context.getString(R.string.errorMessageInvalidUsername)

            /** The username supplied with the request is already in use. */
            DUPLICATE_USERNAME -> context.getString(R.string.errorMessageDuplicateUsername)

            /** The email address supplied with the request is unavailable or invalid. */
            INVALID_EMAIL -> context.getString(R.string.errorMessageInvalidEmail)

            /** The email address supplied with the request is already associated with an account. */
            DUPLICATE_EMAIL -> context.getString(R.string.errorMessageDuplicateEmail)

            /** The password supplied with the request is unavailable or invalid. */
            INVALID_PASSWORD -> context.getString(R.string.errorMessageInvalidPassword)

            /** The password contained in the request does not match that which is associated with the account being accessed. */
            INCORRECT_PASSWORD -> context.getString(R.string.errorMessageIncorrectPassword)

            /** An invalid player ID has been specified */
            INVALID_PLAYER_ID -> context.getString(R.string.errorMessageInvalidPlayerId)

            /** The authentication provided in the request was incorrect. */
            INVALID_AUTHENTICATION -> context.getString(R.string.errorMessageInvalidAuthentication, AppConfig.appName)

            /** The account balance specified in the request is insufficient. */
            INSUFFICIENT_BALANCE -> context.getString(R.string.errorMessageInsufficientMoney)

            /** The GUID supplied for an account is already in use. */
            DUPLICATE_GUID -> context.getString(R.string.errorMessageDuplicateGuid)

            /** The request requires that the GUID field be set. */
            MISSING_GUID -> context.getString(R.string.errorMessageMissingGuid)

            /** One of the fields for the request is missing a required argument. */
            MISSING_ARGUMENT -> context.getString(R.string.errorMessageMissingArgument)

            /** The credit card is a duplicate. */
            /** This server already has credit card. */
            /** This server does not have a credit card. */
            DUPLICATE_CARD,
            EXISTING_CARD,
            MISSING_CARD -> context.getString(R.string.errorMessageMissingCard)

            /** The username supplied has not been linked to a bar account */
            UNKNOWN_BAR_LINK_ACCOUNT -> context.getString(R.string.errorMessageMissingUsername)

            /** The email address supplied has not been registered */
            UNKNOWN_EMAIL -> context.getString(R.string.errorMessageMissingEmail)

            /** The player ID supplied in the request is not set. */
            MISSING_PLAYER_ID -> context.getString(R.string.errorMessageMissingPlayerId)

            /** The game ID supplied in the request is not set. */
            MISSING_GAME -> context.getString(R.string.errorMessageMissingGame)

            /** The same device token has already been updated in the session */
            DUPLICATE_TOKEN_UPDATE -> context.getString(R.string.errorMessageDuplicateTokenUpdate)

            INVALID_PURCHASE_ID -> context.getString(R.string.errorMessageInvalidPurchaseId)

            /** Unable to modify purchases in the designated state. */
            UNABLE_TO_MODIFY_PURCHASE -> context.getString(R.string.errorMessageUnableToModifyPurchase)

            /** The appropriate location ID is required to fulfill the current request */
            INVALID_LOCATION_ID -> context.getString(R.string.errorMessageInvalidLocationId)

            /** Card was declined when sent for authentication */
            CARD_AUTH_DECLINED -> context.getString(R.string.errorMessageCardAuthDeclined)

            /** There was an error creating the CardAuth request */
            CARD_AUTH_ERROR -> context.getString(R.string.errorMessageCardAuthError)

            /** The callback for CardAuth is not valid and can't be fulfilled by CardAuth */
            CARD_AUTH_INVALID_CALLBACK -> {
                // The support address is passed as a format argument, so the string resource must
                // contain exactly one placeholder for it. CARD_AUTH_REVIEW uses the same argument,
                // and INVALID_AUTHENTICATION passes AppConfig.appName the same way.
                context.getString(R.string.errorMessageCardAuthInvalidCallback, AppConfig.supportEmail)
            }

            /** Encountered an error prompting CardAuth to review failure */
            CARD_AUTH_REVIEW -> context.getString(R.string.errorMessageCardAuthReview, AppConfig.supportEmail)

            /** The promo code is not valid */
            INVALID_PROMO_CODE -> context.getString(R.string.errorMessageInvalidPromoCode)

            /** The promo code has already been used */
            PROMO_CODE_UNAVAILABLE -> context.getString(R.string.errorMessagePromoCodeUnavailable)

            /** The transaction ID was invalid */
            INVALID_TRANSACTION_ID -> context.getString(R.string.errorMessageInvalidTransactionId)

            /** The account has not been validated yet */
            ACCOUNT_NOT_VALIDATED -> context.getString(R.string.errorMessageAccountNotValid)

            /** The token has already expired and the user will be sent another one */
            INVALID_VALIDATION_TOKEN -> context.getString(R.string.errorMessageInvalidToken)

            /** The account is already validated */
            ACCOUNT_ALREADY_VALIDATED -> context.getString(R.string.errorMessageAccountAlreadyValidated)

            /** The username is not allowed */
            INAPPROPRIATE_USERNAME -> context.getString(R.string.errorMessageUsernameNotAllowed)

            /** Player is not entitled to free play anymore */
            FREE_PLAY_NO_LONGER_AVAILABLE -> {
                context.getString(R.string.errorMessageFreePlayNoLongerAvailable)
            }

            /** Player is now entitled to free play */
            FREE_PLAY_NOW_AVAILABLE -> context.getString(R.string.errorMessageFreePlayNowAvailable)

            INVALID_PURCHASE_TYPE_ID -> context.getString(R.string.errorMessageInvalidPurchaseTypeId)

            /** Video play was requested, but we are not ready to serve it up */
            VIDEO_PLAY_NOT_AVAILABLE -> context.getString(R.string.errorMessageVideoPlayNotAvailable)

            /** Provided answer was not correct */
            INCORRECT_ANSWER -> context.getString(R.string.errorMessageIncorrectAnswer)

            /** Purchase is REQUIRED for recovery */
            INCOMPLETE_PURCHASE -> context.getString(R.string.errorMessageIncompletePurchase)

            /** The promo cannot be redeemed at the given location */
            INVALID_LOCATION_FOR_PROMO -> context.getString(R.string.errorMessageInvalidLocationForPromo)

            /** The promo code has expired */
            EXPIRED_PROMO_CODE -> context.getString(R.string.errorMessageExpiredPromoCode)

            /** The player has already used this promo the maximum allowed number of times */
            MAXIMUM_PROMOS_REACHED -> context.getString(R.string.errorMessageMaximumNumberOfPromosReached)

            /** The purchase ID is not valid or is not accessible to the current user. */
            INVALID_PURCHASE -> context.getString(R.string.errorMessageInvalidPurchase)

            /** Cannot apply jukebox specific promo code in a non-jukebox game. */
            INVALID_PROMO_CODE_TYPE -> context.getString(R.string.redeemCodeErrorNotValidForJukeboxes)

            /** Cannot apply a promo code that already has been redeemed by the given user */
            INVALID_PROMO_REUSE -> context.getString(R.string.errorMessageInvalidPromoCodeReuse)

            /** Cannot apply a friend referral code that was entered by a player that does not exist */
            FRIEND_REFERRAL_CODE_DOES_NOT_EXIST -> context.getString(R.string.errorMessageReferralCodeDoesNotExist)

            /** Cannot apply a friend referral code that was entered by the same device UUID */
            FRIEND_REFERRAL_CODE_DEVICE_UUID_ALREADY_EXISTS ->
                context.getString(R.string.errorMessageReferralCodeDeviceUUIDAlreadyExists)

            /** UUID of the device is missing. */
            MISSING_DEVICE_UUID -> context.getString(R.string.errorMessageMissingDeviceUuid)

            /** The currency specified in the promo does not match the wallet currency */
            VIRTUAL_COIN_MISMATCHED_CURRENCY -> context.getString(R.string.errorMessageMismatchedCurrency)

            /** The playlist title is too long. */
            PLAYLIST_TITLE_TOO_LONG -> context.getString(R.string.errorPlaylistTitleTooLong)

            /** The payment auth was cancelled */
            PAYMENT_CANCELLED -> context.getString(R.string.errorPaymentAuthCancelled)

            // This locally created result has its own payment message. PAYMENT_PROVIDER_APP_ERROR
            // and USER_PAYMENT_UNFINISHED, also local, use the generic text instead.
            PAYMENT_PROVIDER_EXCEPTION -> context.getString(R.string.errorPaymentAuth)

            /** The 3DS auth returned fail from the server */
            AUTH_FAIL_3DS -> context.getString(R.string.errorMessageCardFailAuth3DS)

            /** The account is locked from wrong passwords. */
            ACCOUNT_LOCKED -> context.getString(R.string.errorMessageAccountLocked)

            /** The promo id passed is not valid. */
            INVALID_PROMO_ID -> context.getString(R.string.errorMessageInvalidPromoId)

            /** PPS Promo Redemption Hub Exception */
            PROMO_REDEMPTION_FAILED -> context.getString(R.string.errorMessagePromoRedemptionFailed)

            /** Indicates a timeout occurred. */
            TIMEOUT -> context.getString(R.string.errorMessageBadConnection)

            /** All remaining results use the generic message */
            UNKNOWN,
            INVALID_PRICING,
            SSO_LINK_NOT_FOUND,
            SSO_SSO_ALREADY_LINKED,
            SSO_INVALID_PROVIDER,
            SSO_MALFORMED_TOKEN,
            SSO_FAILURE,
            NEGATIVE_BONUS_BALANCE,
            VENUE_OFFLINE,
            FAILED,
            INVALID_DEVICE,
            INVALID_REQUEST,
            INVALID_ARGUMENT,
            SUCCESS,
            PAYMENT_CHARGE_IN_PROGRESS,
            INVALID_FRIEND_REFERRAL_CODE,
            EXPIRED_FRIEND_REFERRAL_CODE,
            FRIEND_REFER_STATUS_FAILED,
            INVALID_AUTH_TOKEN,
            MAX_ALLOWED_WALLET_EXCEEDED,
            USER_PAYMENT_UNFINISHED,
            PAYMENT_PROVIDER_APP_ERROR -> context.getString(R.string.errorMessageGeneric)
        }
    }

    /**
     * getFromId never returns null. Any code not present in the map, including codes in the gaps
     * between ids such as 37 to 39, resolves to UNKNOWN.
     */
    companion object {
        /**
         * Built once, when the companion is first used. associateBy keeps the last entry for a
         * repeated key, so two constants sharing an id would make getFromId always return the
         * later one. Every id must stay unique.
         */
        private val results = WebResult.values().associateBy(WebResult::id)

        /**
         * Returns the [WebResult] value represented by the provided code.
         * If the code doesn't map to a particular result, [UNKNOWN] is returned.
         * @param id A result code to match against.
         */
        fun getFromId(id: Int): WebResult = results[id] ?: UNKNOWN
    }

    object WebResultSerializer: EnumIdAwareSerializer<WebResult>(values(),UNKNOWN)
    /**
     * Returns the constant name, not the id, so logs and string templates show names such as
     * INVALID_EMAIL.
     */
    override fun toString(): String {
        return name
    }

    /**
     * Public entry point to the private getMessage for callers that supply their own Context
     * instead of relying on Applic.context.
     */
    fun getMessageString(context: Context): String {
        return this.getMessage(context)
    }
}
