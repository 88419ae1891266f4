/*
 * Declares one method that takes a WebViewDialogPageFragment for implementers to inject.
 */
package garrorix.libraries.ui_components.fragments;

public interface WebViewDialogPageFragment_GeneratedInjector {
  void injectWebViewDialogPageFragment(WebViewDialogPageFragment webViewDialogPageFragment);
}
