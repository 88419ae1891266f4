/*
 * Builds LocationServiceImpl objects for Dagger from four providers: api client,
 * DataStoreRetriever, ILocaleHandler and core data store. The constructor and create only store
 * the providers. get resolves all four and passes them, in that same order, to newInstance, which
 * calls the LocationServiceImpl constructor.
 */
package garrorix.libraries.repositories.service;

import garrorix.libraries.repositories.dao.DataStoreRetriever;
import garrorix.libraries.repositories.network.client.ApiClient;
import garrorix.libraries.repositories.util.ILocaleHandler;

import com.bradanix.core_kmm.shared.util.BaseDataStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LocationServiceImpl_Factory implements Factory<LocationServiceImpl> {
  private final Provider<ApiClient> apiClientProvider;

  private final Provider<DataStoreRetriever> storeProvider;

  private final Provider<ILocaleHandler> localeHandlerProvider;

  private final Provider<BaseDataStore> coreDataStoreProvider;

  public LocationServiceImpl_Factory(Provider<ApiClient> apiClientProvider,
      Provider<DataStoreRetriever> storeProvider, Provider<ILocaleHandler> localeHandlerProvider,
      Provider<BaseDataStore> coreDataStoreProvider) {
    this.apiClientProvider = apiClientProvider;
    this.storeProvider = storeProvider;
    this.localeHandlerProvider = localeHandlerProvider;
    this.coreDataStoreProvider = coreDataStoreProvider;
  }

  @Override
  public LocationServiceImpl get() {
    // Resolves the four providers left to right on every call and returns a new
    // LocationServiceImpl. No instance is kept, so repeated calls give distinct service objects.
    return newInstance(apiClientProvider.get(), storeProvider.get(), localeHandlerProvider.get(), coreDataStoreProvider.get());
  }

  public static LocationServiceImpl_Factory create(Provider<ApiClient> apiClientProvider,
      Provider<DataStoreRetriever> storeProvider, Provider<ILocaleHandler> localeHandlerProvider,
      Provider<BaseDataStore> coreDataStoreProvider) {
    return new LocationServiceImpl_Factory(apiClientProvider, storeProvider, localeHandlerProvider, coreDataStoreProvider);
  }

  /**
   * Static shortcut that takes already-resolved dependencies in the same order as the providers.
   */
  public static LocationServiceImpl newInstance(ApiClient apiClient, DataStoreRetriever store,
      ILocaleHandler localeHandler, BaseDataStore coreDataStore) {
    return new LocationServiceImpl(apiClient, store, localeHandler, coreDataStore);
  }
}
