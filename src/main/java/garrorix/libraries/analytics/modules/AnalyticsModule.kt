/*
 * Dagger module that binds EventSenderImpl to EventSender, so anything that injects EventSender
 * receives an EventSenderImpl.
 */
package garrorix.libraries.analytics.modules

import garrorix.libraries.analytics.util.EventSenderImpl
import garrorix.libraries.repositories.interfaces.EventSender

import dagger.Binds
import dagger.Module

@Module
abstract class AnalyticsModule {
    @Binds
    abstract fun bindsEventSender(eventSenderImpl: EventSenderImpl): EventSender
}
