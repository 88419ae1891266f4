/*
 * Dagger qualifier annotation, kept in class files but not visible through runtime reflection.
 */
package garrorix.features.guest_account.modules

import javax.inject.Qualifier

import kotlin.annotation.AnnotationRetention

@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class GuestAccountNavigator
