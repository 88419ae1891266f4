/*
 * Renders one WebViewDisplayMessagePage inside a WebView and turns link taps into navigation
 * callbacks. newInstance puts the url and data map into the fragment arguments, and webViewData
 * rebuilds the page from them on first use. populateView creates a WebView, loads content from one
 * of three sources and adds it to the layout. Every navigation inside the WebView is intercepted
 * and passed to onButtonClick as NavData instead of being loaded.
 */
package garrorix.libraries.messaging.fragments

import garrorix.libraries.repositories.data.NavData
import garrorix.libraries.base.util.BarLinkEnvironment
import garrorix.libraries.messaging.R
import garrorix.libraries.messaging.data.DialogButtonClickListener
import garrorix.libraries.messaging.data.WebViewDisplayMessagePage
import garrorix.libraries.messaging.network.WebViewDisplayMessageCall
import garrorix.libraries.network_bridge.client.MobileServerApiClient

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout

import androidx.fragment.app.Fragment

class WebViewDisplayMessagePageFragment: Fragment(),  DialogButtonClickListener {

    companion object {
        fun newInstance(data: WebViewDisplayMessagePage) : WebViewDisplayMessagePageFragment{

            return WebViewDisplayMessagePageFragment().also {
                // Kept in the arguments, so a page the system recreates still has its data.
                it.arguments = Bundle().apply {
                    putString("url", data.url)
                    // The map is copied into a HashMap because Bundle.putSerializable needs a
                    // Serializable value.
                    putSerializable("data", HashMap(data.data))
                }
            }

        }
    }

    /**
     * GenericDialogFragment assigns this when it adds the page. The default ignores taps.
     */
    override var onButtonClick: (navData: NavData) -> Unit = {}

    @Suppress("UNCHECKED_CAST")
    val webViewData: WebViewDisplayMessagePage by lazy {
        WebViewDisplayMessagePage(requireArguments().getString("url")!!, requireArguments().getSerializable("data") as Map<String, String>)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_display_message_page, container, false)
        populateView(view)
        return view

    }

    private fun populateView(view: View){
        val linearLayout = view.findViewById<LinearLayout>(R.id.dmp_ll)
        // Without the dmp_ll layout, nothing is added and the page stays empty.
        if(linearLayout != null) {

            val wvNewElement = WebView(context)
            wvNewElement.settings.userAgentString = wvNewElement.settings.userAgentString + "Android"
            wvNewElement.settings.javaScriptEnabled = true
            wvNewElement.settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            wvNewElement.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
            )
            // Content sources are tried in order. Html already present in data under response is
            // rendered directly. Otherwise, a url that URLUtil does not accept as a full URL, such
            // as promo/page, is sent to the server through WebViewDisplayMessageCall, and the
            // returned response field is rendered. A url with a scheme such as http is loaded
            // straight into the WebView.
            if(webViewData.data["response"] != null) {
                handleHtmlResponse(wvNewElement, webViewData.url, webViewData.data.getValue("response"))
            } else {
                if(!URLUtil.isValidUrl(webViewData.url)){
                    MobileServerApiClient.sendRequest(
                        WebViewDisplayMessageCall(
                            webViewData,
                            {
                                handleHtmlResponse(
                                    wvNewElement,
                                    webViewData.url,
                                    it.get("response").toString()
                                )
                            }
                        )
                    )
                } else {
                    wvNewElement.loadUrl(webViewData.url)
                }
            }
            wvNewElement.webViewClient = object : WebViewClient() {
                override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {

                    // Returning true cancels the WebView's own loading for every request, so taps
                    // never navigate inside it. A url that NavData.createFromUrl maps to a
                    // non-null result is passed to onButtonClick.
                    request?.url?.let { NavData.createFromUrl(it) }?.let { onButtonClick.invoke(it) }
                    return true
                }
            }
            linearLayout.addView(wvNewElement)
        }
    }

    /**
     * The base URL is BarLinkEnvironment.getUrl() with url appended as is, so relative links in html
     * resolve against it. For example, a url of "promo/page" is joined with no separator added.
     */
    fun handleHtmlResponse(webView: WebView, url: String, html: String) {
        webView.loadDataWithBaseURL(
            BarLinkEnvironment.getUrl() + url,
            html,
            "text/html",
            "UTF-8",
            null
        )
    }
}
