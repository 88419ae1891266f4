/*
 * Declares the method a component uses to inject a PaymentProviderActivity.
 */
package garrorix.features.payment_provider.activities;

public interface PaymentProviderActivity_GeneratedInjector {
  void injectPaymentProviderActivity(PaymentProviderActivity paymentProviderActivity);
}
