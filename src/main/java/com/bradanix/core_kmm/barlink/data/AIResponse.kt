/*
 * Serializable response carrying an id, type and role, plus its list of AIContent items.
 */
package com.bradanix.core_kmm.barlink.data

import kotlinx.serialization.Serializable

@Serializable

data class AIResponse (

    val id : String,

    val type : String,

    val role : String,

    val content : List<AIContent>

    )
