package com.bradanix.core_kmm.shared.model

/** The market the app is built for: US (AMI) or UK (NSM). */
enum class Region {
    US,
    UK,
}
