/*
 * Declares the single method that performs Dagger member injection on a BottomSheetLoginFragment.
 */
package garrorix.libraries.ui_components.fragments.dialogs.bottomsheets;

public interface BottomSheetLoginFragment_GeneratedInjector {
  void injectBottomSheetLoginFragment(BottomSheetLoginFragment bottomSheetLoginFragment);
}
