/*
 * Declares one method that takes an SSODefaultFragment so its dependencies can be injected.
 */
package garrorix.features.guest_account.fragments;

public interface SSODefaultFragment_GeneratedInjector {
  void injectSSODefaultFragment(SSODefaultFragment sSODefaultFragment);
}
