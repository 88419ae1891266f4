/*
 * Fallback snooze length used when no valid hours value is available.
 */
package com.bradanix.core_kmm.barlink.experiments

const val DEFAULT_SNOOZE_LENGTH = 72 // hours
