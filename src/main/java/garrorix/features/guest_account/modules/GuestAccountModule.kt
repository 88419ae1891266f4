/*
 * Dagger module that binds INavigator to this feature's Navigator, so requests for INavigator get
 * the guest-account routing.
 */
package garrorix.features.guest_account.modules

import garrorix.features.guest_account.util.Navigator
import garrorix.libraries.repositories.interfaces.INavigator

import dagger.Binds
import dagger.Module

@Module
abstract class GuestAccountModule {
    @Binds
    abstract fun bindNavigator(navigator: Navigator): INavigator
}
