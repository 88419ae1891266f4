/*
 * Declares one method that takes a SecretDialogFragment for implementers to inject.
 */
package garrorix.libraries.ui_components.fragments;

public interface SecretDialogFragment_GeneratedInjector {
  void injectSecretDialogFragment(SecretDialogFragment secretDialogFragment);
}
