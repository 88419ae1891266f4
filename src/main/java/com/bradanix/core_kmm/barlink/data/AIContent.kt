/*
 * Serializable content item with a type and text; its annotations default to an empty list when
 * absent.
 */
package com.bradanix.core_kmm.barlink.data

import kotlinx.serialization.Serializable

@Serializable

data class AIContent (

    val type : String,

    val text : String,

    val annotation : List<String> = listOf()

    )
