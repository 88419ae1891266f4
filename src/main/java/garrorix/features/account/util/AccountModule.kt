/*
 * Dagger module that binds the account Navigator wherever an INavigator is injected.
 */
package garrorix.features.account.util

import garrorix.libraries.repositories.interfaces.INavigator
import dagger.Binds
import dagger.Module

@Module
abstract class AccountModule {
    @Binds
    abstract fun bindNavigator(navigator: Navigator): INavigator
}
