/*
 * Supplies UserRepoImpl objects to Dagger from eight providers: user service, event sender,
 * WalletPub, AuthPub, data store handler, app config, API client and coroutine context. The
 * providers are stored unresolved. get() takes one value from each in constructor order and passes
 * them through newInstance to the UserRepoImpl constructor.
 */
package garrorix.libraries.repositories.repo;

import garrorix.libraries.repositories.dao.DataStoreHandler;
import garrorix.libraries.repositories.interfaces.EventSender;
import garrorix.libraries.repositories.network.client.ApiClient;
import garrorix.libraries.repositories.service.UserService;
import garrorix.libraries.repositories.util.AppConfig;

import com.bradanix.core_kmm.barlink.repository.WalletPub;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlin.coroutines.CoroutineContext;

public final class UserRepoImpl_Factory implements Factory<UserRepoImpl> {
  private final Provider<UserService> userServiceProvider;

  private final Provider<EventSender> eventSenderProvider;

  /**
   * WalletPub comes from an imported package outside this one, while AuthPub below has no import
   * and so resolves to this package.
   */
  private final Provider<WalletPub> walletPubProvider;

  private final Provider<AuthPub> authPubProvider;

  private final Provider<DataStoreHandler> storeProvider;

  private final Provider<AppConfig> appConfigProvider;

  private final Provider<ApiClient> apiClientProvider;

  private final Provider<CoroutineContext> coroutineContextProvider;

  /**
   * Stores all eight providers without calling them, so building the factory creates none of the
   * dependencies.
   */
  public UserRepoImpl_Factory(Provider<UserService> userServiceProvider,
      Provider<EventSender> eventSenderProvider, Provider<WalletPub> walletPubProvider,
      Provider<AuthPub> authPubProvider, Provider<DataStoreHandler> storeProvider,
      Provider<AppConfig> appConfigProvider, Provider<ApiClient> apiClientProvider,
      Provider<CoroutineContext> coroutineContextProvider) {
    this.userServiceProvider = userServiceProvider;
    this.eventSenderProvider = eventSenderProvider;
    this.walletPubProvider = walletPubProvider;
    this.authPubProvider = authPubProvider;
    this.storeProvider = storeProvider;
    this.appConfigProvider = appConfigProvider;
    this.apiClientProvider = apiClientProvider;
    this.coroutineContextProvider = coroutineContextProvider;
  }

  /**
   * Eight provider calls happen per get(), left to right. If any throws, for example the ApiClient
   * provider, the providers after it are skipped and no UserRepoImpl is made. Each successful call
   * yields a new object.
   */
  @Override
  public UserRepoImpl get() {
    return newInstance(userServiceProvider.get(), eventSenderProvider.get(), walletPubProvider.get(), authPubProvider.get(), storeProvider.get(), appConfigProvider.get(), apiClientProvider.get(), coroutineContextProvider.get());
  }

  public static UserRepoImpl_Factory create(Provider<UserService> userServiceProvider,
      Provider<EventSender> eventSenderProvider, Provider<WalletPub> walletPubProvider,
      Provider<AuthPub> authPubProvider, Provider<DataStoreHandler> storeProvider,
      Provider<AppConfig> appConfigProvider, Provider<ApiClient> apiClientProvider,
      Provider<CoroutineContext> coroutineContextProvider) {
    return new UserRepoImpl_Factory(userServiceProvider, eventSenderProvider, walletPubProvider, authPubProvider, storeProvider, appConfigProvider, apiClientProvider, coroutineContextProvider);
  }

  /**
   * All eight parameter types differ, so the order against UserRepoImpl's constructor is checked
   * when the code compiles.
   */
  public static UserRepoImpl newInstance(UserService userService, EventSender eventSender,
      WalletPub walletPub, AuthPub authPub, DataStoreHandler store, AppConfig appConfig,
      ApiClient apiClient, CoroutineContext coroutineContext) {
    return new UserRepoImpl(userService, eventSender, walletPub, authPub, store, appConfig, apiClient, coroutineContext);
  }
}
