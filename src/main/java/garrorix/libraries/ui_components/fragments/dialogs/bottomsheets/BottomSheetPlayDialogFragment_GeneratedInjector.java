/*
 * Declares one Dagger member-injection method for a BottomSheetPlayDialogFragment instance.
 */
package garrorix.libraries.ui_components.fragments.dialogs.bottomsheets;

public interface BottomSheetPlayDialogFragment_GeneratedInjector {
  void injectBottomSheetPlayDialogFragment(BottomSheetPlayDialogFragment bottomSheetPlayDialogFragment);
}
