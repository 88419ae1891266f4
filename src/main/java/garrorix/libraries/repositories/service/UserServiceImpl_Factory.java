/*
 * Builds UserServiceImpl objects for Dagger from four providers: api client, DataStoreRetriever,
 * ILocaleHandler and core data store. The constructor and create store them without resolving
 * them. get resolves each one and passes the values to newInstance, which calls the
 * UserServiceImpl constructor.
 */
package garrorix.libraries.repositories.service;

import garrorix.libraries.repositories.dao.DataStoreRetriever;
import garrorix.libraries.repositories.network.client.ApiClient;
import garrorix.libraries.repositories.util.ILocaleHandler;

import com.bradanix.core_kmm.shared.util.BaseDataStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserServiceImpl_Factory implements Factory<UserServiceImpl> {
  private final Provider<ApiClient> apiClientProvider;

  private final Provider<DataStoreRetriever> storeProvider;

  private final Provider<ILocaleHandler> localeHandlerProvider;

  /**
   * Its value becomes the fourth and last constructor argument of UserServiceImpl.
   */
  private final Provider<BaseDataStore> coreDataStoreProvider;

  public UserServiceImpl_Factory(Provider<ApiClient> apiClientProvider,
      Provider<DataStoreRetriever> storeProvider, Provider<ILocaleHandler> localeHandlerProvider,
      Provider<BaseDataStore> coreDataStoreProvider) {
    this.apiClientProvider = apiClientProvider;
    this.storeProvider = storeProvider;
    this.localeHandlerProvider = localeHandlerProvider;
    this.coreDataStoreProvider = coreDataStoreProvider;
  }

  @Override
  public UserServiceImpl get() {
    // Providers are asked left to right on every call, so a new UserServiceImpl is built each time
    // and no instance survives between calls.
    return newInstance(apiClientProvider.get(), storeProvider.get(), localeHandlerProvider.get(), coreDataStoreProvider.get());
  }

  public static UserServiceImpl_Factory create(Provider<ApiClient> apiClientProvider,
      Provider<DataStoreRetriever> storeProvider, Provider<ILocaleHandler> localeHandlerProvider,
      Provider<BaseDataStore> coreDataStoreProvider) {
    return new UserServiceImpl_Factory(apiClientProvider, storeProvider, localeHandlerProvider, coreDataStoreProvider);
  }

  /**
   * Static shortcut for callers that hold all four dependencies, taken in the same order as the
   * providers.
   */
  public static UserServiceImpl newInstance(ApiClient apiClient, DataStoreRetriever store,
      ILocaleHandler localeHandler, BaseDataStore coreDataStore) {
    return new UserServiceImpl(apiClient, store, localeHandler, coreDataStore);
  }
}
