/*
 * Shows a web page inside a dialog page: the fragment reads a URL and a bundle from its arguments,
 * sets up a WebView, and hands both to WebViewViewModel. Links tapped in the page are never
 * loaded; the view model turns each one into NavData, which goes to onButtonClick. A short toast
 * acts as the loading sign and is cancelled when the page finishes or the fragment pauses. Build
 * it through newInstance, since webViewData asserts that both arguments exist.
 */
package garrorix.libraries.ui_components.fragments

import garrorix.libraries.messaging.data.DialogButtonClickListener
import garrorix.libraries.messaging.data.WebViewDialogPage
import garrorix.libraries.repositories.data.NavData
import garrorix.libraries.ui_components.R
import garrorix.libraries.ui_components.databinding.FragmentWebviewPageFragmentBinding
import garrorix.libraries.ui_components.viewmodels.WebViewViewModel

import android.annotation.SuppressLint
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.Toast

import androidx.fragment.app.viewModels

import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class WebViewDialogPageFragment : Hilt_WebViewDialogPageFragment(), DialogButtonClickListener {
    /**
     * Lazy, so the arguments are read only once they are attached; a missing "url" or "data" key
     * throws on first use.
     */
    private val webViewData: WebViewDialogPage by lazy {
        WebViewDialogPage(requireArguments().getString("url")!!, requireArguments().getBundle("data")!!)
    }
    /**
     * Defaults to a no-op, so taps made before a host sets this are dropped.
     */
    override var onButtonClick: (NavData) -> Unit = { _ -> }
    private val vm: WebViewViewModel by viewModels()
    private var toast: Toast? = null

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        FragmentWebviewPageFragmentBinding.inflate(inflater).apply {
            //Set custom user agent
            with(webview.settings) {
                // Appends to the WebView's default user agent rather than replacing it.
                userAgentString += "Android"
                javaScriptEnabled =
                    true
                mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
            }
            webview.layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
            // Matches the root's solid color; if the root has no ColorDrawable, -1 as an ARGB int
            // gives opaque white.
            webview.setBackgroundColor((root.background as? ColorDrawable)?.color ?: -1)
            toast = Toast.makeText(context, R.string.requestGeneric, Toast.LENGTH_SHORT)
            toast!!.show()
            webview.webViewClient = object : WebViewClient() {
                override fun shouldOverrideUrlLoading(
                    view: WebView?,
                    request: WebResourceRequest?
                ): Boolean {
                    request?.url?.let { url ->
                        onButtonClick(vm.handleNavUrl(url))
                    }
                    // Returning true keeps the WebView from loading the link itself, even when the
                    // request or its URL is null.
                    return true
                }

                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                    hideLoading()
                }
            }
            vm.handleData(webview, webViewData) {
                // Remove the hosting parent fragment
                activity?.supportFragmentManager
                    ?.beginTransaction()
                    ?.apply {
                        // With no parent fragment, nothing is removed; commitAllowingStateLoss
                        // lets the removal run even after state has been saved.
                        remove(this@WebViewDialogPageFragment.parentFragment ?: return@apply)
                    }
                    ?.commitAllowingStateLoss()
            }
            return root
        }
    }

    override fun onPause() {
        super.onPause()
        // Cancels the toast so it does not outlive the visible page.
        hideLoading()
    }

    private fun hideLoading() {
        toast?.cancel()
    }

    companion object {
        fun newInstance(data: WebViewDialogPage) =
            WebViewDialogPageFragment().apply {
                // Kept in the arguments, so a fragment the system recreates still has its page.
                arguments = Bundle().apply {
                    putString("url", data.url)
                    putBundle("data", data.data)
                }
            }
    }
}
