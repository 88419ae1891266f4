/*
 * Wraps any value, including null, in Success for direct use.
 */
@file:JvmName("ResourceKt")

package garrorix.libraries.repositories.network.response

fun <T> T.toResource(): Success<T> = Success(this)
