/*
 * Hook through which the injection component fills the injected members of an AddCardFragment.
 */
package garrorix.features.payment_provider.fragments;

public interface AddCardFragment_GeneratedInjector {
  void injectAddCardFragment(AddCardFragment addCardFragment);
}
