/*
 * Declares one method that takes a LoginPasswordFragment so its dependencies can be injected.
 */
package garrorix.features.guest_account.fragments;

public interface LoginPasswordFragment_GeneratedInjector {
  void injectLoginPasswordFragment(LoginPasswordFragment loginPasswordFragment);
}
