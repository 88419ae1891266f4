package com.bradanix.core_ui.repository

/**
 * It initially does not have any [data][Success.data] or any [failure][BaseFailure.result] result and must be replaced during the process.
 */
object Loading : Resource<Nothing>
