/*
 * Gives this package the name LocationSource for the repositories library type.
 */
package com.bradanix.core_kmm.barlink.data

/**
 * The typealias adds no new type, so library values can be used directly here.
 */
typealias LocationSource = garrorix.libraries.repositories.data.LocationSource
