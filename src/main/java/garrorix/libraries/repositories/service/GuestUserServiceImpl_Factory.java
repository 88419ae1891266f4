/*
 * Builds GuestUserServiceImpl objects for Dagger from two providers: an api client and a core data
 * store. It is the only service built in these factories that takes no DataStoreRetriever.
 */
package garrorix.libraries.repositories.service;

import garrorix.libraries.repositories.network.client.ApiClient;

import com.bradanix.core_kmm.shared.util.BaseDataStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GuestUserServiceImpl_Factory implements Factory<GuestUserServiceImpl> {
  private final Provider<ApiClient> apiClientProvider;

  private final Provider<BaseDataStore> coreDataStoreProvider;

  public GuestUserServiceImpl_Factory(Provider<ApiClient> apiClientProvider,
      Provider<BaseDataStore> coreDataStoreProvider) {
    this.apiClientProvider = apiClientProvider;
    this.coreDataStoreProvider = coreDataStoreProvider;
  }

  @Override
  public GuestUserServiceImpl get() {
    // Each call resolves both providers, api client first, and constructs a new
    // GuestUserServiceImpl. The factory keeps no instance between calls.
    return newInstance(apiClientProvider.get(), coreDataStoreProvider.get());
  }

  public static GuestUserServiceImpl_Factory create(Provider<ApiClient> apiClientProvider,
      Provider<BaseDataStore> coreDataStoreProvider) {
    return new GuestUserServiceImpl_Factory(apiClientProvider, coreDataStoreProvider);
  }

  /**
   * Static path for callers that already hold both dependencies and need no providers.
   */
  public static GuestUserServiceImpl newInstance(ApiClient apiClient, BaseDataStore coreDataStore) {
    return new GuestUserServiceImpl(apiClient, coreDataStore);
  }
}
