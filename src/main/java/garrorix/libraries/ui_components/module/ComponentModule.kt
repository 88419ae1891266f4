/*
 * Dagger module that binds interfaces to implementations: MessageHandler resolves to
 * MessageHandlerImpl and INavigator to Navigator, so injecting either interface supplies the
 * concrete class.
 */
package garrorix.libraries.ui_components.module

import garrorix.libraries.repositories.interfaces.INavigator
import garrorix.libraries.ui_components.util.MessageHandler
import garrorix.libraries.ui_components.util.MessageHandlerImpl
import garrorix.libraries.ui_components.util.Navigator

import dagger.Binds
import dagger.Module

@Module
abstract class ComponentModule {
    @Binds
    abstract fun bindsMessageHandler(messageHandler: MessageHandlerImpl): MessageHandler

    @Binds
    abstract fun bindBaseNavigator(navigator: Navigator): INavigator
}
