/*
 * Declares one method that takes an SSOConfirmationFragment so its dependencies can be injected.
 */
package garrorix.features.guest_account.fragments;

public interface SSOConfirmationFragment_GeneratedInjector {
  void injectSSOConfirmationFragment(SSOConfirmationFragment sSOConfirmationFragment);
}
