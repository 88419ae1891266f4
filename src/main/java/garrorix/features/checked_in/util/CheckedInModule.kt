/*
 * Dagger module that makes requests for INavigator resolve to the Navigator implementation.
 */
package garrorix.features.checked_in.util

import garrorix.libraries.repositories.interfaces.INavigator

import dagger.Binds
import dagger.Module

@Module
abstract class CheckedInModule {

    @Binds
    abstract fun bindNavigator(navigator: Navigator): INavigator
}
