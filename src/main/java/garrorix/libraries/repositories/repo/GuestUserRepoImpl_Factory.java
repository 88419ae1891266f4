/*
 * Supplies GuestUserRepoImpl objects to Dagger from five providers: guest user service, locale
 * handler, event sender, data store handler and coroutine context. The providers are only stored
 * at construction. get() reads one value from each and hands them to newInstance, which runs the
 * GuestUserRepoImpl constructor.
 */
package garrorix.libraries.repositories.repo;

import garrorix.libraries.repositories.dao.DataStoreHandler;
import garrorix.libraries.repositories.interfaces.EventSender;
import garrorix.libraries.repositories.service.GuestUserService;
import garrorix.libraries.repositories.util.ILocaleHandler;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlin.coroutines.CoroutineContext;

public final class GuestUserRepoImpl_Factory implements Factory<GuestUserRepoImpl> {
  private final Provider<GuestUserService> guestUserServiceProvider;

  private final Provider<ILocaleHandler> localeHandlerProvider;

  private final Provider<EventSender> eventSenderProvider;

  private final Provider<DataStoreHandler> storeProvider;

  private final Provider<CoroutineContext> coroutineContextProvider;

  public GuestUserRepoImpl_Factory(Provider<GuestUserService> guestUserServiceProvider,
      Provider<ILocaleHandler> localeHandlerProvider, Provider<EventSender> eventSenderProvider,
      Provider<DataStoreHandler> storeProvider,
      Provider<CoroutineContext> coroutineContextProvider) {
    this.guestUserServiceProvider = guestUserServiceProvider;
    this.localeHandlerProvider = localeHandlerProvider;
    this.eventSenderProvider = eventSenderProvider;
    this.storeProvider = storeProvider;
    this.coroutineContextProvider = coroutineContextProvider;
  }

  /**
   * Each call builds a fresh GuestUserRepoImpl, and the providers decide whether its dependencies
   * are shared. Arguments are evaluated left to right, so an exception in one provider stops the
   * later ones from being called.
   */
  @Override
  public GuestUserRepoImpl get() {
    return newInstance(guestUserServiceProvider.get(), localeHandlerProvider.get(), eventSenderProvider.get(), storeProvider.get(), coroutineContextProvider.get());
  }

  /**
   * Static counterpart of the constructor, taking the same five providers in the same order.
   */
  public static GuestUserRepoImpl_Factory create(
      Provider<GuestUserService> guestUserServiceProvider,
      Provider<ILocaleHandler> localeHandlerProvider, Provider<EventSender> eventSenderProvider,
      Provider<DataStoreHandler> storeProvider,
      Provider<CoroutineContext> coroutineContextProvider) {
    return new GuestUserRepoImpl_Factory(guestUserServiceProvider, localeHandlerProvider, eventSenderProvider, storeProvider, coroutineContextProvider);
  }

  /**
   * This can be used without any providers, to build the repository by hand from ready objects.
   * The argument order follows the GuestUserRepoImpl constructor.
   */
  public static GuestUserRepoImpl newInstance(GuestUserService guestUserService,
      ILocaleHandler localeHandler, EventSender eventSender, DataStoreHandler store,
      CoroutineContext coroutineContext) {
    return new GuestUserRepoImpl(guestUserService, localeHandler, eventSender, store, coroutineContext);
  }
}
