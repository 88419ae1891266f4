/*
 * Gives the config package the name VersionState for the repositories library type.
 */
package com.bradanix.core_kmm.barlink.data.config

/**
 * The typealias adds no new type, so library values pass through unchanged.
 */
typealias VersionState = garrorix.libraries.repositories.data.VersionState
