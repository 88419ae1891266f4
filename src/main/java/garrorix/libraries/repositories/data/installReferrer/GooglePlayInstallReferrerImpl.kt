/*
 * Connects to the Play install referrer service and, once setup succeeds, parses the referrer
 * string and stores the result in the guest user repository tagged as coming from Google Play. The
 * client is kept in a field so the callback can reach it and close the connection.
 */
package garrorix.libraries.repositories.data.installReferrer

import garrorix.libraries.repositories.repo.GuestUserRepo

import android.content.Context

import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener

import javax.inject.Inject

class GooglePlayInstallReferrerImpl
@Inject constructor(private val guestUserRepo: GuestUserRepo) : GooglePlayInstallReferrer {
    private var referrerClient: InstallReferrerClient? = null
    override fun installReferrerStartConnection(context: Context) {
        referrerClient = InstallReferrerClient.newBuilder(context).build().apply {
            startConnection(object : InstallReferrerStateListener {
                override fun onInstallReferrerSetupFinished(responseCode: Int) {
                    when (responseCode) {
                        InstallReferrerClient.InstallReferrerResponse.OK -> {
                            // A null result, from a missing string or from no matching decoder, is
                            // still passed on to the repository.
                            val installReferrer = referrerClient?.installReferrer
                                ?.installReferrer
                                ?.let {
                                    GooglePlayInstallReferrer.parseInstallReferrer(it)
                                }
                            guestUserRepo.setInstallReferrer(
                                installReferrer,
                                InstallReferrerSource.GOOGLE_PLAY,
                            )
                        }
                    }
                    // The connection is ended whatever the response code was, so each call reads
                    // the referrer at most once.
                    referrerClient?.endConnection()
                }

                override fun onInstallReferrerServiceDisconnected() {
                }
            })
        }
    }
}
