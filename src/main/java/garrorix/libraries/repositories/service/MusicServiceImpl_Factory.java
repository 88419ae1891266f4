/*
 * Builds MusicServiceImpl objects for Dagger from the same three dependency types as
 * AppServiceImpl: an api client, a DataStoreRetriever and a core data store. The constructor or
 * create stores the providers, and get resolves them and forwards the values to newInstance.
 */
package garrorix.libraries.repositories.service;

import garrorix.libraries.repositories.dao.DataStoreRetriever;
import garrorix.libraries.repositories.network.client.ApiClient;

import com.bradanix.core_kmm.shared.util.BaseDataStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MusicServiceImpl_Factory implements Factory<MusicServiceImpl> {
  private final Provider<ApiClient> apiClientProvider;

  private final Provider<DataStoreRetriever> storeProvider;

  private final Provider<BaseDataStore> coreDataStoreProvider;

  public MusicServiceImpl_Factory(Provider<ApiClient> apiClientProvider,
      Provider<DataStoreRetriever> storeProvider, Provider<BaseDataStore> coreDataStoreProvider) {
    this.apiClientProvider = apiClientProvider;
    this.storeProvider = storeProvider;
    this.coreDataStoreProvider = coreDataStoreProvider;
  }

  @Override
  public MusicServiceImpl get() {
    // Builds a new MusicServiceImpl on each call, asking the providers left to right with the api
    // client first.
    return newInstance(apiClientProvider.get(), storeProvider.get(), coreDataStoreProvider.get());
  }

  public static MusicServiceImpl_Factory create(Provider<ApiClient> apiClientProvider,
      Provider<DataStoreRetriever> storeProvider, Provider<BaseDataStore> coreDataStoreProvider) {
    return new MusicServiceImpl_Factory(apiClientProvider, storeProvider, coreDataStoreProvider);
  }

  /**
   * Static entry for callers that already have the three dependencies.
   */
  public static MusicServiceImpl newInstance(ApiClient apiClient, DataStoreRetriever store,
      BaseDataStore coreDataStore) {
    return new MusicServiceImpl(apiClient, store, coreDataStore);
  }
}
