/*
 * Builds PaymentRepoImpl for the dependency graph from six collaborators: a payment service, a
 * PurchasePub, an event sender, a data-store retriever, app configuration and a coroutine context.
 * The factory keeps one provider per collaborator, and get() resolves all six afresh on each call
 * before handing them to newInstance, which calls the constructor directly. create() and the
 * public constructor are equivalent entry points.
 */
package garrorix.libraries.repositories.repo;

import garrorix.libraries.repositories.dao.DataStoreRetriever;
import garrorix.libraries.repositories.interfaces.EventSender;
import garrorix.libraries.repositories.service.PaymentService;
import garrorix.libraries.repositories.util.AppConfig;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlin.coroutines.CoroutineContext;

public final class PaymentRepoImpl_Factory implements Factory<PaymentRepoImpl> {
  /**
   * Each provider below is queried on every get(), never cached by this factory.
   */
  private final Provider<PaymentService> paymentServiceProvider;

  private final Provider<PurchasePub> purchasePubProvider;

  private final Provider<EventSender> eventSenderProvider;

  private final Provider<DataStoreRetriever> storeProvider;

  private final Provider<AppConfig> appConfigProvider;

  private final Provider<CoroutineContext> coroutineContextProvider;

  public PaymentRepoImpl_Factory(Provider<PaymentService> paymentServiceProvider,
      Provider<PurchasePub> purchasePubProvider, Provider<EventSender> eventSenderProvider,
      Provider<DataStoreRetriever> storeProvider, Provider<AppConfig> appConfigProvider,
      Provider<CoroutineContext> coroutineContextProvider) {
    this.paymentServiceProvider = paymentServiceProvider;
    this.purchasePubProvider = purchasePubProvider;
    this.eventSenderProvider = eventSenderProvider;
    this.storeProvider = storeProvider;
    this.appConfigProvider = appConfigProvider;
    this.coroutineContextProvider = coroutineContextProvider;
  }

  @Override
  public PaymentRepoImpl get() {
    // Arguments are resolved left to right in constructor order; any provider that throws stops
    // construction before the repository exists.
    return newInstance(paymentServiceProvider.get(), purchasePubProvider.get(), eventSenderProvider.get(), storeProvider.get(), appConfigProvider.get(), coroutineContextProvider.get());
  }

  public static PaymentRepoImpl_Factory create(
      Provider<PaymentService> paymentServiceProvider,
      Provider<PurchasePub> purchasePubProvider, Provider<EventSender> eventSenderProvider,
      Provider<DataStoreRetriever> storeProvider, Provider<AppConfig> appConfigProvider,
      Provider<CoroutineContext> coroutineContextProvider) {
    return new PaymentRepoImpl_Factory(paymentServiceProvider, purchasePubProvider, eventSenderProvider, storeProvider, appConfigProvider, coroutineContextProvider);
  }

  /**
   * Parameter order mirrors the PaymentRepoImpl constructor; usable directly when all six
   * collaborators are already at hand.
   */
  public static PaymentRepoImpl newInstance(PaymentService paymentService, PurchasePub purchasePub,
      EventSender eventSender, DataStoreRetriever store, AppConfig appConfig,
      CoroutineContext coroutineContext) {
    return new PaymentRepoImpl(paymentService, purchasePub, eventSender, store, appConfig, coroutineContext);
  }
}
