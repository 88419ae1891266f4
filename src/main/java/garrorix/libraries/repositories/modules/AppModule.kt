/*
 * Dagger module whose companion object holds @Provides methods that hand out objects from this
 * library and from the shared core_kmm code. These include the IO dispatcher as CoroutineContext,
 * the data-store, API, locale, remote-config and log objects, and an AppConfig adapter over the
 * shared configuration. No method carries a scope annotation, so Dagger calls the method again on
 * every injection, and AppConfig gets a fresh adapter each time.
 */
package garrorix.libraries.repositories.modules

import garrorix.libraries.repositories.dao.DataStore
import garrorix.libraries.repositories.dao.DataStoreHandler
import garrorix.libraries.repositories.dao.DataStoreRetriever
import garrorix.libraries.repositories.network.client.ApiClient
import garrorix.libraries.repositories.network.client.ApiClientImpl

import garrorix.libraries.repositories.util.AppConfig
import garrorix.libraries.repositories.util.ILocaleHandler
import garrorix.libraries.repositories.util.LocaleHandler
import garrorix.libraries.repositories.util.LogManager
import garrorix.libraries.repositories.util.LogManagerImpl
import garrorix.libraries.repositories.util.RemoteConfigManager
import garrorix.libraries.repositories.util.RemoteConfigManagerImpl

import com.bradanix.core_kmm.barlink.repository.WalletPub
import com.bradanix.core_kmm.barlink.util.AppConfig as KMMAppConfig
import com.bradanix.core_kmm.shared.util.BaseAppConfig
import com.bradanix.core_kmm.shared.util.BaseLocaleHandler
import com.bradanix.core_kmm.barlink.viewmodel.AppBridge
import com.bradanix.core_kmm.shared.util.BaseDataStore
import com.bradanix.core_kmm.shared.util.BaseDataStoreImpl as KMMDataStore

import dagger.Module
import dagger.Provides

import java.util.TimeZone

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.Dispatchers

@Module
abstract class AppModule {

    companion object {

        /**
         * Any class injecting a bare CoroutineContext runs on Dispatchers.IO. A second unqualified
         * CoroutineContext binding in the same graph would be a duplicate-binding error.
         */
        @Provides
        fun provideCoroutineContext(): CoroutineContext = Dispatchers.IO

        @Provides
        fun provideDataStoreHandler(): DataStoreHandler = DataStore.DataStoreHandlerImpl

        @Provides
        fun provideApiClient(): ApiClient = ApiClientImpl

        @Provides
        fun provideDataStoreRetriever(): DataStoreRetriever = DataStore

        @Provides
        fun provideLocaleHandler(): ILocaleHandler = LocaleHandler

        /**
         * Each property uses a getter, not an initializer, so values are read from the shared
         * config on every access rather than fixed when the adapter is built.
         */
        @Provides
        fun provideAppConfig(): AppConfig = object : AppConfig {
            override val name get() = KMMAppConfig.appName
            override val companyShort get() = KMMAppConfig.appCompanyShort
            override val companyFull get() = KMMAppConfig.appCompanyFull
            override val facebookId get() = ""
            override val onBoarding get() = KMMAppConfig.onBoarding
            override val help get() = KMMAppConfig.help
            override val terms get() = KMMAppConfig.terms
            override val privacyPolicy get() = KMMAppConfig.privacyPolicy
            override val musicRequestEmail get() = KMMAppConfig.musicRequestEmail
            override val supportEmail get() = KMMAppConfig.supportEmail
            override val defaultCurrency get() = KMMAppConfig.defaultCurrency.name
            // The shared zone is rebuilt as a java.util.TimeZone from its id. TimeZone.getTimeZone
            // falls back to GMT for an id it does not recognise instead of throwing.
            override val serverTimeZone: TimeZone get() = TimeZone.getTimeZone(BaseLocaleHandler.serverTimeZone.id)
            override val type get() = BaseAppConfig.type
        }

        @Provides
        fun provideRemoteConfigManager(): RemoteConfigManager = RemoteConfigManagerImpl

        @Provides
        fun provideLogManager(): LogManager = LogManagerImpl

        /**
         * BaseDataStoreImpl and the shared AppConfig are imported under aliases because this
         * library has its own DataStore and AppConfig names.
         */
        @Provides
        fun provideCoreDataStore(): BaseDataStore = KMMDataStore

        /**
         * Anything injecting WalletPub receives AppBridge itself.
         */
        @Provides
        fun provideWalletPub(): WalletPub = AppBridge
    }
}
