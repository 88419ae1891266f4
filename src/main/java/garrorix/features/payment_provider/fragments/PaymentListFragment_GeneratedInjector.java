/*
 * Hook through which the injection component fills the injected members of a PaymentListFragment.
 */
package garrorix.features.payment_provider.fragments;

public interface PaymentListFragment_GeneratedInjector {
  void injectPaymentListFragment(PaymentListFragment paymentListFragment);
}
