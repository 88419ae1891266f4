/*
 * Declares a Dagger qualifier annotation, kept in class files but not visible through runtime
 * reflection.
 */
package garrorix.features.account.util

import javax.inject.Qualifier

@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class AccountNavigator
