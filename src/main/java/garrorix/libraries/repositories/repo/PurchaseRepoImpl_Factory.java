/*
 * Supplies PurchaseRepoImpl objects to Dagger from four providers: purchase service, event sender,
 * DataStoreRetriever and coroutine context. get() takes one value from each and passes them
 * through newInstance to the PurchaseRepoImpl constructor.
 */
package garrorix.libraries.repositories.repo;

import garrorix.libraries.repositories.dao.DataStoreRetriever;
import garrorix.libraries.repositories.interfaces.EventSender;
import garrorix.libraries.repositories.service.PurchaseService;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlin.coroutines.CoroutineContext;

public final class PurchaseRepoImpl_Factory implements Factory<PurchaseRepoImpl> {
  private final Provider<PurchaseService> purchaseServiceProvider;

  private final Provider<EventSender> eventSenderProvider;

  private final Provider<DataStoreRetriever> storeProvider;

  private final Provider<CoroutineContext> coroutineContextProvider;

  /**
   * Holds the providers without resolving them, so the factory can exist before its dependencies
   * do.
   */
  public PurchaseRepoImpl_Factory(Provider<PurchaseService> purchaseServiceProvider,
      Provider<EventSender> eventSenderProvider, Provider<DataStoreRetriever> storeProvider,
      Provider<CoroutineContext> coroutineContextProvider) {
    this.purchaseServiceProvider = purchaseServiceProvider;
    this.eventSenderProvider = eventSenderProvider;
    this.storeProvider = storeProvider;
    this.coroutineContextProvider = coroutineContextProvider;
  }

  /**
   * Every call makes a new PurchaseRepoImpl. Whether the service or store inside it is shared is
   * up to each provider's binding.
   */
  @Override
  public PurchaseRepoImpl get() {
    return newInstance(purchaseServiceProvider.get(), eventSenderProvider.get(), storeProvider.get(), coroutineContextProvider.get());
  }

  public static PurchaseRepoImpl_Factory create(
      Provider<PurchaseService> purchaseServiceProvider,
      Provider<EventSender> eventSenderProvider, Provider<DataStoreRetriever> storeProvider,
      Provider<CoroutineContext> coroutineContextProvider) {
    return new PurchaseRepoImpl_Factory(purchaseServiceProvider, eventSenderProvider, storeProvider, coroutineContextProvider);
  }

  /**
   * Direct construction path that skips the providers. Its four parameter types are distinct, so
   * an argument mix-up fails to compile.
   */
  public static PurchaseRepoImpl newInstance(PurchaseService purchaseService,
      EventSender eventSender, DataStoreRetriever store, CoroutineContext coroutineContext) {
    return new PurchaseRepoImpl(purchaseService, eventSender, store, coroutineContext);
  }
}
