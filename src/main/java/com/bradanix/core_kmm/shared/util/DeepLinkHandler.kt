/*
 * Publishes the install-referrer string of a first install as a StateFlow. checkStoreLink opens an
 * InstallReferrerClient connection with the Koin-injected Context, but only when BaseDataStore
 * reports a first install. The listener writes the referrer into the flow, and clearLinkMap resets
 * it to null.
 */
package com.bradanix.core_kmm.shared.util

import android.content.Context
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

object DeepLinkHandler: KoinComponent {
    private val store by inject<BaseDataStore>()
    private val context by inject<Context>()
    private const val CONTENT_LABEL = "utm_content"
    private var referrerClient : InstallReferrerClient? = null

    private val _deepLinkUrl = MutableStateFlow<String?>(null)
    val deepLinkUrl: StateFlow<String?> = _deepLinkUrl.asStateFlow()

    fun checkStoreLink(){
        installReferrerStartConnection(context)
    }

    /**
     * A null url gives null. Otherwise the url's parameters are parsed, the first value is parsed
     * again as parameters, and CONTENT_LABEL is looked up in that inner set; first() throws if the
     * outer parse finds no values.
     */
    fun parseParams(url: String?): String? =
        url?.let { it.parseUrlParams().values.first().parseUrlParams() }?.get(CONTENT_LABEL)

    private fun installReferrerStartConnection(context: Context) {
        // Check if this is a new installation
        if(!store.isFirstInstall) return

        // Create the instance of the Referrer Client
        val client = InstallReferrerClient.newBuilder(context).build()
        client.startConnection(object : InstallReferrerStateListener {
            override fun onInstallReferrerSetupFinished(responseCode: Int) {
                // Only an OK response publishes the referrer and ends the connection. The client
                // is reached through the referrerClient field, so a null field publishes null.
                if (responseCode == InstallReferrerClient.InstallReferrerResponse.OK) {
                    _deepLinkUrl.value = referrerClient?.installReferrer?.installReferrer
                    referrerClient?.endConnection()
                }
            }

            override fun onInstallReferrerServiceDisconnected() {}
        })
        referrerClient = client
    }

    fun clearLinkMap(){
        _deepLinkUrl.value = null
    }
}
