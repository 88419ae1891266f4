/*
 * Dagger module binding AuthChangedListener, CheckInListener and KMMBridge to their Impl classes,
 * so each request for one of these interfaces is served by the matching class.
 */
package garrorix.libraries.repositories.modules

import garrorix.libraries.repositories.middle.KMMBridge
import garrorix.libraries.repositories.middle.KMMBridgeImpl
import garrorix.libraries.repositories.util.AuthChangedListener
import garrorix.libraries.repositories.util.AuthChangedListenerImpl
import garrorix.libraries.repositories.util.CheckInListener
import garrorix.libraries.repositories.util.CheckInListenerImpl

import dagger.Binds
import dagger.Module

@Module
abstract class ActivityRetainedModule {

    @Binds
    abstract fun bindAuthChangedListener(authChangedListener: AuthChangedListenerImpl): AuthChangedListener

    @Binds
    abstract fun bindCheckInListener(checkInListener: CheckInListenerImpl): CheckInListener

    /**
     * Dagger keys bindings on the parameter and return types, not the method name, so renaming
     * this method changes nothing.
     */
    @Binds
    abstract fun bindLocationMW(locationMWImpl: KMMBridgeImpl): KMMBridge
}
