/*
 * Sends a GPT deposit request to an outside app and turns its reply into a payment result.
 * authorizeVendor opens the stored URI with ACTION_VIEW. If no app handles it, authorizeVendor
 * opens the store listing for GPT_PACKAGE with the request carried as referrer. The result comes
 * back through onNewIntent, which reports success only when the KEY_GPT_TOKEN query parameter is
 * present. newInstance stores the URI before calling initialize.
 */
package garrorix.libraries.ui_components.paymentHandlers

import garrorix.libraries.ui_components.interfaces.NewIntentReceiver

import android.content.Intent
import android.net.Uri

import androidx.fragment.app.FragmentActivity

import com.bradanix.core_ui.repository.Completed

class GPTFragment : PaymentHandlerFragment(), NewIntentReceiver {
    private var uriRequest: Uri? = null
    override fun prepareForVendor() = Unit

    override fun authorizeVendor() {

        // Both branches return true, so failPayment runs only when uriRequest is null.
        uriRequest?.takeIf { uri ->
            return@takeIf runCatching {

                // If no activity handles the URI, startActivity throws, and runCatching moves to
                // the store fallback.
                startActivity(Intent(Intent.ACTION_VIEW, uri))
                true
            }.getOrElse {

                // the GPT app could not be opened, open its store listing instead
                startActivityForResult(
                    Intent(Intent.ACTION_VIEW, Uri.Builder()
                        .scheme("http")
                        .authority("play.google.com")
                        .appendPath("store")
                        .appendPath("apps")
                        .appendPath("details")
                        .appendQueryParameter("id", GPT_PACKAGE)
                        .appendQueryParameter("referrer", uri.authority!! + uri.path!! + "?" + uri.query!!)
                        .build())
                        .setPackage("com.android.vending"),
                    0
                )
                // The referrer above uses !! on authority, path and query, so a URI missing any of
                // them throws here.
                true
            }
        } ?: failPayment()
    }

    override fun onNewIntent(intent: Intent) {
        // For data such as "...?gptTransactionToken=abc", this calls success("abc").
        intent.data?.getQueryParameter(KEY_GPT_TOKEN)?.run {
            success(this)
        }
                // no value found, payment failed
                ?: failPayment()
    }

    companion object {
        const val GPT_PACKAGE = "technology.gamepayment.gp.mpa"
        const val KEY_GPT_TOKEN = "gptTransactionToken"
        fun newInstance(
            activity: FragmentActivity,
            uriRequest: Uri,
            onResult: (Completed<String>) -> Unit
        ): GPTFragment {
            return GPTFragment().apply {
                this.uriRequest = uriRequest
                initialize(activity.supportFragmentManager, onResult)
            }
        }
    }
}
