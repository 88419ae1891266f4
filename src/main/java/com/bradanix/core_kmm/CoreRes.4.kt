package com.bradanix.core_kmm

import dev.icerock.moko.resources.ResourceContainer
import dev.icerock.moko.resources.StringResource

/**
 * CoreRes is the Android `actual` for an `expect object CoreRes` in common code. Every member here
 * must match a declaration there by name and type, and every declaration there must have a match
 * here. Otherwise the multiplatform build fails to pair them. Adding a string therefore means
 * adding it to the expect side and to every other platform's actual as well.
 */
public actual object CoreRes {

  /**
   * The lowercase name `strings` is part of the expect/actual contract, just like the properties,
   * so common code reaches these as CoreRes.strings.<name>. Renaming the nested object means
   * changing every platform together.
   */
  public actual object strings : ResourceContainer<StringResource> {
    /**
     * R is not imported; it resolves to com.bradanix.core_kmm.R in this same package. A
     * string removed from or renamed in the Android resources breaks compilation on the matching
     * line here, not at runtime. Each StringResource stores only the integer id from R.string,
     * never the text, so an edited or translated strings file changes what is shown without any
     * change in this object.
     */
    public actual val refer: StringResource = StringResource(R.string.refer)

    public actual val help: StringResource = StringResource(R.string.help)

    public actual val help_title: StringResource = StringResource(R.string.help_title)

    public actual val settings: StringResource = StringResource(R.string.settings)

    public actual val terms: StringResource = StringResource(R.string.terms)

    public actual val privacy: StringResource = StringResource(R.string.privacy)

    public actual val sign_out: StringResource = StringResource(R.string.sign_out)

    public actual val accountPassword: StringResource = StringResource(R.string.accountPassword)

    public actual val currentPassword: StringResource = StringResource(R.string.currentPassword)

    public actual val newPassword: StringResource = StringResource(R.string.newPassword)

    public actual val supportUsername: StringResource = StringResource(R.string.supportUsername)

    public actual val labelEmailAddress: StringResource = StringResource(R.string.labelEmailAddress)

    /**
     * A property whose initialiser wraps onto the next line behaves exactly like a single-line
     * one. The split only keeps the line short, and each entry is still one id wrapped in one
     * StringResource.
     */
    public actual val dialogEmptyFieldMessage: StringResource =
        StringResource(R.string.dialogEmptyFieldMessage)

    public actual val dialogValidateRegexMessage: StringResource =
        StringResource(R.string.dialogValidateRegexMessage)

    public actual val enterPasswordTitle: StringResource = StringResource(R.string.enterPasswordTitle)

    public actual val enterPasswordMessage: StringResource =
        StringResource(R.string.enterPasswordMessage)

    /**
     * Both snake_case and camelCase names appear because each property copies its R.string key
     * exactly. Renaming a property to a uniform style without renaming the key, the expect
     * declaration and the other actuals breaks that one-to-one pairing.
     */
    public actual val account_login: StringResource = StringResource(R.string.account_login)

    public actual val account_login_title: StringResource = StringResource(R.string.account_login_title)

    public actual val account_login_message: StringResource =
        StringResource(R.string.account_login_message)

    public actual val create_message: StringResource = StringResource(R.string.create_message)

    public actual val welcome_back: StringResource = StringResource(R.string.welcome_back)

    public actual val or: StringResource = StringResource(R.string.or)

    public actual val login_button: StringResource = StringResource(R.string.login_button)

    public actual val create_button: StringResource = StringResource(R.string.create_button)

    public actual val create_title: StringResource = StringResource(R.string.create_title)

    public actual val other_method_login_message: StringResource =
        StringResource(R.string.other_method_login_message)

    public actual val other_method_create_message: StringResource =
        StringResource(R.string.other_method_create_message)

    public actual val username_email: StringResource = StringResource(R.string.username_email)

    public actual val recover_password: StringResource = StringResource(R.string.recover_password)

    public actual val need_help: StringResource = StringResource(R.string.need_help)

    public actual val username: StringResource = StringResource(R.string.username)

    public actual val password: StringResource = StringResource(R.string.password)

    public actual val email: StringResource = StringResource(R.string.email)

    public actual val account_signup: StringResource = StringResource(R.string.account_signup)

    public actual val no_recent_locations: StringResource =
        StringResource(R.string.no_recent_locations)

    public actual val login_recent: StringResource = StringResource(R.string.login_recent)

    public actual val login_queue: StringResource = StringResource(R.string.login_queue)

    public actual val login_playSong: StringResource = StringResource(R.string.login_playSong)

    public actual val login_funds: StringResource = StringResource(R.string.login_funds)

    public actual val login_game: StringResource = StringResource(R.string.login_game)

    public actual val login_trivia: StringResource = StringResource(R.string.login_trivia)

    public actual val login_google: StringResource = StringResource(R.string.login_google)

    public actual val google_name: StringResource = StringResource(R.string.google_name)

    public actual val google_passkeys: StringResource = StringResource(R.string.google_passkeys)

    public actual val login_apple: StringResource = StringResource(R.string.login_apple)

    public actual val login_facebook: StringResource = StringResource(R.string.login_facebook)

    public actual val facebook_name: StringResource = StringResource(R.string.facebook_name)

    public actual val login_as: StringResource = StringResource(R.string.login_as)

    public actual val login_again: StringResource = StringResource(R.string.login_again)

    public actual val loginRequired: StringResource = StringResource(R.string.loginRequired)

    public actual val login_again_message: StringResource =
        StringResource(R.string.login_again_message)

    public actual val login_failed: StringResource = StringResource(R.string.login_failed)

    public actual val biometric_message: StringResource = StringResource(R.string.biometric_message)

    public actual val biometric_password_message: StringResource =
        StringResource(R.string.biometric_password_message)

    public actual val predictive_results_song: StringResource =
        StringResource(R.string.predictive_results_song)

    public actual val predictive_results_album: StringResource =
        StringResource(R.string.predictive_results_album)

    /**
     * The name is kept exactly as the key. Whether this or any other entry takes format arguments
     * is decided by the text in the resource file, not here, so callers must check that text
     * before formatting it.
     */
    public actual val sortedByX: StringResource = StringResource(R.string.sortedByX)

    public actual val sortPopularity: StringResource = StringResource(R.string.sortPopularity)

    public actual val sortAlpha: StringResource = StringResource(R.string.sortAlpha)

    public actual val sortReleaseYear: StringResource = StringResource(R.string.sortReleaseYear)

    public actual val sortArtist: StringResource = StringResource(R.string.sortArtist)

    public actual val sortAlbumTitle: StringResource = StringResource(R.string.sortAlbumTitle)

    public actual val sortTrackOrder: StringResource = StringResource(R.string.sortTrackOrder)

    public actual val sortDateAdded: StringResource = StringResource(R.string.sortDateAdded)

    public actual val bottomSheetAddToPlaylist: StringResource =
        StringResource(R.string.bottomSheetAddToPlaylist)

    public actual val bottomSheetFree: StringResource = StringResource(R.string.bottomSheetFree)

    public actual val bottomSheetVideo: StringResource = StringResource(R.string.bottomSheetVideo)

    public actual val bottomSheetVideoPriority: StringResource =
        StringResource(R.string.bottomSheetVideoPriority)

    public actual val bottomSheetUnavailable: StringResource =
        StringResource(R.string.bottomSheetUnavailable)

    public actual val bottomSheetViewArtist: StringResource =
        StringResource(R.string.bottomSheetViewArtist)

    public actual val bottomSheetViewQueue: StringResource =
        StringResource(R.string.bottomSheetViewQueue)

    public actual val bottomSheetDynamicPricing: StringResource =
        StringResource(R.string.bottomSheetDynamicPricing)

    public actual val bottomSheetPriorityOverMaxBalance: StringResource =
        StringResource(R.string.bottomSheetPriorityOverMaxBalance)

    public actual val bottomSheetAlbumArtistName: StringResource =
        StringResource(R.string.bottomSheetAlbumArtistName)

    public actual val selectMultiple: StringResource = StringResource(R.string.selectMultiple)

    public actual val dialogTitleMaxSelected: StringResource =
        StringResource(R.string.dialogTitleMaxSelected)

    public actual val dialogMsgMaxSelected: StringResource =
        StringResource(R.string.dialogMsgMaxSelected)

    public actual val multiSelectMode: StringResource = StringResource(R.string.multiSelectMode)

    public actual val selectAllMultiselect: StringResource =
        StringResource(R.string.selectAllMultiselect)

    public actual val priorityUnavailableExceedsFundsMsg: StringResource =
        StringResource(R.string.priorityUnavailableExceedsFundsMsg)

    public actual val playQueueEmpty: StringResource = StringResource(R.string.playQueueEmpty)

    public actual val playQueueFooter: StringResource = StringResource(R.string.playQueueFooter)

    public actual val playQueueDisabled: StringResource = StringResource(R.string.playQueueDisabled)

    public actual val now_playing_title: StringResource = StringResource(R.string.now_playing_title)

    public actual val nothing_playing_title: StringResource =
        StringResource(R.string.nothing_playing_title)

    public actual val song_artist: StringResource = StringResource(R.string.song_artist)

    public actual val view_play_queue: StringResource = StringResource(R.string.view_play_queue)

    public actual val play_some_music: StringResource = StringResource(R.string.play_some_music)

    public actual val play_queue_next: StringResource = StringResource(R.string.play_queue_next)

    public actual val music_search_empty: StringResource = StringResource(R.string.music_search_empty)

    public actual val network_offline_title: StringResource =
        StringResource(R.string.network_offline_title)

    public actual val remove_suggestion: StringResource = StringResource(R.string.remove_suggestion)

    public actual val search_suggestion: StringResource = StringResource(R.string.search_suggestion)

    public actual val referFriendTabNew: StringResource = StringResource(R.string.referFriendTabNew)

    public actual val referFriendTabPending: StringResource =
        StringResource(R.string.referFriendTabPending)

    public actual val referFriendTabSuccessful: StringResource =
        StringResource(R.string.referFriendTabSuccessful)

    public actual val referFriendEarnCredits: StringResource =
        StringResource(R.string.referFriendEarnCredits)

    public actual val referFriendEarnAmount: StringResource =
        StringResource(R.string.referFriendEarnAmount)

    public actual val referFriendAmountDesc: StringResource =
        StringResource(R.string.referFriendAmountDesc)

    public actual val referFriendInstructions: StringResource =
        StringResource(R.string.referFriendInstructions)

    public actual val referFriendShareQrCode: StringResource =
        StringResource(R.string.referFriendShareQrCode)

    public actual val referFriendDesc: StringResource = StringResource(R.string.referFriendDesc)

    public actual val termsAndConditions: StringResource = StringResource(R.string.termsAndConditions)

    public actual val seeTermsAndConditions: StringResource =
        StringResource(R.string.seeTermsAndConditions)

    public actual val referFriendUnlockDesc: StringResource =
        StringResource(R.string.referFriendUnlockDesc)

    public actual val referFriendAccountCreatedOn: StringResource =
        StringResource(R.string.referFriendAccountCreatedOn)

    public actual val referFriendCreditsRewardedOn: StringResource =
        StringResource(R.string.referFriendCreditsRewardedOn)

    public actual val referFriendPending: StringResource = StringResource(R.string.referFriendPending)

    public actual val referFriendPendingDesc: StringResource =
        StringResource(R.string.referFriendPendingDesc)

    public actual val referFriendSuccessful: StringResource =
        StringResource(R.string.referFriendSuccessful)

    public actual val referFriendSuccessfulDesc: StringResource =
        StringResource(R.string.referFriendSuccessfulDesc)

    public actual val referFriendShareWithFriends: StringResource =
        StringResource(R.string.referFriendShareWithFriends)

    /**
     * This identifier must match its R.string key and the common declaration character for
     * character. Changing its spelling here alone stops it from compiling against either side, so
     * a rename has to touch all of them together.
     */
    public actual val referFriendErrorExplination: StringResource =
        StringResource(R.string.referFriendErrorExplination)

    /**
     * Same rule as the entry above: the casing follows the R.string key and the expect
     * declaration, and all of them change together or not at all.
     */
    public actual val referFriendErrortitle: StringResource =
        StringResource(R.string.referFriendErrortitle)

    public actual val referFriendEmailBody: StringResource =
        StringResource(R.string.referFriendEmailBody)

    public actual val referFriendEmailSubject: StringResource =
        StringResource(R.string.referFriendEmailSubject)

    public actual val referFriendShareTitle: StringResource =
        StringResource(R.string.referFriendShareTitle)

    public actual val tryAgain: StringResource = StringResource(R.string.tryAgain)

    public actual val unableToRedeemPromo: StringResource =
        StringResource(R.string.unableToRedeemPromo)

    public actual val createAccountPrivacyPolicy: StringResource =
        StringResource(R.string.createAccountPrivacyPolicy)

    public actual val createAccountEmailTitle: StringResource =
        StringResource(R.string.createAccountEmailTitle)

    public actual val createAccountEmailMessage: StringResource =
        StringResource(R.string.createAccountEmailMessage)

    public actual val createAccountSSOMessage: StringResource =
        StringResource(R.string.createAccountSSOMessage)

    public actual val createAccountPasswordTitle: StringResource =
        StringResource(R.string.createAccountPasswordTitle)

    public actual val createAccountPasswordMessage: StringResource =
        StringResource(R.string.createAccountPasswordMessage)

    public actual val createAccountSignUp: StringResource =
        StringResource(R.string.createAccountSignUp)

    public actual val createAccountSuccessTitle: StringResource =
        StringResource(R.string.createAccountSuccessTitle)

    public actual val createAccountSuccessMsg: StringResource =
        StringResource(R.string.createAccountSuccessMsg)

    public actual val apple: StringResource = StringResource(R.string.apple)

    public actual val apple_create: StringResource = StringResource(R.string.apple_create)

    public actual val facebook_title: StringResource = StringResource(R.string.facebook_title)

    public actual val createAccountSuccessMsgSSO: StringResource =
        StringResource(R.string.createAccountSuccessMsgSSO)

    public actual val ssoCreateAccountMsg: StringResource =
        StringResource(R.string.ssoCreateAccountMsg)

    public actual val toolbarSSOSignUp: StringResource = StringResource(R.string.toolbarSSOSignUp)

    public actual val createAccountTermsPrivacyPolicy: StringResource =
        StringResource(R.string.createAccountTermsPrivacyPolicy)

    public actual val ssoDuplicateEmailSignUp: StringResource =
        StringResource(R.string.ssoDuplicateEmailSignUp)

    public actual val ssoGenericError: StringResource = StringResource(R.string.ssoGenericError)

    public actual val ssoNoAccountFoundTitle: StringResource =
        StringResource(R.string.ssoNoAccountFoundTitle)

    public actual val ssoNoAccountFoundMsg: StringResource =
        StringResource(R.string.ssoNoAccountFoundMsg)

    public actual val ssoLinking: StringResource = StringResource(R.string.ssoLinking)

    public actual val ssoLinkErrorTitle: StringResource = StringResource(R.string.ssoLinkErrorTitle)

    public actual val ssoLinkErrorMsg: StringResource = StringResource(R.string.ssoLinkErrorMsg)

    public actual val ssoLinkSuccess: StringResource = StringResource(R.string.ssoLinkSuccess)

    public actual val confirm_email: StringResource = StringResource(R.string.confirm_email)

    public actual val labelEmailOrUsername: StringResource =
        StringResource(R.string.labelEmailOrUsername)

    public actual val dialogForgotPasswordTitle: StringResource =
        StringResource(R.string.dialogForgotPasswordTitle)

    public actual val dialogForgotPasswordMessage: StringResource =
        StringResource(R.string.dialogForgotPasswordMessage)

    public actual val email_sent: StringResource = StringResource(R.string.email_sent)

    public actual val email_sent_message: StringResource = StringResource(R.string.email_sent_message)

    /**
     * The errorMessage* entries are plain ids like the rest. This object does no mapping from
     * error codes to messages, and the order of entries carries no meaning, so new ones can go
     * anywhere in the block.
     */
    public actual val errorMessageGeneric: StringResource =
        StringResource(R.string.errorMessageGeneric)

    public actual val errorMessageInvalidArgument: StringResource =
        StringResource(R.string.errorMessageInvalidArgument)

    public actual val errorMessageInvalidUsername: StringResource =
        StringResource(R.string.errorMessageInvalidUsername)

    public actual val errorMessageDuplicateUsername: StringResource =
        StringResource(R.string.errorMessageDuplicateUsername)

    public actual val errorMessageInvalidEmail: StringResource =
        StringResource(R.string.errorMessageInvalidEmail)

    public actual val errorMessageDuplicateEmail: StringResource =
        StringResource(R.string.errorMessageDuplicateEmail)

    public actual val errorMessageInvalidPassword: StringResource =
        StringResource(R.string.errorMessageInvalidPassword)

    public actual val errorMessageIncorrectPassword: StringResource =
        StringResource(R.string.errorMessageIncorrectPassword)

    public actual val errorMessageIncorrectPasswordMatch: StringResource =
        StringResource(R.string.errorMessageIncorrectPasswordMatch)

    public actual val errorMessageInvalidAuthentication: StringResource =
        StringResource(R.string.errorMessageInvalidAuthentication)

    public actual val errorMessageInsufficientMoney: StringResource =
        StringResource(R.string.errorMessageInsufficientMoney)

    public actual val errorMessageDuplicateGuid: StringResource =
        StringResource(R.string.errorMessageDuplicateGuid)

    public actual val errorMessageMissingGuid: StringResource =
        StringResource(R.string.errorMessageMissingGuid)

    public actual val errorMessageMissingArgument: StringResource =
        StringResource(R.string.errorMessageMissingArgument)

    public actual val errorMessageMissingCard: StringResource =
        StringResource(R.string.errorMessageMissingCard)

    public actual val errorMessageMissingUsername: StringResource =
        StringResource(R.string.errorMessageMissingUsername)

    public actual val errorMessageMissingEmail: StringResource =
        StringResource(R.string.errorMessageMissingEmail)

    public actual val errorMessageMissingPlayerId: StringResource =
        StringResource(R.string.errorMessageMissingPlayerId)

    public actual val errorMessageMissingGame: StringResource =
        StringResource(R.string.errorMessageMissingGame)

    public actual val errorMessageDuplicateTokenUpdate: StringResource =
        StringResource(R.string.errorMessageDuplicateTokenUpdate)

    public actual val errorMessageInvalidPurchaseId: StringResource =
        StringResource(R.string.errorMessageInvalidPurchaseId)

    public actual val errorMessageUnableToModifyPurchase: StringResource =
        StringResource(R.string.errorMessageUnableToModifyPurchase)

    public actual val errorMessageInvalidLocationId: StringResource =
        StringResource(R.string.errorMessageInvalidLocationId)

    public actual val errorMessageInvalidDevice: StringResource =
        StringResource(R.string.errorMessageInvalidDevice)

    public actual val errorMessageInvalidPlayerId: StringResource =
        StringResource(R.string.errorMessageInvalidPlayerId)

    public actual val errorMessageCardFailAuth3DS: StringResource =
        StringResource(R.string.errorMessageCardFailAuth3DS)

    public actual val errorMessageCardAuthDeclined: StringResource =
        StringResource(R.string.errorMessageCardAuthDeclined)

    public actual val errorMessageCardAuthError: StringResource =
        StringResource(R.string.errorMessageCardAuthError)

    public actual val errorMessageCardAuthInvalidCallback: StringResource =
        StringResource(R.string.errorMessageCardAuthInvalidCallback)

    public actual val errorMessageCardAuthReview: StringResource =
        StringResource(R.string.errorMessageCardAuthReview)

    public actual val errorMessageInvalidPromoCode: StringResource =
        StringResource(R.string.errorMessageInvalidPromoCode)

    public actual val errorMessageInvalidPromoCodeReuse: StringResource =
        StringResource(R.string.errorMessageInvalidPromoCodeReuse)

    public actual val messageValidPromoCodeRedeemed: StringResource =
        StringResource(R.string.messageValidPromoCodeRedeemed)

    public actual val errorMessagePromoCodeUnavailable: StringResource =
        StringResource(R.string.errorMessagePromoCodeUnavailable)

    public actual val errorMessageInvalidTransactionId: StringResource =
        StringResource(R.string.errorMessageInvalidTransactionId)

    public actual val errorMessageAccountNotValid: StringResource =
        StringResource(R.string.errorMessageAccountNotValid)

    public actual val errorMessageInvalidToken: StringResource =
        StringResource(R.string.errorMessageInvalidToken)

    public actual val errorMessageAccountAlreadyValidated: StringResource =
        StringResource(R.string.errorMessageAccountAlreadyValidated)

    public actual val errorMessageUsernameNotAllowed: StringResource =
        StringResource(R.string.errorMessageUsernameNotAllowed)

    public actual val errorMessageFreePlayNoLongerAvailable: StringResource =
        StringResource(R.string.errorMessageFreePlayNoLongerAvailable)

    public actual val errorMessageFreePlayNowAvailable: StringResource =
        StringResource(R.string.errorMessageFreePlayNowAvailable)

    public actual val errorMessageInvalidPurchaseTypeId: StringResource =
        StringResource(R.string.errorMessageInvalidPurchaseTypeId)

    public actual val errorMessageVideoPlayNotAvailable: StringResource =
        StringResource(R.string.errorMessageVideoPlayNotAvailable)

    public actual val errorMessageIncorrectAnswer: StringResource =
        StringResource(R.string.errorMessageIncorrectAnswer)

    public actual val errorMessageIncompletePurchase: StringResource =
        StringResource(R.string.errorMessageIncompletePurchase)

    public actual val errorMessageInvalidLocationForPromo: StringResource =
        StringResource(R.string.errorMessageInvalidLocationForPromo)

    public actual val errorMessageExpiredPromoCode: StringResource =
        StringResource(R.string.errorMessageExpiredPromoCode)

    public actual val errorMessageMaximumNumberOfPromosReached: StringResource =
        StringResource(R.string.errorMessageMaximumNumberOfPromosReached)

    public actual val errorMessageInvalidPurchase: StringResource =
        StringResource(R.string.errorMessageInvalidPurchase)

    public actual val errorMessageBadConnection: StringResource =
        StringResource(R.string.errorMessageBadConnection)

    public actual val errorMessageReferralCodeDoesNotExist: StringResource =
        StringResource(R.string.errorMessageReferralCodeDoesNotExist)

    public actual val errorMessageReferralCodeDeviceUUIDAlreadyExists: StringResource =
        StringResource(R.string.errorMessageReferralCodeDeviceUUIDAlreadyExists)

    public actual val errorMessageMissingDeviceUuid: StringResource =
        StringResource(R.string.errorMessageMissingDeviceUuid)

    public actual val errorMessageMismatchedCurrency: StringResource =
        StringResource(R.string.errorMessageMismatchedCurrency)

    public actual val errorUnknown: StringResource = StringResource(R.string.errorUnknown)

    public actual val errorPlaylistTitleTooLong: StringResource =
        StringResource(R.string.errorPlaylistTitleTooLong)

    public actual val errorPaymentAuthCancelled: StringResource =
        StringResource(R.string.errorPaymentAuthCancelled)

    public actual val errorPaymentAuth: StringResource = StringResource(R.string.errorPaymentAuth)

    public actual val errorMessageJukeboxPausedTitle: StringResource =
        StringResource(R.string.errorMessageJukeboxPausedTitle)

    public actual val errorMessageJukeboxPausedMessage: StringResource =
        StringResource(R.string.errorMessageJukeboxPausedMessage)

    public actual val errorMessageJukeboxPausedMessageEndTime: StringResource =
        StringResource(R.string.errorMessageJukeboxPausedMessageEndTime)

    public actual val errorMessageAccountLocked: StringResource =
        StringResource(R.string.errorMessageAccountLocked)

    public actual val errorMessageInvalidPromoId: StringResource =
        StringResource(R.string.errorMessageInvalidPromoId)

    public actual val errorMessagePromoRedemptionFailed: StringResource =
        StringResource(R.string.errorMessagePromoRedemptionFailed)

    public actual val errorPurchaseRetry: StringResource = StringResource(R.string.errorPurchaseRetry)

    /**
     * This is the last member of the actual `strings` object. A member added in common code with
     * no line here makes the Android build fail, which keeps this list and the common declaration
     * the same size.
     */
    public actual val redeemCodeErrorNotValidForJukeboxes: StringResource =
        StringResource(R.string.redeemCodeErrorNotValidForJukeboxes)
  }
}
