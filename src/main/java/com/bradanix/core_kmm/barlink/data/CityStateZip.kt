package com.bradanix.core_kmm.barlink.data

/**
 * "City, ST 12345" for the location's address line; missing parts are left empty.
 */
val BaseLocation.cityStateZip: String
    get() = "${city.orEmpty()}, ${state.orEmpty()} ${zipcode.orEmpty()}"
