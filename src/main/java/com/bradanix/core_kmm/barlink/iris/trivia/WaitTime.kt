/*
 * Pairs total and remaining seconds; percentage is their ratio, 15/30 = 0.5.
 */
package com.bradanix.core_kmm.barlink.iris.trivia

data class WaitTime(val totalSec: Double, val timeUntilSec: Double) {
  val percentage = timeUntilSec / totalSec
}
