/*
 * Supplies LocationRepoImpl objects to Dagger from five providers: location service, PurchasePub,
 * event sender, data store handler and coroutine context. get() asks each provider once per call
 * and forwards the values through newInstance to the LocationRepoImpl constructor.
 */
package garrorix.libraries.repositories.repo;

import garrorix.libraries.repositories.dao.DataStoreHandler;
import garrorix.libraries.repositories.interfaces.EventSender;
import garrorix.libraries.repositories.service.LocationService;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlin.coroutines.CoroutineContext;

public final class LocationRepoImpl_Factory implements Factory<LocationRepoImpl> {
  private final Provider<LocationService> locationServiceProvider;

  /**
   * PurchasePub is not imported, so it resolves to a type in this same package.
   */
  private final Provider<PurchasePub> purchasePubProvider;

  private final Provider<EventSender> eventSenderProvider;

  private final Provider<DataStoreHandler> storeProvider;

  private final Provider<CoroutineContext> coroutineContextProvider;

  /**
   * Stores the providers without calling them, so building the factory does not construct any
   * dependency.
   */
  public LocationRepoImpl_Factory(Provider<LocationService> locationServiceProvider,
      Provider<PurchasePub> purchasePubProvider, Provider<EventSender> eventSenderProvider,
      Provider<DataStoreHandler> storeProvider,
      Provider<CoroutineContext> coroutineContextProvider) {
    this.locationServiceProvider = locationServiceProvider;
    this.purchasePubProvider = purchasePubProvider;
    this.eventSenderProvider = eventSenderProvider;
    this.storeProvider = storeProvider;
    this.coroutineContextProvider = coroutineContextProvider;
  }

  /**
   * No value is cached here: two calls give two distinct LocationRepoImpl objects. They may still
   * share dependencies if a provider returns the same object each time.
   */
  @Override
  public LocationRepoImpl get() {
    return newInstance(locationServiceProvider.get(), purchasePubProvider.get(), eventSenderProvider.get(), storeProvider.get(), coroutineContextProvider.get());
  }

  public static LocationRepoImpl_Factory create(
      Provider<LocationService> locationServiceProvider,
      Provider<PurchasePub> purchasePubProvider, Provider<EventSender> eventSenderProvider,
      Provider<DataStoreHandler> storeProvider,
      Provider<CoroutineContext> coroutineContextProvider) {
    return new LocationRepoImpl_Factory(locationServiceProvider, purchasePubProvider, eventSenderProvider, storeProvider, coroutineContextProvider);
  }

  /**
   * Builds directly from ready objects, bypassing the providers. The argument order mirrors
   * LocationRepoImpl's constructor, and get() depends on it.
   */
  public static LocationRepoImpl newInstance(LocationService locationService,
      PurchasePub purchasePub, EventSender eventSender, DataStoreHandler store,
      CoroutineContext coroutineContext) {
    return new LocationRepoImpl(locationService, purchasePub, eventSender, store, coroutineContext);
  }
}
