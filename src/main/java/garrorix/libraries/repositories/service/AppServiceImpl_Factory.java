/*
 * Builds AppServiceImpl objects for Dagger. The constructor, or create, keeps three providers.
 * Every get call takes one value from each provider and passes them to newInstance, which runs the
 * AppServiceImpl constructor.
 */
package garrorix.libraries.repositories.service;

import garrorix.libraries.repositories.dao.DataStoreRetriever;
import garrorix.libraries.repositories.network.client.ApiClient;

import com.bradanix.core_kmm.shared.util.BaseDataStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppServiceImpl_Factory implements Factory<AppServiceImpl> {
  /**
   * Providers are stored unresolved, so no dependency is fetched until get is called.
   */
  private final Provider<ApiClient> apiClientProvider;

  private final Provider<DataStoreRetriever> storeProvider;

  private final Provider<BaseDataStore> coreDataStoreProvider;

  public AppServiceImpl_Factory(Provider<ApiClient> apiClientProvider,
      Provider<DataStoreRetriever> storeProvider, Provider<BaseDataStore> coreDataStoreProvider) {
    this.apiClientProvider = apiClientProvider;
    this.storeProvider = storeProvider;
    this.coreDataStoreProvider = coreDataStoreProvider;
  }

  @Override
  public AppServiceImpl get() {
    // Java evaluates arguments left to right, so the api client provider is asked first and the
    // core data store provider last. Whether the new service shares objects with earlier ones
    // depends on what each provider returns.
    return newInstance(apiClientProvider.get(), storeProvider.get(), coreDataStoreProvider.get());
  }

  public static AppServiceImpl_Factory create(Provider<ApiClient> apiClientProvider,
      Provider<DataStoreRetriever> storeProvider, Provider<BaseDataStore> coreDataStoreProvider) {
    return new AppServiceImpl_Factory(apiClientProvider, storeProvider, coreDataStoreProvider);
  }

  public static AppServiceImpl newInstance(ApiClient apiClient, DataStoreRetriever store,
      BaseDataStore coreDataStore) {
    return new AppServiceImpl(apiClient, store, coreDataStore);
  }
}
