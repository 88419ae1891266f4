/*
 * Names the push messaging services a platform can report.
 */
package com.bradanix.core_kmm.shared.util

enum class MessagingProvider { FCM, APNs }
