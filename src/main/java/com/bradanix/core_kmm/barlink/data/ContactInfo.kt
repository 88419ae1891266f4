package com.bradanix.core_kmm.barlink.data

import kotlinx.serialization.Serializable

/**
 * Tournament contact details; no field of it is read.
 */
@Serializable
class ContactInfo
