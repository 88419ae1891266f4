package com.bradanix.core_kmm.shared.service

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonNames

/*********************************************** ResultResponse **********************************************/

@Serializable internal class ResultResponse(
    @JsonNames("resultCode")
    val result: Int,
)
