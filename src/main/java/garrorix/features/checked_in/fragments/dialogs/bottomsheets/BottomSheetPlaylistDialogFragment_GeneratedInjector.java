package garrorix.features.checked_in.fragments.dialogs.bottomsheets;

/**
 * Generated entry point to inject dependencies into BottomSheetPlaylistDialogFragment.
 */
public interface BottomSheetPlaylistDialogFragment_GeneratedInjector {
  /**
   * Takes the dialog fragment instance; its dependencies are set on that object.
   */
  void injectBottomSheetPlaylistDialogFragment(
      BottomSheetPlaylistDialogFragment bottomSheetPlaylistDialogFragment);
}
