package com.bradanix.core_kmm.barlink.util

/**
 * Crash reporting of the shared code. On Android, Firebase Crashlytics installs its own
 * uncaught-exception handler when Firebase starts, and Kotlin exceptions reach it like any other,
 * so nothing more has to be set up here.
 */
fun setupKCrashlytics() {
}
