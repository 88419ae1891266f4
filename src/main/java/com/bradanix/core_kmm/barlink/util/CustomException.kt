/*
 * An Exception carrying only a message, with no cause attached.
 */
package com.bradanix.core_kmm.barlink.util

class CustomException(message: String) : Exception(message)
