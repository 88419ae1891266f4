// Stand-in for Firebase Remote Config's ktx helper (not served here): builds the settings of the stand-in remote config.
package com.google.firebase.remoteconfig.ktx

import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings

fun remoteConfigSettings(init: FirebaseRemoteConfigSettings.Builder.() -> Unit): FirebaseRemoteConfigSettings =
    com.google.firebase.remoteconfig.remoteConfigSettings(init)
