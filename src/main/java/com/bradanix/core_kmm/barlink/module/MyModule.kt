/*
 * Builds the Koin dependency graph for the barlink layer by returning the shared appModule() plus
 * one module of singletons. Each of the twelve feature repositories is built on its own service,
 * and every service is built on the single MyApiClientImpl; nine of the repositories also receive
 * the EventManager. Koin runs a definition's lambda only when that type is first requested, so the
 * order of definitions inside the block does not matter. Every type passed to get() must still be
 * defined in one of the loaded modules, or Koin throws when the dependent instance is first
 * created.
 */
package com.bradanix.core_kmm.barlink.module

import com.bradanix.core_kmm.barlink.repository.AdyenPaymentRepo
import com.bradanix.core_kmm.barlink.repository.AdyenPaymentRepoImpl
import com.bradanix.core_kmm.barlink.repository.ChatbotRepo
import com.bradanix.core_kmm.barlink.repository.ChatbotRepoImpl
import com.bradanix.core_kmm.barlink.repository.ConfigRepo
import com.bradanix.core_kmm.barlink.repository.ConfigRepoImpl
import com.bradanix.core_kmm.barlink.repository.JamRepo
import com.bradanix.core_kmm.barlink.repository.JamRepoImpl
import com.bradanix.core_kmm.barlink.repository.LocationRepo
import com.bradanix.core_kmm.barlink.repository.LocationRepoImpl
import com.bradanix.core_kmm.barlink.repository.LoginRepo
import com.bradanix.core_kmm.barlink.repository.LoginRepoImpl
import com.bradanix.core_kmm.barlink.repository.MusicRepo
import com.bradanix.core_kmm.barlink.repository.MusicRepoImpl
import com.bradanix.core_kmm.barlink.repository.PaymentRepo
import com.bradanix.core_kmm.barlink.repository.PaymentRepoImpl
import com.bradanix.core_kmm.barlink.repository.PurchaseRepo
import com.bradanix.core_kmm.barlink.repository.PurchaseRepoImpl
import com.bradanix.core_kmm.barlink.repository.TriviaRepo
import com.bradanix.core_kmm.barlink.repository.TriviaRepoImpl
import com.bradanix.core_kmm.barlink.repository.UserMusicRepo
import com.bradanix.core_kmm.barlink.repository.UserMusicRepoImpl
import com.bradanix.core_kmm.barlink.repository.UserRepo
import com.bradanix.core_kmm.barlink.repository.UserRepoImpl
import com.bradanix.core_kmm.barlink.repository.WalletPub
import com.bradanix.core_kmm.barlink.service.AdyenPaymentService
import com.bradanix.core_kmm.barlink.service.AdyenPaymentServiceImpl
import com.bradanix.core_kmm.barlink.service.ChatbotService
import com.bradanix.core_kmm.barlink.service.ChatbotServiceImpl
import com.bradanix.core_kmm.barlink.service.ConfigService
import com.bradanix.core_kmm.barlink.service.ConfigServiceImpl
import com.bradanix.core_kmm.barlink.service.JamService
import com.bradanix.core_kmm.barlink.service.JamServiceImpl
import com.bradanix.core_kmm.barlink.service.LocationService
import com.bradanix.core_kmm.barlink.service.LocationServiceImpl
import com.bradanix.core_kmm.barlink.service.LoginService
import com.bradanix.core_kmm.barlink.service.LoginServiceImpl
import com.bradanix.core_kmm.barlink.service.MusicService
import com.bradanix.core_kmm.barlink.service.MusicServiceImpl
import com.bradanix.core_kmm.barlink.service.MyApiClient
import com.bradanix.core_kmm.barlink.service.MyApiClientImpl
import com.bradanix.core_kmm.barlink.service.PaymentService
import com.bradanix.core_kmm.barlink.service.PaymentServiceImpl
import com.bradanix.core_kmm.barlink.service.PurchaseService
import com.bradanix.core_kmm.barlink.service.PurchaseServiceImpl
import com.bradanix.core_kmm.barlink.service.TriviaService
import com.bradanix.core_kmm.barlink.service.TriviaServiceImpl
import com.bradanix.core_kmm.barlink.service.UserMusicService
import com.bradanix.core_kmm.barlink.service.UserMusicServiceImpl
import com.bradanix.core_kmm.barlink.service.UserService
import com.bradanix.core_kmm.barlink.service.UserServiceImpl
import com.bradanix.core_kmm.barlink.util.AppConfig
import com.bradanix.core_kmm.barlink.util.analytics.EventManager
import com.bradanix.core_kmm.barlink.util.analytics.EventManagerImpl
import com.bradanix.core_kmm.shared.iris.KSocket
import com.bradanix.core_kmm.shared.module.MainModule
import com.bradanix.core_kmm.shared.module.appModule
import com.bradanix.core_kmm.shared.service.ForceUserLogout
import com.bradanix.core_kmm.shared.storage.LinearBackoffHelper
import com.bradanix.core_kmm.shared.storage.LinearBackoffHelperImpl
import com.bradanix.core_kmm.shared.util.BaseDataStore
import com.bradanix.core_kmm.shared.util.BaseLocaleHandler
import com.bradanix.core_kmm.shared.util.IDeviceManager
import com.bradanix.core_kmm.shared.util.IIrisManager
import com.bradanix.core_kmm.shared.util.IrisManager

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.Dispatchers

import org.koin.core.module.Module
import org.koin.dsl.module
import org.koin.dsl.binds

/**
 * Subclasses MainModule so that callers of the MainModule API get this app's module list.
 */
object MyModule : MainModule() {

    override fun sharedModule(): List<Module> {

        // appModule() comes first in the list. BaseLocaleHandler, IDeviceManager, BaseDataStore
        // and KSocket are not declared in the block below, so get() for them resolves only if
        // appModule() or another loaded module defines them.
        return listOf(
            appModule(),
            module {

                // Any get<CoroutineContext>() in the graph receives Dispatchers.IO. Work launched
                // with this context therefore runs off the caller's thread.
                single<CoroutineContext> { Dispatchers.IO }

                // This is the pattern used below: a Repo singleton wraps its Service. The Service
                // is declared on the next definition, which is valid because Koin resolves get()
                // lazily at creation time.
                single<AdyenPaymentRepo> {
                    AdyenPaymentRepoImpl(
                        get<AdyenPaymentService>(),
                        get<EventManager>(),
                    )
                }
                single<AdyenPaymentService> { AdyenPaymentServiceImpl(get<MyApiClient>()) }

                // PaymentRepoImpl also publishes wallet changes (WalletPub, read by AppBridge).
                single<PaymentRepo> {
                    // Because of the binds clause, get<PaymentRepo>() and get<WalletPub>() return
                    // the same object. Code that observes WalletPub therefore sees changes made
                    // through PaymentRepo.
                    PaymentRepoImpl(
                        get<PaymentService>(),
                        get<BaseLocaleHandler>(),
                        get<EventManager>(),
                    )
                } binds arrayOf(WalletPub::class)
                single<PaymentService> { PaymentServiceImpl(get<MyApiClient>()) }

                single<LocationRepo> {
                    // LocationRepoImpl is the only definition here that takes IDeviceManager.
                    LocationRepoImpl(
                        get<LocationService>(),
                        get<IDeviceManager>(),
                        get<EventManager>(),
                    )
                }
                single<LocationService> { LocationServiceImpl(get<MyApiClient>()) }

                single<LoginRepo> {
                    LoginRepoImpl(
                        get<LoginService>(),
                        get<EventManager>(),
                    )
                }
                single<LoginService> {
                    // The Login, User, Music and Chatbot services, as well as PaymentRepoImpl,
                    // receive the shared BaseLocaleHandler. The other services get only the API
                    // client.
                    LoginServiceImpl(
                        get<MyApiClient>(),
                        get<BaseLocaleHandler>(),
                    )
                }
                single<PurchaseRepo> {
                    PurchaseRepoImpl(
                        get<PurchaseService>(),
                        get<EventManager>(),
                    )
                }
                single<PurchaseService> { PurchaseServiceImpl(get<MyApiClient>()) }
                single<UserRepo> {
                    // The ForceUserLogout injected here is the MyApiClientImpl singleton bound at
                    // the end of this module. UserRepoImpl therefore holds the same object that
                    // every service uses as its API client.
                    UserRepoImpl(
                        get<UserService>(),
                        get<ForceUserLogout>(),
                        get<EventManager>(),
                    )
                }
                single<UserService> {
                    UserServiceImpl(
                        get<MyApiClient>(),
                        get<BaseLocaleHandler>(),
                    )
                }
                single<ConfigRepo> {
                    ConfigRepoImpl(
                        get<ConfigService>(),
                        get<EventManager>(),
                    )
                }
                single<ConfigService> { ConfigServiceImpl(get<MyApiClient>()) }

                single<MusicRepo> {
                    MusicRepoImpl(
                        get<MusicService>(),
                        get<EventManager>(),
                    )
                }
                single<MusicService> {
                    MusicServiceImpl(
                        get<MyApiClient>(),
                        get<BaseLocaleHandler>(),
                    )
                }

                single<UserMusicRepo> {
                    UserMusicRepoImpl(
                        get<UserMusicService>(),
                        get<EventManager>(),
                    )
                }
                single<UserMusicService> { UserMusicServiceImpl(get<MyApiClient>()) }

                // The Trivia, Chatbot and Jam repositories are built without an EventManager. Only
                // the other nine repositories receive one.
                single<TriviaRepo> { TriviaRepoImpl(get<TriviaService>()) }
                single<TriviaService> { TriviaServiceImpl(get<MyApiClient>()) }

                single<ChatbotRepo> { ChatbotRepoImpl(get<ChatbotService>()) }
                single<ChatbotService> { ChatbotServiceImpl(get<MyApiClient>(), get<BaseLocaleHandler>()) }

                single<JamRepo> { JamRepoImpl(get<JamService>()) }
                single<JamService> { JamServiceImpl(get<MyApiClient>()) }

                // EventManagerImpl is referenced without a constructor call, so this definition
                // hands out that existing instance rather than building one.
                single<EventManager> { EventManagerImpl }

                // AppConfig.currEnv.irisUrl is read only once, when IIrisManager is first
                // requested. A later change to currEnv does not reach the existing singleton.
                // getOrNull passes null when no KSocket definition is loaded, instead of throwing.
                single<IIrisManager> { IrisManager(AppConfig.currEnv.irisUrl, getOrNull<KSocket>()) }
                // factory creates a new helper on every request. Callers must supply two
                // parameters, a String and then an Int, for example get { parametersOf("prod", 5)
                // }. If they are missing or in the wrong order, the destructuring cast fails at
                // resolution time.
                factory<LinearBackoffHelper> { (env: String, initWaitTime: Int) ->
                    LinearBackoffHelperImpl(env, get<BaseDataStore>(), initWaitTime)
                }

                // The definition is keyed by the concrete MyApiClientImpl type, and binds adds
                // MyApiClient and ForceUserLogout. All three types resolve to one shared instance.
                // A separate MyApiClient definition elsewhere would compete with this binding.
                single<MyApiClientImpl> {
                    MyApiClientImpl(null)
                } binds arrayOf(
                    MyApiClient::class,
                    ForceUserLogout::class
                )
            }
        )
    }
}
