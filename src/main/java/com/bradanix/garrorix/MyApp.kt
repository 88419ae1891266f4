/*
 * Sets up the app: after Hilt injection, it initializes the shared core and points the backend at
 * a region picked from the app's display name.
 */
package com.bradanix.garrorix

import com.bradanix.garrorix.util.data.FirebaseEventReporter
import com.bradanix.core_kmm.barlink.initializeCoreKMM
import com.bradanix.core_kmm.barlink.repository.BackendManager
import com.bradanix.core_kmm.shared.model.Region
import dagger.hilt.android.HiltAndroidApp
import garrorix.libraries.repositories.util.Applic
import javax.inject.Inject

/** The Hilt application of the modular screens too: Hilt_MyApp injects [applic] before onCreate. */
@HiltAndroidApp
open class MyApp : Hilt_MyApp() {
    @Inject
    lateinit var applic: Applic

    val name: String
        get() = getString(R.string.app_name)
    val type: Type?
        get() {
            // The match ignores case, so a name like "Garrorix NSM" gives null and any other name
            // gives AMI.
            return if (name.contains("nsm", true)) null
            else Type.AMI
        }

    enum class Type(){
        AMI, NSM
    }

    override fun onCreate() {
        super.onCreate()
        initializeCoreKMM(this)
        // Only AMI selects US; a null type from an nsm-named app falls through to UK.
        BackendManager.configure(if (type == Type.AMI) Region.US else Region.UK,
            false,
            FirebaseEventReporter(this))
    }
}
