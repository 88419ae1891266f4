/*
 * Fills a WebView for a dialog page from one of three sources, tried in order. First comes an
 * inline "response" HTML string in the page's Bundle, then a direct load of a valid URL. Last,
 * MarketingRepo is asked for the content, with every Bundle entry sent as a parameter. Fetch
 * failures and empty responses go to the caller's onFailure. handleNavUrl turns a tapped URL into
 * navigation data.
 */
package garrorix.libraries.ui_components.viewmodels

import garrorix.libraries.messaging.data.WebViewDialogPage
import garrorix.libraries.repositories.data.NavData
import garrorix.libraries.repositories.repo.MarketingRepo
import garrorix.libraries.repositories.util.optString
import garrorix.libraries.repositories.util.process

import android.net.Uri
import android.webkit.URLUtil
import android.webkit.WebView

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import javax.inject.Inject

import kotlinx.coroutines.launch

class WebViewViewModel @Inject constructor(
    private val marketingRepo: MarketingRepo
) : ViewModel() {

    /**
     * baseUrl resolves relative links and resources inside the HTML; no history URL is set.
     */
    private fun loadHtml(view: WebView, baseUrl: String?, data: String) {
        view.loadDataWithBaseURL(
            baseUrl,
            data,
            "text/html",
            "UTF-8",
            null
        )
    }

    fun handleData(webView: WebView, pageData: WebViewDialogPage, onFailure: () -> Unit) {
        when {
            // Bundle.getString returns null when the key is missing or holds a non-String value,
            // so only a String "response" takes this branch, even when url is also valid.
            pageData.data.getString("response") != null -> {
                loadHtml(webView, pageData.url, pageData.data.getString("response")!!)
            }
            // Reached only without an inline response; anything isValidUrl rejects falls through
            // to the fetch.
            URLUtil.isValidUrl(pageData.url) -> webView.loadUrl(pageData.url)
            else -> {
                // Fetch the page content, sending all page data entries as parameters
                viewModelScope.launch {
                    marketingRepo.getDynamicMessage(
                        pageData.url,
                        pageData.data.keySet().associateWith { pageData.data.getString(it, "") }
                    ).process({ onFailure() }, {
                        // An empty "response" counts as failure just like a failed fetch.
                        // Otherwise the HTML loads with it.first as base URL.
                        if (it.second.optString("response").isNotEmpty()) {
                            loadHtml(webView, it.first, it.second.optString("response"))
                        } else onFailure()
                    })
                }
            }
        }
    }

    /**
     * Delegates entirely to NavData.createFromUrl.
     */
    fun handleNavUrl(url: Uri) = NavData.createFromUrl(url)
}
