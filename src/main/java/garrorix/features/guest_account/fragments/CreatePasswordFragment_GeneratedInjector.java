/*
 * Declares one method that takes a CreatePasswordFragment so its dependencies can be injected.
 */
package garrorix.features.guest_account.fragments;

public interface CreatePasswordFragment_GeneratedInjector {
  void injectCreatePasswordFragment(CreatePasswordFragment createPasswordFragment);
}
