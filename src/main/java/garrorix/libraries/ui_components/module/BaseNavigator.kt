/*
 * Qualifier annotation for telling injected bindings apart; kept in class files but not visible at
 * runtime.
 */
package garrorix.libraries.ui_components.module

import javax.inject.Qualifier
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class BaseNavigator
