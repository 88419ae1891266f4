/*
 * Shared numeric result codes. SUCCESS_CODE matches Request's default success rule.
 */
package com.bradanix.core_kmm.shared.service

const val FAILURE_CODE = 1

const val SUCCESS_CODE = 0
