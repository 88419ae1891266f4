/*
 * Turns a NavData request into a screen change. navigate switches on the action and builds an
 * implicit Intent whose action string starts with the app's package name and is limited to this
 * package. It attaches the NavData and starts the Intent with CLEAR_TOP, using
 * startActivityForResult when a request code is given. Account actions pick the signed-in or guest
 * screen from the stored auth status at call time. Permission and web-view actions start no
 * activity, and actions not listed do nothing.
 */
package garrorix.libraries.ui_components.util

import garrorix.libraries.repositories.dao.DataStoreRetriever
import garrorix.libraries.repositories.data.ActivityRequestCode
import garrorix.libraries.repositories.data.NavData
import garrorix.libraries.repositories.data.NavData.Action.*
import garrorix.libraries.repositories.data.Permission
import garrorix.libraries.repositories.interfaces.INavigator
import garrorix.libraries.repositories.util.setNavData
import garrorix.libraries.ui_components.activities.BaseActivity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri

import com.bradanix.core_ui.util.LogConfig

import javax.inject.Inject

class Navigator @Inject constructor(
    private val store: DataStoreRetriever,
    private val messageHandler: MessageHandler
) : INavigator {

    /**
     * setPackage stops another app that declares the same action from receiving the intent; for
     * package "com.x" the checked-in action becomes "com.x.checked_in.OPEN".
     */
    private fun internalIntent(context: Context, action: String): Intent {
        return Intent(action).setPackage(context.packageName)
    }

    private fun openCheckedInIntent(context: Context): Intent {
        return internalIntent(context, "${context.packageName}.checked_in.OPEN")
    }

    private fun openChooseVenueIntent(context: Context): Intent {
        return internalIntent(context, "${context.packageName}.choose_venue.OPEN")
    }

    private fun openAccountIntent(context: Context): Intent {
        return internalIntent(context, "${context.packageName}.account.OPEN")
    }

    private fun openGuestAccountIntent(context: Context): Intent {
        return internalIntent(context, "${context.packageName}.guest_account.OPEN")
    }

    private fun openOnBoardingIntent(context: Context): Intent {
        return internalIntent(context, "${context.packageName}.on_boarding.OPEN")
    }

    private fun openPaymentProviderIntent(context: Context): Intent {
        return internalIntent(context, "${context.packageName}.payment_provider.OPEN")
    }

    private fun openWebActivityIntent(context: Context): Intent {
        return internalIntent(context, "${context.packageName}.web_activity.OPEN")
    }

    private fun openPlaylistIntent(context: Context): Intent {
        return internalIntent(context, "${context.packageName}.playlist.OPEN")
    }

    /**
     * This intent is not limited to this package, so the system picks whichever app handles the
     * market URI; if none does, startActivity throws ActivityNotFoundException.
     */
    private fun openPlayStoreIntent(context: Context): Intent {
        return Intent(
            Intent.ACTION_VIEW,
            Uri.parse("market://details?id=${context.packageName}")
        )
    }

    override fun navigate(context: Activity, navData: NavData) {
        LogConfig.i(javaClass.simpleName,"navigating from ${context::class.java.simpleName} with data: $navData")
        when (navData.action) {
            // These four actions share the account route and the ACCOUNT_ACTIVITY request code, so
            // their results return to the calling activity under one code.
            GoToTransactions, GoToPromoCode, GoToReferFriend,
            GoToAccount -> navigateToActivity(
                context,
                getAccountIntent(context, navData),
                ActivityRequestCode.ACCOUNT_ACTIVITY
            )
            GoToChooseVenue -> {
                // The !! throws a NullPointerException if setNavData yields null, and the same
                // holds for every route below.
                navigateToActivity(context, openChooseVenueIntent(context).setNavData(navData)!!)
            }
            GoToAutoReload -> navigateToActivity(
                context,
                getAccountIntent(context, navData),
                ActivityRequestCode.ACCOUNT_ACTIVITY
            )
            // The safe cast means a caller that is not a BaseActivity gets no permission prompt
            // and no error.
            NotificationPermission, LocationPermission -> (context as? BaseActivity)?.askForPermissions(
                Permission.getFromNavAction(navData.action)
            )
            CreateAccount, Login -> navigateToActivity(
                context,
                openGuestAccountIntent(context).setNavData(navData)!!
            )
            GoToLocation, GoToArtist, GoToAlbum, GoToMyMusic, GoToFeaturedPlaylist,
            GoToArcade, GoToFunds, AddFunds -> navigateToActivity(
                context,
                openCheckedInIntent(context).setNavData(navData)!!
            )
            // No activity is started here; the navigator itself is passed to MessageHandler along
            // with the data.
            GoToWebView -> messageHandler.showMessage(this, context, navData)
            GoToOnBoarding -> navigateToActivity(
                context,
                openOnBoardingIntent(context).setNavData(navData)!!
            )
            GoToHelp, GoToPrivacyPolicy, GoToTermsOfService, GoToWebActivity -> navigateToActivity(
                context,
                openWebActivityIntent(context).setNavData(navData)!!
            )
            // A separate request code lets the caller tell a payment-provider result apart from an
            // account result.
            GoToPaymentProvider -> navigateToActivity(
                context,
                openPaymentProviderIntent(context).setNavData(navData)!!,
                ActivityRequestCode.GET_PAYMENT_PROVIDER
            )
            GoToChoosePlaylist -> navigateToActivity(
                context,
                openPlaylistIntent(context).setNavData(navData)!!
            )
            GoToStoreListing -> navigateToActivity(
                context,
                openPlayStoreIntent(context)
            )
            else -> {
            }
        }
    }

    /**
     * The auth status is read on every call, so signing in or out changes the target without
     * rebuilding the navigator. For example, GoToTransactions while signed out opens the guest
     * account screen but still uses ACCOUNT_ACTIVITY.
     */
    private fun getAccountIntent(context: Context, navData: NavData): Intent {
        return (if (store.authStatus.value) {
                openAccountIntent(context)
            } else {
                openGuestAccountIntent(context)
            }).setNavData(navData)!!
    }

    private fun navigateToActivity(context: Activity, intent: Intent) {
        // If the target activity is already in the task, CLEAR_TOP finishes the activities above
        // it instead of stacking a second copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        context.startActivity(intent)
    }

    private fun navigateToActivity(context: Activity, intent: Intent, requestCode: ActivityRequestCode) {
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // requestCode.id is the integer that comes back in onActivityResult.
        context.startActivityForResult(intent, requestCode.id)
    }
}
