/*
 * Shows a web page in Compose through an Android WebView and sends some link schemes to other
 * apps. MyWebViewClient passes each navigation URL to handleWebViewRedirect. A true result keeps
 * the web view from loading that URL: tel: opens the dialer, mailto: opens a mail app with a
 * prefilled support body, and intent: opens a matching app or its fallback page. Anything else
 * returns false and loads in place.
 */
package com.bradanix.garrorix.util.ui

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.view.ViewGroup
import android.util.Log
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.viewinterop.AndroidView

import com.bradanix.garrorix.R
import com.bradanix.core_kmm.barlink.data.user.User
import com.bradanix.core_kmm.barlink.viewmodel.LoginHandler
import com.bradanix.core_kmm.shared.util.BaseAppConfig

import kotlinx.coroutines.flow.StateFlow

@Composable
fun WebView(url: String) {
    // Keyed on url, but AndroidView runs the factory only once per view, so later url changes
    // reach the view through update.
    val factory: (Context) -> WebView = remember(url) {
        { context ->
            val webView = WebView(context)
            webView.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            webView.settings.javaScriptEnabled = true
            webView.clipToOutline = true
            webView.webViewClient = MyWebViewClient(context)
            webView.loadUrl(url)
            webView
        }
    }
    val update: (WebView) -> Unit = remember(url) {
        { webView ->
            webView.loadUrl(url)
        }
    }
    AndroidView(
        factory = factory,
        update = update,
    )
}

/**
 * Lets handleWebViewRedirect pass tel:, mailto: and intent: links to other apps; every other URL
 * stays in the web view.
 */
class MyWebViewClient(private val context: Context) : WebViewClient() {
    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean =
        request?.url?.toString()?.let { handleWebViewRedirect(it, context) } ?: false
}

fun handleWebViewRedirect(url: String, context: Context): Boolean {
    Log.d("WebViewRedirect", url)
    val user: StateFlow<User?> = LoginHandler.user
    var emailBody: String? = null
    when {
        url.startsWith("tel:") -> {
            try {
                // A missing dialer is only logged, and the link still counts as handled.
                context.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse(url)))
            } catch (e: ActivityNotFoundException) {
                e.printStackTrace()
            }
            return true
        }
        url.startsWith("mailto:") -> {
            // Help text comes first, then six line breaks, then platform, OS release, app version
            // and model, with player id and username added only when a user is signed in.
            emailBody = context.getString(R.string.help_string) + "\n\n\n\n\n\n" +
                    context.getString(R.string.platform, "Android") + "\n" +
                    context.getString(R.string.phone_version, Build.VERSION.RELEASE) + "\n" +
                    context.getString(R.string.app_version, BaseAppConfig.appVersion) + "\n" +
                    context.getString(R.string.model, Build.MODEL) + "\n" +
                    user.value?.let { user ->
                        context.getString(R.string.player_id, user.playerId) + "\n" +
                                context.getString(R.string.email_username, user.username)
                    }.orEmpty()
            val intent = Intent(Intent.ACTION_SENDTO)
            // Joins with & if the URL already has a query, so mailto:x?subject=Hi gains &body=...,
            // otherwise ?body=... is added; Uri.encode escapes the newlines and spaces.
            intent.data = Uri.parse(url + (if ('?' in url) "&" else "?") + "body=" + Uri.encode(emailBody))
            context.startActivity(intent)
            return true
        }
        url.startsWith("intent:") -> {
            try {
                val intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                // The BROWSABLE category, together with the cleared component and selector, limits
                // the intent to activities that accept browser links rather than a named target.
                intent.addCategory(Intent.CATEGORY_BROWSABLE)
                intent.component = null
                intent.selector = null
                if (intent.resolveActivity(context.packageManager) != null) {
                    context.startActivity(intent)
                } else {
                    // Without that extra nothing launches, yet true is still returned.
                    intent.getStringExtra("browser_fallback_url")?.let {
                        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it)))
                    }
                }
                return true
            } catch (e: Exception) {
                // Parse or launch failures are logged and fall through to false.
                e.printStackTrace()
            }
        }
    }
    return false
}

private fun isPackageInstalled(context: Context, packageName: String): Boolean {
    return try {
        context.packageManager.getPackageInfo(packageName, 0)
        true
    } catch (e: Exception) {
        false
    }
}
