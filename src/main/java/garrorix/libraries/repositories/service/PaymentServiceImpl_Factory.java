/*
 * Builds PaymentServiceImpl from an ApiClient and a DataStoreRetriever: get() resolves both
 * providers on each call and passes them to newInstance, which calls the constructor directly.
 */
package garrorix.libraries.repositories.service;

import garrorix.libraries.repositories.dao.DataStoreRetriever;
import garrorix.libraries.repositories.network.client.ApiClient;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PaymentServiceImpl_Factory implements Factory<PaymentServiceImpl> {
  private final Provider<ApiClient> apiClientProvider;

  private final Provider<DataStoreRetriever> storeProvider;

  public PaymentServiceImpl_Factory(Provider<ApiClient> apiClientProvider,
      Provider<DataStoreRetriever> storeProvider) {
    this.apiClientProvider = apiClientProvider;
    this.storeProvider = storeProvider;
  }

  @Override
  public PaymentServiceImpl get() {
    // The API client is resolved before the store; both come from the providers given at
    // construction.
    return newInstance(apiClientProvider.get(), storeProvider.get());
  }

  public static PaymentServiceImpl_Factory create(Provider<ApiClient> apiClientProvider,
      Provider<DataStoreRetriever> storeProvider) {
    return new PaymentServiceImpl_Factory(apiClientProvider, storeProvider);
  }

  /**
   * Direct path for callers already holding both collaborators.
   */
  public static PaymentServiceImpl newInstance(ApiClient apiClient, DataStoreRetriever store) {
    return new PaymentServiceImpl(apiClient, store);
  }
}
