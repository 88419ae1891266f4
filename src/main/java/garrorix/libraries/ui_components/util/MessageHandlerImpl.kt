/*
 * Decides how to present a message described by a NavData bundle and shows it as a dialog fragment
 * on a FragmentActivity. showMessage first checks for a duplicate dialog, then tries inline JSON
 * under "displayData", then a "url" entry. A valid url is shown directly as a web page; anything
 * else is sent, with the other bundle entries, to MarketingRepo for dynamic content.
 * handleResponse turns JSON into dialog pages, and showDialog wires button clicks to the navigator
 * before adding the fragment under the action name. That tag links showDialog's transaction to
 * showMessage's duplicate check, and onClose runs in place of a dialog when there is nothing to
 * show.
 */
package garrorix.libraries.ui_components.util

import garrorix.libraries.messaging.data.WebViewDialogPage
import garrorix.libraries.messaging.factory.DialogDataFactory
import garrorix.libraries.messaging.util.DynamicPageType
import garrorix.libraries.repositories.data.LocationSource
import garrorix.libraries.repositories.data.NavData
import garrorix.libraries.repositories.interfaces.INavigator
import garrorix.libraries.repositories.repo.MarketingRepo
import garrorix.libraries.repositories.util.myJson
import garrorix.libraries.repositories.util.optString
import garrorix.libraries.repositories.util.process
import garrorix.libraries.repositories.util.toJsonOrDefault
import garrorix.libraries.ui_components.factory.DisplayMessageContainerFactory
import garrorix.libraries.ui_components.fragments.DialogContainer
import android.app.Activity
import android.os.Bundle
import android.os.Parcelable
import android.webkit.URLUtil
import androidx.annotation.VisibleForTesting
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import java.io.Serializable
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.JsonObject

/**
 * MarketingRepo is used only when the url is not a valid URL and must be resolved through the API.
 */
class MessageHandlerImpl @Inject constructor(
    private val marketingRepo: MarketingRepo,
): MessageHandler {

    /**
     * Background scope for the repo call. SupervisorJob keeps one failed request from cancelling
     * other launched requests, and UI work is switched back to Dispatchers.Main inside it.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    /**
     * Sources are tried in a fixed order and the first that applies wins: inline displayData, then
     * a valid url, then an API lookup of the url.
     */
    override fun showMessage(
        navigator: INavigator,
        context: Activity,
        navData: NavData,
        onClose: () -> Unit
    ) {
        // not a FragmentActivity or the dialog is already showing
        if (context !is FragmentActivity ||
            context.supportFragmentManager.findFragmentByTag(navData.action.name)
                ?.let { it as? DialogFragment }?.dialog != null) {
            // onClose still runs so the caller can continue even though no new dialog is shown.
            onClose()
            return
        }

        //check for literal content
        navData.data.getString("displayData")?.toJsonOrDefault()?.let {
            // displayData has content
            handleResponse(
                navigator = navigator,
                context = context,
                response = it,
                url = "",
                tag = navData.action.name,
                onClose = onClose
            )
            // Inline content takes precedence over any url in the same bundle.
            return
        }

        // check for url
        navData.data.getString("url")?.let { url ->
            // url found
            val data =
                (navData.data.clone() as Bundle)// defensive copy
                    .apply {
                        // Removing the url leaves only the other entries as page data and request
                        // parameters. The clone keeps the caller's bundle unchanged.
                        remove("url")
                    }
            val page = WebViewDialogPage(url = url, data = data)

            if (URLUtil.isValidUrl(page.url)) {
                // valid url: display it in a web dialog
                showDialog(
                    navigator,
                    context,
                    DisplayMessageContainerFactory.getContainer(listOf(page)),
                    navData.action.name,
                    onClose = onClose
                )
                return
            }
            //submit request to api
            scope.launch {
                // Bundle.getString with a default gives "" for entries that are not strings. For
                // example, {campaign="a", count=3} becomes {campaign="a", count=""}.
                val params =
                    page.data.keySet().map { it to page.data.getString(it, "") }.toMap()
                // The first callback only closes, and the second receives a pair of url and JSON.
                // Both switch to Dispatchers.Main because fragment transactions and onClose touch
                // the UI.
                marketingRepo.getDynamicMessage(page.url, params).process(
                    { scope.launch(Dispatchers.Main) { onClose() } },
                    { response ->
                        scope.launch(Dispatchers.Main) {
                            // The pair's first value becomes the page address for a "response"
                            // entry, and its second is the JSON to render.
                            handleResponse(
                                navigator = navigator,
                                context = context,
                                response = response.second,
                                url = response.first,
                                tag = navData.action.name,
                                onClose = onClose
                            )
                        }
                    }
                )
            }
        } ?: run { //no content and no url
            // Reached only when there is no url, because the let block ends in launch, which
            // returns a non-null Job.
            onClose()
            return
        }
    }

    /**
     * Visible for testing so tests can pass JSON directly, without a repo call or a bundle.
     */
    @VisibleForTesting
    internal fun handleResponse(
        navigator: INavigator,
        context: FragmentActivity,
        response: JsonObject,
        url: String,
        tag: String,
        onClose: () -> Unit
    ) {
        // Three cases by priority: a non-empty "response" string goes to a web page at url, any
        // other non-empty object is built from its "content" entry, and an empty object shows
        // nothing.
        if (response.optString("response").isNotEmpty()) { // if the response key is found, show the url in a web dialog with the response
            // The optString value is stored under "response" in the page data, using the Bundle
            // putter that matches its runtime type.
            val data = Bundle().apply {
                (response.optString("response") as Any?).let { response ->
                    when (response) {
                        is Boolean -> putBoolean("response", response)
                        is Int -> putInt("response", response)
                        is String -> putString("response", response)
                        is Long -> putLong("response", response)
                        is Serializable -> putSerializable("response", response)
                        is Parcelable -> putParcelable("response", response)
                        null -> {}
                        else -> putString(
                            "response",
                            myJson.encodeToString(response.toString())
                        )
                    }
                }
            }
            showDialog(
                navigator,
                context,
                DisplayMessageContainerFactory.getContainer(
                    listOf(
                        WebViewDialogPage(
                            url = url,
                            data = data
                        )
                    )
                ),
                tag = tag,
                onClose = onClose
            )
        } else if (response.isNotEmpty()) { // if there is a valid response, show it
            // response["content"] is turned back into JSON text with toString and given to the
            // WebView template factory, whose pages fill the container.
            showDialog(
                navigator,
                context,
                DisplayMessageContainerFactory.getContainer(
                    response["content"].toString().let { content ->
                        DialogDataFactory(
                            DynamicPageType.WebView
                        ).createFromTemplate(
                            json = content
                        )
                    }.pages
                ),
                tag,
                onClose = onClose
            )
        } else {
            // An empty JSON object shows no dialog and just closes.
            onClose()
        }
    }

    /**
     * Shows a dialog fragment of the given DialogContainer.
     */
    private fun showDialog(
        navigator: INavigator,
        context: FragmentActivity,
        dialog: DialogContainer,
        tag: String,
        onClose: () -> Unit
    ) {
        //init dialog
        dialog.apply {
            // Every button click navigates; the action only decides whether the dialog stays open.
            onButtonClick = { btn ->
                when (btn.action) {
                    // These three actions leave the dialog open and do not call onClose.
                    NavData.Action.GoToNextPage,
                    NavData.Action.LocationPermission,
                    NavData.Action.NotificationPermission -> {}

                    else -> {
                        // For every other action, onClose runs before dismiss is requested.
                        onClose()
                        dialog.dismiss()
                    }
                }
                navigator.navigate(
                    context, btn.copy(
                        data = btn.data.apply {
                            // apply changes the button's own bundle in place, so the copy passed
                            // to navigate shares it and carries the NOTIFICATION source.
                            putSerializable("source", LocationSource.NOTIFICATION)
                        }
                    )
                )
            }
        }.let { dialog ->
            context.supportFragmentManager.beginTransaction().apply {
                // The tag is the action name that showMessage looks up to skip duplicates.
                add(dialog, tag)
                // Permits the commit even after the activity has saved its state, as can happen
                // when the API result arrives late. In that case the dialog is not restored with
                // the activity.
                commitAllowingStateLoss()
            }
        }
    }
}
