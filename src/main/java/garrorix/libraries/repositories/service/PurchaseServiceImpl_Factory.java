/*
 * Builds PurchaseServiceImpl objects for Dagger from an api client provider and a
 * DataStoreRetriever provider, the same pair PlayerMusicServiceImpl takes.
 */
package garrorix.libraries.repositories.service;

import garrorix.libraries.repositories.dao.DataStoreRetriever;
import garrorix.libraries.repositories.network.client.ApiClient;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PurchaseServiceImpl_Factory implements Factory<PurchaseServiceImpl> {
  private final Provider<ApiClient> apiClientProvider;

  private final Provider<DataStoreRetriever> storeProvider;

  public PurchaseServiceImpl_Factory(Provider<ApiClient> apiClientProvider,
      Provider<DataStoreRetriever> storeProvider) {
    this.apiClientProvider = apiClientProvider;
    this.storeProvider = storeProvider;
  }

  @Override
  public PurchaseServiceImpl get() {
    // Resolves both providers on every call and builds a new PurchaseServiceImpl; this factory
    // holds no service instance.
    return newInstance(apiClientProvider.get(), storeProvider.get());
  }

  public static PurchaseServiceImpl_Factory create(Provider<ApiClient> apiClientProvider,
      Provider<DataStoreRetriever> storeProvider) {
    return new PurchaseServiceImpl_Factory(apiClientProvider, storeProvider);
  }

  /**
   * Static entry that takes resolved dependencies in the same order as the providers.
   */
  public static PurchaseServiceImpl newInstance(ApiClient apiClient, DataStoreRetriever store) {
    return new PurchaseServiceImpl(apiClient, store);
  }
}
