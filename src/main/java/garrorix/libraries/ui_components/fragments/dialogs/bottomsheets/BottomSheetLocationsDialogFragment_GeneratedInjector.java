/*
 * Declares one method through which Dagger performs member injection on a given
 * BottomSheetLocationsDialogFragment.
 */
package garrorix.libraries.ui_components.fragments.dialogs.bottomsheets;

public interface BottomSheetLocationsDialogFragment_GeneratedInjector {
  void injectBottomSheetLocationsDialogFragment(
      BottomSheetLocationsDialogFragment bottomSheetLocationsDialogFragment);
}
