/*
 * Turns NavData requests into navigation. Most actions become an intent for an action string,
 * limited to the app's own package and started for a result. Onboarding, what's-new and web-view
 * actions instead show a dialog built from a page. handleWebViewNav shows that page directly when
 * its url is a full URL; otherwise it first fetches a template and content from the server and
 * builds the page from the reply. showDisplayMessageDialog routes button clicks back into
 * navigate, so dialogs can chain further navigation, and onClose callbacks carry follow-up steps
 * such as the permission request after onboarding.
 */
package garrorix.libraries.ui_components.util

import garrorix.libraries.base.data.ActivityRequestCode
import garrorix.libraries.base.data.NavData
import garrorix.libraries.repositories.data.Permission
import garrorix.libraries.base.util.setNavData
import garrorix.libraries.base.util.GsonCustom
import garrorix.libraries.base.util.SharedPrefManager
import garrorix.libraries.base.util.toJsonOrDefault
import garrorix.libraries.messaging.data.DialogContainer
import garrorix.libraries.messaging.data.WebViewDisplayMessagePage
import garrorix.libraries.messaging.data.message.GenericDisplayMessage
import garrorix.libraries.messaging.factory.DisplayMessageContainerFactory
import garrorix.libraries.messaging.factory.DisplayMessageFactory
import garrorix.libraries.messaging.network.WebViewDisplayMessageCall
import garrorix.libraries.messaging.util.WHATSNEW_DATA_URL
import garrorix.libraries.network_bridge.client.MobileServerApiClient
import garrorix.libraries.ui_components.activities.BaseActivity
import garrorix.libraries.ui_components.data.AccountItemType
import garrorix.libraries.ui_components.interfaces.INavigator

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.webkit.URLUtil

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import com.google.gson.reflect.TypeToken

object BaseNavigator : INavigator {
    /**
     * Prefix for the action strings; each open...Intent appends a screen segment and ".OPEN", so
     * the target activity must declare a matching intent filter.
     */
    private const val LIBRARY_PACKAGE = "com.bradanix.garrorix"

    /**
     * setPackage restricts resolution of the action to activities in the calling app's own
     * package, so another app declaring the same action is not picked.
     */
    private fun internalIntent(context: Context, action: String): Intent {
        return Intent(action).setPackage(context.packageName)
    }

    fun openMainIntent(context: Context): Intent {
        return internalIntent(context, "$LIBRARY_PACKAGE.main.OPEN")
    }

    fun openCheckedInIntent(context: Context): Intent {
        return internalIntent(context, "$LIBRARY_PACKAGE.checked_in.OPEN")
    }

    fun openChooseVenueIntent(context: Context): Intent {
        return internalIntent(context, "$LIBRARY_PACKAGE.choose_venue.OPEN")
    }

    fun openAccountIntent(context: Context): Intent {
        return internalIntent(context, "$LIBRARY_PACKAGE.account.OPEN")
    }

    fun openGuestAccountIntent(context: Context): Intent {
        return internalIntent(context, "$LIBRARY_PACKAGE.guest_account.OPEN")
    }

    fun openPaymentProviderIntent(context: Context): Intent {
        return internalIntent(context, "$LIBRARY_PACKAGE.payment_provider.OPEN")
    }

    fun openWebActivityIntent(context: Context): Intent {
        return internalIntent(context, "$LIBRARY_PACKAGE.web_activity.OPEN")
    }

    fun openPlaylistIntent(context: Context): Intent {
        return internalIntent(context, "$LIBRARY_PACKAGE.playlist.OPEN")
    }

    fun openScannerIntent(context: Context): Intent {
        return internalIntent(context, "$LIBRARY_PACKAGE.scanner.OPEN")
    }

    /**
     * Dispatches on navData.action; any action not listed falls into the empty else branch and
     * does nothing.
     */
    override fun navigate(context: Activity, navData: NavData) {
        when (navData.action) {
            NavData.Action.GoToAccount -> {
                val intent = getAccountIntent(context, navData)
                // The caller can override the request code with a "requestCode" entry; otherwise
                // the account activity's id is used and mapped back to the enum.
                val requestCode = navData.getInt("requestCode", ActivityRequestCode.ACCOUNT_ACTIVITY.id)
                navigateToActivity(
                    context,
                    intent,
                    ActivityRequestCode.getFromId(requestCode)
                )
            }

            // Home and choose-venue share one destination and request code.
            NavData.Action.GoToHome,
            NavData.Action.GoToChooseVenue,
                -> {
                val intent = openChooseVenueIntent(context).setNavData(navData)!!
                navigateToActivity(context, intent, ActivityRequestCode.CHOOSE_VENUE)
            }


            NavData.Action.GoToOnboarding -> {
                // copy keeps the action and adds a relative "url"; plus replaces any url already
                // present. A relative url is not a full URL, so handleWebViewNav fetches the page
                // from the server.
                val replacedNavData = navData.copy(
                    data = navData.data.plus("url" to "menu/displayMessages/template/onboarding/onboarding.json")
                )
                // The trailing lambda is onClose: when the onboarding dialog is closed or cannot
                // be shown, a LocationPermission NavData with force "false" is dispatched through
                // navigate.
                handleWebViewNav(context, replacedNavData) {
                    navigate(
                        context, NavData(
                            NavData.Action.LocationPermission,
                            mapOf("force" to false.toString())
                        )
                    )
                }
            }

            NavData.Action.GoToWhatsNew -> {
                val replacedNavData = navData.copy(
                    data = navData.data.plus("url" to WHATSNEW_DATA_URL)
                )
                handleWebViewNav(context, replacedNavData)
            }

            NavData.Action.GoToWebView -> {
                handleWebViewNav(context, navData)
            }


            // All four login and account-creation actions open the guest account screen; only the
            // NavData set on the intent tells them apart.
            NavData.Action.LoginGoogle,
            NavData.Action.LoginFacebook,
            NavData.Action.CreateAccount,
            NavData.Action.Login,
                -> {
                val intent = openGuestAccountIntent(context).setNavData(navData)!!
                navigateToActivity(context, intent, ActivityRequestCode.GUEST_ACCOUNT_ACTIVITY)
            }

            NavData.Action.GoToTransactions -> {
                val intent = getAccountIntent(context, navData)
                // The extra holds the enum ordinal, so reordering AccountItemType changes the
                // value the account screen receives.
                intent.putExtra("accountSettingType", AccountItemType.TRANSACTION_HISTORY.ordinal)
                navigateToActivity(
                    context,
                    intent,
                    ActivityRequestCode.RETURN_TO_ACCOUNT_SETTING
                )
            }

            NavData.Action.GoToScanner -> {
                val intent = openScannerIntent(context).setNavData(navData)!!
                navigateToActivity(context, intent, ActivityRequestCode.SCAN)
            }

            NavData.Action.GoToChoosePlaylist -> {
                val intent = openPlaylistIntent(context).setNavData(navData)!!
                navigateToActivity(context, intent, ActivityRequestCode.PLAYLIST)
            }
            // These six actions share the checked-in screen and NO_REQUEST; only the NavData set
            // on the intent differs.
            NavData.Action.GoToLocation,
            NavData.Action.GoToArtist,
            NavData.Action.GoToAlbum,
            NavData.Action.GoToMyMusic,
            NavData.Action.GoToPlaylist,
            NavData.Action.GoToFunds,
                -> {
                val intent = openCheckedInIntent(context).setNavData(navData)!!
                navigateToActivity(context, intent, ActivityRequestCode.NO_REQUEST)
            }

            NavData.Action.GoToWebActivity -> {
                val intent = openWebActivityIntent(context).setNavData(navData)!!
                navigateToActivity(context, intent, ActivityRequestCode.NO_REQUEST)
            }
            NavData.Action.GoToPaymentProvider -> {
                val intent = openPaymentProviderIntent(context).setNavData(navData)!!
                navigateToActivity(context, intent, ActivityRequestCode.NO_REQUEST)
            }

            // Only a BaseActivity can ask for permissions; other activities ignore this.
            NavData.Action.LocationPermission -> {
                (context as? BaseActivity)?.askForPermissions(Permission.LOCATION)
            }
            NavData.Action.GoToStart -> {
                val intent = openMainIntent(context)
                // GoToStart can carry a nested NavData serialized as JSON under "NavData"; it is
                // parsed with GsonCustom and set on the main intent. Without that entry the main
                // intent is started bare.
                navData.data["NavData"]?.let { navDataStr ->
                    val navDataObj: NavData = GsonCustom.get().fromJson(
                        navDataStr,
                        object : TypeToken<NavData>() {}.type
                    )
                    intent.setNavData(navDataObj)
                }
                navigateToActivity(context, intent, ActivityRequestCode.NO_REQUEST)
            }
            else -> {}
        }
    }

    /**
     * isAuthenticated picks the account screen or the guest account screen; either way navData is
     * set on the intent.
     */
    private fun getAccountIntent(context: Context, navData: NavData): Intent {
        return (if (SharedPrefManager.isAuthenticated) openAccountIntent(context) else openGuestAccountIntent(
                context
            )).setNavData(navData)!!

    }

    /**
     * Each early exit calls onClose at once, so a caller's follow-up step still runs when no
     * dialog appears.
     */
    private fun handleWebViewNav(context: Activity, navData: NavData, onClose: () -> Unit = {}) {
        // A fragment manager is needed to host the dialog, and without a "url" there is no page to
        // show.
        if (context !is FragmentActivity || navData.data["url"] == null) return onClose()

        val manager = context.supportFragmentManager
        // Dialogs are tagged with the action name, so if a dialog for the same action is already
        // showing, a second one is not stacked on it.
        val prev = manager.findFragmentByTag(navData.action.name) as? DialogFragment
        if(prev?.dialog != null) return onClose()

        val url = navData.data.getValue("url")
        // The page gets every entry except "url" as its data.
        val data = navData.data.filterNot{it.key == "url"}
        val displayMessage = WebViewDisplayMessagePage(url, data)
        // Not a full URL: fetch the page content from the server first
        if (!URLUtil.isValidUrl(displayMessage.url)) {
            // The request completes asynchronously; this function returns right after sending it,
            // and the dialog is shown from the callback. On error only onClose runs.
            MobileServerApiClient.sendRequest(
                WebViewDisplayMessageCall(displayMessage,
                    onSuccess = { response ->
                        response.get("response").toString().toJsonOrDefault()?.let { json ->
                            when (val m = DisplayMessageFactory.createFromTemplate(
                                json.get("template").toString(),
                                json.get("content").toString()
                            )) {
                                is GenericDisplayMessage<*> -> {
                                    // When the reply's "response" parses as JSON, its template and
                                    // content build a message. The pages of a generic message
                                    // become one container, tagged with the action name so the
                                    // duplicate check above can find it.
                                    showDisplayMessageDialog(
                                        context,
                                        DisplayMessageContainerFactory.getContainer(*m.pages.toTypedArray()),
                                        navData.action.name,
                                        onClose
                                    )
                                }
                                else -> throw IllegalArgumentException("invalid response for webview page $m")
                            }
                        } ?: run {
                            // When "response" is not JSON, the raw text is shown as-is: a new page
                            // keeps the relative url and carries the text under "response" in
                            // place of the original data.
                            val msgPage = WebViewDisplayMessagePage(
                                displayMessage.url,
                                mapOf("response" to response.get("response").toString())
                            )
                            showDisplayMessageDialog(
                                context,
                                DisplayMessageContainerFactory.getContainer(msgPage),
                                navData.action.name,
                                onClose
                            )
                        }
                    }, onError = { onClose() })
            )
            return
        }

        // A full URL is shown directly without a server round-trip.
        showDisplayMessageDialog(context,
            DisplayMessageContainerFactory.getContainer(displayMessage),
            navData.action.name,
            onClose
        )
    }

    internal fun showDisplayMessageDialog(context: FragmentActivity, dialog: DialogContainer, tag: String, onClose: () -> Unit = {}) {
        // Assigning onButtonClick replaces any handler the container already had.
        dialog.onButtonClick = { btn ->
            // The dialog pages report the newer NavData; it is carried over by action name and data.
            val it = NavData(NavData.Action.valueOf(btn.action.name), btn.data.keySet().associateWith { k -> btn.data.get(k).toString() })
            when (it.action) {
                // GoToNextPage and LocationPermission keep the dialog open and skip onClose. Every
                // other action runs onClose and dismisses the dialog before the button's own
                // action is dispatched, so after onboarding the permission request is dispatched
                // first.
                NavData.Action.GoToNextPage,
                NavData.Action.LocationPermission,
                -> Unit
                else -> {
                    onClose()
                    dialog.dismiss()
                }
            }
            navigate(context, it)
        }
        // commitNowAllowingStateLoss adds the fragment synchronously, so findFragmentByTag sees it
        // immediately. It also does not throw when the activity state has already been saved,
        // which can happen when the server callback arrives late.
        context.supportFragmentManager.beginTransaction().add((dialog as Fragment), tag).commitNowAllowingStateLoss()
    }


    fun navigateToActivity(context: Activity, intent: Intent, requestCode: ActivityRequestCode) {
        // CLEAR_TOP makes an existing instance of the target activity in the task come forward,
        // finishing the activities above it, instead of adding another copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // The enum's id is the request code that comes back in onActivityResult; NO_REQUEST also
        // passes its id here.
        context.startActivityForResult(intent, requestCode.id)
    }
}
