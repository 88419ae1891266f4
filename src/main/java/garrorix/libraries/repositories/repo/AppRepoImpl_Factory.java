/*
 * Supplies AppRepoImpl objects to Dagger from seven dependency providers: install referrer, app
 * service, data store handler, event sender, remote config, log manager and coroutine context. The
 * constructor or create stores the providers without calling them, so no dependency is resolved
 * until get() runs. get() then takes one value from each provider and passes them to newInstance,
 * which calls the AppRepoImpl constructor. newInstance can also be used on its own with objects
 * already in hand.
 */
package garrorix.libraries.repositories.repo;

import garrorix.libraries.repositories.dao.DataStoreHandler;
import garrorix.libraries.repositories.data.installReferrer.GooglePlayInstallReferrer;
import garrorix.libraries.repositories.interfaces.EventSender;
import garrorix.libraries.repositories.service.AppService;
import garrorix.libraries.repositories.util.LogManager;
import garrorix.libraries.repositories.util.RemoteConfigManager;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlin.coroutines.CoroutineContext;

public final class AppRepoImpl_Factory implements Factory<AppRepoImpl> {
  /**
   * The factory keeps the providers rather than their values, so each get() asks them again.
   * Whether a provider returns a shared or a new object depends on its own binding.
   */
  private final Provider<GooglePlayInstallReferrer> googlePlayInstallReferrerProvider;

  private final Provider<AppService> appServiceProvider;

  private final Provider<DataStoreHandler> storeProvider;

  private final Provider<EventSender> eventSenderProvider;

  private final Provider<RemoteConfigManager> remoteConfigManagerProvider;

  private final Provider<LogManager> logManagerProvider;

  private final Provider<CoroutineContext> coroutineContextProvider;

  public AppRepoImpl_Factory(Provider<GooglePlayInstallReferrer> googlePlayInstallReferrerProvider,
      Provider<AppService> appServiceProvider, Provider<DataStoreHandler> storeProvider,
      Provider<EventSender> eventSenderProvider,
      Provider<RemoteConfigManager> remoteConfigManagerProvider,
      Provider<LogManager> logManagerProvider,
      Provider<CoroutineContext> coroutineContextProvider) {
    this.googlePlayInstallReferrerProvider = googlePlayInstallReferrerProvider;
    this.appServiceProvider = appServiceProvider;
    this.storeProvider = storeProvider;
    this.eventSenderProvider = eventSenderProvider;
    this.remoteConfigManagerProvider = remoteConfigManagerProvider;
    this.logManagerProvider = logManagerProvider;
    this.coroutineContextProvider = coroutineContextProvider;
  }

  /**
   * Java evaluates the arguments left to right, so the providers are queried in constructor order.
   * If one throws, the later ones are never called and nothing is built. Every call yields a new
   * AppRepoImpl because newInstance uses new.
   */
  @Override
  public AppRepoImpl get() {
    return newInstance(googlePlayInstallReferrerProvider.get(), appServiceProvider.get(), storeProvider.get(), eventSenderProvider.get(), remoteConfigManagerProvider.get(), logManagerProvider.get(), coroutineContextProvider.get());
  }

  public static AppRepoImpl_Factory create(
      Provider<GooglePlayInstallReferrer> googlePlayInstallReferrerProvider,
      Provider<AppService> appServiceProvider, Provider<DataStoreHandler> storeProvider,
      Provider<EventSender> eventSenderProvider,
      Provider<RemoteConfigManager> remoteConfigManagerProvider,
      Provider<LogManager> logManagerProvider,
      Provider<CoroutineContext> coroutineContextProvider) {
    return new AppRepoImpl_Factory(googlePlayInstallReferrerProvider, appServiceProvider, storeProvider, eventSenderProvider, remoteConfigManagerProvider, logManagerProvider, coroutineContextProvider);
  }

  /**
   * The parameter order must match AppRepoImpl's constructor. The seven types are all different,
   * so a mismatch fails to compile instead of silently swapping values.
   */
  public static AppRepoImpl newInstance(GooglePlayInstallReferrer googlePlayInstallReferrer,
      AppService appService, DataStoreHandler store, EventSender eventSender,
      RemoteConfigManager remoteConfigManager, LogManager logManager,
      CoroutineContext coroutineContext) {
    return new AppRepoImpl(googlePlayInstallReferrer, appService, store, eventSender, remoteConfigManager, logManager, coroutineContext);
  }
}
