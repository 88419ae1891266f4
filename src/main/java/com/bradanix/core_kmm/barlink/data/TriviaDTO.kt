/*
 * Defines NO_ANSWER as -1, a shared constant for the no-answer case.
 */
package com.bradanix.core_kmm.barlink.data

const val NO_ANSWER = -1
