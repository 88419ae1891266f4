/*
 * Declares one method that injects dependencies into an AddFundsFragment.
 */
package garrorix.features.checked_in.fragments;

public interface AddFundsFragment_GeneratedInjector {
  void injectAddFundsFragment(AddFundsFragment addFundsFragment);
}
