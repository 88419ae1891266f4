package com.bradanix.core_kmm

import dev.icerock.moko.resources.ResourceContainer
import dev.icerock.moko.resources.StringResource

// Localized string resource handles exposed to shared code.
object CoreRes {
    /**
     * The lowercase name is part of the access path callers use, as CoreRes.strings.<name>, so
     * renaming it breaks every reference in shared code. Implementing ResourceContainer lets
     * moko-resources treat this object as a group of string resources.
     */
    object strings : ResourceContainer<StringResource> {
        /**
         * Each handle only wraps an Android R.string id, so the text itself lives in the platform
         * string resources and is localized there. A key missing from R fails the build rather
         * than failing at runtime.
         */
        val createAccountTermsPrivacyPolicy: StringResource = StringResource(resourceId = R.string.createAccountTermsPrivacyPolicy)
        val ssoDuplicateEmailSignUp: StringResource = StringResource(resourceId = R.string.ssoDuplicateEmailSignUp)
        val ssoGenericError: StringResource = StringResource(resourceId = R.string.ssoGenericError)
        val ssoNoAccountFoundTitle: StringResource = StringResource(resourceId = R.string.ssoNoAccountFoundTitle)
        val ssoNoAccountFoundMsg: StringResource = StringResource(resourceId = R.string.ssoNoAccountFoundMsg)
        val ssoLinking: StringResource = StringResource(resourceId = R.string.ssoLinking)
        val ssoLinkErrorTitle: StringResource = StringResource(resourceId = R.string.ssoLinkErrorTitle)
        val ssoLinkErrorMsg: StringResource = StringResource(resourceId = R.string.ssoLinkErrorMsg)
        val ssoLinkSuccess: StringResource = StringResource(resourceId = R.string.ssoLinkSuccess)
        /**
         * Property names match the resource keys exactly, including the snake_case ones here and
         * at email_sent. Renaming a resource therefore means renaming the property and its callers
         * together.
         */
        val confirm_email: StringResource = StringResource(resourceId = R.string.confirm_email)
        val labelEmailOrUsername: StringResource = StringResource(resourceId = R.string.labelEmailOrUsername)
        val dialogForgotPasswordTitle: StringResource = StringResource(resourceId = R.string.dialogForgotPasswordTitle)
        val dialogForgotPasswordMessage: StringResource = StringResource(resourceId = R.string.dialogForgotPasswordMessage)
        val email_sent: StringResource = StringResource(resourceId = R.string.email_sent)
        val email_sent_message: StringResource = StringResource(resourceId = R.string.email_sent_message)
        /**
         * Each errorMessage entry adds user-facing error text. A new one needs an Android string
         * with the same key and a translation in every locale, or Android falls back to the
         * default value for the missing locales.
         */
        val errorMessageGeneric: StringResource = StringResource(resourceId = R.string.errorMessageGeneric)
        val errorMessageInvalidArgument: StringResource = StringResource(resourceId = R.string.errorMessageInvalidArgument)
        val errorMessageInvalidUsername: StringResource = StringResource(resourceId = R.string.errorMessageInvalidUsername)
        val errorMessageDuplicateUsername: StringResource = StringResource(resourceId = R.string.errorMessageDuplicateUsername)
        val errorMessageInvalidEmail: StringResource = StringResource(resourceId = R.string.errorMessageInvalidEmail)
        val errorMessageDuplicateEmail: StringResource = StringResource(resourceId = R.string.errorMessageDuplicateEmail)
        val errorMessageInvalidPassword: StringResource = StringResource(resourceId = R.string.errorMessageInvalidPassword)
        val errorMessageIncorrectPassword: StringResource = StringResource(resourceId = R.string.errorMessageIncorrectPassword)
        val errorMessageIncorrectPasswordMatch: StringResource = StringResource(resourceId = R.string.errorMessageIncorrectPasswordMatch)
        val errorMessageInvalidAuthentication: StringResource = StringResource(resourceId = R.string.errorMessageInvalidAuthentication)
        val errorMessageInsufficientMoney: StringResource = StringResource(resourceId = R.string.errorMessageInsufficientMoney)
        val errorMessageDuplicateGuid: StringResource = StringResource(resourceId = R.string.errorMessageDuplicateGuid)
        val errorMessageMissingGuid: StringResource = StringResource(resourceId = R.string.errorMessageMissingGuid)
        val errorMessageMissingArgument: StringResource = StringResource(resourceId = R.string.errorMessageMissingArgument)
        val errorMessageMissingCard: StringResource = StringResource(resourceId = R.string.errorMessageMissingCard)
        val errorMessageMissingUsername: StringResource = StringResource(resourceId = R.string.errorMessageMissingUsername)
        val errorMessageMissingEmail: StringResource = StringResource(resourceId = R.string.errorMessageMissingEmail)
        val errorMessageMissingPlayerId: StringResource = StringResource(resourceId = R.string.errorMessageMissingPlayerId)
        val errorMessageMissingGame: StringResource = StringResource(resourceId = R.string.errorMessageMissingGame)
        val errorMessageDuplicateTokenUpdate: StringResource = StringResource(resourceId = R.string.errorMessageDuplicateTokenUpdate)
        val errorMessageInvalidPurchaseId: StringResource = StringResource(resourceId = R.string.errorMessageInvalidPurchaseId)
        val errorMessageUnableToModifyPurchase: StringResource = StringResource(resourceId = R.string.errorMessageUnableToModifyPurchase)
        val errorMessageInvalidLocationId: StringResource = StringResource(resourceId = R.string.errorMessageInvalidLocationId)
        val errorMessageInvalidDevice: StringResource = StringResource(resourceId = R.string.errorMessageInvalidDevice)
        val errorMessageInvalidPlayerId: StringResource = StringResource(resourceId = R.string.errorMessageInvalidPlayerId)
        /**
         * The card authorization outcomes, including 3DS failure, are separate entries so each one
         * can show its own text.
         */
        val errorMessageCardFailAuth3DS: StringResource = StringResource(resourceId = R.string.errorMessageCardFailAuth3DS)
        val errorMessageCardAuthDeclined: StringResource = StringResource(resourceId = R.string.errorMessageCardAuthDeclined)
        val errorMessageCardAuthError: StringResource = StringResource(resourceId = R.string.errorMessageCardAuthError)
        val errorMessageCardAuthInvalidCallback: StringResource = StringResource(resourceId = R.string.errorMessageCardAuthInvalidCallback)
    }
}
