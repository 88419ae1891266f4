/*
 * Builds the button dialogs shown when SSO login fails. Each dialog has an empty second field and
 * a localized message that names the provider.
 */
package garrorix.features.guest_account.util

import garrorix.features.guest_account.R
import com.bradanix.core_kmm.barlink.data.AccountSource
import garrorix.libraries.repositories.data.ButtonDialogData
import garrorix.libraries.repositories.data.DialogConfig
import com.bradanix.core_kmm.barlink.util.AppConfig

import android.content.Context

fun getSSOGenericErrorDialog(context: Context, ssoSource: AccountSource): ButtonDialogData {
    return ButtonDialogData(
        DialogConfig.DIALOG_SSO_LOGIN_ERROR,
        "",
        context.getString(
            R.string.ssoGenericError,
            ssoSource.name
        ),
    )
}

/**
 * The message is filled with the short company name, the conflicting email and the provider name,
 * in that order.
 */
fun getSSODuplicateErrorDialog(
    context: Context,
    email: String,
    ssoSource: AccountSource
): ButtonDialogData {
    return ButtonDialogData(
        DialogConfig.DIALOG_SSO_DUPLICATE_EMAIL,
        "",
        context.getString(
            R.string.ssoDuplicateEmailSignUp,
            AppConfig.appCompanyShort, email, ssoSource.name
        ),
    )
}
