/*
 * Builds MarketingServiceImpl objects for Dagger and takes the same four dependency types as
 * LocationServiceImpl, in the same order. The constructor or create keeps the providers
 * unresolved. get resolves each one and forwards the values to newInstance, which calls the
 * MarketingServiceImpl constructor.
 */
package garrorix.libraries.repositories.service;

import garrorix.libraries.repositories.dao.DataStoreRetriever;
import garrorix.libraries.repositories.network.client.ApiClient;
import garrorix.libraries.repositories.util.ILocaleHandler;

import com.bradanix.core_kmm.shared.util.BaseDataStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MarketingServiceImpl_Factory implements Factory<MarketingServiceImpl> {
  private final Provider<ApiClient> apiClientProvider;

  private final Provider<DataStoreRetriever> storeProvider;

  /**
   * Supplies the ILocaleHandler that the service receives as its third constructor argument.
   */
  private final Provider<ILocaleHandler> localeHandlerProvider;

  private final Provider<BaseDataStore> coreDataStoreProvider;

  public MarketingServiceImpl_Factory(Provider<ApiClient> apiClientProvider,
      Provider<DataStoreRetriever> storeProvider, Provider<ILocaleHandler> localeHandlerProvider,
      Provider<BaseDataStore> coreDataStoreProvider) {
    this.apiClientProvider = apiClientProvider;
    this.storeProvider = storeProvider;
    this.localeHandlerProvider = localeHandlerProvider;
    this.coreDataStoreProvider = coreDataStoreProvider;
  }

  @Override
  public MarketingServiceImpl get() {
    // Every call asks all four providers again, left to right, and constructs a new
    // MarketingServiceImpl; nothing is cached here.
    return newInstance(apiClientProvider.get(), storeProvider.get(), localeHandlerProvider.get(), coreDataStoreProvider.get());
  }

  public static MarketingServiceImpl_Factory create(Provider<ApiClient> apiClientProvider,
      Provider<DataStoreRetriever> storeProvider, Provider<ILocaleHandler> localeHandlerProvider,
      Provider<BaseDataStore> coreDataStoreProvider) {
    return new MarketingServiceImpl_Factory(apiClientProvider, storeProvider, localeHandlerProvider, coreDataStoreProvider);
  }

  /**
   * Lets callers skip providers when the four dependencies are already available.
   */
  public static MarketingServiceImpl newInstance(ApiClient apiClient, DataStoreRetriever store,
      ILocaleHandler localeHandler, BaseDataStore coreDataStore) {
    return new MarketingServiceImpl(apiClient, store, localeHandler, coreDataStore);
  }
}
