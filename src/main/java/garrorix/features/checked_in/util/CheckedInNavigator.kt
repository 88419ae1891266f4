/*
 * Qualifier annotation, kept in compiled class files, for telling apart Dagger bindings of the
 * same type.
 */
package garrorix.features.checked_in.util

import javax.inject.Qualifier

@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class CheckedInNavigator
