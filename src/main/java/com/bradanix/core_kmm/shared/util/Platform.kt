package com.bradanix.core_kmm.shared.util

/** The operating system the app runs on; this build is always [Android]. */
enum class Platform {
    Android,
    iOS,
}
